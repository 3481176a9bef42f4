// Stand-in for the network SDK's bean factory base (com.alipay.mobile.common.netsdkextdependapi): only the members that the program calls.
package com.alipay.mobile.common.netsdkextdependapi;

/**
 * Makes one bean on first use: the default bean, or the backup bean when the default cannot be
 * made.
 */
public abstract class AbstraceExtBeanFactory<T> {

    private volatile T defaultBean;

    protected abstract T newDefaultBean() throws ClassNotFoundException, IllegalAccessException, InstantiationException;

    protected abstract T newBackupBean();

    public T getDefaultBean() {
        if (defaultBean == null) {
            synchronized (this) {
                if (defaultBean == null) {
                    T bean;
                    try {
                        bean = newDefaultBean();
                    } catch (Throwable e) {
                        InnerMiscUtil.logger.warning("newDefaultBean failed, " + e);
                        bean = null;
                    }
                    defaultBean = bean != null ? bean : newBackupBean();
                }
            }
        }
        return defaultBean;
    }
}
