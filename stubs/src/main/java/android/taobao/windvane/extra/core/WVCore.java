// Stand-in for the web container's core switch (android.taobao.windvane.extra.core): the container SDK is not had here.
package android.taobao.windvane.extra.core;

/** Whether the container's own browser core is in use; here it never is, and pages use Android's WebView. */
public class WVCore {
    private static final WVCore INSTANCE = new WVCore();

    public static WVCore getInstance() {
        return INSTANCE;
    }

    public boolean isUCSupport() {
        return false;
    }

    /** No browser core can be had here, so the switch stays off. */
    public void setUCSupport(boolean support) {
    }

    /** The path of the core's V8 library; there is none here. */
    public String getV8SoPath() {
        return null;
    }
}
