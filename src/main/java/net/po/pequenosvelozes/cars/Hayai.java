/*
 * Gives the Hayai car its data for CarBase: texts, model, picture and paint file names, colour
 * entries, and the stats that the apply methods copy, some of them scaled, into a RacerCar.
 */
package net.po.pequenosvelozes.cars;

public class Hayai extends CarBase {

    /**
     * Call before applying the car; the stats stay 0 until then, and the opponent list grows from
     * three names to five.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "B";
        this.description = "offroad,";
        this.tagline = "fast";
        this.name = "Hayai";
        this.modelFile = "car04.jet";
        this.imageFile = "car04.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r04.jpg";
        this.paintImages[1] = "car_d04.jpg";
        this.paintImages[2] = "car_b04.jpg";
        this.paintImages[3] = "car_w04.jpg";
        this.paintImages[4] = "car_y04.jpg";
        this.paintImages[5] = "car_g04.jpg";
        this.paintColors[0]=new float[]{0.0f,1.0f,0.0f}; // red
        this.paintColors[1]=new float[]{0.0f,1.0f,0.0f}; // dark
        this.paintColors[2]=new float[]{0.0f,1.0f,0.0f}; // blue
        this.paintColors[3]=new float[]{0.0f,1.0f,0.0f}; // white
        this.paintColors[4]=new float[]{0.0f,1.0f,0.0f}; // yellow
        this.paintColors[5]=new float[]{0.0f,1.0f,0.0f}; // Green
        this.power    =0.40f;
        this.grip     =0.45f;
        this.weightBias     =0.37f;
        this.drag = 0.26f;
        this.brakes    =0.060f;
        this.tyreWear  =0.038f;
        this.topSpeed     =2.8f;
        this.launch =0.0045f;
        this.handling  =0.135f;
        // Through applyBoosted, damping 0.040 becomes steerStep 0.16 and suspension 0.30 becomes
        // steerDeadzone 0.60.
        this.damping   =0.040f;
        this.suspension =0.30f;
        this.weight  = 1300;
    }
}
