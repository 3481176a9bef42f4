// Stand-in for the push SDK's vendor token holder (org.android.agoo.assist.b_2, named so in the SDK's build).
package org.android.agoo.assist;

/** The token that the vendor push service gave this device. */
public class b_2 {
    private static volatile String token;

    /** The vendor push token; null while no vendor service has given one, as on this machine. */
    public static String a() {
        return token;
    }
}
