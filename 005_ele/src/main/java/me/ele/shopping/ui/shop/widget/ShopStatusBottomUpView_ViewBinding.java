/*
 * Connects a ShopStatusBottomUpView to its child views using Butter Knife. The constructor looks
 * up each id under the source view, stores the result in the target's field, and attaches
 * debounced click listeners to five views. Each listener calls the matching click method on the
 * target and then reports the click to ClickTracker. Those five views are also kept here so
 * unbind() can later remove their listeners. unbind() may run only once: it clears every bound
 * field and listener and detaches the target.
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

import me.ele.ClickTracker;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.widget.LoadingEMRecyclerView;

public class ShopStatusBottomUpView_ViewBinding implements Unbinder {
    /**
     * Null once unbind() has run; unbind() uses this to detect a second call.
     */
    private ShopStatusBottomUpView target;
    /**
     * The five clickable views are kept so unbind() can remove their listeners even after the
     * target's fields have been cleared.
     */
    private View viewMask;
    private View viewBottomLayout;
    private View viewIndicator;
    private View viewBtnRight;
    private View viewBtnLeft;

    @UiThread
    public ShopStatusBottomUpView_ViewBinding(ShopStatusBottomUpView target) {
        // Uses the target itself as the root for the id lookups, which suits a view that inflates
        // its own children.
        this(target, target);
    }

    @UiThread
    public ShopStatusBottomUpView_ViewBinding(final ShopStatusBottomUpView target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is absent under source, and
        // castView then checks that the view really is an ImageView. Bound views and methods are
        // named in the message so a failure can be traced.
        view = Utils.findRequiredView(source, R.id.mask, "field 'vMask' and method 'clickMask'");
        target.vMask = Utils.castView(view, R.id.mask, "field 'vMask'", ImageView.class);
        this.viewMask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            // The target's handler runs before tracking, so a tracking exception, which is caught
            // and printed, can never prevent the click action itself.
            public void doClick(View v) {
                target.clickMask();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_layout, "field 'vBottomLayout' and method 'clickBottomLayout'");
        target.vBottomLayout = Utils.castView(view, R.id.bottom_layout, "field 'vBottomLayout'", RelativeLayout.class);
        this.viewBottomLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.clickBottomLayout();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Views without click handlers are fetched and type-checked in a single call.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'vSubtitle'", TextView.class);
        target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", LoadingEMRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.indicator, "field 'vIndicator' and method 'clickIndicator'");
        target.vIndicator = Utils.castView(view, R.id.indicator, "field 'vIndicator'", ImageView.class);
        this.viewIndicator = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.clickIndicator();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'vBtnRight' and method 'clickBtnRight'");
        target.vBtnRight = Utils.castView(view, R.id.btn_right, "field 'vBtnRight'", RoundButton.class);
        this.viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.clickBtnRight();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'vBtnLeft' and method 'clickBtnLeft'");
        target.vBtnLeft = Utils.castView(view, R.id.btn_left, "field 'vBtnLeft'", RoundButton.class);
        this.viewBtnLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.clickBtnLeft();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Any of these ids missing from the layout makes construction fail rather than leaving a
        // null field behind.
        target.vSuggestLayout = Utils.findRequiredViewAsType(source, R.id.suggest_layout, "field 'vSuggestLayout'", LinearLayout.class);
        target.vFadingEdge = Utils.findRequiredViewAsType(source, R.id.list_fading_edge, "field 'vFadingEdge'", ImageView.class);
        target.vEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'vEmptyView'", LinearLayout.class);
    }

    /**
     * Subclasses that override this must call super so these bindings are also released.
     */
    @CallSuper
    public void unbind() {
        ShopStatusBottomUpView target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clears the target reference first, so any later unbind() call is refused even though
            // clearing continues below.
            this.target = null;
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
            // Removing the listeners breaks the link from the child views back to the target
            // through the anonymous classes.
            this.viewMask.setOnClickListener(null);
            this.viewMask = null;
            this.viewBottomLayout.setOnClickListener(null);
            this.viewBottomLayout = null;
            this.viewIndicator.setOnClickListener(null);
            this.viewIndicator = null;
            this.viewBtnRight.setOnClickListener(null);
            this.viewBtnRight = null;
            this.viewBtnLeft.setOnClickListener(null);
            this.viewBtnLeft = null;
        }
    }
}
