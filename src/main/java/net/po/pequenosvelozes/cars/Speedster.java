/*
 * Loads the Speedster's data into CarBase: texts, model, picture and paint image file names,
 * colour entries, and the eleven stats plus weight that the apply methods hand to a RacerCar.
 */
package net.po.pequenosvelozes.cars;

public class Speedster extends CarBase {

    /**
     * Replaces the three default opponent names with five, so getOpponent accepts indices up to 4.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "A";
        this.description = "General use,";
        this.tagline = "fast road car";
        this.name = "Speedster";
        this.modelFile = "car01.jet";
        this.imageFile = "car01.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r01.jpg";
        this.paintImages[1] = "car_d01.jpg";
        this.paintImages[2] = "car_b01.jpg";
        this.paintImages[3] = "car_w01.jpg";
        this.paintImages[4] = "car_y01.jpg";
        this.paintImages[5] = "car_g01.jpg";
        this.paintColors[0] = new float[]{0.0f,1.0f,0.0f}; // red
        this.paintColors[1] = new float[]{0.0f,1.0f,0.0f}; // dark
        this.paintColors[2] = new float[]{0.0f,1.0f,0.0f}; // blue
        this.paintColors[3] = new float[]{0.0f,1.0f,0.0f}; // white
        this.paintColors[4] = new float[]{0.0f,1.0f,0.0f};   // yellow
        this.paintColors[5] = new float[]{0.0f,1.0f,0.0f}; // Green
        this.power    =0.45f;
        this.grip     =0.45f;
        this.weightBias     =0.3f;
        this.drag = 0.25f;
        // Worked example: brakes goes to minGrip, so applyScaled with grip_q 2 gives 0.052 × 2 =
        // 0.104.
        this.brakes    =0.052f;
        this.tyreWear  =0.03f;
        this.topSpeed     =2.8f;
        this.launch =0.005f;
        this.handling  =0.135f;
        this.damping   =0.036f;
        this.suspension =0.24f;
        this.weight  =1400;
    }
}
