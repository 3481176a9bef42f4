// Stand-in for the web container's event service (android.taobao.windvane.service): the container SDK is not had here.
package android.taobao.windvane.service;

/** A listener's answer to a container event: whether it handled it, and what it gives back. */
public class WVEventResult {
    public boolean isSuccess;
    public Object resultObj;

    public WVEventResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public WVEventResult(boolean isSuccess, Object resultObj) {
        this.isSuccess = isSuccess;
        this.resultObj = resultObj;
    }
}
