/*
 * Connects heat-map configuration to two kinds of page: onSuccess registers a WindVane event
 * listener that injects a script into web pages, and starts a Weex message channel, each built
 * once from a URL in the config. onClose unregisters and drops the listener, so the next onSuccess
 * builds a new one from the then-current webJsUrl, while the channel object is only closed and
 * kept.
 */
package com.ralrolia.android.ltracker.adapter.heatmap;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMap;

public class EleHeatMapListener implements HeatMap.HeatMapListener{

    /**
     * Each matching event injects the same URL given at construction.
     */
    public static class HeatMapWVEventListener implements WVEventListener {
        private String jsUrl;

        public HeatMapWVEventListener(String jsUrl){
            this.jsUrl = jsUrl;
        }

        @Override
        public WVEventResult onEvent(int eventId, WVEventContext context, Object... objects) {
            // Only event id 1002 triggers injection; null is returned for every event id.
            if (eventId == 1002) {
                try {
                    loadJsFile(context, jsUrl);
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable("HeatMapWVEventListener", e);
                }
            }

            return null;
        }

        private void loadJsFile(WVEventContext context, String scriptUrl) {
            if(context == null || context.webView == null) {
                return;
            }
            // A javascript: URL runs in the current page instead of navigating; it creates a
            // script element with src set to scriptUrl as given and appends it to the first head
            // element.
            String injectJs = "javascript:var jsref=document.createElement('script');"
                    +"jsref.setAttribute(\"type\",\"text/javascript\");"
                    +"jsref.setAttribute(\"src\", \""+scriptUrl+"\");"
                    +"document.getElementsByTagName(\"head\")[0].appendChild(jsref)";
            context.webView.loadUrl(injectJs);
        }
    }

    private WVEventListener ltrackerEventListener;
    private HeapMapWeexChannel messageChannel;

    @Override
    public void onSuccess(JSONObject config) {
        // webJsUrl is read only while no listener exists, so a newer config URL is ignored until
        // onClose clears the field.
        if(ltrackerEventListener == null) {
            String scriptUrl = config.getString("webJsUrl");
            ltrackerEventListener = new HeatMapWVEventListener(scriptUrl);
        }
        WVEventService.getInstance().addEventListener(ltrackerEventListener);

        // The channel is never reset to null, so weexJsUrl from the first config stays for this
        // object's life, while start runs on every onSuccess call.
        if(messageChannel == null) {
            String scriptUrl =  config.getString("weexJsUrl");
            messageChannel = new HeapMapWeexChannel(LTracker.getApplication(), scriptUrl);
        }
        messageChannel.start();
    }

    @Override
    public void onClose() {
        if(ltrackerEventListener != null) {
            WVEventService.getInstance().removeEventListener(ltrackerEventListener);
            ltrackerEventListener = null;
        }
        if(messageChannel != null) {
            messageChannel.close();
        }
    }

    @Override
    public void onFail() {

    }


}
