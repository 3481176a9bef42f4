/*
 * Binds a SearchView's child views from a source view tree into the target's fields, and later
 * clears them. The constructor looks up each required view by id and keeps the container view
 * separately so unbind can detach its click listener. Clicks on the container are routed to
 * target.onClickUpWord(). Both methods check the static $ipChange field first and, when it is set,
 * forward the call through ipc$dispatch with a method signature string instead of running their
 * own body.
 */
package me.ele.shopdetailv2.search.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.ClearEditText;

public class SearchView_ViewBinding<T extends SearchView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View upwordContainerView;

    static {
        ReportUtil.addClassCallTime(-1559639050);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchView_ViewBinding(T target, View source) {
        this.target = target;
        target.vBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'vBack'", ImageView.class);
        target.vEditor = Utils.findRequiredViewAsType(source, R.id.explorer, "field 'vEditor'", ClearEditText.class);
        target.vSearch = Utils.findRequiredViewAsType(source, R.id.text, "field 'vSearch'", TextView.class);
        // The container is fetched as a plain View because it serves as both a field and a click
        // source. The error text names both uses, so a missing id reports each of them.
        View upwordContainer = Utils.findRequiredView(source, R.id.upwordContainer, "field 'vUpwordContainer' and method 'onClickUpWord'");
        target.vUpwordContainer = Utils.castView(upwordContainer, R.id.upwordContainer, "field 'vUpwordContainer'", LinearLayout.class);
        this.upwordContainerView = upwordContainer;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so a quick double tap
        // calls onClickUpWord only once.
        upwordContainer.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickUpWord();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        target.vUpword = Utils.findRequiredViewAsType(source, R.id.upword, "field 'vUpword'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // A null target means unbind has already run, so a second call throws instead of
            // silently doing nothing.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vBack = null;
            t.vEditor = null;
            t.vSearch = null;
            t.vUpwordContainer = null;
            t.vUpword = null;
            // The listener is removed because the anonymous listener captures target, and leaving
            // it attached would keep the view holding a reference to it.
            this.upwordContainerView.setOnClickListener(null);
            this.upwordContainerView = null;
            // Target is cleared last, and that is what makes the null check above fail on a repeat
            // call.
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
