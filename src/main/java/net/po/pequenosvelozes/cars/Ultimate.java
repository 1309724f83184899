/*
 * Gives the Ultimate car its CarBase data: texts, model, picture and paint file names, colour
 * entries, and the stats and weight that the apply methods copy into a RacerCar for racing.
 */
package net.po.pequenosvelozes.cars;

public class Ultimate extends CarBase {

    /**
     * Call before applying the car; this also extends getOpponent's valid range to 0 to 4.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "S";
        this.description = "Are you kidding me,";
        this.tagline = "fast";
        this.name = "Ultimate";
        this.modelFile = "car12.jet";
        this.imageFile = "car12.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r12.jpg";
        this.paintImages[1] = "car_d12.jpg";
        this.paintImages[2] = "car_b12.jpg";
        this.paintImages[3] = "car_w12.jpg";
        this.paintImages[4] = "car_y12.jpg";
        this.paintImages[5] = "car_g12.jpg";
        this.paintColors[0]=new float[]{0.0f,1.0f,0.0f}; // red
        this.paintColors[1]=new float[]{0.0f,1.0f,0.0f}; // dark
        this.paintColors[2]=new float[]{0.0f,1.0f,0.0f}; // blue
        this.paintColors[3]=new float[]{0.0f,1.0f,0.0f}; // white
        this.paintColors[4]=new float[]{0.0f,1.0f,0.0f}; // yellow
        this.paintColors[5]=new float[]{0.0f,1.0f,0.0f}; // Green
        this.power    = 0.56f;
        this.grip     = 0.48f;
        this.weightBias     = 0.27f;
        this.drag = 0.24f;
        this.brakes    = 0.058f;
        this.tyreWear  = 0.03f;
        // Worked example: applyScaled with speed_q 0.9 gives maxGrip 3.4 × 0.9 = 3.06.
        this.topSpeed     =3.4f;
        this.launch =0.0064f;
        this.handling  = 0.40f;
        // Under applyBoosted, steerStep becomes 0.045 × 4 = 0.18.
        this.damping   = 0.045f;
        this.suspension = 0.35f;
        this.weight  = 600;
    }
}
