/*
 * String labels for mobile network technologies, made of constants only with no methods. Each
 * value is exactly the text written, including symbols: HSPA_PLUS is "Hspa+" and CDMA_1XRTT is
 * "Cdma-1xRtt".
 */
package me.ele.normandie_lite.sampling.cellular;

public class NetworkTypes {

    public static final String GPRS = "Gprs";
    public static final String EDGE = "Edge";
    public static final String UMTS = "Umts";
    public static final String CDMA = "Cdma";
    public static final String WCDMA = "Wcdma";
    public static final String EVDO_0 = "Evdo0";
    public static final String EVDO_A = "EvdoA";
    public static final String CDMA_1XRTT = "Cdma-1xRtt";
    public static final String HSDPA = "Hsdpa";
    public static final String HSUPA = "Hsupa";
    public static final String HSPA = "Hspa";
    public static final String IDEN = "Iden";
    public static final String EVDO_B = "EvdoB";
    public static final String LTE = "Lte";
    public static final String CDMA_EHRPD = "Cdma-eHrpd";
    public static final String HSPA_PLUS = "Hspa+";
    public static final String GSM = "Gsm";
    public static final String TD_SCDMA = "TD-Scdma";
    public static final String IWLAN = "Iwlan";
    public static final String LTE_CA = "Lte-Ca";
    public static final String NR = "Nr";

}
