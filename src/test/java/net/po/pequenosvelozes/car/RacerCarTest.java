/*
 * Unit tests for RacerCar's driving model, run on cars built the way a race builds them. car()
 * gives every wheel, rim and body setter its own one-joint group, applies a loaded MuscleCar at
 * engine tier 0, then calls rotate and resetForRace in that order. Each test drives the car
 * through accelerate, applySteerInput, brake, simulateStep or followTrack and reads its public
 * fields directly. Waypoints are meshes with one joint each, and groundStep pins height, vertical
 * speed and phase to zero after every step.
 */
package net.po.pequenosvelozes.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import net.po.enceladus.mesh.Mesh;
import net.po.enceladus.render.Element;
import net.po.enceladus.scene.Joint;
import net.po.enceladus.scene.NodeGroup;
import net.po.pequenosvelozes.cars.MuscleCar;

public class RacerCarTest {

	private static final float EPS = 1e-5f;

	private static NodeGroup group() {
		ArrayList<Joint> items = new ArrayList<Joint>();
		items.add(new Joint(0, 0, 0));
		return new NodeGroup(items);
	}

	/** A muscle car on engine tier 0, set up as a race sets it up, facing -Z. */
	private static RacerCar car(float x, float z) {
		RacerCar car = new RacerCar(x, 0, z);
		car.setFrontWheels(group());
		car.setRearWheels(group());
		car.setFrontRims(group());
		car.setRearRims(group());
		car.setBody(group());
		MuscleCar def = new MuscleCar();
		def.load();
		def.applyTo(car, 0);
		car.rotate(0, 0, 0);
		car.resetForRace();
		return car;
	}

	/**
	 * Builds one mesh per x,z pair, so the argument count should be even; an odd last value is
	 * dropped by the integer division. Example: waypoints(0, -10, 0, -20) gives meshes w0 at (0,
	 * 0, -10) and w1 at (0, 0, -20).
	 */
	private static Mesh[] waypoints(float... xz) {
		Mesh[] w = new Mesh[xz.length / 2];
		for (int i = 0; i < w.length; i++) {
			w[i] = new Mesh("", "w" + i, null);
			w[i].attach(new Joint(xz[2 * i], 0, xz[2 * i + 1]), new Element());
		}
		return w;
	}

	/** One tick on flat ground at y = 0, as the race's ground contact leaves the car. */
	private static void groundStep(RacerCar car) {
		car.simulateStep();
		car.posY = 0;
		car.velY = 0;
		// Phase 0 is what the tests treat as being on the ground; brakingSlowsOnlyOnTheGround sets
		// phase 2 to be off it.
		car.phase = 0;
	}

	@Test
	public void throttleRampsByLaunchAndFallsByOnePercent() {
		RacerCar car = car(0, 0);
		car.accelerate(true);
		// One press from zero adds the tier-0 step, expected to be 0.0054; 200 more presses would
		// overshoot, so the clamp at exactly 1 is checked with zero tolerance.
		assertEquals(0.0054f, car.throttle, EPS);
		for (int i = 0; i < 200; i++) {
			car.accelerate(true);
		}
		assertEquals(1f, car.throttle, 0f);
		car.accelerate(false);
		// Release subtracts 0.01 a call: 1 drops to 0.99, and 200 calls reach exactly 0, which a
		// multiplicative 1% fall (0.99^200, about 0.13) could not.
		assertEquals(0.99f, car.throttle, EPS);
		for (int i = 0; i < 200; i++) {
			car.accelerate(false);
		}
		assertEquals(0f, car.throttle, 0f);
		car.setThrottle(1);
		assertEquals(1f, car.throttle, 0f);
	}

	@Test
	public void steeringRampsCountersteersAndReturnsToCentre() {
		RacerCar car = car(0, 0);
		car.applySteerInput(1);
		assertEquals(car.steerStep, car.steer, EPS);
		for (int i = 0; i < 100; i++) {
			car.applySteerInput(1);
		}
		assertEquals(1f, car.steer, 0f);

		car.setSteerDirect(0.5f);
		car.applySteerInput(-1);
		// Input against a held steer counters faster: from 0.5 one -1 input takes off two steer
		// steps plus the deadzone, so with a step of 0.1 and a deadzone of 0.05 it would land at
		// 0.25.
		assertEquals(0.5f - 2 * car.steerStep - car.steerDeadzone, car.steer, EPS);

		for (int i = 0; i < 10; i++) {
			car.applySteerInput(0);
		}
		assertEquals(0f, car.steer, 0f);
	}

	@Test
	public void brakingSlowsOnlyOnTheGround() {
		RacerCar car = car(0, 0);
		car.velX = 1;
		car.velZ = -2;
		car.brake(0.4f);
		// Braking scales both horizontal components by the same factor, 1 - brakeStrength * 0.4,
		// so (1, -2) becomes (keep, -2 * keep) and the direction is kept.
		float keep = 1 - car.brakeStrength * 0.4f;
		assertEquals(keep, car.velX, EPS);
		assertEquals(-2 * keep, car.velZ, EPS);

		// With phase 2 a second brake must leave velX at keep, so no braking happens off the
		// ground.
		car.phase = 2;
		car.brake(0.4f);
		assertEquals(keep, car.velX, EPS);
	}

