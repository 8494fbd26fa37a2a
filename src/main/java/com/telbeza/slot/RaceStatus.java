/*
 * Holds the state of the current race shared by the select and race screens: a lazily created
 * singleton with a status going START, RUNNING, END, a track number and two cars, the second of
 * which receives the difficulty level.
 */
package com.telbeza.slot;

public class RaceStatus {
	public static final String TAG = "RaceStatus";
	
	public static final int STATUS_START = 0;
	public static final	int STATUS_RUNNING = 1;
	public static final	int STATUS_END = 2;
	int status;
	
	int trackNumber;
	Car car1, car2;
	
	static RaceStatus instance;
	
	/**
	 * The first call creates the instance; later calls return the same one, so both screens see
	 * the same cars.
	 */
	public static RaceStatus getInstance() {
		if(null==instance)
			instance = new RaceStatus();
		return instance;
	}
	
	public RaceStatus() {
		status = STATUS_START;
		trackNumber = 0;
		car1 = new Car();
		car2 = new Car();
	}
	
	public void reset(int trackNumber, int ia) {
		this.trackNumber = trackNumber;
		status = RaceStatus.STATUS_START;
		car1.reset();
		car2.reset();
		car2.setIa(ia);
	}
	
	public int getTrackNumber() {
		return trackNumber;
	}
	
	public void setTrackNumber(int trackNumber) {
		this.trackNumber = trackNumber;
	}
	
	public int getStatus() {
		return status;
	}
	
	/**
	 * The status increments with no upper bound; RaceActivity calls this once, at light step 4.
	 */
	public void nextStatus() {
		status++;
	}
	
	public Car getCar(int carNumber) {
		// 0 is the player's car, 1 the opponent's; any other number gives null.
		switch(carNumber) {
		case 0:
			return car1;
		case 1:
			return car2;
		}
		return null;
	}
	
	public void setTrigger(float trigger) {
		// Throttle input is dropped once the status reaches END.
		if(status<RaceStatus.STATUS_END)
			car1.setTrigger(trigger);
	}
	
}
