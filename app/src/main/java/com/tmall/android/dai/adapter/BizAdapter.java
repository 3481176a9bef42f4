package com.tmall.android.dai.adapter;

import com.tmall.android.dai.internal.usertrack.UserTrackDO;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIScene;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's business hooks for DAI: broadcasts, user-track events and bucket strategy. Each hook
 * a host leaves out does nothing.
 */
public interface BizAdapter extends BucketStrategy {

    default boolean appIsBetaVersion() {
        return false;
    }

    default boolean allowModelBroadcast(String modelName) {
        return false;
    }

    default void sendBroadcast(String instanceCode, String clickId, Map<String, Object> args) {
    }

    default boolean sendUTEvent(UserTrack event) {
        return false;
    }

    default boolean sendModelUTEvent(UserTrack event) {
        return false;
    }

    @Override
    default String overrideBucketId(DAIScene scene) {
        return null;
    }

    @Override
    default String redirectModel(DAIModel model, Map<String, Object> properties) {
        return null;
    }

    @Override
    default void endParseStrategy(boolean success) {
    }

    default void onUTTrigger(boolean success, UserTrackDO utdo, long costTime, HashMap<String, String> infos) {
    }
}
