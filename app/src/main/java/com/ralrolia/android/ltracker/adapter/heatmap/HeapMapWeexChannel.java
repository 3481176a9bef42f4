/*
 * Routes Weex broadcast messages on the channel named LTrackerWeexHeatMap to the web location
 * registered under each message's key. start must run before any message can arrive, since only it
 * creates the MessageChannel with this object as callback; close releases that channel.
 */
package com.ralrolia.android.ltracker.adapter.heatmap;

import android.content.Context;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltracker.logtools.heatmap.HeatMapManager;
import com.ralrolia.android.ltracker.logtools.spmlocation.WebLocation;
import com.taobao.weaver.broadcast.MessageCallback;
import com.taobao.weaver.broadcast.MessageChannel;

public class HeapMapWeexChannel implements MessageCallback {
    private Context context;
    private MessageChannel messageChannel;
    private String jsUrl;

    public HeapMapWeexChannel(Context context,String jsUrl){
        this.context = context;
        this.jsUrl = jsUrl;
    }

    public void start(){
        // Without a context no channel is created, and close later does nothing.
        if(context!=null){
            messageChannel = new MessageChannel(context,"LTrackerWeexHeatMap",this);
        }
    }

    public void close(){
        if(messageChannel != null){
            messageChannel.close();
        }
    }

    @Override
    public void onMessage(Object object) {
        // Non-string payloads are ignored. A string is parsed as a JSON object and its key field
        // selects the WebLocation; blank or unregistered keys drop the message, and the raw
        // string, not the parsed object, is passed on.
        if(object instanceof String){
            String event = (String)object;
            String key = JSON.parseObject(event).getString("key");
            if (StringUtils.isNotBlank(key)){
                WebLocation webLocation = HeatMapManager.instance().getWebLocation(key);
                if (webLocation != null){
                    webLocation.onReceiveValue(event);
                }
            }
        }
    }

}
