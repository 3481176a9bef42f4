/*
 * Holds the key names that DownloadEnd passes to add; each of the thirteen fields is used there,
 * and its string value is the name the entry is stored under.
 */
package com.youku.phone.xcdnengine.statistics;

public final class Keys {

    /** 错误码 */
    public static String ERR_CODE = "errCode";

    public static String COST = "cost";

    /**
     * 下载链接
     */
    public static String URL = "url";

    /**
     * t1, t2, t3 and t8 take the four setTraffic arguments in that order.
     */
    public static String T1 = "t1";

    public static String T2 = "t2";

    public static String T3 = "t3";

    public static String T8 = "t8";

    public static String DOMAIN = "domain";

    public static String NAME = "name";

    public static String FILE_SIZE = "size";

    public static String AVG_SPEED = "speed";

    public static String BIZ_ID = "bizId";

    public static String VERSION = "version";

}
