/*
 * Holds the shared key string "needTimer".
 */
package com.taobao.taopai.business.bean.record;

public class RecordConstants {

    public static final String NEED_TIMER = "needTimer";

}
