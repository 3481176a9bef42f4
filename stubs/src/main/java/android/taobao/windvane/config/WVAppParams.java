// Stand-in for the web container's configuration of the same name (android.taobao.windvane.config): the container SDK is not had here.
package android.taobao.windvane.config;

/** What the app tells the container about itself at init. */
public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
    public String[] ucsdkappkeySec;
}
