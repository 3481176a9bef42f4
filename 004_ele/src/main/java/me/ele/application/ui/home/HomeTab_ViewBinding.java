/*
 * Butter Knife binding for HomeTab. The constructor finds the required views, stores the
 * background image and the two view lists in HomeTab's fields, and attaches click handlers to
 * eight views that call onTabClick and then ClickTracker. The first tab's text and c_img_1 also
 * get a long-click handler. unbind clears the fields and listeners and may run only once.
 */
package me.ele.application.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.application.R;

public class HomeTab_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HomeTab target;

    /**
     * The eight click sources are kept so unbind can remove their listeners.
     */
    private View homeTab1Text;
    private View homeTab2Text;
    private View homeTab3Text;
    private View homeTab4Text;
    private View cImg1;
    private View cImg2;
    private View cImg3;
    private View cImg4;

    @UiThread
    public HomeTab_ViewBinding(HomeTab target) {
        // Uses the HomeTab itself as the root the views are looked up in.
        this(target, target);
    }

    @UiThread
    public HomeTab_ViewBinding(final HomeTab target, View source) {
        this.target = target;

        // Butter Knife's findRequired helpers throw when the layout lacks the id, naming the field
        // or method in the message.
        target.bgImage = Utils.findRequiredViewAsType(source, R.id.tab_bar_background_image, "field 'bgImage'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.home_bottom_tab_1_text, "method 'onTabClick' and method 'onTabLongClick'");
        homeTab1Text = view;
        // Butter Knife's debouncing listener drops further clicks on any such listener until the
        // reset it posts after a click has run. Because of this, repeat taps reach HomeTab only
        // when spaced past that reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
                // Tracking runs after the handler, and its failures are caught and printed so they
                // cannot break a tap that has already been handled.
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Passes on onTabLongClick's result, so the press is consumed only when a listener exists.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onTabLongClick();
            }
        });
        // Tabs 2 to 4 get a click handler only; no long press is bound on them.
        view = Utils.findRequiredView(source, R.id.home_bottom_tab_2_text, "method 'onTabClick'");
        homeTab2Text = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.home_bottom_tab_3_text, "method 'onTabClick'");
        homeTab3Text = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.home_bottom_tab_4_text, "method 'onTabClick'");
        homeTab4Text = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The c_img views duplicate the text views' handlers, so tapping either the text or the
        // image of a tab has the same effect.
        view = Utils.findRequiredView(source, R.id.c_img_1, "method 'onTabClick' and method 'onTabLongClick'");
        cImg1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same long-press rule as the first tab's text.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onTabLongClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.c_img_2, "method 'onTabClick'");
        cImg2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.c_img_3, "method 'onTabClick'");
        cImg3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.c_img_4, "method 'onTabClick'");
        cImg4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
                try {
                    ClickTracker.track(p0, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // List position sets the tab index used throughout HomeTab. These text views are the same
        // ones bound as click sources above, while the img views listed below are separate from
        // the c_img click sources.
        target.homeTabTexts = Utils.listOf(
                Utils.<TextView>findRequiredViewAsType(source, R.id.home_bottom_tab_1_text, "field 'homeTabTexts'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.home_bottom_tab_2_text, "field 'homeTabTexts'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.home_bottom_tab_3_text, "field 'homeTabTexts'", TextView.class),
                Utils.<TextView>findRequiredViewAsType(source, R.id.home_bottom_tab_4_text, "field 'homeTabTexts'", TextView.class));
        target.homeImageViews = Utils.listOf(
                Utils.<ImageView>findRequiredViewAsType(source, R.id.img_1, "field 'homeImageViews'", ImageView.class),
                Utils.<ImageView>findRequiredViewAsType(source, R.id.img_2, "field 'homeImageViews'", ImageView.class),
                Utils.<ImageView>findRequiredViewAsType(source, R.id.img_3, "field 'homeImageViews'", ImageView.class),
                Utils.<ImageView>findRequiredViewAsType(source, R.id.img_4, "field 'homeImageViews'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is cleared only after a local copy is taken, so a second call throws instead
        // of acting twice.
        HomeTab target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any HomeTab method that touches these fields throws a NullPointerException.
        target.bgImage = null;
        target.homeTabTexts = null;
        target.homeImageViews = null;

        // Removing the listeners stops the views from keeping the binding and its target alive.
        homeTab1Text.setOnClickListener(null);
        homeTab1Text.setOnLongClickListener(null);
        homeTab1Text = null;
        homeTab2Text.setOnClickListener(null);
        homeTab2Text = null;
        homeTab3Text.setOnClickListener(null);
        homeTab3Text = null;
        homeTab4Text.setOnClickListener(null);
        homeTab4Text = null;
        cImg1.setOnClickListener(null);
        cImg1.setOnLongClickListener(null);
        cImg1 = null;
        cImg2.setOnClickListener(null);
        cImg2 = null;
        cImg3.setOnClickListener(null);
        cImg3 = null;
        cImg4.setOnClickListener(null);
        cImg4 = null;
    }
}
