/*
 * Builds a share panel of up to two horizontally scrolling rows of share channels, where each
 * channel is a tappable tile with an icon, a small corner image, a name and an optional hint
 * badge. The constructor turns each non-empty ShareItem list into a HorizontalScrollView through
 * createLine, createLineContent and createItemView. itemHeightAndCenter picks the tile width from
 * the screen width and the longer list's size, and because both rows pass the same arguments, both
 * rows get the same width. Every size comes from the nested Meta classes as dp values converted to
 * pixels. As a ShareTarget the view reports its size through widthPx and heightPx and forwards
 * taps to the listener stored by setOnTriggerShareListener. Every method except the constructors
 * first offers its call to the static $ipChange through AndroidInstantRuntime.support and returns
 * that dispatcher's result when it accepts the key.
 */
package me.ele.component.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.logging.ComponentLogger;
import me.ele.component.share.api.TriggerListener;
import me.ele.component.share.api.ShareTarget;
import me.ele.component.web.ShareItem;

/**
 * The view has only a (Context, List, List) constructor and none of the standard inflation
 * constructors, so it can only be built in code; the annotation silences the lint check for that.
 */
@SuppressLint("ViewConstructor")
public final class DefaultShareChannelsView extends LinearLayout implements ShareTarget {
    /**
     * Dispatcher consulted at the top of each method with a per-method string key; a method's own
     * body runs only when AndroidInstantRuntime.support does not accept that key.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "DefaultShareChannelsView";

    /**
     * Null when the first list is null or empty; heightPx counts rows by checking these two fields
     * for null.
     */
    @Nullable
    private final HorizontalScrollView line1;
    @Nullable
    private final HorizontalScrollView line2;
    /**
     * Read at click time rather than captured at construction, so a listener set after the view is
     * built still receives taps; taps before any listener is set are dropped.
     */
    private TriggerListener<ShareItem> onTriggerListener;

    public DefaultShareChannelsView(Context context, @Nullable List<ShareItem> line1Data, @Nullable List<ShareItem> line2Data) {
        super(context);
        // Row one is stacked above row two, and each row is added only when it exists.
        super.setOrientation(LinearLayout.VERTICAL);
        int line1Count = line1Data == null ? 0 : line1Data.size();
        int line2Count = line2Data == null ? 0 : line2Data.size();
        // Both rows are sized from the longer list so that their tiles share one width. For
        // example, with 3 and 5 items every tile is sized as if each row held 5.
        int maxCount = Math.max(line1Count, line2Count);
        // True only when both rows have items; itemHeightAndCenter inverts this into its centering
        // flag in the branches that use it, so a lone row may be centered while two rows are not.
        boolean centered = line1Count > 0 && line2Count > 0;
        // Checking emptiness here keeps createLine's @NonNull contract and leaves the field null,
        // which heightPx relies on.
        this.line1 = CollectionUtils2.isCollectionEmpty(line1Data) ? null : createLine(context, line1Data, maxCount, centered);
        if (this.line1 != null) {
            super.addView(this.line1);
        }
        this.line2 = CollectionUtils2.isCollectionEmpty(line2Data) ? null : createLine(context, line2Data, maxCount, centered);
        if (this.line2 != null) {
            super.addView(this.line2);
        }

    }

