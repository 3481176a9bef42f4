// Stand-in for the maker's device-security SDK (com.alipay.apmobilesecuritysdk.face.DeviceTokenBizID): only the type that the program names.
package com.alipay.apmobilesecuritysdk.face;

public enum DeviceTokenBizID {
}
