/*
 * Tests Car's speed, lap counting and opponent levels by stepping it in 20 ms moves over a
 * two-section lap whose lengths are multiples of the top speed.
 */
package com.telbeza.slot;

import static org.junit.Assert.*;

import org.junit.Test;

public class CarTest {
	static final float[] LENGTHS = {Car.MAX_SPEED * 2, Car.MAX_SPEED};

	/**
	 * Rounds up to whole 20 ms steps; each duration used here is an exact multiple, e.g. 1000 ms
	 * is 50 steps.
	 */
	static void drive(Car car, int ms) {
		for (int t = 0; t < ms; t += 20)
			car.move(20, LENGTHS);
	}

	@Test
	public void speedFollowsTheTriggerWithinMaxSpeed() {
		Car car = new Car();
		car.setTrigger(1);
		drive(car, 1000);
		assertTrue(car.getSpeed() > 0 && car.getSpeed() < car.getMaxSpeed());
		drive(car, 5000);
		assertEquals(car.getMaxSpeed(), car.getSpeed(), 0);
		car.setTrigger(0.5f);
		drive(car, 5000);
		assertEquals(car.getMaxSpeed() / 2, car.getSpeed(), 0.001);
		car.setTrigger(0);
		drive(car, 5000);
		assertEquals(0, car.getSpeed(), 0);
	}

	@Test
	public void lapsSectionsAndLapTimes() {
		Car car = new Car();
		// Starting at top speed, one second covers MAX_SPEED, half the first section of 2 *
		// MAX_SPEED, and the lap of 3 * MAX_SPEED takes 3000 ms.
		car.speed = Car.MAX_SPEED;
		car.setTrigger(1);
		drive(car, 1000);
		assertEquals(0, car.getLap());
		assertEquals(0, car.getSection());
		assertEquals(50, car.getSectionPercentage(), 0.01);
		drive(car, 2000);
		assertEquals(1, car.getLap());
		assertEquals(3000, car.getLapTime(0));
		drive(car, 3000);
		assertEquals(2, car.getLap());
		assertEquals(3000, car.getLapTime(1));
		assertEquals(0, car.getSection());
	}

	@Test
	public void opponentLevelsDiffer() {
		float[] distance = new float[4];
		for (int level = 0; level <= 3; level++) {
			Car car = new Car();
			car.setIa(level);
			drive(car, 2000);
			// Distance in percent of a section: 100 per section passed plus the share of the
			// current one.
			distance[level] = car.getSection() * 100 + car.getSectionPercentage();
		}
		// Level 0 stays put in two seconds; each higher level gets further.
		assertEquals(0, distance[0], 0);
		assertTrue(distance[1] > 0 && distance[2] > distance[1] && distance[3] > distance[2]);
	}
}
