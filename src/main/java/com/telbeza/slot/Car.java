package com.telbeza.slot;

import java.util.ArrayList;

/**
 * A slot car: the trigger sets the speed it accelerates or brakes to, and it keeps its place on
 * the circuit (lap, section = track piece, percentage of that piece) and its lap times. A car with
 * a level (ia 1-3) drives itself; with ia 0 only setTrigger drives it.
 */
public class Car {
	/** Laps of a race. */
	static final int LAPS = 5;
	/** Track units per second at full trigger. */
	static final float MAX_SPEED = 50;
	/** Track units per second gained or lost each second. */
	static final float ACCELERATION = 30;
	static final float BRAKING = 50;

	int ia;
	float trigger;
	float speed;
	int lap;
	int section;
	float sectionPercentage;
	long lapStart;
	long time;
	final ArrayList<Long> lapTimes = new ArrayList<Long>();

	public void reset() {
		ia = 0;
		trigger = 0;
		speed = 0;
		lap = 0;
		section = 0;
		sectionPercentage = 0;
		lapStart = 0;
		time = 0;
		lapTimes.clear();
	}

	public void setIa(int ia) {
		this.ia = ia;
		if(ia>0)
			trigger = 0.45f + 0.15f*ia;
	}

	public void setTrigger(float trigger) {
		this.trigger = trigger;
	}

	/**
	 * Advances the car by ms milliseconds along sections of the given lengths.
	 */
	void move(long ms, float[] sectionLengths) {
		float target = trigger*MAX_SPEED;
		float seconds = ms/1000f;
		if(speed<target)
			speed = Math.min(target, speed + ACCELERATION*seconds);
		else
			speed = Math.max(target, speed - BRAKING*seconds);
		time += ms;
		float distance = speed*seconds;
		while(distance>0) {
			float left = sectionLengths[section]*(100 - sectionPercentage)/100;
			if(distance<left) {
				sectionPercentage += distance*100/sectionLengths[section];
				break;
			}
			distance -= left;
			sectionPercentage = 0;
			if(++section==sectionLengths.length) {
				section = 0;
				// The line was crossed before the end of this step, by the distance still to go.
				long crossed = time - (long)(distance*1000/speed);
				lapTimes.add(crossed - lapStart);
				lapStart = crossed;
				lap++;
			}
		}
	}

	public int getLap() {
		return lap;
	}

	public int getSection() {
		return section;
	}

	public float getSectionPercentage() {
		return sectionPercentage;
	}

	/** The time of lap i in milliseconds. */
	public long getLapTime(int i) {
		return lapTimes.get(i);
	}

	public float getSpeed() {
		return speed;
	}

	public float getMaxSpeed() {
		return MAX_SPEED;
	}
}
