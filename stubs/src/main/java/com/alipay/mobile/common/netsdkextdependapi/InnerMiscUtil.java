// Stand-in for the network SDK's inner helper (com.alipay.mobile.common.netsdkextdependapi): only the members that the program calls.
package com.alipay.mobile.common.netsdkextdependapi;

import java.util.logging.Logger;

public class InnerMiscUtil {

    public static final Logger logger = Logger.getLogger("netsdkextdependapi");

    /** A new instance of the named class, which must be of the given type. */
    public static Object newDefaultBean(String className, Class<?> type)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Class<?> beanClass = Class.forName(className);
        if (!type.isAssignableFrom(beanClass)) {
            throw new InstantiationException(className + " is not a " + type.getName());
        }
        return beanClass.newInstance();
    }
}
