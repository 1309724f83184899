/*
 * Supplies the Gladiatore's data to CarBase when load is called: display texts, model, picture and
 * paint file names, colour entries, and the eleven stats plus weight that the apply methods write
 * into a RacerCar.
 */
package net.po.pequenosvelozes.cars;

public class Gladiatore extends CarBase {

    /**
     * Loads five opponent names, so getOpponent indices 0 to 4 become valid.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "A";
        this.description = "Fast car,";
        this.tagline = "masterpiece";
        this.name = "Gladiatore";
        this.modelFile = "car11.jet";
        this.imageFile = "car11.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r11.jpg";
        this.paintImages[1] = "car_d11.jpg";
        this.paintImages[2] = "car_b11.jpg";
        this.paintImages[3] = "car_w11.jpg";
        this.paintImages[4] = "car_y11.jpg";
        this.paintImages[5] = "car_g11.jpg";
        this.paintColors[0]=new float[]{0.0f,1.0f,0.0f}; // red
        this.paintColors[1]=new float[]{0.0f,1.0f,0.0f}; // dark
        this.paintColors[2]=new float[]{0.0f,1.0f,0.0f}; // blue
        this.paintColors[3]=new float[]{0.0f,1.0f,0.0f}; // white
        this.paintColors[4]=new float[]{0.0f,1.0f,0.0f}; // yellow
        this.paintColors[5]=new float[]{0.0f,1.0f,0.0f}; // Green
        // Worked example: engineMode 1 gives baseGrip 0.49 × 1.2 = 0.588.
        this.power    = 0.49f;
        this.grip     = 0.45f;
        this.weightBias     = 0.3f;
        this.drag = 0.25f;
        this.brakes    = 0.054f;
        this.tyreWear  = 0.03f;
        this.topSpeed     =2.8f;
        this.launch =0.0054f;
        this.handling  = 0.13f;
        this.damping   = 0.038f;
        this.suspension = 0.20f;
        // Copied unscaled into maxForce by every apply method.
        this.weight  = 1450;
    }
}
