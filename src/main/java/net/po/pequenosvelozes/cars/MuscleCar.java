/*
 * Provides the Muscle Car's data to CarBase: texts, model, picture and paint image files, paint
 * colours, and the stats that the apply methods copy into a RacerCar, scaling some by engine mode
 * and factors.
 */
package net.po.pequenosvelozes.cars;

public class MuscleCar extends CarBase {

    /**
     * Installs five opponent names, so getOpponent accepts 0 to 4 afterwards.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "A";
        this.description = "Muscle car,";
        this.tagline = "fast";
        this.name = "Muscle Car";
        this.modelFile = "car03.jet";
        this.imageFile = "car03.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r03.jpg";
        this.paintImages[1] = "car_d03.jpg";
        this.paintImages[2] = "car_b03.jpg";
        this.paintImages[3] = "car_w03.jpg";
        this.paintImages[4] = "car_y03.jpg";
        this.paintImages[5] = "car_g03.jpg";
        // Each of the six entries holds its own three values, at the same index as the matching
        // paintImages name.
        this.paintColors[0]=new float[]{1.0f,0.0f,0.0f}; // red
        this.paintColors[1]=new float[]{0.3f,0.3f,0.3f}; // dark
        this.paintColors[2]=new float[]{0.14f,0.4f,0.940f}; // blue
        this.paintColors[3]=new float[]{1.0f,1.0f,1.0f}; // white
        this.paintColors[4]=new float[]{1.0f,1.0f,0.0f}; // yellow
        this.paintColors[5]=new float[]{0.0f,0.8f,0.0f}; // Green
        this.power    =0.47f;
        this.grip     =0.45f;
        this.weightBias     =0.28f;
        this.drag = 0.23f;
        this.brakes    =0.046f;
        this.tyreWear  =0.03f;
        this.topSpeed     =2.7f;
        // Worked example: launch becomes throttleStep, so applyScaled with power_q 2 gives 0.0108.
        this.launch =0.0054f;
        this.handling  =0.120f;
        this.damping   =0.032f;
        this.suspension =0.18f;
        this.weight  =1600;
    }
}
