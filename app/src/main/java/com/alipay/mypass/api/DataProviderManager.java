/*
 * Process-wide holder through which a host supplies an ITinyAppInfoProvider for other code to
 * read. The provider starts null and stays null until setTinyAppInfoProvider is called. Readers
 * such as AppInfo must therefore handle a null provider.
 */
package com.alipay.mypass.api;

public class DataProviderManager {

    private static final String TAG = "DataProviderManager";

    private static volatile DataProviderManager mInstance;

    private ITinyAppInfoProvider mTinyAppInfoProvider;
    private DataProviderManager(){

    }

    public static DataProviderManager getInstance() {
        if (null == mInstance) {
            synchronized (DataProviderManager.class) {
                if (null == mInstance) {
                    mInstance = new DataProviderManager();
                }
            }
        }
        return mInstance;
    }


    public ITinyAppInfoProvider getTinyAppInfoProvider() {
        return mTinyAppInfoProvider;
    }

    public void setTinyAppInfoProvider(ITinyAppInfoProvider tinyAppInfoProvider) {
        this.mTinyAppInfoProvider = tinyAppInfoProvider;
    }
}
