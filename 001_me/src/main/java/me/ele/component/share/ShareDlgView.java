/*
 * Lays out the share dialog content as a FrameLayout that holds a cancelable share panel at the
 * bottom and, optionally, a poster above it. The constructor reads the screen height, the
 * navigation bar height and the panel height. From these it decides whether the poster is placed
 * as is or inside a DefaultScrollView, and it fixes the total height that heightPx() later
 * reports. The panel is added first and the poster second, so where the two overlap the poster is
 * drawn on top. initBigImagePost reads the height fields set in the constructor, so they must be
 * computed before it runs.
 */
package me.ele.component.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.logging.ComponentLogger;
import me.ele.component.share.api.CancelableSharePanel;
import me.ele.component.share.api.PosterRenderer;

@SuppressLint({"ViewConstructor"})
public final class ShareDlgView extends FrameLayout {
    private static transient IpChange $ipChange;
    private static final String TAG = "ShareDlgView";
    @NonNull
    private final CancelableSharePanel panel;
    @Nullable
    private final PosterRenderer poster;
    private final Context context;
    // Total dialog height; it stays 0 if measurement throws before it is assigned.
    private int heightPx = 0;
    // 450dp in pixels. It is the poster height at which scrolling starts, and it is also
    // subtracted when sizing the top spacer of the scrolling layout.
    private int mDefaultHeight = 0;
    // Poster height plus 12dp, capped at scrollViewMaxHeight; it is 0 without a poster.
    private int scrollViewHeight = 0;
    // Space left for the poster: screen height minus navigation bar minus panel height.
    private int scrollViewMaxHeight = 0;

    public ShareDlgView(@NonNull final Context context, @NonNull final CancelableSharePanel panel, @Nullable final PosterRenderer poster, int extraHeightPx) {
        super(context);
        this.context = context;
        this.panel = panel;
        this.poster = poster;
        boolean fitsWithoutScroll = true;

        try {
            this.mDefaultHeight = ScreenUtil2.dpToPxRounded(450.0F);
            int navigationBarHeight = getNavigationBarHeightPx();
            // Example: screen 2000, navigation bar 100, panel 600 gives 1300. For an 800 px poster
            // with 12dp = 36 px, scrollViewHeight = min(1300, 836) = 836.
            this.scrollViewMaxHeight = getScreenHeight() - navigationBarHeight - panel.heightPx();
            this.scrollViewHeight = Math.min(this.scrollViewMaxHeight, poster == null ? 0 : poster.heightPx() + ScreenUtil2.dpToPxRounded(12.0F));
            int posterHeight = poster == null ? 0 : poster.heightPx();
            // Tall posters, or ones that do not fit above the panel, are shown in a scroll view
            if (posterHeight >= ScreenUtil2.dpToPxRounded(450.0F) || this.scrollViewMaxHeight <= posterHeight) {
                fitsWithoutScroll = false;
            }

            // In the fitting case extraHeightPx is added on top of the poster (600 + 800 + extra).
            // In the scrolling case the window height is used instead, e.g. 600 + 1300 = 1900.
            this.heightPx = panel.heightPx() + (poster == null ? 0 : (fitsWithoutScroll ? poster.heightPx() + extraHeightPx : this.scrollViewHeight));
        } catch (Exception e) {
            logW("---[initPost]---ShareDlgView init---" + e);
        }

        // Width -2 is WRAP_CONTENT; the height is the computed total. Colour 0 makes the
        // background fully transparent.
        this.setLayoutParams(new ViewGroup.LayoutParams(-2, this.heightPx));
        this.setBackgroundColor(0);
        this.initPanel();
        // If measurement threw before the fit test, fitsWithoutScroll is still true and the poster
        // is added without scrolling.
        if (fitsWithoutScroll) {
            this.initPost();
        } else {
            this.initBigImagePost();
        }

    }

