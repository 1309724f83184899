/*
 * Defines the Stadium Cup as four consecutive tracks taken from the shared GameData track array.
 */
package net.po.pequenosvelozes.cups;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.tracks.Track;

public class StadiumCup extends Cup {

    // Constructor
    public StadiumCup(GameData gameData){
        super(gameData);
    }

    // Initialise the cup
    @Override
    public void setup(GameData gameData){
        title = "Stadium Cup";
        // gameData.tracks needs at least 16 entries, or indices 12 to 15 throw.
        tracks = new Track[] {
            gameData.tracks[12],
                gameData.tracks[13],
                gameData.tracks[14],
                gameData.tracks[15]
        };
    }

}
