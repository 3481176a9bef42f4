/* Stand-in for the sign-in SDK's tracking and log adapters: no tracking server here, so events go to the device log. */
package com.ali.user.mobile.log;

public class LongLifeCycleUserTrack {
    private static volatile String sScene;

    /** The sign-in scene that later events belong to. */
    public static void setScene(String scene) {
        sScene = scene;
    }

    public static String getScene() {
        return sScene;
    }
}
