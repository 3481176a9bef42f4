/*
 * Binds the icon, title, new-badge icon, red-point icon and container of a popup filter item to
 * fields of the target by id. The constructor looks up each child of the given root, fails if any
 * is missing or not of the expected type, and stores the target for unbind. Unless unbind is
 * forwarded to an installed $ipChange dispatcher, it nulls the five fields and then the target;
 * calling it again throws IllegalStateException.
 */
package me.ele.filterbar.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class PopupFilterItemView_ViewBinding<T extends PopupFilterItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(604876238);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public PopupFilterItemView_ViewBinding(T t, View view) {
        this.target = t;
        // vIcon must be an EleImageView, while the badge and red-point views only need to be
        // ImageViews.
        t.vIcon = (EleImageView) Utils.findRequiredViewAsType(view, R.id.v_icon, "field 'vIcon'", EleImageView.class);
        t.vTitle = (TextView) Utils.findRequiredViewAsType(view, R.id.v_title, "field 'vTitle'", TextView.class);
        t.vIconNew = (ImageView) Utils.findRequiredViewAsType(view, R.id.v_icon_new, "field 'vIconNew'", ImageView.class);
        t.vRedPoint = (ImageView) Utils.findRequiredViewAsType(view, R.id.v_red_point, "field 'vRedPoint'", ImageView.class);
        t.vContainer = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.v_container, "field 'vContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.vIcon = null;
            t.vTitle = null;
            t.vIconNew = null;
            t.vRedPoint = null;
            t.vContainer = null;
            // Clearing target last marks this binding as used, so a repeat unbind fails at the
            // check above.
            this.target = null;
        }
    }
}
