/*
 * Declares the fruits channel screen, reached through its router alias, as a ChannelActivity whose
 * page values are fixed strings; its channel key is "fresh", while its page name and title use the
 * fruits name. onCreate sets the channel background and then runs the superclass's onCreate. Each
 * overridden method checks $ipChange first and hands the call to ipc$dispatch when it is set;
 * ipc$super and super$onCreate let that route reach ChannelActivity.onCreate.
 */
package me.ele.newretail.channel.activity;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_fruits_internal_channel")
public class ChannelFruitsActivity extends ChannelActivity {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1587297103);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d9c272d2", new Object[]{this, savedInstanceState});
            return;
        }
        // Called before super.onCreate, so the background values are already set when the
        // superclass's onCreate runs.
        setChannelBackground(2131234526, 44);
        super.onCreate(savedInstanceState);
    }

    // Instant-patch bridge: lets patched code reach the superclass onCreate.
    public static Object ipc$super(ChannelFruitsActivity activity, String methodKey, Object... args) throws InstantReloadException {
        // Only one method key is recognised, by its hash code; any other key throws
        // InstantReloadException with the key, its hash and this class's path. args[0] is cast to
        // Bundle.
        if (methodKey.hashCode() != -641568046) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey, Integer.valueOf(methodKey.hashCode()), "me/ele/newretail/channel/activity/ChannelFruitsActivity"));
        }
        activity.super$onCreate((Bundle) args[0]);
        return null;
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getChannel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("3babe84c", new Object[]{this});
        }
        // Code that selects by channel key sees "fresh" for this screen, not a fruits name.
        return "fresh";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("707fddc9", new Object[]{this});
        }
        return "Page_Fruits";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("418196d1", new Object[]{this});
        }
        return "12532489";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getChannelTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("5d9eff91", new Object[]{this});
        }
        return "水果频道";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getSlogan() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("255e0466", new Object[]{this});
        }
        return "买水果上示例外卖";
    }

    /**
     * Runs ChannelActivity.onCreate without this class's override, so neither the dispatch check
     * nor the background setup repeats.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
