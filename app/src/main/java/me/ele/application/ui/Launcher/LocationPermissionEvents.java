/*
 * Holds the local broadcast action string for the launcher location permission event.
 */
package me.ele.application.ui.Launcher;

public class LocationPermissionEvents {

    public static final String LOCATION_PERMISSION_EVENT = "me.ele.event.launcher_location_permission";
}
