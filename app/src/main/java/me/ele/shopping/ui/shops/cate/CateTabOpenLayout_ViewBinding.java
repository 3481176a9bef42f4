/*
 * Binds four child views of a CateTabOpenLayout through ButterKnife: a tab layout, two images and
 * a bottom line. Binding happens once, in the constructor, on the UI thread. Unbind clears every
 * field and the target, or forwards to the $ipChange hook when one is set.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.widget.ObservableTabLayout;

public class CateTabOpenLayout_ViewBinding<T extends CateTabOpenLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(354686025);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CateTabOpenLayout_ViewBinding(T t, View view) {
        this.target = t;
        t.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'mTabLayout'", ObservableTabLayout.class);
        t.mImgEdge = Utils.findRequiredViewAsType(view, R.id.img_edge, "field 'mImgEdge'", ImageView.class);
        t.mImgMenu = Utils.findRequiredViewAsType(view, R.id.img_menu, "field 'mImgMenu'", ImageView.class);
        // The bottom line is kept as a plain View, so only its presence is checked, not its type.
        t.mBottomLine = Utils.findRequiredView(view, R.id.bottom_line, "field 'mBottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.mTabLayout = null;
            t.mImgEdge = null;
            t.mImgMenu = null;
            t.mBottomLine = null;
            // Clearing target makes any later unbind throw, which marks this binding as spent.
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
