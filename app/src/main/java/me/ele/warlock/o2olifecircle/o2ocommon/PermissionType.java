package me.ele.warlock.o2olifecircle.o2ocommon;

/**
 * 权限引导场景
 */
public enum  PermissionType {
    /**
     * 通知
     */
    NOTIFICATION,
    /**
     * 自启动
     */
    SELFSTARTING,
    /**
     * 公开定位
     */
    LBS,
    /**
     * 后台定位
     */
    LBSSERVICE,
    /**
     * 相机
     */
    CAMERA,
    /**
     * 通讯录
     */
    ADDRESSBOOK,
    /**
     * 麦克风
     */
    MICROPHONE,
    /**
     * 获取手机唯一标识符
     */
    SHINFO,
    /**
     * 创建桌面快捷方式
     */
    SHORTCUT,
    /**
     * 保活
     */
    BACKGROUNDER
}
