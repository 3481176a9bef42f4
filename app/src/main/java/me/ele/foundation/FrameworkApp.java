package me.ele.foundation;

/**
 * The main application (APP) and the mSDKs whose online config ConfigManager keeps apart.
 */
public enum FrameworkApp {
    APP,
    TRACKER,
    CONFIGMANAGER,
    ABTESTING,
    UPGRADE_MANAGER,
    LOCATION,
    PAY,
    PUSH,
    IMAGE_URL_MANAGER,
    HTTP_DNS,
    USER_ACCOUNT,
    SKYNET
}
