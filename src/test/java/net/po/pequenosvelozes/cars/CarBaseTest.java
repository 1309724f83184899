/*
 * Checks how a loaded MuscleCar's CarBase stats land on RacerCar fields through applyTo,
 * applyScaled and applyBoosted. Each stat has one fixed target field, for example power to
 * baseGrip, launch to throttleStep and topSpeed to maxGrip. Only power and weightBias follow the
 * engine mode.
 */
package net.po.pequenosvelozes.cars;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.po.pequenosvelozes.car.RacerCar;

public class CarBaseTest {

	private static final float EPS = 1e-6f;

	private static CarBase muscleCar() {
		CarBase c = new MuscleCar();
		c.load();
		return c;
	}

	@Test
	public void applyToScalesPowerByEngineMode() {
		CarBase c = muscleCar();
		RacerCar car = new RacerCar();
		// Engine modes 0, 1 and 2 multiply power and weightBias by 1.0, 1.2 and 1.4; every other
		// stat is copied across unchanged whatever the mode.
		float[] mult = {1.0f, 1.2f, 1.4f};
		for (int mode = 0; mode < 3; mode++) {
			c.applyTo(car, mode);
			assertEquals(c.power * mult[mode], car.baseGrip, EPS);
			assertEquals(c.weightBias * mult[mode], car.slipGrip, EPS);
			assertEquals(c.grip, car.gripCurrent, EPS);
		}
		assertEquals(c.brakes, car.minGrip, EPS);
		assertEquals(c.tyreWear, car.brakeGrip, EPS);
		assertEquals(c.topSpeed, car.maxGrip, EPS);
		assertEquals(c.launch, car.throttleStep, EPS);
		assertEquals(c.handling, car.brakeStrength, EPS);
		assertEquals(c.damping, car.steerStep, EPS);
		assertEquals(c.suspension, car.steerDeadzone, EPS);
		assertEquals(c.weight, car.maxForce, EPS);
	}

	@Test
	public void applyScaledScalesPowerSpeedAndGripGroups() {
		CarBase c = muscleCar();
		RacerCar car = new RacerCar();
		// The three factors act on top of the mode: the first scales power, weightBias and launch,
		// the second topSpeed, damping and suspension, the third brakes, tyreWear and handling,
		// and grip is never scaled. Mode 2 with 0.5 gives power * 0.7.
		c.applyScaled(car, 2, 0.5f, 2f, 3f);
		assertEquals(c.power * 1.4f * 0.5f, car.baseGrip, EPS);
		assertEquals(c.weightBias * 1.4f * 0.5f, car.slipGrip, EPS);
		assertEquals(c.launch * 0.5f, car.throttleStep, EPS);
		assertEquals(c.topSpeed * 2f, car.maxGrip, EPS);
		assertEquals(c.damping * 2f, car.steerStep, EPS);
		assertEquals(c.suspension * 2f, car.steerDeadzone, EPS);
		assertEquals(c.brakes * 3f, car.minGrip, EPS);
		assertEquals(c.tyreWear * 3f, car.brakeGrip, EPS);
		assertEquals(c.handling * 3f, car.brakeStrength, EPS);
		assertEquals(c.grip, car.gripCurrent, EPS);
	}

	@Test
	public void applyBoostedQuickensSteering() {
		CarBase c = muscleCar();
		RacerCar car = new RacerCar();
		// Mode 1 keeps the 1.2 power factor, while damping is multiplied by 4 and suspension by 2
		// and topSpeed stays as loaded.
		c.applyBoosted(car, 1);
		assertEquals(c.power * 1.2f, car.baseGrip, EPS);
		assertEquals(c.damping * 4f, car.steerStep, EPS);
		assertEquals(c.suspension * 2f, car.steerDeadzone, EPS);
		assertEquals(c.topSpeed, car.maxGrip, EPS);
	}
}
