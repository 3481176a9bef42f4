/*
 * Holds fixed per-network timeout values in milliseconds, which OkHttpClientFactory applies to the
 * connect, read and write timeouts.
 */
package me.ele.star.common.waimaihostutils;

public class QAConfig {
    public static boolean IS_MONKEY_TEST = false;

    //离线模式下连接的超时间时长
    public static final int TIME_OUT_DATA_NOT_REACHABLE = 1000;
    // 2G下连接超时时长
    public static final int TIME_OUT_DATA_2G = 30000;
    // 3G下连接超时时长
    public static final int TIME_OUT_DATA_3G = 15000;
    // 4G下连接超时时长
    public static final int TIME_OUT_DATA_4G = 15000;
    // 无线下连接超时时长
    public static final int TIME_OUT_DATA_WIFI = 10000;


    public QAConfig(){
    }
}
