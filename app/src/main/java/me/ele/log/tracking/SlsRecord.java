/*
 * Contract for data sent to SLS: type, tag, payload, record flag.
 */
package me.ele.log.tracking;

import java.util.HashMap;

/**
 * 上传sls数据实体
 */
public interface SlsRecord {

    SlsType getSlsType();

    String getTag();

    HashMap<String, Object> getInfoMap();

    boolean isRecord();
}
