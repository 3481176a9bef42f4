/*
 * The three levels use the numbers of MQTT QoS 0, 1 and 2, so they can be stored or compared as
 * plain ints.
 */
package com.taobao.powermsg.common.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Qos语意
 */
public final class MqttQos {
    public final static int unreliable 		    = 0x00; // 可以丢，不重发
    public final static int reliable_duplicate  = 0x01; // 不可以丢，可以重发
    public final static int reliable 			= 0x02; // 不可以丢，不可以重发

    static {
        ReportUtil.addClassCallTime(-887947042);
    }
}
