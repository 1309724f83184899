/*
 * Adds four flags, all false at start, to the saved game state.
 */
package net.po.pequenosvelozesdemo;

import net.po.pequenosvelozes.GameState;

public class DemoState extends GameState {

    public boolean showHud = false;
    public boolean paused = false;
    public boolean finished = false;
    public boolean ghostEnabled = false;
}
