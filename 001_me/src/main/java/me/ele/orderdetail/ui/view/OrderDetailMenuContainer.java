/*
 * Builds a row of 36dp menu icons from MenuData and fades them as a two-stage bottom sheet slides.
 * Each MenuItemView stacks two full-size images. As slide progress rises, the icon fades out and
 * the reverseIcon fades in, unless the item is flagged to stay hidden while collapsed. The last
 * progress is kept in childAlpha, so a rebuild from updateView gets the current fade. A click only
 * acts when one image is visible with alpha above 0.3. It then opens the item's link, if any, and
 * reports click tracking.
 */
package me.ele.orderdetail.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.MistTrackHelper;
import me.ele.navigator.Navigator;
import me.ele.orderdetail.model.MenuData;
import me.ele.orderdetail.model.MenuItemData;
import me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior;
import me.ele.performance.core.AppMethodBeat;

public class OrderDetailMenuContainer extends LinearLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {
    private static transient IpChange $ipChange;

    /**
     * Last slide progress, clamped to at most 1. It starts at 1, so before any slide the icon has
     * alpha 0 and the reverseIcon has alpha 1.
     */
    private float childAlpha = 1;
    /**
     * Tag key under which each MenuItemView stores its MenuItemData.
     */
    private int tagKeyMenu = R.id.tag_key_menu;

    static {
        AppMethodBeat.i(44898);
        ReportUtil.addClassCallTime(-1108130486);
        ReportUtil.addClassCallTime(1694808970);
        AppMethodBeat.o(44898);
    }

    public OrderDetailMenuContainer(Context context) {
        this(context, null);
    }

