/*
 * Main UEF observer. Only when "android_cep_uef_cache" has enable "1" does it forward each event
 * to the shared modules and offer it to UEFEventCache; with the switch off it delivers nothing.
 * Whatever the config, every event then triggers ChannelPreSigner.checkAndPreSign.
 */
package me.ele.wmdynamic.uef;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.uef.UEFEvent;

import me.ele.wmdynamic.mtop.ChannelPreSigner;

/**
 * 主观测监听器，主要用于uef事件分发
 */
@Keep
public class WMUEFObserver extends BaseUEFObserver {
    public static final String TAG = "WMUEFObserver";


    public JSONObject mCepUefCacheConfig;


    @Override
    protected void dispatchUEFEvent(UEFEvent uefEvent, String method) {

        // The config is fetched again until a non-null value arrives and is then kept for the
        // observer's lifetime, so later config changes are not seen.
        if (mCepUefCacheConfig == null) {
            mCepUefCacheConfig = EConfig.instance().getJSONConfig("android_cep_uef_cache");
        }

        if (mCepUefCacheConfig != null && "1".equals(mCepUefCacheConfig.getString("enable") )) {
            //预埋数据
            super.dispatchUEFEvent(uefEvent, method);
            UEFEventCache.getInstance().cacheEvent(parseUEFEvent(uefEvent, method));
        }

        ChannelPreSigner.getInstance().checkAndPreSign();
    }

    @Override
    public String observerName() {
        return "me.ele.wmdynamic.uef.WMUEFObserver";
    }
}
