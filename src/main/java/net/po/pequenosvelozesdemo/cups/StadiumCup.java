/*
 * Names this cup "Stadium Cup" and sets its inherited track list to four entries drawn from the
 * game data.
 */
package net.po.pequenosvelozesdemo.cups;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozes.tracks.Track;

public class StadiumCup extends Cup {

    public StadiumCup(GameData gameData) {
        super(gameData);
    }

    @Override
    public void setup(GameData gameData) {
        title = "Stadium Cup";
        // Every slot is the same Track at index 3, which needs at least four loaded tracks.
        tracks = new Track[]{
                gameData.tracks[3],
                gameData.tracks[3],
                gameData.tracks[3],
                gameData.tracks[3]
        };
    }
}
