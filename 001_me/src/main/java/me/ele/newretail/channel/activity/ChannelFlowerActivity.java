/*
 * Declares the flower channel screen, reached through its router alias, as a ChannelActivity whose
 * page values are fixed strings: channel key, page name, spmb, title and slogan. onCreate sets the
 * channel background before handing over to the superclass's onCreate. Each overridden method
 * first checks $ipChange and, when it is set, passes the call to ipc$dispatch instead; ipc$super
 * and super$onCreate let that route still reach ChannelActivity.onCreate.
 */
package me.ele.newretail.channel.activity;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_flower_internal_channel")
public class ChannelFlowerActivity extends ChannelActivity {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(471299117);
    }

    // Instant-patch bridge: lets patched code reach the superclass onCreate.
    public static Object ipc$super(ChannelFlowerActivity activity, String methodKey, Object... args) throws InstantReloadException {
        // Only one method key is accepted, compared by hash code; any other key throws
        // InstantReloadException naming the key, its hash and this class. args[0] must be a Bundle
        // or null.
        if (methodKey.hashCode() != -641568046) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey, Integer.valueOf(methodKey.hashCode()), "me/ele/newretail/channel/activity/ChannelFlowerActivity"));
        }
        activity.super$onCreate((Bundle) args[0]);
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d9c272d2", new Object[]{this, savedInstanceState});
            return;
        }
        // The background is set before super.onCreate, so it is already in place when the
        // superclass's onCreate runs.
        setChannelBackground(R.drawable.nr_channel_background_flower, 88);
        super.onCreate(savedInstanceState);
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getChannel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("3babe84c", new Object[]{this});
        }
        return "flower";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("707fddc9", new Object[]{this});
        }
        return "Page_Flower";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("418196d1", new Object[]{this});
        }
        return "12532492";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getChannelTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("5d9eff91", new Object[]{this});
        }
        return "鲜花频道";
    }

    @Override // me.ele.newretail.channel.activity.ChannelActivity
    public String getSlogan() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("255e0466", new Object[]{this});
        }
        return "买鲜花绿植上示例外卖";
    }

    /**
     * Calls ChannelActivity.onCreate directly, skipping this class's override with its dispatch
     * check and background setup.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
