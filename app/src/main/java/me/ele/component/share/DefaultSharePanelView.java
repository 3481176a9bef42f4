/*
 * Builds a bottom share sheet as a vertical stack: a top spacer, an optional centred title row
 * with an optional remote icon, a spacer, an optional divider, a spacer that appears only with a
 * title, the channel view supplied by a SharePanel, and a cancel row. SharePanelMeta holds every
 * size and colour, and its computeHeight sums the same rows the constructor adds, so heightPx()
 * can report the panel's height before any layout pass. Both use hasTitle to decide the optional
 * rows, so the two must change together. Share triggers are handed straight to the SharePanel, and
 * cancel triggers come from clicks on the cancel row.
 */
package me.ele.component.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.logging.ComponentLogger;
import me.ele.component.shape.RoundCornerDrawable;
import me.ele.component.share.DefaultSharePanelView.SharePanelMeta.AboveTitleMeta;
import me.ele.component.share.DefaultSharePanelView.SharePanelMeta.BelowDividerMeta;
import me.ele.component.share.DefaultSharePanelView.SharePanelMeta.BelowTitleMeta;
import me.ele.component.share.DefaultSharePanelView.SharePanelMeta.CancelMeta;
import me.ele.component.share.DefaultSharePanelView.SharePanelMeta.TitleDividerMeta;
import me.ele.component.share.DefaultSharePanelView.SharePanelMeta.TitleMeta;
import me.ele.component.share.api.CancelableShareTarget;
import me.ele.component.share.api.TriggerListener;
import me.ele.component.share.api.SharePanel;
import me.ele.component.web.ShareItem;

/**
 * The only constructor takes extra arguments besides the Context, so the view cannot be inflated
 * from XML; the lint check for that is suppressed.
 */
@SuppressLint("ViewConstructor")
public final class DefaultSharePanelView extends LinearLayout implements CancelableShareTarget {

    /**
     * Provides the channel view and its size, and receives the share listener; it is read in
     * initChannels during construction.
     */
    @NonNull
    private final SharePanel channels;
    /**
     * Assigned as the last step of the constructor, so it is never touched by the init methods
     * that run before it.
     */
    @NonNull
    private final ShareTextView cancel;

    /**
     * This is the MATCH_PARENT layout constant (-1), not a pixel count, so callers must treat it
     * as a layout-params width.
     */
    private final int widthPx = SharePanelMeta.matchWidth();
    /**
     * Fixed once in the constructor; nothing in this class recomputes it.
     */
    private final int heightPx;

    /**
     * Compile-time switch read both in the constructor and in computeHeight; with false, the
     * divider row and its 1 px are left out of both, which keeps the reported height equal to the
     * rows actually added.
     */
    private static final boolean HAS_DIVIDER = false;

    public DefaultSharePanelView(@NonNull final Context context, @Nullable final String iconUrl,
                                 @Nullable final CharSequence title, @NonNull final SharePanel channels,
                                 boolean isCompactUi) {
        super(context);

        // Uses the same title test as the init methods below. For example, non-compact with a
        // title gives 11 + 32 + 11 + 2 + 50 dp, which is 106 dp plus the channel height.
        this.heightPx = SharePanelMeta.computeHeight(hasTitle(title), channels.heightPx(), isCompactUi);
        this.channels = channels;

        setOrientation(LinearLayout.VERTICAL);
        setBackground(new RoundCornerDrawable(SharePanelMeta.backgroundColor,
                SharePanelMeta.gapPx(), SharePanelMeta.gapPx(), 0, 0));

        // The order of these calls is the top-to-bottom order of the rows, because each one
        // appends to this LinearLayout.
        initAboveTitle(context, isCompactUi);
        initTitle(context, iconUrl, title);
        initBelowTitle(context);

        if (HAS_DIVIDER)
            initDivider(context, title);

        initBelowDivider(context, title);
        initChannels();

        // Added last so it sits at the bottom; its weight of 1 lets it take whatever height is
        // left after the rows above.
        addView(this.cancel = createCancel(context));
    }

