/*
 * Defines the Tiny Cup as four consecutive tracks taken from the shared GameData track array.
 */
package net.po.pequenosvelozes.cups;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.tracks.Track;

public class TinyCup extends Cup {

    // Constructor
    public TinyCup(GameData gameData){
        super(gameData);
    }

    // Initialise the cup
    @Override
    public void setup(GameData gameData){
        title = "Tiny Cup";
        // gameData.tracks needs at least 12 entries, or indices 8 to 11 throw.
        tracks = new Track[] {
            gameData.tracks[8],
                gameData.tracks[9],
                gameData.tracks[10],
                gameData.tracks[11]
        };
    }

}
