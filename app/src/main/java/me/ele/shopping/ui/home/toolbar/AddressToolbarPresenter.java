/*
 * Builds and runs the address row at the top of the home screen. attach inflates the address
 * layout into a given container and sizes each part with dpToPx. bindParams fills in the tag, the
 * address text and their colors, and setScrollOffset slides the inflated row upward as the page
 * scrolls. The shared INSTANCE holds the view references, the last scroll offset and at most one
 * layout listener, so attach must run before bindParams, and reset drops all of it. If the row has
 * no height yet, the offset waits in pendingOffset and a layout callback applies it once the row
 * is measured.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import me.ele.R;
import me.ele.android.abilityidl.ability.ELMHomeContainerRefreshNavigationHeadViewParams;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;

public class AddressToolbarPresenter implements View.OnClickListener {
    /**
     * For each method, if AndroidInstantRuntime.support accepts this handler for the method's id
     * string, the arguments go to ipc$dispatch and the method's own body is skipped. Every method
     * and inner callback in this class starts with that check.
     */
    private static transient IpChange $ipChange;
    /**
     * The view fields live on this one shared object, so every caller that goes through INSTANCE
     * sees the same attached container.
     */
    public static AddressToolbarPresenter INSTANCE = new AddressToolbarPresenter();

    /**
     * Set together with addressView in attach and cleared together in reset. The null checks in
     * relayoutViews and setScrollOffset rely on the two being set or cleared as a pair.
     */
    private View container;
    /**
     * Holds the result of inflate with attachToRoot true, which is the container itself. So
     * findViewById searches the container, and getChildAt(0) is the container's first child, which
     * is the inflated row when the container started empty.
     */
    private View addressView;
    private TextView tagView;
    private ImageView poiIconView;
    private TextView addressNameView;
    private ImageView moreIconView;
    private View hotspotView;
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * The view that the current layoutChangeListener is registered on, kept so that
     * unbindLayoutListener can remove the listener from it.
     */
    private View watchedView;
    /**
     * The last offset given to setScrollOffset, which relayoutViews replays after sizes change.
     * Null means no offset has been recorded for the current container.
     */
    private Double lastOffset;
    /**
     * An offset waiting for the watched view to get a height. The listener applies it, and
     * unbindLayoutListener clears it.
     */
    private Double pendingOffset;

    /**
     * Does nothing for the container that is already attached. For a new container it removes the
     * old layout listener, forgets the old offset and inflates a fresh row; views inflated into an
     * earlier container stay there.
     */
    public void attach(ViewGroup container) {
        IpChange ipChange = AddressToolbarPresenter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49276")) {
            ipChange.ipc$dispatch("49276", new Object[]{this, container});
        } else if (container != this.container) {
            unbindLayoutListener();
            this.lastOffset = null;
            this.container = container;
            // Clipping children keeps the row hidden inside the container when applyTranslation
            // moves it up by as much as its own height. The next statement assumes the container's
            // layout params are MarginLayoutParams and moves it down by the status bar height.
            container.setClipChildren(true);
            ((MarginLayoutParams) container.getLayoutParams()).topMargin = HomeFragmentToolbar.STATUS_BAR_HEIGHT;
            this.addressView = LayoutInflater.from(container.getContext()).inflate(R.layout.sp_home_toolbar_address_tms, container, true);
            ((ViewGroup) this.addressView).getChildAt(0).setPadding(dpToPx(24.0f), dpToPx(12.0f), dpToPx(24.0f), dpToPx(12.0f));
            this.tagView = (TextView) this.addressView.findViewById(R.id.toolbar_address_tag);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the raw pixel count from dpToPx is used as
            // is. Gravity 17 is Gravity.CENTER.
            this.tagView.setTextSize(0, (float) dpToPx(22.0f));
            this.tagView.setGravity(17);
            // These sizes and those below are repeated in relayoutViews. A change made in one
            // place has to be copied to the other, or the row will look different after a
            // relayout.
            MarginLayoutParams desLayoutParams = (MarginLayoutParams) this.tagView.getLayoutParams();
            desLayoutParams.rightMargin = dpToPx(12.0f);
            desLayoutParams.width = dpToPx(56.0f);
            desLayoutParams.height = dpToPx(30.0f);
            desLayoutParams.topMargin = dpToPx(2.0f);
            this.poiIconView = (ImageView) this.addressView.findViewById(R.id.toolbar_address_poi_icon);
            MarginLayoutParams layoutParams = (MarginLayoutParams) this.poiIconView.getLayoutParams();
            layoutParams.rightMargin = dpToPx(6.0f);
            layoutParams.width = dpToPx(30.0f);
            layoutParams.height = dpToPx(30.0f);
            this.addressNameView = (TextView) this.addressView.findViewById(R.id.toolbar_address_name);
            this.addressNameView.setIncludeFontPadding(false);
            this.addressNameView.setTextSize(0, (float) dpToPx(30.0f));
            this.addressNameView.getLayoutParams().height = dpToPx(30.0f);
            this.addressNameView.setMaxWidth(dpToPx(358.0f));
            this.moreIconView = (ImageView) this.addressView.findViewById(R.id.toolbar_address_more_icon);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.moreIconView.getLayoutParams();
            marginLayoutParams.leftMargin = dpToPx(12.0f);
            marginLayoutParams.width = dpToPx(18.67f);
            marginLayoutParams.height = dpToPx(11.67f);
            this.hotspotView = this.addressView.findViewById(R.id.toolbar_address_hotspot);
            ((MarginLayoutParams) this.hotspotView.getLayoutParams()).height = dpToPx(30.0f);
            // Taps are wired to the hotspot view alone, and onClick does not check which view was
            // tapped.
            this.hotspotView.setOnClickListener(this);
        }
    }

    /**
     * Drops all view references and any pending listener, but does not remove the inflated views
     * from the container. After reset, bindParams needs a new attach first, because it uses
     * tagView and the other view fields without null checks.
     */
    public void reset() {
        IpChange ipChange = AddressToolbarPresenter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49282")) {
            ipChange.ipc$dispatch("49282", new Object[]{this});
            return;
        }
        unbindLayoutListener();
        this.lastOffset = null;
        this.container = null;
        this.addressView = null;
        this.tagView = null;
        this.poiIconView = null;
        this.addressNameView = null;
        this.moreIconView = null;
        this.hotspotView = null;
    }

    /**
     * Opens nothing by itself. It sends a local broadcast with this action on the application
     * context, for whichever receiver is registered for that action.
     */
    public void onClick(View v) {
        IpChange ipChange = AddressToolbarPresenter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49278")) {
            ipChange.ipc$dispatch("49278", new Object[]{this, v});
            return;
        }
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(new Intent("forward.WV.Event.jumpToSelectAddress"));
    }

    /**
     * Example: with density 3 and a width of 1080 px the screen is 360 dp, which is not over 480,
     * so 30 gives 30 * 1080 / 750 = 43.2, truncated to 43 px. With density 2 and a width of 1200
     * px the screen is 600 dp, so the base becomes 375 * 2 = 750 px and 30 gives 30 px. The int
     * cast truncates toward zero, which also applies to negative scroll offsets.
     */
    public int dpToPx(float dp) {
        IpChange ipChange = AddressToolbarPresenter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49284")) {
            return ((Integer) ipChange.ipc$dispatch("49284", new Object[]{this, Float.valueOf(dp)})).intValue();
        }
        float density = BaseApplication.get().getResources().getDisplayMetrics().density;
        float screenWidth = (float) ScreenUtil2.getScreenWidth();
        // Scale against a 750-unit design width, capping wide screens at 375dp.
        return (int) ((dp * (screenWidth / density > 480.0f ? 375.0f * density : screenWidth)) / 750.0f);
    }

    /**
     * Recomputes every size that attach sets, using the current screen width and density read by
     * dpToPx, then requests a layout. Returns at once when nothing is attached.
     */
    public void relayoutViews() {
        IpChange ipChange = AddressToolbarPresenter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49280")) {
            ipChange.ipc$dispatch("49280", new Object[]{this});
        } else if (this.container != null && this.addressView != null) {
            ((ViewGroup) this.addressView).getChildAt(0).setPadding(dpToPx(24.0f), dpToPx(12.0f), dpToPx(24.0f), dpToPx(12.0f));
            MarginLayoutParams desLayoutParams = (MarginLayoutParams) this.tagView.getLayoutParams();
            this.tagView.setTextSize(0, (float) dpToPx(22.0f));
            desLayoutParams.rightMargin = dpToPx(12.0f);
            desLayoutParams.width = dpToPx(56.0f);
            desLayoutParams.height = dpToPx(30.0f);
            desLayoutParams.topMargin = dpToPx(2.0f);
            MarginLayoutParams layoutParams = (MarginLayoutParams) this.poiIconView.getLayoutParams();
            layoutParams.rightMargin = dpToPx(6.0f);
            layoutParams.width = dpToPx(30.0f);
            layoutParams.height = dpToPx(30.0f);
            this.addressNameView.setTextSize(0, (float) dpToPx(30.0f));
            this.addressNameView.getLayoutParams().height = dpToPx(30.0f);
            this.addressNameView.setMaxWidth(dpToPx(358.0f));
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.moreIconView.getLayoutParams();
            marginLayoutParams.leftMargin = dpToPx(12.0f);
            marginLayoutParams.width = dpToPx(18.67f);
            marginLayoutParams.height = dpToPx(11.67f);
            ((MarginLayoutParams) this.hotspotView.getLayoutParams()).height = dpToPx(30.0f);
            // The new sizes can change the row's height, and applyTranslation clamps by that
            // height. So the last offset is not applied now; it is re-armed through the layout
            // listener and applied in the first layout callback where the row has a height.
            this.container.requestLayout();
            if (this.lastOffset != null && ((ViewGroup) this.addressView).getChildCount() > 0) {
                bindLayoutListener(((ViewGroup) this.addressView).getChildAt(0), this.lastOffset.doubleValue());
            }
        }
    }

    /**
     * Does nothing while no row is attached or the container has no children. Otherwise the offset
     * is recorded even when it cannot be applied yet. If several calls arrive before the first
     * layout, each replaces the waiting offset, and only the newest one is applied.
     */
    public void setScrollOffset(double offset) {
        IpChange ipChange = AddressToolbarPresenter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49300")) {
            ipChange.ipc$dispatch("49300", new Object[]{this, Double.valueOf(offset)});
        } else if (this.container != null && this.addressView != null && ((ViewGroup) this.addressView).getChildCount() != 0) {
            View child = ((ViewGroup) this.addressView).getChildAt(0);
            this.lastOffset = Double.valueOf(offset);
            // With a height of 0, the clamp in applyTranslation would force the translation to 0,
            // so the offset is deferred until the row is measured.
            if (child.getHeight() <= 0) {
                bindLayoutListener(child, offset);
                return;
            }
            // Once the row is measured, any waiting offset is out of date, so the listener is
            // removed before the new offset is applied directly.
            unbindLayoutListener();
            applyTranslation(child, offset);
        }
    }

    /**
     * Always stores the offset, but registers a listener only when none exists. While one is
     * active, later calls only replace pendingOffset, and the listener stays on the view it was
     * first added to.
     */
    private void bindLayoutListener(View child, double offset) {
        IpChange ipChange = AddressToolbarPresenter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49286")) {
            ipChange.ipc$dispatch("49286", new Object[]{this, child, Double.valueOf(offset)});
            return;
        }
        this.pendingOffset = Double.valueOf(offset);
        if (this.layoutChangeListener == null) {
            // Apply the pending offset once the child has a measured height.
            this.layoutChangeListener = new View.OnLayoutChangeListener() {
                private static transient IpChange $ipChange;

                // Runs on each layout change of the watched view. With no pending offset it
                // removes itself; while the view's height is still 0 it keeps waiting.
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49429")) {
                        ipChange.ipc$dispatch("49429", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                    } else if (AddressToolbarPresenter.this.pendingOffset == null) {
                        AddressToolbarPresenter.this.unbindLayoutListener();
                    } else if (v.getHeight() > 0) {
                        // The offset is read before unbindLayoutListener runs, because that call
                        // sets pendingOffset to null.
                        double offset = AddressToolbarPresenter.this.pendingOffset.doubleValue();
                        AddressToolbarPresenter.this.unbindLayoutListener();
                        AddressToolbarPresenter.this.applyTranslation(v, offset);
                    }
                }
            };
            this.watchedView = child;
            child.addOnLayoutChangeListener(this.layoutChangeListener);
        }
    }

    /**
     * Converts the offset through dpToPx and clamps it between minus the row height and 0, so the
     * row can only move up, and by no more than its own height. Example: with a height of 100 and
     * a converted offset of -288, the translation is -100; any positive offset gives 0.
     */
    private void applyTranslation(View child, double offset) {
        IpChange ipChange = AddressToolbarPresenter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49268")) {
            ipChange.ipc$dispatch("49268", new Object[]{this, child, Double.valueOf(offset)});
            return;
        }
        child.setTranslationY((float) Math.max(-child.getHeight(), Math.min(0.0f, (float) dpToPx((float) offset))));
    }

    /**
     * When nothing is bound, it only clears the fields. attach, reset, setScrollOffset and the
     * listener itself all call it before a new offset is applied, which keeps at most one listener
     * registered.
     */
    private void unbindLayoutListener() {
        IpChange ipChange = AddressToolbarPresenter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49274")) {
            ipChange.ipc$dispatch("49274", new Object[]{this});
            return;
        }
        if (!(this.watchedView == null || this.layoutChangeListener == null)) {
            this.watchedView.removeOnLayoutChangeListener(this.layoutChangeListener);
        }
        this.layoutChangeListener = null;
        this.watchedView = null;
        this.pendingOffset = null;
    }

    /**
     * Needs attach to have run first, because every view field is used without a null check. The
     * tag and displayAddress fields of the params are checked for null, but the params object
     * itself is not.
     */
    public void bindParams(ELMHomeContainerRefreshNavigationHeadViewParams homeContainerRefreshNavigationHeadViewParams) {
        IpChange ipChange = AddressToolbarPresenter.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49289")) {
            ipChange.ipc$dispatch("49289", new Object[]{this, homeContainerRefreshNavigationHeadViewParams});
            return;
        }
        // A missing tag or an empty title hides the tag view (8 is View.GONE), and the tag's
        // colors are left as they were.
        if (homeContainerRefreshNavigationHeadViewParams.tag == null || TextUtils.isEmpty(homeContainerRefreshNavigationHeadViewParams.tag.title)) {
            this.tagView.setVisibility(8);
        } else {
            this.tagView.setText(homeContainerRefreshNavigationHeadViewParams.tag.title);
            this.tagView.setVisibility(0);
            // With a style, all three colors are parsed. If Color.parseColor rejects any of them,
            // the catch applies the fixed fallback colors to everything, including a text color
            // that had already parsed.
            if (homeContainerRefreshNavigationHeadViewParams.tag.style != null) {
                try {
                    this.tagView.setTextColor(Color.parseColor(homeContainerRefreshNavigationHeadViewParams.tag.style.color));
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // Shape 0 is GradientDrawable.RECTANGLE, drawn with a 1-unit border and 8-unit
                    // corners, both converted through dpToPx.
                    gradientDrawable.setShape(0);
                    gradientDrawable.setColor(Color.parseColor(homeContainerRefreshNavigationHeadViewParams.tag.style.backgroundColor));
                    gradientDrawable.setStroke(dpToPx(1.0f), Color.parseColor(homeContainerRefreshNavigationHeadViewParams.tag.style.borderColor));
                    gradientDrawable.setCornerRadius((float) dpToPx(8.0f));
                    this.tagView.setBackground(gradientDrawable);
                } catch (Exception e) {
                    try {
                        this.tagView.setTextColor(-40448);
                        GradientDrawable gradientDrawable2 = new GradientDrawable();
                        gradientDrawable2.setShape(0);
                        gradientDrawable2.setColor(-4123);
                        gradientDrawable2.setStroke(dpToPx(1.0f), -16231);
                        gradientDrawable2.setCornerRadius((float) dpToPx(8.0f));
                        this.tagView.setBackground(gradientDrawable2);
                    } catch (Throwable th) {
                        TLog.loge("TMSHomeAddressToolbarPresenter", "update text parseColor error", th);
                    }
                }
            } else {
                try {
                    // Without a style, the tag gets the fixed text color and a flat background
                    // color, with no border and no rounded corners.
                    this.tagView.setTextColor(-40448);
                    this.tagView.setBackgroundColor(-4123);
                } catch (Throwable th22) {
                    TLog.loge("TMSHomeAddressToolbarPresenter", "update text parseColor error", th22);
                }
            }
        }
        // The color used when the address has no style, or when its color string fails to parse.
        int textColor = Color.BLACK;
        // With no displayAddress, the address text and the icon tints keep whatever the previous
        // call set.
        if (homeContainerRefreshNavigationHeadViewParams.displayAddress != null) {
            this.addressNameView.setText(homeContainerRefreshNavigationHeadViewParams.displayAddress.title);
            if (homeContainerRefreshNavigationHeadViewParams.displayAddress.style != null) {
                try {
                    textColor = Color.parseColor(homeContainerRefreshNavigationHeadViewParams.displayAddress.style.color);
                } catch (Exception e2) {
                    TLog.loge("TMSHomeAddressToolbarPresenter", "update text parseColor error", e2);
                }
            }
            this.addressNameView.setTextColor(textColor);
            // The same color tints both icons, so they match the address text.
            this.poiIconView.setColorFilter(textColor);
            this.moreIconView.setColorFilter(textColor);
        }
    }
}
