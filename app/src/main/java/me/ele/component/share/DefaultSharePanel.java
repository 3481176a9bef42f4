/*
 * Wraps a DefaultSharePanelView behind the CancelableSharePanel interface. That view combines an
 * optional title and description with a nested SharePanel of channels and a cancelable flag. The
 * view is created once in the constructor, and each interface method delegates to it, so the
 * width, the height and both listeners refer to that one view. When AndroidInstantRuntime reports
 * a handler for a method's key, that method returns the ipc$dispatch result instead.
 */
package me.ele.component.share;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.share.api.CancelableSharePanel;
import me.ele.component.share.api.TriggerListener;
import me.ele.component.share.api.SharePanel;
import me.ele.component.web.ShareItem;

public class DefaultSharePanel implements CancelableSharePanel {
    private static transient IpChange $ipChange;
    @NonNull
    private final DefaultSharePanelView panelView;

    public DefaultSharePanel(@NonNull Context context, @Nullable String title, @Nullable CharSequence description, @NonNull SharePanel channels, boolean cancelable) {
        this.panelView = new DefaultSharePanelView(context, title, description, channels, cancelable);
    }

    @Override
    @NonNull
    public View getView() {
        IpChange change = $ipChange;
        return (View) (AndroidInstantRuntime.support(change, "57339") ? (View) change.ipc$dispatch("57339", new Object[]{this}) : this.panelView);
    }

    @Override
    public int widthPx() {
        IpChange change = $ipChange;
        // The size comes from the composed panel view, not from the nested channels panel passed
        // to the constructor.
        return AndroidInstantRuntime.support(change, "57357") ? (Integer) change.ipc$dispatch("57357", new Object[]{this}) : this.panelView.widthPx();
    }

    @Override
    public int heightPx() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "57344") ? (Integer) change.ipc$dispatch("57344", new Object[]{this}) : this.panelView.heightPx();
    }

    @Override
    public void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57353")) {
            change.ipc$dispatch("57353", new Object[]{this, listener});
        } else {
            this.panelView.setOnTriggerShareListener(listener);
        }
    }

    @Override
    public void setOnTriggerCancelListener(@NonNull TriggerListener<Void> listener) {
        // Cancel uses TriggerListener<Void> because a cancel carries no item, unlike the share
        // listener, which receives the chosen ShareItem.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57348")) {
            change.ipc$dispatch("57348", new Object[]{this, listener});
        } else {
            this.panelView.setOnTriggerCancelListener(listener);
        }
    }

}
