/*
 * Connects a HomeTab to a four-slot bottom bar in which each slot has a text view and an image
 * container. All eight of those views get a debounced click listener that calls onTabClick with
 * the clicked view. Only the first text and the first container also send long presses to
 * onTabLongClick. The constructor then builds three ordered four-element lists of texts, images
 * and containers, where index i belongs to tab i+1. Unbind removes every listener and reference
 * and works once.
 */
package me.ele.tabcontainer.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.tabcontainer.R;

public class HomeTab_ViewBinding<T extends HomeTab> implements Unbinder {
    /**
     * Cleared at the end of unbind, and a null value here makes a second unbind throw.
     */
    protected T target;
    /**
     * These clickable views are kept so unbind can detach their listeners. They are declared out
     * of tab order, and the constructor assigns each one explicitly.
     */
    private View viewImageContainer4;
    private View viewTabText2;
    private View viewTabText3;
    private View viewTabText4;
    private View viewTabText1;
    private View viewImageContainer1;
    private View viewImageContainer2;
    private View viewImageContainer3;

    @UiThread
    public HomeTab_ViewBinding(final T target, View source) {
        this.target = target;
        target.bgImage = Utils.findRequiredViewAsType(source, R.id.tab_bar_background_image, "field 'bgImage'", ImageView.class);
        // If this id is missing, findRequiredView throws, and its message uses this description
        // naming both handlers that need the view.
        View view = Utils.findRequiredView(source, R.id.home_bottom_tab_1_text, "method 'onTabClick' and method 'onTabLongClick'");
        this.viewTabText1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onTabClick receives the clicked view itself, so a single handler can tell the
                // eight views apart.
                target.onTabClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The handler's result goes back to the view: true marks the long press as
                // handled, and false leaves it unconsumed.
                return target.onTabLongClick();
            }
        });
        // Tabs 2 to 4 get a click listener only, with no long-press handler.
        this.viewTabText2 = Utils.findRequiredView(source, R.id.home_bottom_tab_2_text, "method 'onTabClick'");
        this.viewTabText2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        this.viewTabText3 = Utils.findRequiredView(source, R.id.home_bottom_tab_3_text, "method 'onTabClick'");
        this.viewTabText3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        this.viewTabText4 = Utils.findRequiredView(source, R.id.home_bottom_tab_4_text, "method 'onTabClick'");
        this.viewTabText4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        // The containers follow the same pattern as the texts: container 1 handles both click and
        // long press, while containers 2 to 4 handle only click.
        view = Utils.findRequiredView(source, R.id.c_img_1, "method 'onTabClick' and method 'onTabLongClick'");
        this.viewImageContainer1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onTabLongClick();
            }
        });
        this.viewImageContainer2 = Utils.findRequiredView(source, R.id.c_img_2, "method 'onTabClick'");
        this.viewImageContainer2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        this.viewImageContainer3 = Utils.findRequiredView(source, R.id.c_img_3, "method 'onTabClick'");
        this.viewImageContainer3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        this.viewImageContainer4 = Utils.findRequiredView(source, R.id.c_img_4, "method 'onTabClick'");
        this.viewImageContainer4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick(v);
            }
        });
        // The texts are looked up again for this list, and each is checked to be a TextView. Slots
        // run from tab 1 to tab 4, so for example index 2 holds home_bottom_tab_3_text.
        target.homeTabTexts = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.home_bottom_tab_1_text, "field 'homeTabTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.home_bottom_tab_2_text, "field 'homeTabTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.home_bottom_tab_3_text, "field 'homeTabTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.home_bottom_tab_4_text, "field 'homeTabTexts'", TextView.class));
        // The images use their own ids, img_1 to img_4, and get no listeners; only their
        // containers are clickable.
        target.homeImageViews = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.img_1, "field 'homeImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_2, "field 'homeImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_3, "field 'homeImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_4, "field 'homeImageViews'", ImageView.class));
        // These are the same container views that received listeners above, collected as plain
        // Views in tab order.
        target.homeImageViewContainers = Utils.listOf(Utils.findRequiredView(source, R.id.c_img_1, "field 'homeImageViewContainers'"), Utils.findRequiredView(source, R.id.c_img_2, "field 'homeImageViewContainers'"), Utils.findRequiredView(source, R.id.c_img_3, "field 'homeImageViewContainers'"), Utils.findRequiredView(source, R.id.c_img_4, "field 'homeImageViewContainers'"));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target's fields are nulled here, but the listeners captured target, so each listener
        // must also be removed from its view below.
        target.bgImage = null;
        target.homeTabTexts = null;
        target.homeImageViews = null;
        target.homeImageViewContainers = null;
        // Tab 1's text and container 1 also had a long-click listener, so both of their listeners
        // are cleared; the other views had only a click listener.
        this.viewTabText1.setOnClickListener(null);
        this.viewTabText1.setOnLongClickListener(null);
        this.viewTabText1 = null;
        this.viewTabText2.setOnClickListener(null);
        this.viewTabText2 = null;
        this.viewTabText3.setOnClickListener(null);
        this.viewTabText3 = null;
        this.viewTabText4.setOnClickListener(null);
        this.viewTabText4 = null;
        this.viewImageContainer1.setOnClickListener(null);
        this.viewImageContainer1.setOnLongClickListener(null);
        this.viewImageContainer1 = null;
        this.viewImageContainer2.setOnClickListener(null);
        this.viewImageContainer2 = null;
        this.viewImageContainer3.setOnClickListener(null);
        this.viewImageContainer3 = null;
        this.viewImageContainer4.setOnClickListener(null);
        this.viewImageContainer4 = null;
        this.target = null;
    }
}
