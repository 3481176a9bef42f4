/*
 * Holds the platform name and SDK version as shared compile-time string constants.
 */
package com.alipay.mobile.columbus;

public class ColumbusConstants {
	public static final String SDK_PLATFORM = "android"; 
	public static final String SDK_VERSION = "1.0.1";  

}
