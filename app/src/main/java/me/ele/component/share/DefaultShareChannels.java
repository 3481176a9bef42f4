/*
 * Adapts a DefaultShareChannelsView to the SharePanel interface. The constructor builds the view
 * once from the required channel list and the optional extra list, and each interface method
 * forwards to that one view. Each method first asks AndroidInstantRuntime about its key. If a
 * handler is present, the method returns the ipc$dispatch result instead of running its own body.
 */
package me.ele.component.share;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.share.api.TriggerListener;
import me.ele.component.share.api.SharePanel;
import me.ele.component.web.ShareItem;

public class DefaultShareChannels implements SharePanel {
    private static transient IpChange $ipChange;
    @NonNull
    private final DefaultShareChannelsView channelsView;

    public DefaultShareChannels(Context context, @NonNull List<ShareItem> channels, @Nullable List<ShareItem> moreChannels) {
        this.channelsView = new DefaultShareChannelsView(context, channels, moreChannels);
    }

    @Override
    @NonNull
    public View getView() {
        IpChange change = $ipChange;
        // The panel is the view itself, so a caller adds this view directly to its layout.
        return (View) (AndroidInstantRuntime.support(change, "57377") ? (View) change.ipc$dispatch("57377", new Object[]{this}) : this.channelsView);
    }

    @Override
    public int widthPx() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "57394") ? (Integer) change.ipc$dispatch("57394", new Object[]{this}) : this.channelsView.widthPx();
    }

    @Override
    public int heightPx() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "57384") ? (Integer) change.ipc$dispatch("57384", new Object[]{this}) : this.channelsView.heightPx();
    }

    @Override
    public void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57388")) {
            change.ipc$dispatch("57388", new Object[]{this, listener});
        } else {
            this.channelsView.setOnTriggerShareListener(listener);
        }
    }

}
