package me.ele.log;

/**
 * 日志子模块类别
 *
 */
public enum LogCategory2 {
    /**
     * Each name is a fixed lowercase literal. NONE's name is the empty string, so getName never
     * returns null.
     */
    NONE(""),

    NETWORK("network"),   //网络
    H5("h5"),              //H5容器
    MINI_APP("mini_app"),  //小程序
    TRANSFORMER("transformer"),   //转发

    LOCATE("locate"),       //定位
    UPGRADE("upgrade"),    //升级

    PAY("pay"),    //支付
    SHARE("share"),   //分享
    ACCOUNT("account"),  //账号
    ROUTER("router"),  //路由
    MAP("map"),     //地图
    SCAN("scan"),    //扫一扫

    PAGE("page"),  //页面
    BEHAVIOR("behavior"),   //行为
    KEY_BIZ("key_biz"),  //关键业务日志
    DIAGNOSE("diagnose"), //诊断日志

    POPS("pops"),     //横幅弹窗
    LOG("log"),
    LORREZO("lorrezo"), //口碑
    OTHER("other");

    private String name = "";

    LogCategory2(String value) {
        this.name = value;
    }

    public String getName() {
        return name;
    }
}
