/*
 * Connects a ShopStatusBottomUpView to its inflated layout. The constructor looks up eleven views
 * by id and stores them in the target's fields. For the mask, the bottom layout, the indicator and
 * the two buttons, it also installs click listeners that call the matching target method. Those
 * five views are kept in this object's own fields so unbind can later detach their listeners.
 * unbind clears every target field, removes the listeners and drops the target, and may be called
 * only once.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.widget.LoadingEMRecyclerView;

public class ShopStatusBottomUpView_ViewBinding<T extends ShopStatusBottomUpView> implements Unbinder {
    public T target;

    private View maskView;
    private View bottomLayoutView;
    private View indicatorView;
    private View btnRightView;
    private View btnLeftView;

    /**
     * Must run on the UI thread with source holding all listed ids; a missing id or a view of the
     * wrong type makes the Utils lookups throw.
     */
    @UiThread
    public ShopStatusBottomUpView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a failed lookup reports what
        // needed this view.
        view = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask' and method 'clickMask'");
        // castView checks that the found view is an ImageView before it is assigned to vMask.
        target.vMask = Utils.castView(view, R.id.v_mask, "field 'vMask'", ImageView.class);
        maskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMask();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bottom, "field 'vBottomLayout' and method 'clickBottomLayout'");
        target.vBottomLayout = Utils.castView(view, R.id.layout_bottom, "field 'vBottomLayout'", RelativeLayout.class);
        bottomLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottomLayout();
            }
        });
        // The title, subtitle and list are only stored; they get no listener and so need no kept
        // reference.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
        target.vSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'vSubtitle'", TextView.class);
        target.vList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'vList'", LoadingEMRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_indicator, "field 'vIndicator' and method 'clickIndicator'");
        target.vIndicator = Utils.castView(view, R.id.iv_indicator, "field 'vIndicator'", ImageView.class);
        indicatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickIndicator();
            }
        });
        // R.id.btn_checkout is bound as vBtnRight and R.id.btn_add_over as vBtnLeft; the target
        // sees only the field names, not the ids.
        view = Utils.findRequiredView(source, R.id.btn_checkout, "field 'vBtnRight' and method 'clickBtnRight'");
        target.vBtnRight = Utils.castView(view, R.id.btn_checkout, "field 'vBtnRight'", RoundButton.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtnRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_over, "field 'vBtnLeft' and method 'clickBtnLeft'");
        target.vBtnLeft = Utils.castView(view, R.id.btn_add_over, "field 'vBtnLeft'", RoundButton.class);
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtnLeft();
            }
        });
        target.vSuggestLayout = Utils.findRequiredViewAsType(source, R.id.layout_suggest, "field 'vSuggestLayout'", LinearLayout.class);
        target.vFadingEdge = Utils.findRequiredViewAsType(source, R.id.gradient_line_image, "field 'vFadingEdge'", ImageView.class);
        target.vEmptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty_cost_range, "field 'vEmptyView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target's fields lets it drop its references to views of the released
        // layout.
        target.vMask = null;
        target.vBottomLayout = null;
        target.vTitle = null;
        target.vSubtitle = null;
        target.vList = null;
        target.vIndicator = null;
        target.vBtnRight = null;
        target.vBtnLeft = null;
        target.vSuggestLayout = null;
        target.vFadingEdge = null;
        target.vEmptyView = null;

        // Each listener is removed before its view reference is dropped, since the listener holds
        // the target and would otherwise keep it reachable from the view.
        maskView.setOnClickListener(null);
        maskView = null;
        bottomLayoutView.setOnClickListener(null);
        bottomLayoutView = null;
        indicatorView.setOnClickListener(null);
        indicatorView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;

        // Nulling target last marks the binding as cleared, which the check at the top relies on.
        this.target = null;
    }
}
