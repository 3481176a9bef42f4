package me.ele.wp.apfanswers.event.type;

/**
 * The value string is what EventLogBuilder writes into the "event" parameter.
 */
public enum EventType {

    Default("Default"),///< 系统默认上报

    Network("Network"),///< 网络状态变更

    Config("Config"),///< 配置变更

    FrontBack("FrontBack"),///< 前后台变更

    Locate("Locate"),///< 定位信息变更

    Login("Login"),///< 登录信息变更

    LowMemory("LowMemory"), ///< 内存不足

    HighBalency("HighBalency"),///< 工作高峰期

    LowBattery("LowBattery"); ///< 电量低

    public String value;

    EventType(String value) {
        this.value = value;
    }
}
