/*
 * Holds two HTTP status codes, 503 and 412, as string constants.
 */
package me.ele.pkg_sdk.resplatform;

public class ResErrorCodes {

    public static final String SERVICE_UNAVAILABLE = "503";
    public static final String PRECONDITION_FAILED = "412";

}
