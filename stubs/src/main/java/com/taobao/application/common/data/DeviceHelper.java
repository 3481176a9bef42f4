// Stand-in for the APM SDK's device-facts recorder (com.taobao.application.common.data.DeviceHelper).
package com.taobao.application.common.data;

/** Base of the host's device-facts holders; the APM side records what they set. */
public class DeviceHelper {
}
