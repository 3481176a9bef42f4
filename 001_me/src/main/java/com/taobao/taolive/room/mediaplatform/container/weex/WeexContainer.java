/*
 * Hosts a Weex page inside a live-room container and bridges it to the rest of the room.
 * onCreateView builds the TBLiveWeexView and registers render listeners, and the render methods
 * then load a URL into that view. Results from the listeners are logged, forwarded to the
 * inherited render listener, reported through TrackUtils and StabilityManager, and timed from
 * mStartLoadTime. Lifecycle changes, visibility changes and incoming messages become global events
 * on the view, with their "TBLiveWVPlugin" prefix renamed to "TBLiveWeex". Every method that
 * touches the view does nothing before onCreateView or after onDestroy, because it checks
 * mWeexView for null first.
 */
package com.taobao.taolive.room.mediaplatform.container.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.taolive.room.mediaplatform.container.AbsContainer;
import com.taobao.taolive.room.ui.weex.ITBLiveRenderListener;
import com.taobao.taolive.room.ui.weex.ITBLiveWXTemplateRenderListener;
import com.taobao.taolive.room.ui.weex.TBLiveWeexView;
import com.taobao.taolive.room.ui.weex.TLiveWXAnalyzerDelegate;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.stability.StabilityManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexContainer extends AbsContainer {

	private static final String TAG = WeexContainer.class.getSimpleName();

	/**
	 * Created in onCreateView and set back to null in onDestroy; every other method guards on it.
	 */
	private TBLiveWeexView mWeexView;
    /**
     * Copied into the view only when onCreateView runs, so setWXAnalyzerDelegate must be called
     * before that to take effect.
     */
    private TLiveWXAnalyzerDelegate wxAnalyzerDelegate;

	/**
	 * Passes every argument unchanged to AbsContainer.
	 */
	public WeexContainer(Context context, ViewGroup parent, Map<String, String> utParams, Map<String, String> abParams, String sceneType) {
		super(context, parent, utParams, abParams, sceneType);
	}

    public void setWXAnalyzerDelegate(TLiveWXAnalyzerDelegate wxAnalyzerDelegate) {
        this.wxAnalyzerDelegate = wxAnalyzerDelegate;
    }

    /**
     * The utParams argument is not read here; tracking maps come from getUTParams() each time a
     * callback fires.
     */
    public View onCreateView(final Map<String, String> utParams) {
        mWeexView = new TBLiveWeexView(mContext);
        mWeexView.setWXAnalyzerDelegate(wxAnalyzerDelegate);
        mWeexView.setWeexContainer(this);
        mWeexView.registerITBLiveWeexRenderListener(new ITBLiveRenderListener() {
            @Override
            public void renderSuccess(View view) {
                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "renderSuccess-------");
                // Clears the loading flag that a render call set, so the container no longer
                // reports a load in progress.
                mLoading = false;
                if (mRenderLisener != null) {
                    mRenderLisener.renderSuccess(view);
                }
                // Passes null to showEnterAnimationIfNecessary, so no data goes along with the
                // enter animation.
                showEnterAnimationIfNecessary(null);

                Map<String,String> trackParams = getUTParams();
                if(trackParams == null){
                    trackParams = new HashMap<>();
                }
                trackParams.put("action", "weex_load");
                trackParams.put("success", "true");
                trackParams.put("url", mUrl);
                // Load time is measured from the latest render call; a start at 1000 ms and
                // success at 1450 ms reports "450".
                trackParams.put("loadTime", String.valueOf(System.currentTimeMillis() - mStartLoadTime));
                TrackUtils.trackClick4Monitor(mSceneType, trackParams);

                // The stability report uses its own common map plus sceneType and url, serialised
                // to a JSON string with fastjson.
                Map<String, String> utParams = StabilityManager.getInstance().getCommonUtPrams();
                utParams.put("sceneType", mSceneType);
                utParams.put("url", mUrl);
                StabilityManager.getInstance().commitSuccess("liveroomWeexRender", JSON.toJSONString(utParams));
            }

            @Override
            public void renderError(String errCode, String msg) {
                TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "renderError-------" + msg);
                mLoading = false;
                if (mRenderLisener != null) {
                    mRenderLisener.renderError(errCode, msg);
                }

                Map<String, String> utParams = StabilityManager.getInstance().getCommonUtPrams();
                utParams.put("sceneType", mSceneType);
                utParams.put("url", mUrl);
                StabilityManager.getInstance().commitFailed("liveroomWeexRender", JSON.toJSONString(utParams), errCode, msg);

                // TextUtils.isEmpty is true for null as well, so in the else branch errCode is
                // non-null and the equals calls cannot throw.
                if (TextUtils.isEmpty(errCode)) {
                    // An empty error code is reported as a failed render (weex_render), with an
                    // empty errorCode value.
                    Map<String,String> trackParams = getUTParams();
                    if(trackParams == null){
                        trackParams = new HashMap<>();
                    }
                    trackParams.put("action", "weex_render");
                    trackParams.put("success", "false");
                    trackParams.put("errorCode", errCode);
                    trackParams.put("errorMsg",msg);
                    trackParams.put("url", mUrl);
                    TrackUtils.trackClick4Monitor(mSceneType, trackParams);
                }else {
                    // Only these three download failures are tracked as a failed load (weex_load);
                    // any other non-empty code is reported only through commitFailed above.
                    if (errCode.equals(WXErrorCode.WX_KEY_EXCEPTION_JS_DOWNLOAD.getErrorCode()) ||
                            errCode.equals(WXErrorCode.WX_KEY_EXCEPTION_JS_DOWNLOAD_FAILED.getErrorCode()) ||
                            errCode.equals(WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())) {

                        Map<String,String> trackParams = getUTParams();
                        if(trackParams == null){
                            trackParams = new HashMap<>();
                        }
                        trackParams.put("action", "weex_load");
                        trackParams.put("success", "false");
                        trackParams.put("errorCode", errCode);
                        trackParams.put("errorMsg",msg);
                        trackParams.put("url", mUrl);
                        TrackUtils.trackClick4Monitor(mSceneType, trackParams);
                    }
                }
            }
        });
        // Reports the template render as its own step, timed from the same start as the full load.
        mWeexView.registerTBLiveWeexTemplateRenderListener(new ITBLiveWXTemplateRenderListener() {
            @Override
            public void templateRenderSuccess() {
                Map<String,String> trackParams = getUTParams();
                if(trackParams == null){
                    trackParams = new HashMap<>();
                }
                trackParams.put("renderTime", String.valueOf(System.currentTimeMillis() - mStartLoadTime));
                trackParams.put("action", "weex_render");
                trackParams.put("success", "true");
                trackParams.put("url", mUrl);
                TrackUtils.trackClick4Monitor(mSceneType, trackParams);
            }
        });
        return mWeexView;
    }

    /**
     * Starts the load before setting mLoading and mStartLoadTime, then records a weex_startload
     * event.
     */
    public void renderByUrl(String url) {
        if (mWeexView != null) {
            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "WeexContainer: render---" + url);
            mWeexView.createWeexComponent(url, null);
            mLoading = true;
            mStartLoadTime = System.currentTimeMillis();
            Map<String,String> utParams = getUTParams();
            if(utParams == null){
                utParams = new HashMap<>();
            }
            utParams.put("action", "weex_startload");
            utParams.put("success", "true");
            utParams.put("url", mUrl);
            TrackUtils.trackClick4Monitor(mSceneType, utParams);
        }
    }

    /**
     * Same steps as renderByUrl, but passes the caller's params and render strategy on to the
     * view.
     */
    private void renderByUrlWithConfig(String url,Map<String, String> utParams,WXRenderStrategy renderStrategy) {
        if (mWeexView != null) {
            mWeexView.createWeexComponentWithConfig(url,utParams,renderStrategy);
            mLoading = true;
            mStartLoadTime = System.currentTimeMillis();
            Map<String,String> utParams_ = getUTParams();
            if(utParams_ == null){
                utParams_ = new HashMap<>();
            }
            utParams_.put("action", "weex_startload");
            utParams_.put("success", "true");
            utParams_.put("url", mUrl);
            TrackUtils.trackClick4Monitor(mSceneType, utParams_);
        }
    }

    /**
     * Sets mUrl before rendering so the start event and the later callbacks report this URL.
     */
    public final  void renderWithConfig(String url,Map<String, String> utParams,WXRenderStrategy renderStrategy) {

            mUrl = url;
            // A null map is replaced, so isStaticRender can always be added; a non-null map from
            // the caller is changed in place.
            if(utParams == null){
                utParams = new HashMap<>();
            }
            utParams.put("isStaticRender", "false");
            renderByUrlWithConfig(url,utParams,renderStrategy);


            // Resets the success flag for this attempt before the timeout message is scheduled.
            mRenderSuccess = false;
            // Removing pending messages with what 1000 before sending a new one means calling
            // again restarts the wait at mMaxLoadTime instead of adding a second message.
            mWeakHandler.removeMessages((1000));
            mWeakHandler.sendEmptyMessageDelayed(1000, mMaxLoadTime);
      
    }

	public void onRenderSuccess() {
	}

    public void onRenderTimeOut() {
    }


    /**
     * Converts the message text to a map with JsonUtils before it is fired as a global event.
     */
    public void onMessageReceived(String msgType, String message) {
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "WeexContainer" + " onMessageReceived msgType= " + msgType + " message = " + message);
        // Renames the event, for example "TBLiveWVPlugin.Event.x" becomes "TBLiveWeex.Event.x";
        // names without the prefix pass through unchanged.
        if(!TextUtils.isEmpty(msgType) && msgType.contains("TBLiveWVPlugin")) {
            msgType = msgType.replace("TBLiveWVPlugin", "TBLiveWeex");
        }
        if (mWeexView != null) {
            mWeexView.fireGlobalEvent(msgType, JsonUtils.jsonToMap(message));
        }
    }

    /**
     * Same renaming as onMessageReceived, but the data map is forwarded as given, without JSON
     * parsing.
     */
    public void fireEvent(String msgType,Map<String, Object> data) {

        if(!TextUtils.isEmpty(msgType) && msgType.contains("TBLiveWVPlugin")) {
            msgType = msgType.replace("TBLiveWVPlugin", "TBLiveWeex");
        }
        if (mWeexView != null) {
            mWeexView.fireGlobalEvent(msgType, data);
        }
    }
    @Override
    public void onContainerVisibilityChanged(boolean visible) {
        super.onContainerVisibilityChanged(visible);
        if (mWeexView != null) {
            // Visible gives "TBLiveWeex.Event.container.show" after the replace.
            String eventName = visible ? "TBLiveWVPlugin.Event.container.show" : "TBLiveWVPlugin.Event.container.hide";
            eventName = eventName.replace("TBLiveWVPlugin", "TBLiveWeex");
            Map<String, Object> data = null;
            // showGoodsListParams is read from the shared TBLiveVideoEngine instance each time
            // this runs.
            Map<String, String> showGoodsListParams = TBLiveVideoEngine.getInstance().showGoodsListParams;
            // Only a show event carries data: the string entries are copied into an Object map. A
            // hide event, or a show with no params, fires with null data.
            if (visible && showGoodsListParams != null) {
                data = new HashMap<>();
                for (Map.Entry<String, String> entry : showGoodsListParams.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
            mWeexView.fireGlobalEvent(eventName,data);
        }
    }

    /**
     * Fires "TBLiveWeex.Event.live.active" with no data after the superclass handles the resume.
     */
    public void onResume() {
        super.onResume();
        if (mWeexView != null) {
            String eventName = "TBLiveWVPlugin.Event.live.active";
            eventName = eventName.replace("TBLiveWVPlugin", "TBLiveWeex");
            mWeexView.fireGlobalEvent(eventName, null);
        }
    }

    /**
     * Fires "TBLiveWeex.Event.live.inactive" with no data after the superclass handles the pause.
     */
    public void onPause() {
        super.onPause();
        if (mWeexView != null) {
            String eventName = "TBLiveWVPlugin.Event.live.inactive";
            eventName = eventName.replace("TBLiveWVPlugin", "TBLiveWeex");
            mWeexView.fireGlobalEvent(eventName, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWeexView != null) {
            // Destroys the view before dropping the reference; afterwards every method that needs
            // the view does nothing.
            mWeexView.destroy();
            mWeexView = null;
        }
        // Clearing the listener means later render callbacks are not forwarded to the outside.
        mRenderLisener = null;
    }

    @Override
    public void onEvent(String eventName, Object obj){
        super.onEvent(eventName, obj);
        if (mWeexView != null) {
            String globalEventName = "TBLiveWVPlugin.Event.component";
            globalEventName = globalEventName.replace("TBLiveWVPlugin", "TBLiveWeex");

            Object jsonEvent = null;
            // A String that parses as JSON is sent as a map; if parsing fails, the JSONException
            // is printed and the raw string is sent instead.
            if (obj != null && obj instanceof String) {
                try {
                    JSONObject eventJsonObj = new JSONObject((String)obj);
                    if (eventJsonObj != null) {
                        jsonEvent = JsonUtils.jsonToMap((String)obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            HashMap dataMap = new HashMap();
            dataMap.put("eventName", eventName);
            // A null obj leaves out the "data" key entirely, and non-String objects are passed
            // through as they are.
            if (obj != null) {
                dataMap.put("data", jsonEvent == null ? obj : jsonEvent);
            }
            mWeexView.fireGlobalEvent(globalEventName, dataMap);
        }
    }

    /**
     * Declares three render modes; nothing in this class reads them.
     */
    public enum RenderStrategy {
        APPEND_ASYNC,
        APPEND_ONCE,DATA_RENDER
    }


}
