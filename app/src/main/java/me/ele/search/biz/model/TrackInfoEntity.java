package me.ele.search.biz.model;

import java.io.Serializable;
import java.util.HashMap;

// 埋点信息实体
public class TrackInfoEntity implements Serializable {

    /**
     * 点击埋点对象
     */
    public String clickEvent;

    /**
     * 曝光埋点对象
     */
    public String expoEvent;

    /**
     * 埋点事件参数
     */
    public HashMap<String, String> trackParams;

    /**
     * spm埋点c位
     */
    public String spmC;

    /**
     * spm埋点D位
     */
    public String spmD;
}
