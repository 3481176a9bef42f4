/*
 * Binds the parts of a ChannelTabOpenLayout, a CHLObservableTabLayout plus edge and menu
 * ImageViews, each through a required lookup that throws if its id is absent or of another class;
 * unbind nulls all three fields and then the target.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChannelTabOpenLayout_ViewBinding<T extends ChannelTabOpenLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Null once unbind has run; a repeat unbind sees this and throws IllegalStateException.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(-400519191);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChannelTabOpenLayout_ViewBinding(T target, View source) {
        this.target = target;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CHLObservableTabLayout.class);
        target.mImgEdge = Utils.findRequiredViewAsType(source, R.id.img_edge, "field 'mImgEdge'", ImageView.class);
        target.mImgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'mImgMenu'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // With the static $ipChange hook set, the call is handed to ipc$dispatch with its
        // signature string and none of the fields are cleared.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mTabLayout = null;
            target.mImgEdge = null;
            target.mImgMenu = null;
            this.target = null;
        } else {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
