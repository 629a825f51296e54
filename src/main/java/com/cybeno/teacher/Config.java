/*
 * App-wide static flags and sizes; the dev log and dev toast flags copy !isAppReleased only once,
 * when the class loads.
 */
package com.cybeno.teacher;

public class Config {
	public static boolean isAppReleased = false;
	public static boolean isDevLogDisplayOn = !isAppReleased;
	public static boolean isDevToastDisplayOn = !isAppReleased;
	public static int BORDERDISTANCE = 0;
	public static int RECTHEIGHT = 500;
	public static boolean isRect = false;
}
