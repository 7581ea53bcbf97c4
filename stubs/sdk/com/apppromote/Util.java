/*
 * Stand-in for the app-promotion SDK (stubs/, see README): hands out its one AppPromote.
 */
package com.apppromote;

public class Util {
	private static final AppPromote instance = new AppPromote();

	public static AppPromote getAppPromoteInstance() {
		return instance;
	}
}
