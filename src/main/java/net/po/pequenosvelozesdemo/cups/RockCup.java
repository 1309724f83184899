/*
 * Names this cup "Rock Cup" and fills its inherited track list with four entries taken from the
 * game data.
 */
package net.po.pequenosvelozesdemo.cups;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozes.tracks.Track;

public class RockCup extends Cup {

    public RockCup(GameData gameData) {
        super(gameData);
    }

    @Override
    public void setup(GameData gameData) {
        title = "Rock Cup";
        // All four slots reference the same Track at index 0, so gameData.tracks must not be empty
        // or the lookup throws.
        tracks = new Track[]{
                gameData.tracks[0],
                gameData.tracks[0],
                gameData.tracks[0],
                gameData.tracks[0]
        };
    }
}
