/*
 * Names this cup "Round Hill Cup" and fills its inherited track list with four entries taken from
 * the game data.
 */
package net.po.pequenosvelozesdemo.cups;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozes.tracks.Track;

public class RoundHillCup extends Cup {

    public RoundHillCup(GameData gameData) {
        super(gameData);
    }

    @Override
    public void setup(GameData gameData) {
        title = "Round Hill Cup";
        // All four slots reference track 1, so gameData.tracks needs at least two entries or
        // indexing throws.
        tracks = new Track[]{
                gameData.tracks[1],
                gameData.tracks[1],
                gameData.tracks[1],
                gameData.tracks[1]
        };
    }
}
