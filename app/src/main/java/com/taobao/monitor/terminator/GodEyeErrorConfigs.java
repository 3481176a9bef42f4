/*
 * Holds two shared, mutable string lists that start empty and can be read or changed from
 * anywhere.
 */
package com.taobao.monitor.terminator;

import java.util.ArrayList;
import java.util.List;

public class GodEyeErrorConfigs {

    /**
     * 文本报错配置
     */
    public static List<String> textErrorList = new ArrayList<String>();

    public static List<String> serverErrorList = new ArrayList<String>();

}