    @Nullable
    public PosterRenderer getPoster() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "57355") ? (PosterRenderer) change.ipc$dispatch("57355", new Object[]{this}) : this.poster;
    }

    @NonNull
    public CancelableSharePanel getPanel() {
        IpChange change = $ipChange;
        return (CancelableSharePanel) (AndroidInstantRuntime.support(change, "57351") ? (CancelableSharePanel) change.ipc$dispatch("57351", new Object[]{this}) : this.panel);
    }

    public int heightPx() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "57370") ? (Integer) change.ipc$dispatch("57370", new Object[]{this}) : this.heightPx;
    }

    private void initPanel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57380")) {
            change.ipc$dispatch("57380", new Object[]{this});
        } else {
            View view = this.panel.getView();
            // Gravity 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, which keeps the panel
            // centred at the bottom of the dialog.
            view.setLayoutParams(new android.widget.FrameLayout.LayoutParams(this.panel.widthPx(), this.panel.heightPx(), 81));
            this.addView(view);
        }
    }

    private void initPost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57389")) {
            change.ipc$dispatch("57389", new Object[]{this});
        } else if (this.poster == null) {
            logW("---[initPost]---this.poster-is-null---");
        } else {
            View view = this.poster.getView();
            // Gravity 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL, which places the poster
            // centred at the top, above the bottom-anchored panel.
            view.setLayoutParams(new android.widget.FrameLayout.LayoutParams(this.poster.widthPx(), this.poster.heightPx(), 49));
            this.addView(view);
        }
    }

    /**
     * 初始化长图海报视图。
     * 此方法根据不同的条件创建并配置一个带有滚动功能的长图视图，以便用户可以浏览整个海报。
     * 如果在初始化过程中遇到问题（例如，没有提供海报），则会记录警告信息。
     */
    private void initBigImagePost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57374")) {
            change.ipc$dispatch("57374", new Object[]{this});
        } else {
            try {
                if (this.poster == null) {
                    logW("---[initPost]---this.poster-is-null---");
                    return;
                }

                View posterView = this.poster.getView();
                if (posterView == null) {
                    logW("---[initPost]---view-is-null---");
                    return;
                }

                // Orientation 1 is vertical. The column stacks a top spacer, the poster and a 12dp
                // bottom spacer; its declared height covers the poster plus that 12dp.
                LinearLayout layout = new LinearLayout(this.context);
                android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(this.poster.widthPx(), this.poster.heightPx() + ScreenUtil2.dpToPxRounded(12.0F));
                layout.setOrientation(1);
                layout.setLayoutParams(layoutParams);
                // The top spacer's height is scrollViewHeight minus the 450dp default height.
                android.widget.FrameLayout.LayoutParams topSpaceParams = new android.widget.FrameLayout.LayoutParams(this.poster.widthPx(), this.scrollViewHeight - this.mDefaultHeight, 81);
                View topSpace = new View(this.context);
                topSpace.setLayoutParams(topSpaceParams);
                layout.addView(topSpace);
                posterView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(this.poster.widthPx(), this.poster.heightPx(), 49));
                layout.addView(posterView);
                // The 12dp bottom spacer matches the 12dp added to both scrollViewHeight and the
                // column height.
                android.widget.FrameLayout.LayoutParams bottomSpaceParams = new android.widget.FrameLayout.LayoutParams(this.poster.widthPx(), ScreenUtil2.dpToPxRounded(12.0F), 81);
                View bottomSpace = new View(this.context);
                bottomSpace.setLayoutParams(bottomSpaceParams);
                layout.addView(bottomSpace);
                DefaultScrollView scrollView = new DefaultScrollView(this.context);
                // The scroll window is the poster's width and scrollViewHeight tall, anchored at
                // the top like the fitting poster. Any poster height beyond the window is reached
                // by scrolling.
                android.widget.FrameLayout.LayoutParams scrollParams = new android.widget.FrameLayout.LayoutParams(this.poster.widthPx(), this.scrollViewHeight, 49);
                scrollView.setVerticalScrollBarEnabled(false);
                scrollView.setLayoutParams(scrollParams);
                scrollView.addView(layout);
                this.addView(scrollView);
            } catch (Exception e) {
                logW("---[initBigImagePost]---" + e);
            }

        }
    }

    private static int getScreenHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57363")) {
            return (Integer) change.ipc$dispatch("57363", new Object[0]);
        } else {
            try {
                // On failure it returns 0, which makes scrollViewMaxHeight negative and pushes any
                // poster onto the scrolling path.
                return ScreenUtil2.getScreenHeight();
            } catch (Exception e) {
                logW("---[getScreenHeight]---" + e);
                return 0;
            }
        }
    }

    private static int getStatusBarHeightPx() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57366")) {
            return (Integer) change.ipc$dispatch("57366", new Object[0]);
        } else {
            try {
                return ScreenUtil2.getStatusBarHeight();
            } catch (Throwable e) {
                logW("---[getStatusBarHeightPx]---" + e);
                return 0;
            }
        }
    }

    private static int getNavigationBarHeightPx() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57342")) {
            return (Integer) change.ipc$dispatch("57342", new Object[0]);
        } else {
            try {
                // On failure it returns 0, so no space is reserved for a navigation bar.
                return ScreenUtil2.getNavigationBarHeight();
            } catch (Throwable e) {
                logW("---[getNavigationBarHeightPx]---" + e);
                return 0;
            }
        }
    }

    private static void logW(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57395")) {
            change.ipc$dispatch("57395", new Object[]{message});
        } else {
            // Every message from this class is logged at warn level under the class tag.
            ComponentLogger.warn("ShareDlgView", message);
        }
    }
}
