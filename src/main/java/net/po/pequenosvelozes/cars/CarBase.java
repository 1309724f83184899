/*
 * Holds one car's data and copies it into a RacerCar. A subclass's load fills the fields, then one
 * of four apply methods writes them to the car. Each apply method scales power and weightBias by
 * an engineMode multiplier. The scaled variants also multiply by power_q, speed_q and grip_q, and
 * the boosted ones enlarge steerStep and steerDeadzone. load must run before any apply call,
 * because until then the eleven stat floats are still 0.
 */
package net.po.pequenosvelozes.cars;

import net.po.pequenosvelozes.car.RacerCar;

public abstract class CarBase {
    public String name;
    public String modelFile, imageFile;
    public String category;
    public float power, grip, weightBias, drag, brakes, tyreWear,
        topSpeed, launch, handling, damping, suspension;
    public boolean locked = false;
    /**
     * Default list of three names; each subclass's load replaces it with its own array.
     */
    protected  String[] opponentNames = new String[]{"Dark Wasp", "Blue Arrow", "The Pearl"};
    public String  description = "";
    public String  tagline = "";
    public String  notes = "";
    public String shadowImage="shadow06.png";
    /**
     * Six paint slots, and paintColors keeps one three-float entry per slot at the same index.
     */
    public String[] paintImages=new String[6];
    public float[][] paintColors=new float[6][3];
    public boolean unlocked;
    public float weight;

    /**
     * weight starts at 1000 and keeps that value only if load does not set it.
     */
    public CarBase(){
        unlocked=false;
        weight=1000;
    }

    /**
     * Indexes opponentNames directly, so an n outside the current array length throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getOpponent(int n) {
        return opponentNames[n];
    }

    public abstract void load();

    public void applyTo(RacerCar car, int engineMode) {
        // engineMode 1 gives 1.2, 2 gives 1.4, and any other value keeps 1.0. Only baseGrip and
        // slipGrip receive the multiplier.
        float mult = 1.0f;
        if (engineMode == 1) mult = 1.2f;
        else if (engineMode == 2) mult = 1.4f;

        car.baseGrip    = power * mult;
        car.gripCurrent = grip;
        car.slipGrip    = weightBias * mult;
        car.slipCurrent = drag;
        car.minGrip     = brakes;
        car.brakeGrip   = tyreWear;
        car.maxGrip     = topSpeed;
        car.throttleStep= launch;
        car.brakeStrength = handling;
        car.steerStep   = damping;
        car.steerDeadzone = suspension;
        car.maxForce    = weight;
    }

    /**
     * As applyTo, then power_q scales baseGrip, slipGrip and throttleStep; speed_q scales maxGrip,
     * steerStep and steerDeadzone; grip_q scales minGrip, brakeGrip and brakeStrength.
     * gripCurrent, slipCurrent and maxForce are never scaled.
     */
    public void applyScaled(RacerCar car, int engineMode, float power_q, float speed_q, float grip_q) {
        float mult = 1.0f;
        if (engineMode == 1) mult = 1.2f;
        else if (engineMode == 2) mult = 1.4f;

        // Worked example: power 0.42, engineMode 1 and power_q 0.5 give 0.42 × 1.2 × 0.5 = 0.252.
        car.baseGrip    = (power * mult) * power_q;
        car.gripCurrent = grip;
        car.slipGrip    = (weightBias * mult) * power_q;
        car.slipCurrent = drag;
        car.minGrip     = brakes * grip_q;
        car.brakeGrip   = tyreWear * grip_q;
        car.maxGrip     = topSpeed * speed_q;
        car.throttleStep= launch * power_q;
        car.brakeStrength = handling * grip_q;
        car.steerStep   = damping * speed_q;
        car.steerDeadzone = suspension * speed_q;
        car.maxForce    = weight;
    }

    /**
     * Same assignments as applyTo except steerStep is damping × 4 and steerDeadzone is suspension
     * × 2. For damping 0.038 and suspension 0.24 that gives 0.152 and 0.48.
     */
    public void applyBoosted(RacerCar car, int engineMode) {
        float mult = 1.0f;
        if (engineMode == 1) mult = 1.2f;
        else if (engineMode == 2) mult = 1.4f;

        car.baseGrip    = power * mult;
        car.gripCurrent = grip;
        car.slipGrip    = weightBias * mult;
        car.slipCurrent = drag;
        car.minGrip     = brakes;
        car.brakeGrip   = tyreWear;
        car.maxGrip     = topSpeed;             // stay the same (max speed)
        car.throttleStep= launch;               // stay the same (acceleration)
        car.brakeStrength = handling;           // stay the same (brakes)
        car.steerStep   = damping * 4.0f;       // turn quicker
        car.steerDeadzone = suspension * 2.0f;  // steer wider
        car.maxForce    = weight;
    }

    /**
     * Combines applyScaled and applyBoosted. maxGrip, throttleStep and brakeStrength take the same
     * q factors as in applyScaled, and steerStep and steerDeadzone get speed_q followed by the ×4
     * and ×2 boosts.
     */
    public void applyBoostedScaled(RacerCar car, int engineMode, float power_q, float speed_q, float grip_q) {
        float mult = 1.0f;
        if (engineMode == 1) mult = 1.2f;
        else if (engineMode == 2) mult = 1.4f;

        car.baseGrip    = (power * mult) * power_q;
        car.gripCurrent = grip;
        car.slipGrip    = (weightBias * mult) * power_q;
        car.slipCurrent = drag;
        car.minGrip     = brakes * grip_q;
        car.brakeGrip   = tyreWear * grip_q;
        car.maxGrip     = topSpeed * speed_q;      // stay the same (max speed)
        car.throttleStep= launch * power_q;        // stay the same (acceleration)
        car.brakeStrength = handling * grip_q;   // stay the same (brakes)
        car.steerStep = damping * speed_q * 4.0f;          // turn quicker
        car.steerDeadzone = suspension * speed_q * 2.0f;   // steer wider
        car.maxForce    = weight;
    }
}
