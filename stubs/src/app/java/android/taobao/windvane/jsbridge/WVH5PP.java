// Stand-in for the web container's page performance plug-in (android.taobao.windvane.jsbridge): the container SDK is not had here.
package android.taobao.windvane.jsbridge;

/**
 * Collects the timing points a page reports. The container's own actions and store are not had
 * here: it handles none, and its store has nothing to reset; subclasses add theirs.
 */
public class WVH5PP extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }

    public void resetAllStoredSet() {
    }
}
