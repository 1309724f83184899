/*
 * Keeps static per-key flags fed by Engine's key handlers: a press sets the code's down flag, and
 * a release clears it and sets its released flag. resetKeys clears only the down flags. Codes
 * index arrays of 1024, so a code of 1024 or more throws ArrayIndexOutOfBoundsException.
 */
package net.po.enceladus.core;

import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * Key Input
 * 
 */
public class KeyInput {
	
	private KeyInput() {
	}

	private static boolean keyDown[] = new boolean[1024];
	private static boolean keyReleased[] = new boolean[1024];
	private static ArrayList pendingKeys = new ArrayList();
	private static KeyInput instance = new KeyInput();

	public static void resetKeys() {
		for (int i = 0; i < keyDown.length; i++) {
			keyDown[i] = false;
		}
	}

	public static void pressKey(KeyEvent keyEvent) {

		keyDown[keyEvent.getKeyCode()] = true;
	}

	public static void releaseKey(KeyEvent keyEvent) {

		keyDown[keyEvent.getKeyCode()] = false;
		keyReleased[keyEvent.getKeyCode()] = true;
	}

}
