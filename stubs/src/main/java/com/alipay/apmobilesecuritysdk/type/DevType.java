// Stand-in for the security SDK's device data value type (com.alipay.apmobilesecuritysdk.type): only what the program names.
package com.alipay.apmobilesecuritysdk.type;

/** One typed item of device data. */
public class DevType<T> {
}
