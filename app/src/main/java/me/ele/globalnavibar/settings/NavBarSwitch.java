package me.ele.globalnavibar.settings;

/**
 * The user's on/off choice for the global navigation bar.
 */
public interface NavBarSwitch {

    void setSwitchOpen(boolean open);

    boolean isSwitchOpen();
}
