/*
 * Defines the Round Hill Cup as four consecutive tracks taken from the shared GameData track
 * array.
 */
package net.po.pequenosvelozes.cups;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.tracks.Track;

public class RoundHillCup extends Cup {

    // Constructor
    public RoundHillCup(GameData gameData){
        super(gameData);
    }

    // Initialise the cup
    @Override
    public void setup(GameData gameData){
        title = "Round Hill Cup";
        // gameData.tracks needs at least 8 entries, or indices 4 to 7 throw.
        tracks = new Track[] {
            gameData.tracks[4],
                gameData.tracks[5],
                gameData.tracks[6],
                gameData.tracks[7]
        };
    }

}