    public OrderDetailMenuContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(int newState) {
        // State changes drive nothing here; only onSlide changes how the items look.
        AppMethodBeat.i(44892);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33933")) {
            change.ipc$dispatch("33933", new Object[]{this, newState});
            AppMethodBeat.o(44892);
            return;
        }
        AppMethodBeat.o(44892);
    }

    @Override
    public void onSlide(int type, double progress, boolean isAutoScroll) {
        AppMethodBeat.i(44893);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33918")) {
            change.ipc$dispatch("33918", new Object[]{this, type, progress, isAutoScroll});
            AppMethodBeat.o(44893);
            return;
        }
        // Progress below 1 is used as is and anything from 1 up is clamped. Example: progress 0.4
        // gives icon alpha 0.6 and reverseIcon alpha 0.4.
        if (progress < 1) {
            childAlpha = (float) progress;
        } else {
            childAlpha = 1;
        }
        this.setChildViewAlpha(childAlpha);
        AppMethodBeat.o(44893);
    }

    private void setChildViewAlpha(float alpha) {
        AppMethodBeat.i(44894);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33945")) {
            change.ipc$dispatch("33945", new Object[]{this, alpha});
            AppMethodBeat.o(44894);
            return;
        }
        int childCount = this.getChildCount();
        // An empty container has nothing to fade.
        if (childCount <= 0) {
            AppMethodBeat.o(44894);
            return;
        }
        for (int index = 0; index < childCount; index++) {
            View child = this.getChildAt(index);
            // Only MenuItemView children take part in the fade; any other child is left as it is.
            if (child != null && (child instanceof MenuItemView)) {
                ((MenuItemView) child).setItemAlpha(alpha);
            }
        }
        AppMethodBeat.o(44894);
    }

    public void updateView(MenuData menuData) {
        AppMethodBeat.i(44895);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33959")) {
            change.ipc$dispatch("33959", new Object[]{this, menuData});
            AppMethodBeat.o(44895);
            return;
        }
        // Old views are removed before the null check, so null or menu-less data empties the bar
        // instead of keeping stale items.
        this.removeAllViews();
        if (menuData == null || !menuData.hasMenus()) {
            AppMethodBeat.o(44895);
            return;
        }
        // Menus are added last to first, so in a left-to-right horizontal layout the list [A, B,
        // C] shows as C, B, A.
        for (int index = menuData.getMenus().size() - 1; index >= 0; index--) {
            addMenu(menuData, menuData.getMenus().get(index));
        }
        // New items start at their default alpha, so the remembered progress is applied again to
        // match the sheet's current position.
        setChildViewAlpha(childAlpha);
        AppMethodBeat.o(44895);
    }

    private void addMenu(final MenuData menuData, final MenuItemData menuItem) {
        AppMethodBeat.i(44896);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33903")) {
            change.ipc$dispatch("33903", new Object[]{this, menuData, menuItem});
            AppMethodBeat.o(44896);
            return;
        }

        if (menuItem == null) {
            AppMethodBeat.o(44896);
            return;
        }

        // The scheme depends on the order status. An item whose scheme is empty for that status is
        // not added at all.
        String scheme = menuItem.getScheme(menuData.getStatus());
        if (StringUtils.isEmpty(scheme)) {
            AppMethodBeat.o(44896);
            return;
        }

        MenuItemView view = new MenuItemView(getContext());
        // render must run before any setItemAlpha call, because it sets the hidden-while-collapsed
        // flag that setItemAlpha reads.
        view.setTag(tagKeyMenu, menuItem);
        view.render(menuItem);
        view.setContentDescription(menuItem.getDescription());
        view.setOnClickListener(v -> {
            AppMethodBeat.i(44897);
            IpChange change1 = $ipChange;
            if (AndroidInstantRuntime.support(change1, "33911")) {
                change1.ipc$dispatch("33911", new Object[]{this, view, menuItem, v});
                AppMethodBeat.o(44897);
                return;
            }
            // Ignores taps while both images are too faint or invisible. Example: with
            // isHiddenWithCollapsed the reverseIcon stays at 0, so clicks work only while progress
            // is below 0.7, when the icon alpha (1 - progress) is above 0.3.
            if (!view.isItemEnabled()) {
                AppMethodBeat.o(44897);
                return;
            }

            // Navigation happens only for a non-empty link, but click tracking below still runs
            // either way.
            if (StringUtils.isNotEmpty(menuItem.getLinkUrl())) {
                Navigator.create(getContext(), menuItem.getLinkUrl())
                        .open();
            }

            final Object trackDataSource = menuItem.getTrackData("click");
            if (trackDataSource != null) {
                MistTrackHelper.TrackInfo trackInfo = MistTrackHelper.parseTrackInfo(trackDataSource);
                if (trackInfo != null) {
                    // The gandalf id is put into the args map as a string before the map is passed
                    // to the click report.
                    trackInfo.getArgs().put("gandalf_id", String.valueOf(trackInfo.getGandalfId()));

                    // The spm C and D parts are supplied through the callback, read from the same
                    // parsed track info.
                    UTTrackerUtil.trackClick(v, trackInfo.getControlName(), trackInfo.getArgs(), new UTTrackerUtil.SpmCallback() {
                        private static transient IpChange $ipChange;

                        static {
                            AppMethodBeat.i(44880);
                            ReportUtil.addClassCallTime(238493527);
                            ReportUtil.addClassCallTime(974942724);
                            AppMethodBeat.o(44880);
                        }

                        @Override
                        public String getSpmc() {
                            AppMethodBeat.i(44878);
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "33887")) {
                                String result = (String) change2.ipc$dispatch("33887", new Object[]{this});
                                AppMethodBeat.o(44878);
                                return result;
                            }
                            String spmc = trackInfo.getSpmc();
                            AppMethodBeat.o(44878);
                            return spmc;
                        }

                        @Override
                        public String getSpmd() {
                            AppMethodBeat.i(44879);
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "33890")) {
                                String result = (String) change2.ipc$dispatch("33890", new Object[]{this});
                                AppMethodBeat.o(44879);
                                return result;
                            }
                            String spmd = trackInfo.getSpmd();
                            AppMethodBeat.o(44879);
                            return spmd;
                        }
                    });
                }
            }
            AppMethodBeat.o(44897);
        });

        // Each item is a 36dp square with a 16dp right margin separating it from the next item.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(36.0F), DisplayUtils.dp2px(36.0F));
        params.setMargins(0, 0, DisplayUtils.dp2px(16.0F), 0);
        this.addView(view, params);
        AppMethodBeat.o(44896);
    }


    /**
     * Non-static inner class, so it can only be created through a container instance, as addMenu
     * does.
     */
    public class MenuItemView extends FrameLayout {
        private static transient IpChange $ipChange;

        private View icon;
        private View reverseIcon;
        /**
         * 是否在折叠状态隐藏底部Menu
         */
        private boolean isHiddenWithCollapsed = false;

        static {
            AppMethodBeat.i(44891);
            ReportUtil.addClassCallTime(1951888401);
            AppMethodBeat.o(44891);
        }

        public MenuItemView(@NonNull Context context) {
            super(context);
            AppMethodBeat.i(44884);

            // Both images are created in the constructor, so render, setItemAlpha and
            // isItemEnabled can use them without null checks.
            initImageView();
            AppMethodBeat.o(44884);
        }

        public void initImageView() {
            AppMethodBeat.i(44885);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33831")) {
                change.ipc$dispatch("33831", new Object[]{this});
                AppMethodBeat.o(44885);
                return;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon = imageView;
            // The reverseIcon is added second, so the FrameLayout draws it on top of the icon.
            addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            reverseIcon = imageView;
            addView(reverseIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            AppMethodBeat.o(44885);
        }

        boolean isItemEnabled() {
            AppMethodBeat.i(44886);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33839")) {
                boolean result = (Boolean) change.ipc$dispatch("33839", new Object[]{this});
                AppMethodBeat.o(44886);
                return result;
            }
            // The item counts as enabled if either image passes the check, so mid-slide (progress
            // 0.5 gives alpha 0.5 each) both qualify.
            boolean enabled = isViewEnabled(icon) || isViewEnabled(reverseIcon);
            AppMethodBeat.o(44886);
            return enabled;
        }

        public void render(MenuItemData menuItem) {
            AppMethodBeat.i(44887);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33862")) {
                change.ipc$dispatch("33862", new Object[]{this, menuItem});
                AppMethodBeat.o(44887);
                return;
            }

            // Kept for setItemAlpha, which forces the reverseIcon to alpha 0 when this flag is
            // set.
            this.isHiddenWithCollapsed = menuItem.isHiddenWithCollapsed();

            String iconUrl = menuItem.getIconUrl();
            // With an empty URL nothing is loaded, and the image keeps its current visibility.
            if (StringUtils.isNotEmpty(iconUrl)) {
                loadImage(icon, iconUrl);
            }

            String reverseIconUrl = menuItem.getReverseIconUrl();
            if (StringUtils.isNotEmpty(reverseIconUrl)) {
                loadImage(reverseIcon, reverseIconUrl);
            }
            AppMethodBeat.o(44887);
        }

        public void setItemAlpha(float alpha) {
            AppMethodBeat.i(44888);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33869")) {
                change.ipc$dispatch("33869", new Object[]{this, alpha});
                AppMethodBeat.o(44888);
                return;
            }
            // The two alphas always add up to 1 unless the reverse image is forced hidden.
            this.icon.setAlpha(1.0f - alpha);
            if (isHiddenWithCollapsed) {
                this.reverseIcon.setAlpha(0.0f);
            } else {
                this.reverseIcon.setAlpha(alpha);
            }
            AppMethodBeat.o(44888);
        }

        private boolean isViewEnabled(View view) {
            AppMethodBeat.i(44889);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33846")) {
                boolean result = (Boolean) change.ipc$dispatch("33846", new Object[]{this, view});
                AppMethodBeat.o(44889);
                return result;
            }
            // An image counts only if it is VISIBLE and its alpha is strictly above 0.3; exactly
            // 0.3 fails.
            boolean enabled = view.getVisibility() == View.VISIBLE && view.getAlpha() > 0.3f;
            AppMethodBeat.o(44889);
            return enabled;
        }

        private void loadImage(final View imageView, String url) {
            AppMethodBeat.i(44890);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33855")) {
                change.ipc$dispatch("33855", new Object[]{this, imageView, url});
                AppMethodBeat.o(44890);
                return;
            }
            // On success the target is made VISIBLE and on failure INVISIBLE, so a failed image
            // can never make the item clickable through isViewEnabled.
            ImageLoader.load(ImageRequest.of(url).size(36))
                    .callback(new ImageLoadCallback() {
                        private static transient IpChange $ipChange;

                        static {
                            AppMethodBeat.i(44883);
                            ReportUtil.addClassCallTime(-1135953826);
                            AppMethodBeat.o(44883);
                        }

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                            AppMethodBeat.i(44881);
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "33813")) {
                                change1.ipc$dispatch("33813", new Object[]{this, bitmapDrawable});
                                AppMethodBeat.o(44881);
                                return;
                            }
                            imageView.setVisibility(View.VISIBLE);
                            AppMethodBeat.o(44881);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            AppMethodBeat.i(44882);
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "33799")) {
                                change1.ipc$dispatch("33799", new Object[]{this, throwable});
                                AppMethodBeat.o(44882);
                                return;
                            }
                            imageView.setVisibility(View.INVISIBLE);
                            AppMethodBeat.o(44882);
                        }
                    }).into((ImageView) imageView).start();
            AppMethodBeat.o(44890);
        }
    }
}
