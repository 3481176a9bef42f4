package me.ele.warlock.o2okb.o2ocommon;

/**
 * Kinds of permission or system setting a permission guide can target.
 */
public enum PermissionType {
    /**
     * 通知权限
     */
    NOTIFICATION,
    /**
     * 自启动权限
     */
    SELFSTARTING,
    /**
     * 位置权限
     */
    LBS,

    /**
     * 位置服务
     */
    LBSSERVICE,

    // 摄像头权限
    CAMERA,

    // 通讯录权限
    ADDRESSBOOK,

    // 麦克风权限
    MICROPHONE,

    SHINFO,

    SHORTCUT,
    BACKGROUNDER
}