	@Test
	public void turboNeedsReserveAndDrainsIt() {
		RacerCar turbo = car(0, 0);
		RacerCar plain = car(0, 0);
		RacerCar empty = car(0, 0);
		for (RacerCar c : new RacerCar[] {turbo, plain, empty}) {
			c.throttle = 1;
		}
		// Three cars at full throttle: turbo drifts with 0.5 in the meter, plain does not drift,
		// and empty drifts with only 0.05, which the asserts show is too little to boost. One step
		// from rest should give turbo -gripCurrent * 1.8 * minGrip and both others -baseGrip *
		// minGrip; turbo's meter falls by 0.009 to 0.491 while empty's rises by 0.001 to 0.051.
		turbo.setDrifting(true);
		turbo.driftMeter = 0.5f;
		empty.setDrifting(true);
		empty.driftMeter = 0.05f;

		turbo.simulateStep();
		plain.simulateStep();
		empty.simulateStep();

		assertEquals(-turbo.gripCurrent * 1.8f * turbo.minGrip, turbo.velZ, EPS);
		assertEquals(-plain.baseGrip * plain.minGrip, plain.velZ, EPS);
		assertEquals(plain.velZ, empty.velZ, EPS);
		assertEquals(0.491f, turbo.driftMeter, EPS);
		assertEquals(0.051f, empty.driftMeter, EPS);
	}

	@Test
	public void waypointAdvancesWithinReachAndWraps() {
		Mesh[] w = waypoints(0, -10, 0, -20, 0, -30);
		RacerCar car = car(0, -40);
		car.autoSteer = true;
		car.setWaypoints(w);

		// At z = -40 the first waypoint is 30 away, out of reach, so the index stays 0; at z = -8
		// it is 2 away and both the index and position advance to 1.
		car.followTrack();
		assertEquals(0, car.waypointIndex);
		assertSame(w[0].getSurface(), car.currentWaypoint);

		car.posZ = -8;
		car.followTrack();
		assertEquals(1, car.waypointIndex);
		assertEquals(1, car.position);

		// Reaching the last waypoint wraps the index to 0 while position keeps counting up, to 2.
		car.waypointIndex = 2;
		car.posZ = -29;
		car.followTrack();
		assertEquals(0, car.waypointIndex);
		assertEquals(2, car.position);
	}

	@Test
	public void aiDrivesRoundTheWaypoints() {
		Mesh[] w = waypoints(0, -30, -30, -30, -30, 0, 0, 0);
		RacerCar car = car(0, 0);
		car.setWaypoints(w);
		// autoSteer is not set here; 3000 ground ticks round the 30 by 30 square must pass at
		// least 8 waypoints, two laps of four.
		for (int i = 0; i < 3000; i++) {
			car.followTrack();
			groundStep(car);
		}
		assertTrue(car.position >= 8);
	}

	@Test
	public void fallenCarRespawnsAtPreviousWaypointFacingTheNext() {
		// From waypoint index 1 at height -7.5, 34 falling steps count airTicks to 34 and the 35th
		// respawns the car at waypoint 0 (0, -10), turned to face waypoint 1 at (10, -10), which
		// is rotY -90, with airTicks and throttle back at 0.
		RacerCar car = car(5, 5);
		car.setWaypoints(waypoints(0, -10, 10, -10));
		car.waypointIndex = 1;
		car.posY = -7.5f;
		car.throttle = 1;
		for (int i = 0; i < 34; i++) {
			car.simulateStep();
		}
		assertEquals(34, car.airTicks);
		car.simulateStep();

		assertEquals(0, car.airTicks);
		assertEquals(0f, car.posX, 0f);
		assertEquals(-10f, car.posZ, 0f);
		assertEquals(-90f, car.rotY, EPS);
		assertEquals(0f, car.throttle, 0f);
	}

	@Test
	public void yawRateDecaysAlikeBothWaysAfterRelease() {
		RacerCar left = car(0, 0);
		RacerCar right = car(0, 0);
		// Full opposite locks for 30 ground ticks, then 60 released ticks; the headings must end
		// as mirror images within 1e-3, so the yaw decay treats left and right alike.
		for (int i = 0; i < 30; i++) {
			left.setSteerDirect(1);
			right.setSteerDirect(-1);
			groundStep(left);
			groundStep(right);
		}
		for (int i = 0; i < 60; i++) {
			left.applySteerInput(0);
			right.applySteerInput(0);
			groundStep(left);
			groundStep(right);
		}
		assertEquals(0f, left.steer, 0f);
		assertEquals(-left.rotY, right.rotY, 1e-3f);
	}

	@Test
	public void rankingSortsLargerKeysFirst() {
		// Larger sortPrimary sorts first and ties go to the larger sortSecondary: b (3), then d
		// (2, 5) before c (2, unset), then a (1). compareTo answers exactly 1, -1 or 0.
		RacerCar a = car(0, 0), b = car(0, 0), c = car(0, 0), d = car(0, 0);
		a.sortPrimary = 1;
		b.sortPrimary = 3;
		c.sortPrimary = 2;
		d.sortPrimary = 2;
		d.sortSecondary = 5;
		RacerCar[] order = {a, b, c, d};
		Arrays.sort(order);
		assertSame(b, order[0]);
		assertSame(d, order[1]);
		assertSame(c, order[2]);
		assertSame(a, order[3]);
		assertEquals(1, a.compareTo(b));
		assertEquals(-1, b.compareTo(a));
		assertEquals(0, c.compareTo(c));
	}
}
