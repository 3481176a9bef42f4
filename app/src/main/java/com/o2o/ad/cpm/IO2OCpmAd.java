package com.o2o.ad.cpm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * The SCENE_* codes are the values the RequestParams builders put in scene.
 */
public interface IO2OCpmAd {

    /**
     * Update scene when Activity exposure from background to foreground
     */
    String SCENE_CONTROL_ACTIVE = "wa";

    /**
     * Update scene on scheduled force update
     */
    String SCENE_SCHEDULE_FORCE_UPDATE = "sfu";

    /**
     * Update scene on app cold start
     */
    String SCENE_COLD_START = "cs";

    /**
     * Update scene on pull to refresh landing page
     */
    String SCENE_PULL_TO_REFRESH = "pr";

    void init(@Nullable O2OCpmAdConfig config, @NonNull RequestParams params);

    /**
     * Update advertisements from server.
     *
     * @param params request params containing the pids to get
     */
    void updateAdvertises(@NonNull RequestParams params);

    /**
     *  强制刷新
     */
    void scheduleForceUpdate(@NonNull String scene);

    /**
     * Get all advertises of current namespace.
     *
     * @return Map contains all advertises of current namespace
     */
    Map<String, CpmAdvertise> getAdvertises();

    /**
     * Check if the advertise is updating or not
     *
     * @return true if advertise is updating, false otherwise
     */
    boolean isAdvertisesUpdating();

    /**
     * Set update listener
     *
     * @param listener listener object
     */
    void setAdUpdateListener(@Nullable O2OCpmAdUpdateListener listener);

    /**
     * Request params for update
     */
    class RequestParams {
        public String scene;
        public Map<String, String> headers;
        public Map<String, String> args;
        public boolean isForce;
        /**
         * pids is package-private, so callers outside this package can only set it through the
         * builders.
         */
        String[] pids;

        /**
         * The private constructor forces use of the builders, which always set pids, isForce and
         * scene. headers and args stay null until the caller assigns them.
         */
        private RequestParams() {
        }

        /**
         * Cold start is always forced. The pids array is stored by reference, not copied.
         */
        public static RequestParams buildRequestOnInit(@NonNull String[] pids) {
            RequestParams params = new RequestParams();
            params.pids = pids;
            params.isForce = true;
            params.scene = SCENE_COLD_START;
            return params;
        }

        /**
         * A normal update is never forced and is tagged with the foreground-return scene.
         */
        public static RequestParams buildRequestOnNormalUpdate(@NonNull String[] pids) {
            RequestParams params = new RequestParams();
            params.pids = pids;
            params.isForce = false;
            params.scene = SCENE_CONTROL_ACTIVE;
            return params;
        }
    }
}
