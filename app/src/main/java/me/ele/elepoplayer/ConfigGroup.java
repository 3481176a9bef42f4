package me.ele.elepoplayer;

import android.content.Context;

import com.alibaba.poplayer.norm.IConfigAdapter;
import com.taobao.orange.OrangeConfig;

/** The pop configs of one domain (page 2, app 1, view 3), read from their config namespace. */
public class ConfigGroup implements IConfigAdapter {

    private final int mDomain;
    private final String mNamespace;

    public ConfigGroup(int domain, String namespace) {
        mDomain = domain;
        mNamespace = namespace;
    }

    @Override
    public String getConfigItemByKey(Context context, String key) {
        return OrangeConfig.getInstance().getConfig(mNamespace, key, "");
    }
}
