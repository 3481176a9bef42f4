/*
 * Lazily created singleton factory for MiscManager beans. It supplies the two ways its base class
 * can build one: a default bean created by service name through InnerMiscUtil, and a backup that
 * is a plain MiscManagerAdapter.
 */
package com.alipay.mobile.common.netsdkextdependapi.misc;

import com.alipay.mobile.common.netsdkextdependapi.AbstraceExtBeanFactory;
import com.alipay.mobile.common.netsdkextdependapi.BeanServiceConstants;
import com.alipay.mobile.common.netsdkextdependapi.InnerMiscUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiscManagerFactory extends AbstraceExtBeanFactory<MiscManager> {

    private MiscManagerFactory() {
    }

    private static MiscManagerFactory sInstance = null;

    static {
        ReportUtil.addClassCallTime(1719198453);
    }

    /**
     * Double-checked locking is used here. The unlocked first test skips the lock once the
     * instance exists, and the second test inside the lock stops two racing threads from each
     * creating one.
     */
    public static final MiscManagerFactory getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        synchronized (MiscManagerFactory.class) {
            if (sInstance != null) {
                return sInstance;
            }

            sInstance = new MiscManagerFactory();
        }
        return sInstance;

    }

    @Override
    protected MiscManager newDefaultBean() throws ClassNotFoundException, IllegalAccessException,
        InstantiationException {
        return (MiscManager) InnerMiscUtil.newDefaultBean(BeanServiceConstants.miscManagerServiceName,
            MiscManager.class);
    }

    @Override
    protected MiscManager newBackupBean() {
        return (MiscManager) new MiscManagerAdapter();
    }
}
