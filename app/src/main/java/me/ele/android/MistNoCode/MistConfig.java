/*
 * Holds the host-app providers that the Mist no-code runtime calls back into: location, network,
 * material files and templates, logging, background threads and config lookup. NativeBridge.init
 * stores one instance, and NativeBridge's static helpers forward each request to the matching
 * field, so any provider those helpers use must be set beforehand.
 */
package me.ele.android.MistNoCode;

import java.util.Map;

public final class MistConfig {
    public String rootPath;
    public LocationProvider2 locationProvider;
    public NetworkProvider networkProvider;
    public MaterialProvider materialProvider;
    public LogProvider logProvider;
    public ThreadProvider threadProvider;
    public EasyConfigProvider configProvider;

    /**
     * One-shot result callback used for material downloads and template loads.
     */
    public interface Callback2<P> {
        void onResult(P result);
    }

    /**
     * NativeBridge reads the keys logicalLongitude and logicalLatitude from this map and uses them
     * only when they are Numbers.
     */
    public interface LocationProvider2 {
        Map<String, Object> getLocationInfo();
    }

    public interface NetworkProvider {
        void sendRequest(String request, RequestCallback callback);
    }

    /**
     * NativeBridge routes both outcomes to the same native callback.
     */
    public interface RequestCallback {
        void onFailure(String response);

        void onSuccess(String response);
    }

    public interface MaterialProvider {
        void downloadFile(String url, String savePath, Callback2<String> callback);

        void loadMistTemplate(String templateName, Callback2<String> callback);

        void onCloudMaterialLoaded(String materialName, boolean success);
    }

    public interface LogProvider {
        void logCustom(String event, String cid, String page, String spm, String message, int level);

        void logMsg(int logLevel, String tag, String message);
    }

    public interface ThreadProvider {
        void runInSubThread(JSONStringCallback callback);

        /**
         * The delay is in seconds, given as a double.
         */
        void runInSubThreadWithDelay(JSONStringCallback callback, double delaySeconds);
    }

    public interface EasyConfigProvider {
        String getConfig(String bizName, String key, String defaultValue);
    }
}