    @Override
    public int widthPx() {
        return widthPx;
    }

    @Override
    public int heightPx() {
        return heightPx;
    }

    @Override
    public void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> listener) {
        channels.setOnTriggerShareListener(listener);
    }

    @Override
    public void setOnTriggerCancelListener(@NonNull final TriggerListener<Void> listener) {
        // TriggerListener<Void> carries no value, so the listener is always given null.
        cancel.setOnClickListener(v -> listener.onTrigger(null));
    }

    public static final class SharePanelMeta {

        @ColorInt
        public static final int backgroundColor = 0xfff5f5f5;

        private static int matchWidth() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        /**
         * Each term is rounded to pixels on its own before summing. Compact without a title gives
         * 13 + 11 + 50 dp = 74 dp plus channelsHeight. The final 50 dp is the room reserved for
         * the cancel row, the same size CancelMeta.heightPx returns.
         */
        private static int computeHeight(boolean hasTitle, int channelsHeight, boolean isCompactUi) {

            return 0
                    + AboveTitleMeta.heightPx(isCompactUi)
                    + (hasTitle ? TitleMeta.heightPx() : 0)
                    + BelowTitleMeta.heightPx()
                    + (HAS_DIVIDER ? TitleDividerMeta.dividerHeight() : 0)
                    + (hasTitle ? BelowDividerMeta.heightPx() : 0)
                    + channelsHeight
                    + ScreenUtil2.dpToPxRounded(50);
        }

        private static int gapPx() {
            return ScreenUtil2.dpToPxRounded(12);
        }

        /**
         * Each Meta holder's private constructor throws, so these classes cannot be instantiated
         * even through reflection; they only serve their static members.
         */
        private SharePanelMeta() {
            throw new UnsupportedOperationException("DefaultSharePanelView.Meta");
        }

        public static final class AboveTitleMeta {

            public static int matchWidth() {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            /**
             * The compact layout uses the larger top gap here, 13 dp against 11 dp.
             */
            public static int heightPx(boolean isCompactUi) {
                return isCompactUi
                        ? ScreenUtil2.dpToPxRounded(13)
                        : ScreenUtil2.dpToPxRounded(11);
            }

            private AboveTitleMeta() {
                throw new UnsupportedOperationException("DefaultSharePanelView.Meta.AboveTitle");
            }

        }

        public static final class TitleMeta {

            public static int matchWidth() {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            public static int marginStart() {
                return ScreenUtil2.dpToPxRounded(18);
            }

            public static int marginEnd() {
                return ScreenUtil2.dpToPxRounded(18);
            }

            public static int heightPx() {
                return ScreenUtil2.dpToPxRounded(32);
            }

            private TitleMeta() {
                throw new UnsupportedOperationException("DefaultSharePanelView.Meta.Title");
            }

            public static final class TitleIconMeta {

                public static int iconMarginEnd() {
                    return ScreenUtil2.dpToPxRounded(4);
                }

                public static int iconSize() {
                    return ScreenUtil2.dpToPxRounded(28);
                }

                private TitleIconMeta() {
                    throw new UnsupportedOperationException("DefaultSharePanelView.Meta.Title.Icon");
                }

            }

            public static final class TitleTextMeta {

                /**
                 * Not final, so assigning it changes the colour of every title built afterwards.
                 */
                public static int textColor = 0xff333333;

                /**
                 * Interpreted in dp, because initTitle applies it with COMPLEX_UNIT_DIP; it is
                 * also non-final.
                 */
                public static int textSize = 16;

                private TitleTextMeta() {
                    throw new UnsupportedOperationException("DefaultSharePanelView.Meta.Title.Text");
                }

            }

        }

        public static final class BelowTitleMeta {

            public static int matchWidth() {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            public static int heightPx() {
                return ScreenUtil2.dpToPxRounded(11);
            }

            private BelowTitleMeta() {
                throw new UnsupportedOperationException("DefaultSharePanelView.Meta.BelowTitle");
            }

        }

        public static final class TitleDividerMeta {

            public static final int dividerColor = 0xffe5e5e5;

            public static int matchWidth() {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            public static int dividerHeight() {
                // One raw pixel, not converted from dp, so the line stays a single pixel on any
                // density.
                return 1;
            }

            private TitleDividerMeta() {
                throw new UnsupportedOperationException("DefaultSharePanelView.Meta.Title.Divider");
            }

        }

        public static final class BelowDividerMeta {

            public static int matchWidth() {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            public static int heightPx() {
                return ScreenUtil2.dpToPxRounded(2);
            }

            private BelowDividerMeta() {
                throw new UnsupportedOperationException("ShareDlgView.Meta.BelowDivider");
            }

        }

        public static final class CancelMeta {

            @ColorInt
            public static final int backgroundColor = 0xffffffff;

            public static final int textColor = 0xff666666;

            public static final int textSize = 16;

            public static int matchWidth() {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            public static int heightPx() {
                return ScreenUtil2.dpToPxRounded(50);
            }

            private CancelMeta() {
                throw new UnsupportedOperationException("ShareDlgView.Meta.Cancel");
            }

        }

    }

    /**
     * Empty spacer whose height alone creates the gap above the title, or above the channels when
     * there is no title.
     */
    private void initAboveTitle(@NonNull Context context, boolean isCompactUi) {
        View view = new View(context);

        view.setLayoutParams(new LayoutParams(
                AboveTitleMeta.matchWidth(),
                AboveTitleMeta.heightPx(isCompactUi)));

        addView(view);
    }

    private void initTitle(@NonNull Context context, @Nullable String iconUrl, @Nullable CharSequence title) {
        // A null or empty title skips the whole row, including the icon even when iconUrl is set;
        // computeHeight likewise leaves out the 32 dp title height in this case.
        if (TextUtils.isEmpty(title)) {
            logWarn("---[initTitle]---text-is-empty---");
            return;
        }

        // A RelativeLayout of fixed 32 dp height, so the icon and text group can be centred both
        // ways inside it.
        RelativeLayout view = new RelativeLayout(context);

        view.setLayoutParams(new LayoutParams(
                TitleMeta.matchWidth(),
                TitleMeta.heightPx()));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The 18 dp side margins bound the group's width, so a long title is cut to one line with
        // an ellipsis at the end instead of reaching the edges.
        lp.setMargins(TitleMeta.marginStart(), 0, TitleMeta.marginEnd(), 0);
        linearLayout.setLayoutParams(lp);

        AppCompatTextView textView = new AppCompatTextView(context);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.CENTER_VERTICAL;
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textLp);
        textView.setTextColor(TitleMeta.TitleTextMeta.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TitleMeta.TitleTextMeta.textSize);
        textView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(title);

        // Without an icon, the text is centred alone and no image request is made.
        if (TextUtils.isEmpty(iconUrl)) {
            logWarn("---[initTitle]---icon-is-empty---");
            linearLayout.addView(textView);
            view.addView(linearLayout);
            addView(view);
            return;
        }

        // icon
        AppCompatImageView imageView = new AppCompatImageView(context);

        // LayoutParams here is LinearLayout's nested class, which matches the horizontal parent;
        // it sets a 28 dp square with a 4 dp gap before the text.
        LayoutParams iconLp = new LayoutParams(
                TitleMeta.TitleIconMeta.iconSize(),
                TitleMeta.TitleIconMeta.iconSize());
        iconLp.gravity = Gravity.CENTER_VERTICAL;
        iconLp.setMargins(0, 0, TitleMeta.TitleIconMeta.iconMarginEnd(), 0);
        imageView.setLayoutParams(iconLp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Added before the text so the icon sits at the start of the row.
        linearLayout.addView(imageView);

        linearLayout.addView(textView);
        view.addView(linearLayout);
        addView(view);

        // set icon
        ImageLoader.load(
                ImageUrlBuilder
                        .of(iconUrl))
                .listener(new ImageLoadListener() {

                    @Override
                    public void onSuccess(@NonNull final BitmapDrawable drawable) {
                        logVerboseSection("---[initTitle.onSuccess]-------------------------------------------------------");
                        logVerbose("---[initTitle.onSuccess]---drawable---" + drawable);
                        imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        logWarnSection("---[initTitle.onFailure]-------------------------------------------------------");
                        logWarn("---[initTitle.onFailure]---throwable---" + throwable);
                    }

                    @Override
                    public void onFinish() {
                        logVerboseSection("---[initTitle.onFinish]--------------------------------------------------------");
                    }

                }).start();
    }

    private void initBelowTitle(@NonNull Context context) {
        View view = new View(context);

        view.setLayoutParams(new LayoutParams(
                BelowTitleMeta.matchWidth(),
                BelowTitleMeta.heightPx()));

        addView(view);
    }

    /**
     * Only runs when HAS_DIVIDER is true, and even then adds nothing without a title.
     */
    private void initDivider(@NonNull Context context, @Nullable CharSequence title) {
        if (!hasTitle(title)) {
            logWarn("---[initDivider]---hasTitle-return-false---");
            return;
        }

        View view = new View(context);

        view.setLayoutParams(new LayoutParams(
                TitleDividerMeta.matchWidth(),
                TitleDividerMeta.dividerHeight()));

        view.setBackgroundColor(TitleDividerMeta.dividerColor);

        addView(view);
    }

    /**
     * This 2 dp spacer exists only with a title, matching the BelowDividerMeta term in
     * computeHeight.
     */
    private void initBelowDivider(@NonNull Context context, @Nullable CharSequence title) {
        if (!hasTitle(title)) {
            logWarn("---[initBelowDivider]---hasTitle-return-false---");
            return;
        }

        View view = new View(context);

        view.setLayoutParams(new LayoutParams(
                BelowDividerMeta.matchWidth(),
                BelowDividerMeta.heightPx()));

        addView(view);
    }

    /**
     * The SharePanel gives both its view and its size; the same channels.heightPx() value goes
     * into computeHeight, so the two agree.
     */
    private void initChannels() {
        View view = channels.getView();

        view.setLayoutParams(new LayoutParams(
                channels.widthPx(),
                channels.heightPx()));

        addView(view);
    }

    /**
     * Height 0 with weight 1 makes the row fill the space the parent has left, rather than a fixed
     * 50 dp.
     */
    private ShareTextView createCancel(@NonNull Context context) {
        ShareTextView view = new ShareTextView(context);

        view.setLayoutParams(new LayoutParams(
                CancelMeta.matchWidth(),
                0,
                1));

        view.setBackgroundColor(CancelMeta.backgroundColor);
        view.setTextColor(CancelMeta.textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CancelMeta.textSize);
        view.setGravity(Gravity.CENTER);
        view.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        // The label is a fixed literal, so it does not change with the device language.
        view.setText("取消");

        return view;
    }

    /**
     * Both null and an empty sequence count as no title.
     */
    private static boolean hasTitle(@Nullable CharSequence title) {
        return !TextUtils.isEmpty(title);
    }

    private static final String TAG = "DefaultSharePanelView";

    /**
     * The empty line written first separates sections in the log output.
     */
    private static void logVerboseSection(@NonNull final String msg) {
        logVerbose("");
        logVerbose(msg);
    }

    private static void logWarnSection(@NonNull final String msg) {
        logWarn("");
        logWarn(msg);
    }

    /**
     * This goes to ComponentLogger.warn as well, so verbose and warning messages come out at the
     * same level.
     */
    private static void logVerbose(@NonNull final String msg) {
        ComponentLogger.warn(TAG, msg);
    }

    private static void logWarn(@NonNull final String msg) {
        ComponentLogger.warn(TAG, msg);
    }
}
