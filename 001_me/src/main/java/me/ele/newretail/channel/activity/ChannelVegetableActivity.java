/*
 * Declares the vegetable channel screen, reached through its router alias, as a ChannelActivity
 * that returns fixed strings for its channel key, page name, spmb, title and slogan; the channel
 * key is "kitchen". onCreate sets the channel background before the superclass's onCreate runs.
 * Every overridden method checks $ipChange first and, when it is set, passes the call to
 * ipc$dispatch; ipc$super with super$onCreate keeps a path to ChannelActivity.onCreate.
 */
package me.ele.newretail.channel.activity;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_vegetable_internal_channel")
public class ChannelVegetableActivity extends ChannelActivity {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1252402739);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d9c272d2", new Object[]{this, savedInstanceState});
            return;
        }
        // Must come before super.onCreate, so the background is in place by the time the
        // superclass's onCreate runs.
        setChannelBackground(R.drawable.nr_channel_background_vegetable, 44);
        super.onCreate(savedInstanceState);
    }

    // Instant-patch bridge: lets patched code reach the superclass onCreate.
    public static Object ipc$super(ChannelVegetableActivity activity, String methodKey, Object... args) throws InstantReloadException {
        // A single method key is handled, matched by hash code; every other key throws
        // InstantReloadException naming the key, its hash and this class. args[0] is cast to
        // Bundle.
        if (methodKey.hashCode() != -641568046) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey, Integer.valueOf(methodKey.hashCode()), "me/ele/newretail/channel/activity/ChannelVegetableActivity"));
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
        // The key is "kitchen" rather than a vegetable name, so callers that select by channel key
        // must use "kitchen" for this screen.
        return "kitchen";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("707fddc9", new Object[]{this});
        }
        return "Page_Vegetable";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("418196d1", new Object[]{this});
        }
        return "12532495";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getChannelTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("5d9eff91", new Object[]{this});
        }
        return "买菜频道";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getSlogan() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("255e0466", new Object[]{this});
        }
        return "买菜就上示例外卖";
    }

    /**
     * Gives ipc$super a direct call into ChannelActivity.onCreate, bypassing this override's
     * dispatch check and background setup.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
