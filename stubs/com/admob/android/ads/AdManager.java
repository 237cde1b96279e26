package com.admob.android.ads;

/**
 * Stand-in for the ad SDK's AdManager, which no registry serves. There is no
 * ad service here, so test devices have nothing to register with.
 */
public class AdManager {

	public static void setTestDevices(String[] devices) {
	}
}
