/*
 * Wires click handling for a LocalCartView. The constructor finds five views in source by id,
 * keeps each in its own field and attaches a debouncing listener that forwards the click to a
 * method on the target. The cart content layout and the indicator both forward to
 * onClickCartContent with the clicked view. unbind detaches all five listeners, drops the view
 * references and the target, and throws if called again. Unlike field bindings, nothing is written
 * into the target itself.
 */
package me.ele.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cart.R;

public class LocalCartView_ViewBinding<T extends LocalCartView> implements Unbinder {
    /**
     * When set, unbind is handed to this hook and the listeners are left attached.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Only used to tell a live binding from a spent one; the listeners call the captured
     * constructor argument instead.
     */
    public T target;
    /**
     * Each of these five fields holds one clickable view only so that unbind can remove its
     * listener; all are null after unbind.
     */
    private View view2131297051;
    private View view2131297148;
    private View view2131297304;
    private View view2131297792;
    private View view2131301768;

    static {
        ReportUtil.addClassCallTime(-826531826);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public LocalCartView_ViewBinding(final T target, View source) {
        this.target = target;
        // Throws if the layout lacks the id, with the quoted method name in the message.
        View view = Utils.findRequiredView(source, R.id.fab_cart_layout, "method 'onClickFabLayout'");
        this.view2131297792 = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view
        // until the main thread runs the re-enable it posts after a handled click, so a quick
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Each anonymous listener class has its own hook; when set, doClick is handed to it
            // and the target is not called.
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                } else {
                    // The fab handler takes no argument, so the clicked view is dropped here.
                    target.onClickFabLayout();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.cart_content_layout, "method 'onClickCartContent'");
        this.view2131297304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                } else {
                    // Receives the clicked view, which is the only way the handler can tell the
                    // content layout from the indicator.
                    target.onClickCartContent(clickedView);
                }
            }
        });
        // Routed to the same handler as the content layout above.
        view = Utils.findRequiredView(source, R.id.cart_content_indicator, "method 'onClickCartContent'");
        this.view2131297051 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                } else {
                    target.onClickCartContent(clickedView);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.cart_content_checkout, "method 'checkout'");
        this.view2131297148 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                } else {
                    // Checkout receives the clicked view as its argument.
                    target.checkout(clickedView);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.cart_content_select_food, "method 'onClickUnableCheckoutView'");
        this.view2131301768 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                } else {
                    // The select-food view gets its own handler, also given the clicked view.
                    target.onClickUnableCheckoutView(clickedView);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            // Only this.target is checked; the listeners hold their own captured target, so they
            // must be removed below for the target to stop receiving clicks.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Setting each listener to null stops its view from calling the captured target after
            // unbind; the field is then cleared so this binding no longer references the view.
            this.view2131297792.setOnClickListener(null);
            this.view2131297792 = null;
            this.view2131297304.setOnClickListener(null);
            this.view2131297304 = null;
            this.view2131297051.setOnClickListener(null);
            this.view2131297051 = null;
            this.view2131297148.setOnClickListener(null);
            this.view2131297148 = null;
            this.view2131301768.setOnClickListener(null);
            this.view2131301768 = null;
            // Cleared last, so a second unbind fails the check above before touching the now-null
            // view fields.
            this.target = null;
        }
    }
}