    /**
     * Wraps one row in a HorizontalScrollView that is as wide as the parent and one line tall,
     * with both scrollbars hidden, so a row wider than the screen scrolls instead of clipping.
     */
    @NonNull
    private HorizontalScrollView createLine(@NonNull Context context, @NonNull List<ShareItem> line, int maxCount, boolean centered) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57251")) {
            return (HorizontalScrollView) ipChange.ipc$dispatch("57251", new Object[]{this, context, line, maxCount, centered});
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        // -1 is MATCH_PARENT; the height is the line height, which equals the 87dp item height.
        scrollView.setLayoutParams(new LayoutParams(-1, Meta.Line.getLineHeight()));
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(createLineContent(context, line, maxCount, centered));
        return scrollView;
    }

    /**
     * Builds the horizontal LinearLayout that holds one row's tiles. It is wrap-content wide so
     * its width is the sum of the tile widths, and it is padded 6dp on each side.
     */
    @NonNull
    private LinearLayout createLineContent(@NonNull Context context, @NonNull List<ShareItem> line, int maxCount, boolean centered) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57255")) {
            return (LinearLayout) ipChange.ipc$dispatch("57255", new Object[]{this, context, line, maxCount, centered});
        }
        LinearLayout contentView = new LinearLayout(context);
        int lineWidth = Meta.Line.getWrapContentWidth();
        int lineHeight = Meta.Line.getLineHeight();
        int horizontalMargin = Meta.Line.getLinePadding();
        // The first value is used as each tile's width and the second says whether to center the
        // row inside the scroll view.
        Pair<Integer, Boolean> itemHeightAndCenter = itemHeightAndCenter(maxCount, centered);
        int itemWidth = itemHeightAndCenter.first;
        boolean needCenter = itemHeightAndCenter.second;
        // FrameLayout.LayoutParams are needed because HorizontalScrollView lays its child out as a
        // FrameLayout, and gravity only takes effect through these params.
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(lineWidth, lineHeight);
        // Centering matters only when the tiles together are narrower than the screen; a row wider
        // than the screen starts at the left and scrolls.
        if (needCenter) {
            contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        contentView.setLayoutParams(contentLayoutParams);
        contentView.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        for (ShareItem item : line) {
            contentView.addView(createItemView(context, item, itemWidth));
        }
        return contentView;
    }

    /**
     * Creates one tile sized to the computed width and the fixed item height. Its click forwards
     * the exact ShareItem it was built from.
     */
    private ItemView createItemView(Context context, ShareItem data, int itemWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57243")) {
            return (ItemView) ipChange.ipc$dispatch("57243", new Object[]{this, context, data, itemWidth});
        }
        ItemView view = new ItemView(context, data);
        LinearLayout.LayoutParams itemLayoutParams = new LayoutParams(itemWidth, Meta.Line.Item2.getItemHeight());
        // The tile is as tall as the row, so vertical centering only takes effect if the line and
        // item heights ever differ.
        itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(itemLayoutParams);
        view.setOnClickListener(v -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "57278")) {
                ipChange1.ipc$dispatch("57278", new Object[]{this, data, v});
                return;
            }
            // The field is read on each click, so replacing the listener redirects taps from tiles
            // that already exist.
            if (onTriggerListener != null) {
                onTriggerListener.onTrigger(data);
            }
        });
        return view;

    }

    /**
     * Returns the tile width in pixels and a flag for centering the row. contentWidth is the
     * screen width minus 6dp on each side. A single-item row gets the 77dp maximum and is
     * centered. Otherwise the method counts how many 69dp tiles fit: when there is room for the
     * longest list, tiles stretch to share the width up to 77dp; when there is not, the width is
     * adjusted so the row ends on a partial tile.
     */
    private static Pair<Integer, Boolean> itemHeightAndCenter(int maxCount, boolean centered) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57271")) {
            return (Pair) ipChange.ipc$dispatch("57271", new Object[]{maxCount, centered});
        }
        int screenWidth = ScreenUtil2.getScreenWidth();
        int lineMargin = Meta.Line.getLinePadding();
        int lineContentWidth = screenWidth - lineMargin * 2;
        int itemWidth = Meta.Line.Item2.getItemWidth();
        int maxItemWidth = Meta.Line.Item2.getMaxItemWidth();
        int minPadding = Meta.Line.Item2.getMinGap();
        int maxPadding = Meta.Line.Item2.getMaxGap();
        // Covers maxCount of 0 or 1, which also keeps the divisions below from running with
        // maxCount 0.
        if (maxCount <= 1) {
            return Pair.create(maxItemWidth, true);
        }
        // For example, at 1px per dp, a 360px screen gives contentWidth 348 and count = 348 / 69 =
        // 5.
        int count = lineContentWidth / itemWidth;
        // All tiles fit. With maxCount 4 the width is min(77, round(348 / 4 = 87)) = 77, so the
        // row is 4 × 77 + 12 = 320 wide and fits on the screen. The row is centered only when it
        // is the sole row.
        if (count > maxCount) {
            if (centered) {
                return Pair.create(Math.min(maxItemWidth, Math.round((float) lineContentWidth / (float) maxCount)), false);
            }
            return Pair.create(Math.min(maxItemWidth, Math.round((float) lineContentWidth / (float) maxCount)), true);
        } else if (count < maxCount) {
            int remain = lineContentWidth % count;
            // The leftover is larger than the 45dp maximum gap, so tiles are sized so that count +
            // 0.5 of them span contentWidth plus one side padding. For example, a 410px screen
            // gives contentWidth 398, count 5 and remain 53, so the width is (398 + 6) / 5.5 =
            // 73.45, which rounds to 73.
            if (remain > maxPadding) {
                float now = lineContentWidth + lineMargin;
                now = now / ((float) count + 0.5f);
                return Pair.create(Math.round(now), false);
            } else if (remain < minPadding) {
                float now = lineContentWidth + lineMargin;
                now = now / ((float) count - 0.5f);
                return Pair.create(Math.round(now), false);
            }
            // A leftover between 24dp and 45dp keeps the plain 69dp width. For example, a 400px
            // screen gives contentWidth 388 and remain 43.
            return Pair.create(itemWidth, false);
        } else if (centered) {
            return Pair.create(Math.min(maxItemWidth, Math.round((float) lineContentWidth / (float) maxCount)), false);
        }
        return Pair.create(Math.min(maxItemWidth, Math.round((float) lineContentWidth / (float) maxCount)), true);
    }

    /**
     * Returns MATCH_PARENT (-1), a layout constant rather than a pixel count, so callers must
     * treat it as "fill the parent".
     */
    @Override
    public int widthPx() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "57292") ? ((Integer) ipChange.ipc$dispatch("57292", new Object[]{this})).intValue() : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * The height follows the rows that were built: 0 with no rows, one line height (87dp) for one
     * row, and two line heights for two. It matches the fixed height each row's scroll view was
     * given.
     */
    @Override
    public int heightPx() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57266")) {
            return ((Integer) ipChange.ipc$dispatch("57266", new Object[]{this})).intValue();
        }
        if (null == line1 && null == line2) {
            return 0;
        } else if (line1 != null && line2 != null) {
            return Meta.Line.getLineHeight() * 2;
        } else {
            return Meta.Line.getLineHeight();
        }
    }

    /**
     * Stores the listener and replaces any earlier one; existing tiles pick it up on their next
     * click.
     */
    @Override
    public void setOnTriggerShareListener(@NonNull TriggerListener<ShareItem> onTriggerListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57287")) {
            ipChange.ipc$dispatch("57287", new Object[]{this, onTriggerListener});
            return;
        }
        this.onTriggerListener = onTriggerListener;
    }

    /**
     * A namespace of pixel sizes for the layout, nested by part: row, tile, tile content and its
     * pieces. Each getter converts a dp value on every call, so the results follow the current
     * density.
     */
    private static final class Meta {

        /**
         * Throwing here blocks instantiation even through reflection; the same pattern repeats in
         * every nested holder.
         */
        private Meta() {
            throw new UnsupportedOperationException("DefaultShareChannelsView.Meta");
        }

        public static final class Line {
            private static transient IpChange $ipChange;

            private Line() {
                throw new UnsupportedOperationException("DefaultShareChannelsView.Meta.Line");
            }

            /**
             * A row is exactly one tile tall, so heightPx and the row layouts stay consistent only
             * while this delegates to the item height.
             */
            public static int getLineHeight() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57421")) {
                    return ((Integer) ipChange.ipc$dispatch("57421", new Object[0])).intValue();
                }
                return Item2.getItemHeight();
            }

            /**
             * The 6dp padding is used both as the row's side padding and, in itemHeightAndCenter,
             * subtracted twice from the screen width.
             */
            public static int getLinePadding() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57423") ? ((Integer) ipChange.ipc$dispatch("57423", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(6.0f);
            }

            /**
             * WRAP_CONTENT lets a row's content grow to the sum of its tile widths, which lets the
             * scroll view scroll.
             */
            public static int getWrapContentWidth() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "57427") ? ((Integer) ipChange.ipc$dispatch("57427", new Object[0])).intValue() : LayoutParams.WRAP_CONTENT;
            }

            public static final class Item2 {
                private static transient IpChange $ipChange;

                private Item2() {
                    throw new UnsupportedOperationException("DefaultShareChannelsView.Meta.Line.Item");
                }

                /**
                 * The 69dp base tile width used to count how many tiles fit across the screen; the
                 * computed width may end up above or below it.
                 */
                public static int getItemWidth() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "57396") ? ((Integer) ipChange.ipc$dispatch("57396", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(69.0f);
                }

                /**
                 * The 77dp cap applied when tiles stretch to share spare width.
                 */
                public static int getMaxItemWidth() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "57391") ? ((Integer) ipChange.ipc$dispatch("57391", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(77.0f);
                }

                /**
                 * Leftover width below this 24dp threshold makes itemHeightAndCenter widen tiles.
                 */
                public static int getMinGap() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "57399") ? ((Integer) ipChange.ipc$dispatch("57399", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(24.0f);
                }

                /**
                 * Leftover width above this 45dp threshold makes itemHeightAndCenter narrow tiles.
                 */
                public static int getMaxGap() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "57401") ? ((Integer) ipChange.ipc$dispatch("57401", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(45.0f);
                }

                /**
                 * The 87dp tile height, which is also the row height through getLineHeight.
                 */
                public static int getItemHeight() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "57383") ? ((Integer) ipChange.ipc$dispatch("57383", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(87.0f);
                }

                /**
                 * The fixed box that holds a tile's icon, corner image, name and label. It stays
                 * 69 × 87dp and centered inside the tile whatever width the tile is given.
                 */
                public static final class Content {
                    private static transient IpChange $ipChange;

                    private Content() {
                        throw new UnsupportedOperationException("DefaultShareChannelsView.Meta.Line.Item.Content");
                    }

                    public static int getWidth() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "57334") ? ((Integer) ipChange.ipc$dispatch("57334", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(69.0f);
                    }

                    public static int getHeight() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "57329") ? ((Integer) ipChange.ipc$dispatch("57329", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(87.0f);
                    }

                    /**
                     * Layout values for the optional hint badge, which is drawn in 8dp white text.
                     */
                    public static final class Label {
                        private static transient IpChange $ipChange;
                        private static final int TEXT_SIZE = 8;
                        /**
                         * Opaque white in ARGB.
                         */
                        private static final int TEXT_COLOR = 0xFFFFFFFF;

                        private Label() {
                            throw new UnsupportedOperationException("DefaultShareChannelsView.Meta.Line.Item.Content.Label");
                        }

                        /**
                         * The badge is pinned 30dp from the content's left edge and 3dp from its
                         * top, with no gravity, so it sits left-aligned near the top.
                         */
                        private static int getLeftMargin() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57454") ? ((Integer) ipChange.ipc$dispatch("57454", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(30.0f);
                        }

                        private static int getTopMargin() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57457") ? ((Integer) ipChange.ipc$dispatch("57457", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(3.0f);
                        }

                        private static int getPadding() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57461") ? ((Integer) ipChange.ipc$dispatch("57461", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(4.0f);
                        }

                        private static int getWrapContentSize() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57465") ? ((Integer) ipChange.ipc$dispatch("57465", new Object[0])).intValue() : LayoutParams.WRAP_CONTENT;
                        }
                    }

                    /**
                     * Layout values for the channel name, drawn in 12dp grey text.
                     */
                    public static final class Name {
                        private static transient IpChange $ipChange;
                        private static final int TEXT_SIZE = 12;
                        private static final int TEXT_COLOR = 0xFF666666;

                        private Name() {
                            throw new UnsupportedOperationException("DefaultShareChannelsView.Meta.Line.Item.Content.Name");
                        }

                        /**
                         * The space between the icon's bottom edge and the name's top edge.
                         */
                        private static int getGap() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57438") ? ((Integer) ipChange.ipc$dispatch("57438", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(6.0f);
                        }

                        private static int getWrapContentSize() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57446") ? ((Integer) ipChange.ipc$dispatch("57446", new Object[0])).intValue() : LayoutParams.WRAP_CONTENT;
                        }
                    }

                    /**
                     * Size and offsets of the small image on each tile.
                     */
                    public static final class Hot {
                        private static transient IpChange $ipChange;

                        private Hot() {
                            throw new UnsupportedOperationException("DefaultShareChannelsView.Meta.Line.Item.Content.Hot");
                        }

                        private static int getWidth() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57415") ? ((Integer) ipChange.ipc$dispatch("57415", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(15.0f);
                        }

                        private static int getHeight() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57411") ? ((Integer) ipChange.ipc$dispatch("57411", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(17.0f);
                        }

                        /**
                         * Because the image is centered horizontally, this margin shifts it 16dp
                         * right of center rather than measuring from the left edge.
                         */
                        private static int getLeftMargin() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57414") ? ((Integer) ipChange.ipc$dispatch("57414", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(16.0f);
                        }

                        private static int getTopMargin() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57407") ? ((Integer) ipChange.ipc$dispatch("57407", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(3.0f);
                        }
                    }

                    /**
                     * Size and top margin of the square channel icon; the name's top offset is
                     * built from these values.
                     */
                    public static final class Icon2 {
                        private static transient IpChange $ipChange;

                        private Icon2() {
                            throw new UnsupportedOperationException("DefaultShareChannelsView.Meta.Line.Item.Content.Icon");
                        }

                        private static int getSize() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57227") ? ((Integer) ipChange.ipc$dispatch("57227", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(45.0f);
                        }

                        private static int getTopMargin() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "57223") ? ((Integer) ipChange.ipc$dispatch("57223", new Object[0])).intValue() : ScreenUtil2.dpToPxRounded(5.0f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stacks a tile's parts in one FrameLayout by margins alone: the icon centered at the top, the
     * small image offset right of center, the name below the icon, and the badge only when the
     * hint is non-empty. Later children draw over earlier ones, so the image and badge can overlap
     * the icon.
     */
    public static final class ItemContentView extends FrameLayout {
        private static transient IpChange $ipChange;

        public ItemContentView(@NonNull Context context, @NonNull ShareItem data) {
            super(context);
            // Each part's position depends only on the Meta values, not on the other views, so the
            // order of creation is free; the order of the addView calls below only sets which part
            // draws on top.
            AppCompatImageView icon = createIcon(context, data.getIconRes());
            AppCompatImageView hot = createHot(context, data.getHotRes());
            ShareTextView name = createName(context, data.getName());
            ShareTextView label = createLabel(context, data.getHint());
            super.addView(icon);
            super.addView(hot);
            super.addView(name);
            if (label != null) {
                super.addView(label);
            }
        }

        /**
         * Makes a 45dp square icon, centered horizontally and 5dp from the top, showing the given
         * drawable resource.
         */
        @NonNull
        private static AppCompatImageView createIcon(@NonNull Context context, @DrawableRes int icon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57359")) {
                return (AppCompatImageView) ipChange.ipc$dispatch("57359", new Object[]{context, Integer.valueOf(icon)});
            }
            AppCompatImageView view = new AppCompatImageView(context);
            view.setId(View.generateViewId());
            int iconSize = Meta.Line.Item2.Content.Icon2.getSize();
            int iconMarginTop = Meta.Line.Item2.Content.Icon2.getTopMargin();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            layoutParams.setMargins(0, iconMarginTop, 0, 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(layoutParams);
            view.setImageResource(icon);
            return view;
        }

        /**
         * Makes the 15 × 17dp image, 3dp from the top and 16dp right of center, showing the given
         * drawable resource.
         */
        @NonNull
        private static AppCompatImageView createHot(@NonNull Context context, @DrawableRes int hot) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57347")) {
                return (AppCompatImageView) ipChange.ipc$dispatch("57347", new Object[]{context, Integer.valueOf(hot)});
            }
            AppCompatImageView view = new AppCompatImageView(context);
            view.setId(View.generateViewId());
            int hotWidth = Meta.Line.Item2.Content.Hot.getWidth();
            int hotHeight = Meta.Line.Item2.Content.Hot.getHeight();
            int hotMarginTop = Meta.Line.Item2.Content.Hot.getTopMargin();
            int hotMarginLeft = Meta.Line.Item2.Content.Hot.getLeftMargin();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(hotWidth, hotHeight);
            layoutParams.setMargins(hotMarginLeft, hotMarginTop, 0, 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(layoutParams);
            view.setImageResource(hot);
            return view;
        }

        /**
         * Places the name directly under the icon. Its top margin adds the icon's top margin, the
         * icon size and the gap, 5 + 45 + 6 = 56dp, so changing any icon value moves the name with
         * it.
         */
        @NonNull
        private static ShareTextView createName(@NonNull Context context, CharSequence name) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57372")) {
                return (ShareTextView) ipChange.ipc$dispatch("57372", new Object[]{context, name});
            }
            ShareTextView view = new ShareTextView(context);
            view.setId(View.generateViewId());
            int iconMarginTop = Meta.Line.Item2.Content.Icon2.getTopMargin();
            int iconSize = Meta.Line.Item2.Content.Icon2.getSize();
            // Despite the variable name, this holds WRAP_CONTENT and is used as both the width and
            // the height of the name.
            int position = Meta.Line.Item2.Content.Name.getWrapContentSize();
            iconMarginTop = iconMarginTop + iconSize + Meta.Line.Item2.Content.Name.getGap();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(position, position);
            layoutParams.setMargins(0, iconMarginTop, 0, 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(layoutParams);
            view.setTextColor(Meta.Line.Item2.Content.Name.TEXT_COLOR);
            // The DIP unit makes the text size ignore the user's font scale, unlike SP.
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Meta.Line.Item2.Content.Name.TEXT_SIZE);
            view.setText(name);
            return view;
        }

        /**
         * Returns null for a null or empty hint, and the ItemContentView constructor then skips
         * adding a badge. Otherwise it makes a wrap-content badge with 4dp side padding and a
         * background drawable.
         */
        @Nullable
        private static ShareTextView createLabel(@NonNull Context context, CharSequence name) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57368")) {
                return (ShareTextView) ipChange.ipc$dispatch("57368", new Object[]{context, name});
            }
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            ShareTextView view = new ShareTextView(context);
            view.setId(View.generateViewId());

            int position = Meta.Line.Item2.Content.Label.getWrapContentSize();
            int marginLeft = Meta.Line.Item2.Content.Label.getLeftMargin();
            int marginTop = Meta.Line.Item2.Content.Label.getTopMargin();
            int padding = Meta.Line.Item2.Content.Label.getPadding();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(position, position);
            layoutParams.setMargins(marginLeft, marginTop, 0, 0);
            view.setLayoutParams(layoutParams);
            view.setPadding(padding, 0, padding, 0);
            view.setTextColor(Meta.Line.Item2.Content.Label.TEXT_COLOR);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Meta.Line.Item2.Content.Label.TEXT_SIZE);
            view.setBackgroundResource(R.drawable.cp_share_item_tag_bg);
            view.setText(name);
            return view;
        }

    }

    /**
     * The outer tile, whose width is set by createItemView. It centers a fixed 69 × 87dp content
     * box, so any width beyond 69dp becomes equal space on both sides of the content.
     */
    public static final class ItemView extends FrameLayout {
        private static transient IpChange $ipChange;

        /**
         * The constructor is private, so only code in this file can create tiles.
         */
        private ItemView(@NonNull Context context, @NonNull ShareItem data) {
            super(context);
            addView(createContent(context, data));
        }

        /**
         * The content box gets its fixed size and centered gravity here, because FrameLayout reads
         * the child's layout params when laying it out.
         */
        private static ItemContentView createContent(@NonNull Context context, @NonNull ShareItem data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57318")) {
                return (ItemContentView) ipChange.ipc$dispatch("57318", new Object[]{context, data});
            }
            ItemContentView view = new ItemContentView(context, data);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    Meta.Line.Item2.Content.getWidth(),
                    Meta.Line.Item2.Content.getHeight()
            );
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            return view;
        }

    }

    /**
     * Logs an empty message and then msg, so msg stands apart in the log output.
     */
    private static void logVerboseWithSeparator(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57261")) {
            ipChange.ipc$dispatch("57261", new Object[]{msg});
            return;
        }
        logV("");
        logV(msg);
    }

    /**
     * Same separator pattern as logVerboseWithSeparator, sent through logW.
     */
    private static void logWarningWithSeparator(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57264")) {
            ipChange.ipc$dispatch("57264", new Object[]{msg});
            return;
        }
        logW("");
        logW(msg);
    }

    /**
     * Sends msg to ComponentLogger.warn under this class's TAG.
     */
    private static void logV(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57281")) {
            ipChange.ipc$dispatch("57281", new Object[]{msg});
            return;
        }
        ComponentLogger.warn(TAG, msg);
    }

    /**
     * Sends msg to ComponentLogger.warn under this class's TAG.
     */
    private static void logW(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57285")) {
            ipChange.ipc$dispatch("57285", new Object[]{msg});
            return;
        }
        ComponentLogger.warn(TAG, msg);
    }

}
