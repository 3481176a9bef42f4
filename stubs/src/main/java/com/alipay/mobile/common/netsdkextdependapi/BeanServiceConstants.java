// Stand-in for the network SDK's bean names (com.alipay.mobile.common.netsdkextdependapi): only the members that the program calls.
package com.alipay.mobile.common.netsdkextdependapi;

/** The class names of the beans that the host app provides. */
public class BeanServiceConstants {

    public static final String miscManagerServiceName = "com.alipay.mobile.common.netsdkextdepend.misc.MiscManagerImpl";
}
