/*
 * Describes the Forward 101T car: its texts, file names for model, picture and six paint images,
 * paint colour entries, and the handling and engine stats that CarBase copies into a RacerCar
 * through its apply methods.
 */
package net.po.pequenosvelozes.cars;

public class Forward101T extends CarBase {

    /**
     * After this runs, opponentNames has five entries, so getOpponent accepts indices 0 to 4.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "S";
        this.description = "proper,";
        this.tagline = "super car";
        this.name = "Forward 101T";
        this.modelFile = "car06.jet";
        this.imageFile = "car06.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r06.jpg";
        this.paintImages[1] = "car_d06.jpg";
        this.paintImages[2] = "car_b06.jpg";
        this.paintImages[3] = "car_w06.jpg";
        this.paintImages[4] = "car_y06.jpg";
        this.paintImages[5] = "car_g06.jpg";
        // Same value CarBase already assigns at construction.
        this.shadowImage = "shadow06.png";
        this.paintColors[0]=new float[]{0.0f,1.0f,0.0f}; // red
        this.paintColors[1]=new float[]{0.0f,1.0f,0.0f}; // dark
        this.paintColors[2]=new float[]{0.0f,1.0f,0.0f}; // blue
        this.paintColors[3]=new float[]{0.0f,1.0f,0.0f}; // white
        this.paintColors[4]=new float[]{0.0f,1.0f,0.0f}; // yellow
        this.paintColors[5]=new float[]{0.0f,1.0f,0.0f}; // Green
        // Worked example: in engineMode 2, applyTo gives baseGrip 0.53 × 1.4 = 0.742.
        this.power    = 0.53f;
        this.grip     = 0.45f;
        this.weightBias     = 0.29f;
        this.drag = 0.24f;
        this.brakes    = 0.052f;
        this.tyreWear  = 0.03f;
        this.topSpeed     =3.0f;
        this.launch =0.006f;
        this.handling  = 0.19f;
        this.damping   = 0.040f;
        this.suspension = 0.25f;
        this.weight  = 1100;
    }
}
