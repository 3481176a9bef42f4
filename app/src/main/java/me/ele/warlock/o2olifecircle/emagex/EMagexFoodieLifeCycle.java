/*
 * Feeds the page's "schemeParam" launch argument into a templated page and refreshes the page on
 * account changes. When the page context is created, it stores the context and parses the
 * argument's JSON into a map. It sends that map both as an in-page message and as a local
 * broadcast, then subscribes to login and logout messages, each of which refreshes the page. When
 * a request is prepared while the argument is still present, the raw string is added to the
 * request's bizInfos as "actExtInfo" and the argument is removed, so later requests go without it.
 * Every method depends on the context stored in onCreatePageContext.
 */
package me.ele.warlock.o2olifecircle.emagex;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.j.Message2;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;

public class EMagexFoodieLifeCycle extends BasePageCallback {

    private final String TAG = EMagexFoodieLifeCycle.class.getSimpleName();
    /**
     * Set in onCreatePageContext; the other methods check it for null before use.
     */
    private PageContext2 mLMagexContext;

    @Override
    public void onCreatePageContext(PageContext2 mContext) {
        super.onCreatePageContext(mContext);
        mLMagexContext = mContext;
        // Called right after the context is stored, because both it and sendMsg do nothing while
        // the context is null.
        sendSchemeParamToMist();
        mLMagexContext.getMessageCenter().subscribe("on-login", new MessageListener() {
            @Override
            public void onMessage(PageContext2 context, Message2 event) {
                // Only a non-null Map payload triggers the refresh.
                if (event != null && event.getPayload() != null && event.getPayload() instanceof Map) {
                    // Cleared before the refresh so the reloaded page starts with no viewed-video
                    // record after a login; logout does not clear it.
                    MistConstantUtils.clearViewedVideo();
                    mLMagexContext.refresh();
                }
            }
        });
        mLMagexContext.getMessageCenter().subscribe("on-logout", new MessageListener() {
            @Override
            public void onMessage(PageContext2 context, Message2 event) {
                if (event != null && event.getPayload() != null && event.getPayload() instanceof Map) {
                    mLMagexContext.refresh();
                }
            }
        });
    }


    private void sendSchemeParamToMist() {
        // Any parse or dispatch error is swallowed, so a malformed argument only means no message
        // is sent.
        try {
            if (mLMagexContext != null && mLMagexContext.getArguments() != null) {
                String schemeParam = mLMagexContext.getArguments().getString("schemeParam");
                if (!TextUtils.isEmpty(schemeParam)) {
                    // Gson's default mapping turns JSON numbers in this map into Double.
                    Map<String, Object> actExtInfo = new Gson().fromJson(schemeParam, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    sendMsg("deliciousOperationsMessage", actExtInfo);
                }
            }
        } catch (Throwable e) {
        }

    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isLoadMore) {
        super.onPrepareRequest(params, isLoadMore);
        // bizInfos may arrive as a string or an object; toString followed by parseObject handles
        // both, and the result is written back as a JSON string.
        Object data = params.get("data");
        if (data != null && data instanceof JSONObject) {
            JSONObject realData = (JSONObject) data;
            Object obj = realData.get("bizInfos");
            if (obj == null) {
                return;
            }
            if (mLMagexContext != null && mLMagexContext.getArguments() != null) {
                String schemeParam = mLMagexContext.getArguments().getString("schemeParam");
                JSONObject bizInfos = JSON.parseObject(obj.toString());
                if (bizInfos != null && !TextUtils.isEmpty(schemeParam)) {
                    bizInfos.put("actExtInfo", schemeParam);
                    // Removing the argument after its first use means only the first prepared
                    // request carries actExtInfo.
                    mLMagexContext.getArguments().remove("schemeParam");
                    realData.put("bizInfos", bizInfos.toJSONString());
                }
            }
        }
    }

    public void sendMsg(String msg, Map<String, Object> params) {
        // An empty map, a missing activity or a missing message center means nothing is sent at
        // all.
        if (mLMagexContext != null && mLMagexContext.getMessageCenter() != null && mLMagexContext.getActivity() != null
                && msg != null
                && params != null && params.size() > 0) {
            // The same name serves as both the in-page message name and the broadcast action, so
            // receivers outside the page can listen for it.
            mLMagexContext.getMessageCenter().dispatch(Message2.createPage(msg, params));
            Intent intent = new Intent(msg);
            // The cast requires the map's runtime type to be Serializable.
            intent.putExtra("params", (Serializable) params);
            LocalBroadcastManager.getInstance(mLMagexContext.getActivity())
                    .sendBroadcast(intent);
        }
    }

}
