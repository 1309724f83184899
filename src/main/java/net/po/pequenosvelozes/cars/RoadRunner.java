/*
 * Sets the Road Runner's data in CarBase: display texts, model, picture and six paint files,
 * colour entries, and the stats plus weight that the CarBase apply methods write into a RacerCar.
 */
package net.po.pequenosvelozes.cars;

public class RoadRunner extends CarBase {

    /**
     * Must be called first; before it the opponent list holds three names and the stats are 0.
     */
    @Override
    public void load() {
        // car file *.jet & image *.jpg
        opponentNames = new String[] {"The Sting", "Spinner", "Mad Cow", "Jack", "Cpt Slow"};
        this.category = "A";
        this.description = "proper,";
        this.tagline = "super car";
        this.name = "Road Runner";
        this.modelFile = "car05.jet";
        this.imageFile = "car05.jpg";
        this.locked = false;
        this.paintImages[0] = "car_r05.jpg";
        this.paintImages[1] = "car_d05.jpg";
        this.paintImages[2] = "car_b05.jpg";
        this.paintImages[3] = "car_w05.jpg";
        this.paintImages[4] = "car_y05.jpg";
        this.paintImages[5] = "car_g05.jpg";
        this.paintColors[0]=new float[]{0.0f,1.0f,0.0f}; // red
        this.paintColors[1]=new float[]{0.0f,1.0f,0.0f}; // dark
        this.paintColors[2]=new float[]{0.0f,1.0f,0.0f}; // blue
        this.paintColors[3]=new float[]{0.0f,1.0f,0.0f}; // white
        this.paintColors[4]=new float[]{0.0f,1.0f,0.0f};   // yellow
        this.paintColors[5]=new float[]{0.0f,1.0f,0.0f}; // Green
        this.power    =0.47f;
        this.grip     =0.45f;
        this.weightBias     =0.3f;
        this.drag = 0.25f;
        this.brakes    =0.052f;
        this.tyreWear  =0.03f;
        this.topSpeed     =2.8f;
        this.launch =0.0052f;
        // Worked example: handling becomes brakeStrength, so grip_q 0.5 in applyScaled gives 0.12
        // × 0.5 = 0.06.
        this.handling  =0.12f;
        this.damping   =0.036f;
        this.suspension =0.20f;
        // Passed to maxForce unscaled.
        this.weight  =1600;
    }
}
