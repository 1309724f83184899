/*
 * Defines the Pasta Cup as four consecutive tracks taken from the shared GameData track array.
 */
package net.po.pequenosvelozes.cups;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.tracks.Track;

public class PastaCup extends Cup {

    // Constructor
    public PastaCup(GameData gameData){
        super(gameData);
    }

    // Initialise the cup
    @Override
    public void setup(GameData gameData){
        title = "Pasta Cup";
        // gameData.tracks needs at least 20 entries, or indices 16 to 19 throw.
        tracks = new Track[] {
            gameData.tracks[16],
                gameData.tracks[17],
                gameData.tracks[18],
                gameData.tracks[19]
        };
    }

}
