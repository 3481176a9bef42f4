/*
 * Permission domains that getPermissions expands into manifest permissions; UNKNOWN expands to
 * none, ALBUM also includes the storage permissions, and parseAuthType produces only seven of
 * them.
 */
package me.ele.privacycheck.windvane;

public enum PermissionType {
    UNKNOWN,      //未知类型
    CAMERA,       //  Manifest.permission_group.CAMERA
    ALBUM,        //  Manifest.permission_group.STORAGE
    CONTACTS,     //  Manifest.permission_group.CONTACTS
    LOCATION,     //  Manifest.permission_group.LOCATION
    MICROPHONE,   //  Manifest.permission_group.MICROPHONE
    CALENDAR,     //  Manifest.permission_group.CALENDAR
    PHONE,        //  Manifest.permission_group.PHONE
    SENSORS,      //  Manifest.permission_group.SENSORS
    SMS,          //  Manifest.permission_group.SMS
    STORAGE,      //  Manifest.permission_group.STORAGE
    BLUETOOTH,    // 蓝牙
    ;
}
