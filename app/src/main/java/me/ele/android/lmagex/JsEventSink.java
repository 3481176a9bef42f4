package me.ele.android.lmagex;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the performance events of an LMagex page (LMagexInitializer.remoteConfig). A page is
 * keyed by its lifecycle owner, a card by its view, a stage by its name. The engine reports each
 * step under its own name (onPageCreate, onStageStart …); each of those runs through the
 * start/end event that the sink implements for it.
 */
public interface JsEventSink {

    /** Page load starts. */
    void onSuccess(Object pageKey, JSONObject params);

    /** A card starts rendering. */
    void onSuccess(Object pageKey, Object cardKey, JSONObject params);

    /** A stage (tag) inside a card starts. */
    void onSuccess(Object pageKey, Object cardKey, String tag, JSONObject params);

    /** A stage (tag) inside a card ends. */
    void onFailure(Object pageKey, Object cardKey, String tag, JSONObject params);

    /** A card finishes rendering. */
    void onFailure(Object pageKey, Object cardKey, JSONObject params);

    /** The page starts waiting for its network data. */
    void onFailure(Object pageKey, JSONObject params);

    /** The page's network wait ends. */
    void onWarning(Object pageKey, JSONObject params);

    /** The synchronous template download starts. */
    void onInfo(Object pageKey, JSONObject params);

    /** The synchronous template download ends. */
    void onDebug(Object pageKey, JSONObject params);

    /** Page load ends. */
    void onTrace(Object pageKey, JSONObject params);

    default void onPageCreate(Object pageKey, JSONObject params) {
        onSuccess(pageKey, params);
    }

    default void onCardUpdateBegin(Object pageKey, Object cardKey, JSONObject params) {
        onSuccess(pageKey, cardKey, params);
    }

    default void onCardUpdateEnd(Object pageKey, Object cardKey, JSONObject params) {
        onFailure(pageKey, cardKey, params);
    }

    default void onStageStart(Object pageKey, Object cardKey, String stage, JSONObject params) {
        onSuccess(pageKey, cardKey, stage, params);
    }

    default void onStageEnd(Object pageKey, Object cardKey, String stage, JSONObject params) {
        onFailure(pageKey, cardKey, stage, params);
    }

    /** The scene config has loaded; the page now waits for its data. */
    default void onSceneConfigLoaded(Object pageKey, JSONObject params) {
        onFailure(pageKey, params);
    }

    /** The page's data has arrived or failed. */
    default void onDataFetchEvent(Object pageKey, JSONObject params) {
        onWarning(pageKey, params);
    }

    default void onStart(Object pageKey, JSONObject params) {
        onInfo(pageKey, params);
    }

    default void onEnd(Object pageKey, JSONObject params) {
        onDebug(pageKey, params);
    }
}
