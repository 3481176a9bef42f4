/*
 * Builds a landing page screen on top of Contract.LandingView. The constructor inflates the
 * layout, caches its frames and attaches a scroll listener to the RecyclerView. A presenter
 * supplies views for the title bars, slogan and skeleton through the show methods, which swap each
 * view into its frame, and binds a MagexEngine to the list through bindEngine. While the list
 * scrolls, the listener cross-fades the normal and sticky title bars and the status bar by how far
 * the header has moved, and notifies the presenter. showContent then hides the slogan, animation
 * and skeleton and shows the list.
 */
package me.ele.warlock.extlink.app.v2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DimenUtils;
import me.ele.component.magex.MagexEngine;
import me.ele.warlock.extlink.util.ExtlinkConfig;
import me.ele.warlock.extlink.util.ExtlinkSizeUtil;
import me.ele.warlock.extlink.widget.StatusBarView;

public class LandingView extends Contract.LandingView {
    /**
     * When AndroidInstantRuntime reports support for a method id on this field, that method
     * forwards to it and skips its own body.
     */
    private static transient IpChange $ipChange = null;
    /**
     * Set through setScrollAnchor; after every completed layout, its position and offset are
     * passed to its apply method.
     */
    private ScrollAnchor scrollAnchor;
    private final View animView;
    private final EleImageView animBgView;
    private final EleImageView animEleView;
    private final FrameLayout headerImage;
    private final RecyclerView recyclerView;
    private final FrameLayout rootLayout;
    private final FrameLayout skeleton;
    private final FrameLayout skeletonLayout;
    private final FrameLayout slogan;
    private final StatusBarView statusBar;
    private final FrameLayout titlebarNormal;
    private final FrameLayout titlebarSticky;

    static {
        ReportUtil.addClassCallTime(-2126908497);
    }

    /**
     * Holds a list position and an offset that the layout manager passes back into apply after
     * each completed layout.
     */
    public static class ScrollAnchor {
        private static transient IpChange $ipChange;
        private long offset;
        private int position;

        static {
            ReportUtil.addClassCallTime(-1395365809);
        }

        public ScrollAnchor(int position, long offset) {
            this.position = position;
            this.offset = offset;
        }

        public void apply(int position, long offset) {
            if (AndroidInstantRuntime.support($ipChange, "113748")) {
                $ipChange.ipc$dispatch("113748", new Object[]{this, Integer.valueOf(position), Long.valueOf(offset)});
            }
        }
    }

    /**
     * Used by the list's layout manager whenever smoothScrollToPosition is called.
     */
    public static final class TopSmoothScroller extends LinearSmoothScroller {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(412280552);
        }

