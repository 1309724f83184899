/*
 * Sets the Eclair's data once load is called: texts, model, picture and paint image file names,
 * paint colour entries, and the stats that the CarBase apply methods copy into a RacerCar, with
 * weight passed on as maxForce.
 */
package net.po.pequenosvelozes.cars;

public class Eclair extends CarBase {

    /**
     * Must run before any apply method; until then every stat float is 0 and getOpponent only
     * accepts 0 to 2.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "B";
        this.description = "Rallye car,";
        this.tagline = "fast";
        this.name = "Eclair";
        this.modelFile = "car09.jet";
        this.imageFile = "car09.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r09.jpg";
        this.paintImages[1] = "car_d09.jpg";
        this.paintImages[2] = "car_b09.jpg";
        this.paintImages[3] = "car_w09.jpg";
        this.paintImages[4] = "car_y09.jpg";
        this.paintImages[5] = "car_g09.jpg";
        this.paintColors[0] = new float[]{0.0f,1.0f,0.0f}; // red
        this.paintColors[1] = new float[]{0.0f,1.0f,0.0f}; // dark
        this.paintColors[2] = new float[]{0.0f,1.0f,0.0f}; // blue
        this.paintColors[3] = new float[]{0.0f,1.0f,0.0f}; // white
        this.paintColors[4] = new float[]{0.0f,1.0f,0.0f};   // yellow
        this.paintColors[5] = new float[]{0.0f,1.0f,0.0f}; // Green
        this.power    = 0.42f;
        this.grip     = 0.45f;
        this.weightBias     = 0.38f;
        this.drag = 0.26f;
        this.brakes    = 0.065f;
        this.tyreWear  = 0.038f;
        this.topSpeed     =2.8f;
        this.launch =0.0047f;
        // handling ends up in brakeStrength. applyScaled with grip_q 1.5 turns it into 0.14 × 1.5
        // = 0.21.
        this.handling  = 0.14f;
        this.damping   = 0.042f;
        this.suspension = 0.28f;
        // Replaces the constructor's default of 1000.
        this.weight = 1300;
    }
}
