/*
 * Integer codes for MQTT control packet types, numbered 1 for CONNECT through 14 for DISCONNECT in
 * the same order as the packet type field of the MQTT fixed header. The class holds only constants
 * and calls ReportUtil.addClassCallTime once, when it is initialized.
 */
package com.taobao.powermsg.common.protocol;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Mqtt请求类型
 */
public final class MqttMsgType {
	public final static int MQTT_CONNECT 		= 0x01;
	public final static int MQTT_CONNACK 		= 0x02;
	public final static int MQTT_PUBLISH 		= 0x03;
	public final static int MQTT_PUBACK 		= 0x04;
	public final static int MQTT_PUBREC 		= 0x05;
	public final static int MQTT_PUBREL 		= 0x06;
	public final static int MQTT_PUBCOMP 		= 0x07;
	public final static int MQTT_SUBSCRIBE 		= 0x08;
	public final static int MQTT_SUBACK 		= 0x09;
	public final static int MQTT_UNSUBSCRIBE 	= 0x0a;
	public final static int MQTT_UNSUBACK 		= 0x0b;
	public final static int MQTT_PINGREQ 		= 0x0c;
	public final static int MQTT_PINGRESP 		= 0x0d;
	public final static int MQTT_DISCONNECT 	= 0x0e;

	static {
		ReportUtil.addClassCallTime(1216659620);
	}
}
