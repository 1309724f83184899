/*
 * Defines the Veloce's CarBase data: texts, model, picture and six paint image files, colour
 * entries, and the engine and handling stats that the apply methods later write into a RacerCar.
 */
package net.po.pequenosvelozes.cars;

public class Veloce extends CarBase {

    /**
     * Five opponent names replace the default three once this runs.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "S";
        this.description = "italian,";
        this.tagline = "masterpiece";
        this.name = "Veloce";
        this.modelFile = "car07.jet";
        this.imageFile = "car07.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r07.jpg";
        this.paintImages[1] = "car_d07.jpg";
        this.paintImages[2] = "car_b07.jpg";
        this.paintImages[3] = "car_w07.jpg";
        this.paintImages[4] = "car_y07.jpg";
        this.paintImages[5] = "car_g07.jpg";
        this.paintColors[0]=new float[]{0.0f,1.0f,0.0f}; // red
        this.paintColors[1]=new float[]{0.0f,1.0f,0.0f}; // dark
        this.paintColors[2]=new float[]{0.0f,1.0f,0.0f}; // blue
        this.paintColors[3]=new float[]{0.0f,1.0f,0.0f}; // white
        this.paintColors[4]=new float[]{0.0f,1.0f,0.0f};   // yellow
        this.paintColors[5]=new float[]{0.0f,1.0f,0.0f}; // Green
        // Worked example: engineMode 1 gives baseGrip 0.51 × 1.2 = 0.612.
        this.power    = 0.51f;
        this.grip     = 0.45f;
        this.weightBias     = 0.29f;
        this.drag = 0.24f;
        this.brakes    = 0.054f;
        this.tyreWear  = 0.03f;
        this.topSpeed     =3.0f;
        this.launch =0.006f;
        this.handling  = 0.180f;
        this.damping   = 0.044f;
        // Under applyBoosted, steerDeadzone becomes 0.3 × 2 = 0.6.
        this.suspension = 0.3f;
        this.weight  = 1100;
    }
}
