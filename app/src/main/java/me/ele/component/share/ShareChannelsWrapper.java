/*
 * Adapts a DefaultShareChannelsView to the SharePanel interface. The constructor builds the view
 * from the main channel list and the optional extra list. Each interface method first offers the
 * call to the $ipChange dispatcher under its own key. Only when AndroidInstantRuntime.support
 * declines does the method forward to the view. The view is created once and never replaced, so
 * getView, the size calls and the listener all act on the object the caller attaches.
 */
package me.ele.component.share;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.component.share.api.SharePanel;
import me.ele.component.share.api.TriggerListener;
import me.ele.component.web.ShareItem;

public class ShareChannelsWrapper implements SharePanel {
    /**
     * Static, so one handle serves every instance; transient keeps it out of Java serialization.
     */
    private static transient IpChange $ipChange;

    @NonNull
    private final DefaultShareChannelsView view;

    static {
        ReportUtil.addClassCallTime(-1315277288);
        ReportUtil.addClassCallTime(1483268699);
    }

    public ShareChannelsWrapper(Context context, @NonNull List<ShareItem> channels, @Nullable List<ShareItem> extraChannels) {
        view = new DefaultShareChannelsView(context, channels, extraChannels);
    }

    @NonNull
    @Override
    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50598")) {
            return (View) ipChange.ipc$dispatch("50598", new Object[]{this});
        }
        return view;
    }

    @Override
    public int widthPx() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50616")) {
            // The dispatcher returns a boxed Integer that intValue unboxes, so a null result here
            // would throw NullPointerException.
            return ((Integer) ipChange.ipc$dispatch("50616", new Object[]{this})).intValue();
        }
        return view.widthPx();
    }

    @Override
    public int heightPx() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50603")) {
            return ((Integer) ipChange.ipc$dispatch("50603", new Object[]{this})).intValue();
        }
        return view.heightPx();
    }

    @Override
    public void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50609")) {
            // The early return keeps the view from also receiving the listener when the dispatcher
            // has handled it.
            ipChange.ipc$dispatch("50609", new Object[]{this, listener});
            return;
        }
        view.setOnTriggerShareListener(listener);
    }
}
