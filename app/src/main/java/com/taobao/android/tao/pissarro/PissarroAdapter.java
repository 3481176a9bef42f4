/*
 * Registers image-loading, network, statistics and download implementations on the shared
 * Environment instance through one chained call to inject.
 */
package com.taobao.android.tao.pissarro;

import com.taobao.android.pissarro.external.Environment;

public class PissarroAdapter {
    public static void inject() {
        Environment.instance().setImageLoader(new PhenixImageLoader()).setNetworkLoader(new MtopNetworkLoader())
                .setStatistic(new UTStatistic()).setDownloader(new TBDownloader());
    }
}
