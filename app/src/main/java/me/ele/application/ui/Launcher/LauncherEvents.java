/*
 * Holds the local broadcast action used for launcher location permission events.
 */
package me.ele.application.ui.Launcher;

public class LauncherEvents {

    public static final String LOCATION_PERMISSION_ACTION = "me.ele.event.launcher_location_permission";
}
