package me.ele.cart;

import com.android.alibaba.ip.runtime.IpChange;

public final class BuildConfig {
    public static transient volatile IpChange $ipChange;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "me.ele.cart";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
