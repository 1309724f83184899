/*
 * Defines the Rock Cup as the first four tracks of the shared GameData track array.
 */
package net.po.pequenosvelozes.cups;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.tracks.Track;

public class RockCup extends Cup {

    // Constructor
    public RockCup(GameData gameData){
        super(gameData);
    }

    // Initialise the cup
    @Override
    public void setup(GameData gameData){
        title = "Rock Cup";
        // gameData.tracks needs at least 4 entries, or indices 0 to 3 throw.
        tracks = new Track[] {
            gameData.tracks[0],
                gameData.tracks[1],
                gameData.tracks[2],
                gameData.tracks[3]
        };
    }

}
