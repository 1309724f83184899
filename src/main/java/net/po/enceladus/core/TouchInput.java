/*
 * Static single-pointer touch state, updated by Engine.dispatchTouch before scenes see the event.
 * Down records the start point, move measures from that start and from the previous event, and up
 * clears the motion values while keeping the last position.
 */
package net.po.enceladus.core;

import android.view.MotionEvent;

/**
 * Touch Input
 *
 */
public class TouchInput {

	public static float touchX;
	public static float touchY;
	public static float downX;
	public static float downY;
	public static float prevX;
	public static float prevY;
	public static float deltaX;
	public static float deltaY;
	public static float dragX;
	public static float dragY;
	public static boolean touched = false;
	public static boolean moved = false;

	public static void handleTouch(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touched = true;
			touchX = event.getX();
			touchY = event.getY();
			downX = touchX;
			downY = touchY;
			break;

		case MotionEvent.ACTION_UP:
			touched = false;
			moved = false;
			dragX = 0;
			dragY = 0;
			deltaX = 0;
			deltaY = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			moved = true;
			touchX = event.getX();
			touchY = event.getY();
			// Down at (100,100), then moves to (110,105) and (120,115), gives deltaX 20 and dragX
			// 10 on the second move.
			deltaX = touchX - downX;
			deltaY = touchY - downY;
			dragX = touchX - prevX;
			dragY = touchY - prevY;
			break;
		}

		// Runs for every action, so the next move's drag is measured from here.
		prevX = touchX;
		prevY = touchY;
	}
}
