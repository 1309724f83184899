/*
 * Fills a CarBase with the Avenger's fixed data: texts, model and picture file names, six paint
 * image names with their colour entries, and the eleven stats plus weight that the CarBase apply
 * methods copy into a RacerCar. None of it is set until load runs.
 */
package net.po.pequenosvelozes.cars;

public class Avenger extends CarBase {

    /**
     * Replaces the default three opponent names with five, so after load getOpponent accepts 0 to
     * 4 instead of 0 to 2.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "B";
        this.description = "OffRoad giant,";
        this.tagline = "strong";
        this.name = "Avenger";
        this.modelFile = "car08.jet";
        this.imageFile = "car08.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r08.jpg";
        this.paintImages[1] = "car_d08.jpg";
        this.paintImages[2] = "car_b08.jpg";
        this.paintImages[3] = "car_w08.jpg";
        this.paintImages[4] = "car_y08.jpg";
        this.paintImages[5] = "car_g08.jpg";
        this.paintColors[0]=new float[]{0.0f,1.0f,0.0f}; // red
        this.paintColors[1]=new float[]{0.0f,1.0f,0.0f}; // dark
        this.paintColors[2]=new float[]{0.0f,1.0f,0.0f}; // blue
        this.paintColors[3]=new float[]{0.0f,1.0f,0.0f}; // white
        this.paintColors[4]=new float[]{0.0f,1.0f,0.0f}; // yellow
        this.paintColors[5]=new float[]{0.0f,1.0f,0.0f}; // Green
        // Worked example: applyTo with engineMode 2 gives baseGrip 0.38 × 1.4 = 0.532.
        this.power    = 0.38f;
        this.grip     = 0.45f;
        this.weightBias     = 0.37f;
        this.drag = 0.26f;
        this.brakes    = 0.055f;
        this.tyreWear  = 0.045f;
        this.topSpeed     =2.8f;
        this.launch =0.0054f;
        this.handling  = 0.11f;
        this.damping   = 0.038f;
        this.suspension = 0.24f;
        // Overrides the constructor's 1000. Every apply method copies it into maxForce unscaled.
        this.weight = 3000;
    }
}
