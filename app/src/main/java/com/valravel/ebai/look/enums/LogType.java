/*
 * Log categories, each pairing a numeric code with an English key and a Chinese label. Every
 * getter first checks the static $ipChange; when it is set, the getter returns what ipc$dispatch
 * yields for a method signature string and this constant, and otherwise it reads the field.
 */
package com.valravel.ebai.look.enums;

import com.android.alibaba.ip.runtime.IpChange;

public enum LogType {

    CLICK(100, "clickEvent", "点击事件"),
    PAGE(200, "pageEvent", "页面事件"),
    NET(300, "netEvent", "网络事件"),
    EXCEPTION(400, "exceptionEvent", "异常事件"),
    /**
     * Codes are grouped in hundreds, but TOUCH, NOTICE and TACO share the 500 block as 500, 501
     * and 502, while OTHER stands apart at 1000.
     */
    TOUCH(500, "touchEvent", "触达事件"),
    NOTICE(501, "noticeEvent", "轮询事件"),
    TACO(502, "tacoEvent", "taco事件"),
    DEVICE(600, "deviceEvent", "设备事件"),
    APP(700, "appEvent", "应用事件"),
    DIAGNOSE(800, "diagnoseEvent", "网络诊断"),
    OTHER(1000, "otherEvent", "其他事件");

    public static transient volatile IpChange $ipChange;

    private int type;
    private String enName;
    private String cnName;

    LogType(int type, String enName, String cnName) {
        this.type = type;
        this.enName = enName;
        this.cnName = cnName;
    }

    /**
     * 获取日志类型对应编号
     *
     * @return 类型编号
     */
    public int getType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The dispatch returns a plain Object, so it is cast to Number and unboxed; a
            // non-numeric result throws ClassCastException.
            return ((Number) ipChange.ipc$dispatch("getType.()I", new Object[]{this})).intValue();
        }

        return type;
    }

    /**
     * 获取当前日志类型英文名称
     *
     * @return 英文名称
     */
    public String getEnName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getEnName.()Ljava/lang/String;", new Object[]{this});
        }

        return enName;
    }

    /**
     * 获取当前日志类型对应中文名称
     *
     * @return 中文名称
     */
    public String getCnName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getCnName.()Ljava/lang/String;", new Object[]{this});
        }

        return cnName;
    }
}
