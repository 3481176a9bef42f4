/*
 * Builds OkHttp client builders whose connect, read and write timeouts follow the device's current
 * network type. createOkHttpClient first asks NetMonitor for the status and copies the matching
 * QAConfig value into all three timeout fields. It then derives a builder from one lazily created
 * shared client and applies those fields in milliseconds. Callers finish configuring the returned
 * builder and build it themselves.
 */
package me.ele.star.common.waimaihostutils.HttpDNS;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import me.ele.star.common.waimaihostutils.QAConfig;
import me.ele.star.common.waimaihostutils.net.NetMonitor;
import me.ele.star.common.waimaihostutils.net.NetworkStatus;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {
    public Context context;
    /**
     * Shared base client; builders made by newBuilder reuse its connection pool and dispatcher.
     */
    public static OkHttpClient instance;

    /**
     * All three stay -1 until initTimeOut runs, and each of its branches sets all three together.
     */
    public int mConnectTimeout = -1;//连接超时时间
    public int mReadTimeout = -1;//读取超时时间
    public int mWriteTimeout = -1;//写超时时间

    public OkHttpClientFactory(Context context) {
        this.context = context;
    }

    /**
     * The class-level lock keeps concurrent first callers from creating two base clients.
     */
    private static synchronized OkHttpClient getInstance() {
        if (instance == null) {
            instance = new OkHttpClient();
        }
        return instance;
    }

    public OkHttpClient.Builder createOkHttpClient() {
        // Must run before the builder is made, since the builder reads the three fields.
        initTimeOut();
        return getClient_without_httpdns();
    }

    private OkHttpClient.Builder getClient_without_httpdns() {
        return getInstance()
            .newBuilder()
            .connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(mReadTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(mWriteTimeout, TimeUnit.MILLISECONDS);
    }

    /**
     * 根据网络状态,初始化默认的超时时间
     */
    private void initTimeOut() {
        NetworkStatus ns = NetMonitor.getInstance(context).getStatus();
        if (ns == NetworkStatus.Wifi) {
            mConnectTimeout = QAConfig.TIME_OUT_DATA_WIFI;
            mReadTimeout = QAConfig.TIME_OUT_DATA_WIFI;
            mWriteTimeout = QAConfig.TIME_OUT_DATA_WIFI;
        } else if (ns == NetworkStatus.FourG) {
            mConnectTimeout = QAConfig.TIME_OUT_DATA_4G;
            mReadTimeout = QAConfig.TIME_OUT_DATA_4G;
            mWriteTimeout = QAConfig.TIME_OUT_DATA_4G;
        } else if (ns == NetworkStatus.ThreeG) {
            mConnectTimeout = QAConfig.TIME_OUT_DATA_3G;
            mReadTimeout = QAConfig.TIME_OUT_DATA_3G;
            mWriteTimeout = QAConfig.TIME_OUT_DATA_3G;
        } else if (ns == NetworkStatus.TwoG) {
            mConnectTimeout = QAConfig.TIME_OUT_DATA_2G;
            mReadTimeout = QAConfig.TIME_OUT_DATA_2G;
            mWriteTimeout = QAConfig.TIME_OUT_DATA_2G;
        } else {
            mConnectTimeout = QAConfig.TIME_OUT_DATA_NOT_REACHABLE;
            mReadTimeout = QAConfig.TIME_OUT_DATA_NOT_REACHABLE;
            mWriteTimeout = QAConfig.TIME_OUT_DATA_NOT_REACHABLE;
        }
    }
}
