/*
 * Sets up the Kamikaze car for CarBase: description texts, model, picture and six paint image
 * files, paint colour entries, and the engine and handling stats that the apply methods later copy
 * into a RacerCar.
 */
package net.po.pequenosvelozes.cars;

public class Kamikaze extends CarBase {

    /**
     * Five opponent names replace the default three, widening the valid getOpponent range to 0 to
     * 4.
     */
    @Override
    public void load() {
            // car file *.jet & image *.jpg
            opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
            this.category = "S";
            this.description = "Super fast";
            this.tagline = "strong";
            this.name = "Kamikaze";
            this.modelFile = "car10.jet";
            this.imageFile = "car10.jpg";
            this.locked = false;
            this.paintImages[0] = "car_r10.jpg";
            this.paintImages[1] = "car_d10.jpg";
            this.paintImages[2] = "car_b10.jpg";
            this.paintImages[3] = "car_w10.jpg";
            this.paintImages[4] = "car_y10.jpg";
            this.paintImages[5] = "car_g10.jpg";
            this.paintColors[0]=new float[]{0.0f,1.0f,0.0f}; // red
            this.paintColors[1]=new float[]{0.0f,1.0f,0.0f}; // dark
            this.paintColors[2]=new float[]{0.0f,1.0f,0.0f}; // blue
            this.paintColors[3]=new float[]{0.0f,1.0f,0.0f}; // white
            this.paintColors[4]=new float[]{0.0f,1.0f,0.0f}; // yellow
            this.paintColors[5]=new float[]{0.0f,1.0f,0.0f}; // Green
            this.power    = 0.53f;
            this.grip     = 0.45f;
            // Worked example: weightBias goes to slipGrip, so engineMode 2 gives 0.27 × 1.4 =
            // 0.378.
            this.weightBias     = 0.27f;
            this.drag = 0.24f;
            this.brakes    = 0.056f;
            this.tyreWear  = 0.03f;
            this.topSpeed     =3.0f;
            this.launch =0.0062f;
            this.handling  = 0.22f;
            this.damping   = 0.042f;
            this.suspension = 0.26f;
            // Replaces the constructor's 1000 and reaches the RacerCar as maxForce.
            this.weight  = 900;
        }
}
