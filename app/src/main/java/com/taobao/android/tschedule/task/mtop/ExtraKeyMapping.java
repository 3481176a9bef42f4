/*
 * Pairs the key used on the JS bridge side with the key from remote configuration; the constructor
 * overwrites both empty defaults, even with null.
 */
package com.taobao.android.tschedule.task.mtop;

/**
 * 额外Key的映射
 */
public class ExtraKeyMapping {


    /**
     * 来自JsBridge定义的key
     */
    public  String jsBridgeMappingKey = "";

    /**
     * 来自Orange配置的key
     */
    public  String orangeConfigMappingKey = "";

    public ExtraKeyMapping(String jsb, String orange){
        jsBridgeMappingKey = jsb;
        orangeConfigMappingKey = orange;
    }
}
