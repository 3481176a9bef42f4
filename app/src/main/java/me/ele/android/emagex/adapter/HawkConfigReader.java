/*
 * Reads mist client configuration values by key from Hawk storage, returning whatever object Hawk
 * holds for that key.
 */
package me.ele.android.emagex.adapter;

import com.orhanobut.hawk.Hawk;

import me.ele.android.lmagex.mist.MistSdkConfig;

public class HawkConfigReader extends MistSdkConfig.MistClientInfoProvider {

    @Override
    public Object readConfigByKey(String key) {
        return Hawk.get(key);
    }
}
