/*
 * Names this cup "Tiny Cup" and sets its inherited track list to four entries taken from the game
 * data.
 */
package net.po.pequenosvelozesdemo.cups;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozes.tracks.Track;

public class TinyCup extends Cup {

    public TinyCup(GameData gameData) {
        super(gameData);
    }

    @Override
    public void setup(GameData gameData) {
        title = "Tiny Cup";
        // Each slot repeats track 2, so gameData.tracks must hold at least three entries or the
        // lookup throws.
        tracks = new Track[]{
                gameData.tracks[2],
                gameData.tracks[2],
                gameData.tracks[2],
                gameData.tracks[2]
        };
    }
}