        private TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return AndroidInstantRuntime.support($ipChange, "113960") ? ((Integer) $ipChange.ipc$dispatch("113960", new Object[]{this})).intValue() : -1;
        }
    }

    public LandingView(BaseActivity baseActivity, Contract.LandingPresenter landingPresenter) {
        super(baseActivity, landingPresenter);
        // The size helper is set up with the activity before anything else, since showAddressPopup
        // later scales sizes through it.
        ExtlinkSizeUtil.init(baseActivity);
        setContentLayout(R.layout.extlink_activity_landingv2);
        this.rootLayout = (FrameLayout) findView(R.id.layout_root);
        this.statusBar = (StatusBarView) findView(R.id.view_status);
        this.headerImage = (FrameLayout) findView(R.id.layout_header_image);
        this.titlebarNormal = (FrameLayout) findView(R.id.layout_titlebar_normal);
        this.titlebarSticky = (FrameLayout) findView(R.id.layout_titlebar_sticky);
        this.slogan = (FrameLayout) findView(R.id.layout_slogan);
        this.skeletonLayout = (FrameLayout) findView(R.id.layout_skeleton_layout);
        this.skeleton = (FrameLayout) findView(R.id.layout_skeleton);
        this.animView = findView(R.id.layout_anim);
        this.animBgView = (EleImageView) findView(R.id.layout_anim_bg_view);
        this.animEleView = (EleImageView) findView(R.id.layout_anim_ele_view);
        this.recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // The listener reads recyclerView, headerImage and the title bars, so it has to be
        // attached after the lookups above.
        initScrollListener();
        // The root tag starts as "x-apm-no"; markApmTracked later changes it to "x-apm-yes".
        this.rootLayout.setTag(R.id.apm_tag, "x-apm-no");
        this.animEleView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.animEleView.setImageUrl("https://gw.alipayobjects.com/mdn/O2O_c/afts/img/A*kfsxSLDzrNwAAAAAAAAAAAAAARQnAQ");
        this.animBgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.animBgView.setImageUrl("https://gw.alipayobjects.com/mdn/O2O_c/afts/img/A*C_MyT65vSBwAAAAAAAAAAAAAARQnAQ");
        // The animation layer starts GONE; only setAnimVisible can show it, and only when
        // ExtlinkConfig has animation enabled.
        this.animView.setVisibility(8);
    }

    private void initScrollListener() {
        if (AndroidInstantRuntime.support($ipChange, "113897")) {
            $ipChange.ipc$dispatch("113897", new Object[]{this});
            return;
        }
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(445368444);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (AndroidInstantRuntime.support($ipChange, "113990")) {
                    $ipChange.ipc$dispatch("113990", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                // The header's own scrollY serves as the running scroll total: each dy is added to
                // it and written back at the end. Example: with a header 400 px tall, scrollY 100
                // and dy 100, scrolled is 200 and progress is 0.5, so both bars and the status bar
                // sit at alpha 0.5.
                float measuredHeight = (float) LandingView.this.headerImage.getMeasuredHeight();
                float scrolled = (float) (LandingView.this.headerImage.getScrollY() + dy);
                // At exactly zero only the normal bar shows, and the status bar is fully
                // transparent.
                if (scrolled == 0.0f) {
                    LandingView.this.titlebarNormal.setVisibility(0);
                    LandingView.this.titlebarSticky.setVisibility(8);
                    LandingView.this.titlebarNormal.setAlpha(1.0f);
                    LandingView.this.statusBar.setAlpha(0.0f);
                } else if (scrolled >= measuredHeight) {
                    LandingView.this.titlebarNormal.setVisibility(8);
                    LandingView.this.titlebarSticky.setVisibility(0);
                    LandingView.this.titlebarSticky.setAlpha(1.0f);
                    LandingView.this.statusBar.setAlpha(1.0f);
                } else {
                    // Between the two bounds both bars are visible and fade in opposite
                    // directions.
                    LandingView.this.titlebarNormal.setVisibility(0);
                    LandingView.this.titlebarSticky.setVisibility(0);
                    float progress = (scrolled / measuredHeight) * 1.0f;
                    LandingView.this.titlebarNormal.setAlpha(1.0f - progress);
                    LandingView.this.titlebarSticky.setAlpha(progress);
                    LandingView.this.statusBar.setAlpha(progress);
                }
                // Writing the total back keeps the next callback's sum correct; it also scrolls
                // the header content by the same amount.
                LandingView.this.headerImage.setScrollY((int) scrolled);
                // RecyclerView also calls onScrolled with zero deltas after layout changes; only
                // real movement is reported to the presenter.
                if (dy != 0) {
                    LandingView.this.getPresenter().onPageScrolled();
                }
            }
        });
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public int getItemCount() {
        if (AndroidInstantRuntime.support($ipChange, "113845")) {
            return ((Integer) $ipChange.ipc$dispatch("113845", new Object[]{this})).intValue();
        }
        // Returns 0 until an adapter is set on the list.
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }

    public void setScrollAnchor(ScrollAnchor scrollAnchor) {
        if (AndroidInstantRuntime.support($ipChange, "113903")) {
            $ipChange.ipc$dispatch("113903", new Object[]{this, scrollAnchor});
            return;
        }
        this.scrollAnchor = scrollAnchor;
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void bindEngine(MagexEngine magexEngine) {
        if (AndroidInstantRuntime.support($ipChange, "113837")) {
            $ipChange.ipc$dispatch("113837", new Object[]{this, magexEngine});
            return;
        }
        // The engine is bound to the list first. The layout manager is then replaced with a
        // vertical (1), non-reversed one whose smooth scrolls use TopSmoothScroller and which
        // hands the scroll anchor back to apply after each layout.
        magexEngine.bindRecyclerView(this.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(445368445);
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                if (AndroidInstantRuntime.support($ipChange, "114017")) {
                    $ipChange.ipc$dispatch("114017", new Object[]{this, recyclerView, state, Integer.valueOf(position)});
                    return;
                }
                TopSmoothScroller topSmoothScroller = new TopSmoothScroller(LandingView.this.getContext());
                topSmoothScroller.setTargetPosition(position);
                startSmoothScroll(topSmoothScroller);
            }

            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                if (AndroidInstantRuntime.support($ipChange, "114011")) {
                    $ipChange.ipc$dispatch("114011", new Object[]{this, state});
                    return;
                }
                // super runs first so the layout is complete before the anchor is applied.
                super.onLayoutCompleted(state);
                if (LandingView.this.scrollAnchor != null) {
                    // The anchor's private fields can be read here because ScrollAnchor is nested
                    // in this class.
                    LandingView.this.scrollAnchor.apply(LandingView.this.scrollAnchor.position, LandingView.this.scrollAnchor.offset);
                }
            }
        });
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void setStatusBarColor(@ColorInt int color) {
        if (AndroidInstantRuntime.support($ipChange, "113907")) {
            $ipChange.ipc$dispatch("113907", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        this.statusBar.setBackgroundColor(color);
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void scrollToPosition(int position) {
        if (AndroidInstantRuntime.support($ipChange, "113901")) {
            $ipChange.ipc$dispatch("113901", new Object[]{this, Integer.valueOf(position)});
        } else if (getItemCount() > position - 1) {
            this.recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void showTitlebarNormal(View view) {
        if (AndroidInstantRuntime.support($ipChange, "113868")) {
            $ipChange.ipc$dispatch("113868", new Object[]{this, view});
            return;
        }
        // The given view takes the place of whatever the normal title bar frame held.
        swapChild(this.titlebarNormal, view);
    }

    private static void dismissPopup(PopupWindow popupWindow, View view) {
        if (AndroidInstantRuntime.support($ipChange, "113851")) {
            $ipChange.ipc$dispatch("113851", new Object[]{popupWindow, view});
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void showAddressPopup(int width, int height, String imageUrl) {
        if (AndroidInstantRuntime.support($ipChange, "113855")) {
            $ipChange.ipc$dispatch("113855", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height), imageUrl});
            return;
        }
        View view = inflateView(R.layout.extlink_landing_title_address_popup);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // Both requested sizes go through ExtlinkSizeUtil.scale with the screen width in pixels
        // and 750. The image view and the popup window take the same results, so the image fills
        // the window.
        int popupWidth = ExtlinkSizeUtil.scale(widthPixels, width, 750);
        int popupHeight = ExtlinkSizeUtil.scale(widthPixels, height, 750);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_address_popup);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(popupWidth, popupHeight));
        ImageLoader.load(imageUrl).into(imageView);
        final PopupWindow popupWindow = new PopupWindow(view, popupWidth, popupHeight);
        // With a transparent background drawable set, setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // These 14 dp and 18 dp offsets are negated below, moving the popup left and up from its
        // anchor on the normal title bar.
        final int offsetX = DimenUtils.dp2px(14.0F);
        final int offsetY = DimenUtils.dp2px(18.0F);
        // Retries every second until the title bar can anchor the popup.
        new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(445368446);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "114044")) {
                    $ipChange.ipc$dispatch("114044", new Object[]{this});
                    return;
                }
                // The first attempt runs at once through the run() call below. Retries are posted
                // on titlebarNormal, so they stop as soon as the popup is shown. Any exception
                // ends the chain without another retry.
                try {
                    if (LandingView.this.isViewReady()) {
                        PopupWindowCompat.showAsDropDown(popupWindow, LandingView.this.titlebarNormal, -offsetX, -offsetY, 8388693);
                    } else {
                        LandingView.this.titlebarNormal.postDelayed(this, 1000L);
                    }
                } catch (Throwable e) {
                    // Showing the popup is best effort.
                }
            }
        }.run();
        // Tapping the popup's own content closes it.
        view.setOnClickListener(clicked -> dismissPopup(popupWindow, clicked));
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void showTitlebarSticky(View view) {
        if (AndroidInstantRuntime.support($ipChange, "113888")) {
            $ipChange.ipc$dispatch("113888", new Object[]{this, view});
            return;
        }
        swapChild(this.titlebarSticky, view);
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void showSlogan(View view) {
        if (AndroidInstantRuntime.support($ipChange, "113885")) {
            $ipChange.ipc$dispatch("113885", new Object[]{this, view});
            return;
        }
        swapChild(this.slogan, view);
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void showSkeleton(View view) {
        if (AndroidInstantRuntime.support($ipChange, "113878")) {
            $ipChange.ipc$dispatch("113878", new Object[]{this, view});
            return;
        }
        swapChild(this.skeleton, view);
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void setAnimVisible(boolean visible) {
        if (AndroidInstantRuntime.support($ipChange, "113863")) {
            $ipChange.ipc$dispatch("113863", new Object[]{this, Boolean.valueOf(visible)});
        } else if (ExtlinkConfig.getInstance().isAnimEnabled()) {
            View view = this.animView;
            int visibility = 0;
            if (!visible) {
                visibility = 8;
            }
            view.setVisibility(visibility);
        }
    }

    private void swapChild(ViewGroup viewGroup, View view) {
        if (AndroidInstantRuntime.support($ipChange, "113892")) {
            $ipChange.ipc$dispatch("113892", new Object[]{this, viewGroup, view});
            return;
        }
        // Each frame holds one child at a time. The view's own layout params are copied into
        // FrameLayout params, so the view must already carry layout params, and it must not still
        // belong to another parent, which addView rejects.
        viewGroup.removeAllViews();
        viewGroup.addView(view, new FrameLayout.LayoutParams(view.getLayoutParams()));
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void showContent() {
        if (AndroidInstantRuntime.support($ipChange, "113873")) {
            $ipChange.ipc$dispatch("113873", new Object[]{this});
            return;
        }
        // Only the outer skeletonLayout is hidden; the skeleton frame keeps the child that
        // showSkeleton put there.
        this.slogan.setVisibility(8);
        this.animView.setVisibility(8);
        this.skeletonLayout.setVisibility(8);
        this.recyclerView.setVisibility(0);
    }

    @Override // me.ele.warlock.extlink.app.v2.Contract.LandingView
    public void markApmTracked() {
        if (AndroidInstantRuntime.support($ipChange, "113912")) {
            $ipChange.ipc$dispatch("113912", new Object[]{this});
            return;
        }
        FrameLayout frameLayout = this.rootLayout;
        if (frameLayout != null) {
            // Switches the tag set in the constructor from "x-apm-no" to "x-apm-yes".
            frameLayout.setTag(R.id.apm_tag, "x-apm-yes");
        }
    }
}
