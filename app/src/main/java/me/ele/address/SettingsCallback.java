package me.ele.address;

/**
 * Told when a location guide sends the user to the system settings.
 */
public interface SettingsCallback {

    void onGoSettings();
}
