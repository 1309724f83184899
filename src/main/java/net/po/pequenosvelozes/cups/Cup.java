package net.po.pequenosvelozes.cups;

import java.io.Serializable;

import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.tracks.Track;

/**
 * A cup: four races over tracks of the game data. It is saved with the game data; setup(GameData)
 * fills it, also again after a load.
 */
public abstract class Cup implements Serializable {

    /** The cup's name. */
    public String title;

    /** The tracks raced in turn, references into GameData.tracks. */
    public Track[] tracks;

    /** The trophy won on each difficulty: 0 none, 1 bronze, 2 silver, 3 gold. */
    public int easyTrophy, normalTrophy, hardTrophy;

    /**
     * Builds the cup; setup(GameData) fills it.
     */
    public Cup(GameData gameData) {
    }

    /**
     * Sets the title and takes the tracks from gameData.
     */
    public abstract void setup(GameData gameData);
}
