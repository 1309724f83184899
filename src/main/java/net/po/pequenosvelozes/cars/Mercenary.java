/*
 * Fills in the Mercenary's data for CarBase: texts, file names for model, picture and paint
 * images, colour entries, and the eleven stats plus weight that the apply methods transfer to a
 * RacerCar.
 */
package net.po.pequenosvelozes.cars;

public class Mercenary extends CarBase {

    /**
     * Run before any apply call so the stats are not still 0.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "B";
        this.description = "OffRoad giant,";
        this.tagline = "strong";
        this.name = "Mercenary";
        this.modelFile = "car02.jet";
        this.imageFile = "car02.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r02.jpg";
        this.paintImages[1] = "car_d02.jpg";
        this.paintImages[2] = "car_b02.jpg";
        this.paintImages[3] = "car_w02.jpg";
        this.paintImages[4] = "car_y02.jpg";
        this.paintImages[5] = "car_g02.jpg";
        this.paintColors[0]=new float[]{0.0f,1.0f,0.0f}; // red
        this.paintColors[1]=new float[]{0.0f,1.0f,0.0f}; // dark
        this.paintColors[2]=new float[]{0.0f,1.0f,0.0f}; // blue
        this.paintColors[3]=new float[]{0.0f,1.0f,0.0f}; // white
        this.paintColors[4]=new float[]{0.0f,1.0f,0.0f}; // yellow
        this.paintColors[5]=new float[]{0.0f,1.0f,0.0f}; // Green
        this.power    =0.42f;
        this.grip     =0.45f;
        this.weightBias     =0.38f;
        // drag becomes slipCurrent, which no apply method scales.
        this.drag =0.32f;
        this.brakes    =0.055f;
        this.tyreWear  =0.045f;
        // Worked example: applyScaled with speed_q 1.1 gives maxGrip 2.7 × 1.1 = 2.97.
        this.topSpeed     =2.7f;
        this.launch =0.005f;
        this.handling  =0.11f;
        this.damping   =0.038f;
        this.suspension =0.24f;
        this.weight  =3000;
    }
}
