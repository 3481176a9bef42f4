/*
 * Binds the views of a shop navigator layout into fields of its target once, in the constructor,
 * and clears them again in unbind. The constructor looks up each view by resource id under the
 * given source view and stores it straight into the target's fields, so the source must contain
 * every id. unbind either hands the call to the static $ipChange hook when one is set, or nulls
 * every bound field and the target reference. Calling unbind a second time without the hook
 * throws.
 */
package me.ele.newretail.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpdNavigatorLayoutV90_ViewBinding<T extends SpdNavigatorLayoutV90> implements Unbinder {
    /**
     * When non-null, unbind forwards to this hook instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Kept so unbind can clear the same fields later; set to null once cleared, which marks this
     * binding as spent.
     */
    public T target;

    static {
        // Runs once when the class loads, passing two fixed numbers to the reporting utility.
        ReportUtil.addClassCallTime(1757049518);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SpdNavigatorLayoutV90_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife's required lookups throw if the id is not found under source, and the
        // quoted field name goes into that error message. The AsType variants also cast the view
        // to the given class.
        target.vToolBarBg = Utils.findRequiredView(source, R.id.tool_bar_bg, "field 'vToolBarBg'");
        target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
        target.vSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'vSearch'", RoundRectView.class);
        target.vSearchIcon = Utils.findRequiredView(source, R.id.search_icon, "field 'vSearchIcon'");
        target.vHongbaoIcon = Utils.findRequiredViewAsType(source, R.id.hongbao_icon, "field 'vHongbaoIcon'", ImageView.class);
        target.vCollectContainer = Utils.findRequiredView(source, R.id.img_collect_container, "field 'vCollectContainer'");
        target.vLLContainer = Utils.findRequiredView(source, R.id.img_im_ll_container, "field 'vLLContainer'");
        target.vCollectDarkIcon = Utils.findRequiredViewAsType(source, R.id.tv_collect_dark, "field 'vCollectDarkIcon'", TextView.class);
        target.vCollectIcon = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'vCollectIcon'", TextView.class);
        target.vImNum = Utils.findRequiredViewAsType(source, R.id.tv_im_msg_num, "field 'vImNum'", TextView.class);
        target.vIMIcon = Utils.findRequiredViewAsType(source, R.id.img_im, "field 'vIMIcon'", ImageView.class);
        target.vIMDarkIcon = Utils.findRequiredViewAsType(source, R.id.img_im_dark, "field 'vIMDarkIcon'", ImageView.class);
        target.vCollectNotice = Utils.findRequiredView(source, R.id.collect_notice, "field 'vCollectNotice'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // The instanceof test fails only on null, so this acts as a null check on the hook.
        if (ipChange instanceof IpChange) {
            // Returns right after the dispatch, so in this branch the fields and the target
            // reference stay set.
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target != null) {
            target.vToolBarBg = null;
            target.vToolbar = null;
            target.vSearch = null;
            target.vSearchIcon = null;
            target.vHongbaoIcon = null;
            target.vCollectContainer = null;
            target.vLLContainer = null;
            target.vCollectDarkIcon = null;
            target.vCollectIcon = null;
            target.vImNum = null;
            target.vIMIcon = null;
            target.vIMDarkIcon = null;
            target.vCollectNotice = null;
            this.target = null;
            return;
        }
        // Reached only when target is already null, meaning unbind already ran once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
