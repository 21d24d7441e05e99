/*
 * Holds the version name, version code and AJX SDK version as public static strings.
 */
package com.autonavi.business.patch;

public class VersionConfigClass {
	public static String mVersionName = "4.50.0.0002";
	public static String mVersionCode = "4500";
	public static String mAjxSDKVersion = "040500";
}
