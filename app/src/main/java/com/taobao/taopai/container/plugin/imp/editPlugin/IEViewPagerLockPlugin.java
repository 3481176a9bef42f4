/*
 * Plugin that locks or unlocks the CompatViewPager given at construction, taking the lock flag
 * directly as its payload.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.container.plugin.IPlugin;

public class IEViewPagerLockPlugin implements IPlugin {
    private CompatViewPager mViewPager;

    static {
        ReportUtil.addClassCallTime(-1758948263);
        ReportUtil.addClassCallTime(-1731273996);
    }

    public IEViewPagerLockPlugin(CompatViewPager viewPager){
        this.mViewPager=viewPager;
    }

    @Override
    public String getName() {
        return "plugin_viewpager_lock";
    }

    @Override
    public void excute(Object o, PluginCallback callback) {
        // Payloads that are not a Boolean, null included, are ignored; a Boolean is passed
        // straight to setLocked.
        if(o instanceof Boolean){
            mViewPager.setLocked((Boolean) o);
        }
    }
}
