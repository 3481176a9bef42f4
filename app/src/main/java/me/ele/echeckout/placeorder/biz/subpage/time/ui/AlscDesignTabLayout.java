/*
 * Builds a horizontal tab bar: a row of equal-width title cells inside this FrameLayout, plus one
 * shared indicator bar and optional per-tab badge views placed in the FrameLayout above the row.
 * setEntries creates one ItemViewHolder per TabEntry, and each holder inserts its own cell into
 * the row. select, called from code or from a cell click, moves the selected state between holders
 * and notifies the listener. Because the badges and the indicator sit outside the row, onLayout
 * moves them on each pass next to or under their title. The elder flag switches text sizes, badge
 * padding and badge spacing to larger values.
 */
package me.ele.echeckout.placeorder.biz.subpage.time.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.design.DensityUtils;

/**
 * 带指示器和角标的标签栏，可通过 app:adtlEntries 与 app:adtlSelectIndex 设置标签和选中项
 */
public class AlscDesignTabLayout extends FrameLayout {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, each guarded method
     * passes its receiver and arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final int TITLE_HEIGHT = DensityUtils.dp2px(30);
    private static final int TITLE_TB_MARGIN = DensityUtils.dp2px(7);
    private static final int INDICATOR_WIDTH = DensityUtils.dp2px(16);
    private static final int INDICATOR_HEIGHT = DensityUtils.dp2px(4);
    private static final int TAG_LEFT_MARGIN = DensityUtils.dp2px(2);
    private static final int TAG_LEFT_MARGIN_ELDER = DensityUtils.dp2px(4);
    private static final int TAG_TB_PADDING = DensityUtils.dp2px(2);
    private static final int TAG_TB_PADDING_ELDER = DensityUtils.dp2px(3);
    private static final int TAG_LR_PADDING = DensityUtils.dp2px(3.5f);

    @NonNull
    private final LinearLayout itemParent;
    /**
     * A single indicator shared by all tabs; it is moved by whichever holder's title is selected.
     */
    @NonNull
    private View vIndicator;
    /**
     * Order matches the cell order in itemParent and gives the index used by select and
     * onItemClick.
     */
    private final List<ItemViewHolder> itemViewHolders = new ArrayList<>();
    /**
     * Starts at 0, so setEntries marks the first tab selected. It is not reset when entries
     * change, so after a shorter list no tab shows as selected until select picks a valid index.
     */
    private int selectIndex = 0;
    private OnSelectItemListener onSelectItemListener;
    private boolean isElder = false;

    public AlscDesignTabLayout(Context context) {
        this(context, null);
    }

    public AlscDesignTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added row first, then indicator, then badges from the holders, so the indicator
     * and badges draw above the row.
     */
    public AlscDesignTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemParent = new LinearLayout(context);
        itemParent.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(itemParent, layoutParams);

        vIndicator = new View(context);
        // Stays hidden until a selected title has been laid out and layoutIndicator places it.
        vIndicator.setVisibility(INVISIBLE);
        vIndicator.setBackgroundResource(R.drawable.alsc_design_tab_indicator_bg);
        addView(vIndicator, new LayoutParams(INDICATOR_WIDTH, INDICATOR_HEIGHT));

        // Attributes are read last because setEntries and select need itemParent and vIndicator to
        // exist already.
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32185")) {
            change.ipc$dispatch("32185", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32192")) {
            change.ipc$dispatch("32192", new Object[]{this, context, attrs});
            return;
        }
        TypedArray typedArray = null;
        // Only the attribute-set constructors can supply entries; with null attrs nothing is read.
        if (attrs != null) typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlscDesignTabLayout);
        if (typedArray != null) {
            if (typedArray.hasValue(R.styleable.AlscDesignTabLayout_adtlEntries)) {
                final CharSequence[] textArray = typedArray.getTextArray(R.styleable.AlscDesignTabLayout_adtlEntries);
                if (textArray != null && textArray.length > 0) {
                    // The anonymous ArrayList subclass fills itself in its initializer; null array
                    // items become empty titles.
                    setEntries(new ArrayList<TabEntry>() {
                        {
                            for (CharSequence charSequence : textArray) {
                                add(new TabEntry(charSequence == null ? "" : charSequence.toString()));
                            }
                        }
                    });
                }
            }

            // Entries are applied first so the index is checked against them; an index equal to
            // selectIndex, such as the default 0, changes nothing because setEntries already
            // marked it.
            if (typedArray.hasValue(R.styleable.AlscDesignTabLayout_adtlSelectIndex)) {
                select(typedArray.getInteger(R.styleable.AlscDesignTabLayout_adtlSelectIndex, 0));
            }
            typedArray.recycle();
        }
    }

    /**
     * Title positions and widths are final only after the row is laid out, so each holder
     * re-places its badge, and the indicator if selected, on every pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32203")) {
            change.ipc$dispatch("32203", new Object[]{this, changed, left, top, right, bottom});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        for (ItemViewHolder itemViewHolder : itemViewHolders) {
            itemViewHolder.layoutTag();
        }
    }

    public void setEntries(@NonNull List<TabEntry> entries) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32265")) {
            change.ipc$dispatch("32265", new Object[]{this, entries});
            return;
        }
        // Clearing the holder list and the row together keeps indices in step. Each ItemViewHolder
        // constructor attaches its own cell, so only the list is filled here, and an empty list
        // leaves an empty row.
        itemViewHolders.clear();
        itemParent.removeAllViews();
        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                ItemViewHolder itemViewHolder = new ItemViewHolder(getContext(), entries.get(i));
                itemViewHolder.setSelected(i == selectIndex);
                itemViewHolders.add(itemViewHolder);
            }
        }
        requestLayout();
        invalidate();
    }

    public void select(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32227")) {
            change.ipc$dispatch("32227", new Object[]{this, index});
            return;
        }
        final int count = itemViewHolders == null ? 0 : itemViewHolders.size();
        // Out-of-range indices, including -1 from a detached holder's click, are ignored silently.
        if (index < 0 || index >= count) return;
        // Re-selecting the current tab neither changes state nor calls the listener; the listener
        // runs only after the new state is applied.
        if (index != selectIndex) {
            // Guarded because selectIndex can lie beyond the list after setEntries with fewer
            // entries.
            if (selectIndex >= 0 && selectIndex < count) {
                itemViewHolders.get(selectIndex).setSelected(false);
            }
            itemViewHolders.get(index).setSelected(true);
            selectIndex = index;
            if (onSelectItemListener != null)
                onSelectItemListener.onSelectItem(index);
        }
    }

    public void setIsElder(boolean isElder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32272")) {
            change.ipc$dispatch("32272", new Object[]{this, isElder});
            return;
        }
        if (this.isElder == isElder) return;
        this.isElder = isElder;
        updateIsElder();
    }

    /**
     * Only text sizes and badge padding change here; the larger badge spacing is read when
     * layoutTag next runs.
     */
    private void updateIsElder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32285")) {
            change.ipc$dispatch("32285", new Object[]{this});
            return;
        }
        for (ItemViewHolder item : itemViewHolders) {
            item.updateTextSize();
        }
    }

    public void setContentMargin(int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32243")) {
            change.ipc$dispatch("32243", new Object[]{this, l, t, r, b});
            return;
        }
        // The cast holds because itemParent was added with FrameLayout.LayoutParams, which extends
        // MarginLayoutParams. Badges and the indicator follow the shifted row on the next layout
        // pass.
        MarginLayoutParams layoutParams = (MarginLayoutParams) itemParent.getLayoutParams();
        layoutParams.leftMargin = l;
        layoutParams.topMargin = t;
        layoutParams.rightMargin = r;
        layoutParams.bottomMargin = b;
        itemParent.setLayoutParams(layoutParams);
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32280")) {
            change.ipc$dispatch("32280", new Object[]{this, onSelectItemListener});
            return;
        }
        this.onSelectItemListener = onSelectItemListener;
    }

    /**
     * Adds the view's getX to each ancestor's until reaching this layout, giving its left offset
     * in this layout's coordinates. For a title this is title plus cell plus row, for example 0 +
     * 120 + 16 = 136. A null parent ends the sum, so a view outside this layout yields its offset
     * from its own root.
     */
    private float getRelativeX(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32168")) {
            return (Float) change.ipc$dispatch("32168", new Object[]{this, view});
        }
        if (view == this || view == null) return 0;
        return view.getX() + getRelativeX((View) view.getParent());
    }

    /**
     * Same walk as getRelativeX, using getY for the vertical offset.
     */
    private float getRelativeY(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32176")) {
            return (Float) change.ipc$dispatch("32176", new Object[]{this, view});
        }
        if (view == this || view == null) return 0;
        return view.getY() + getRelativeY((View) view.getParent());
    }

    public interface OnSelectItemListener {
        void onSelectItem(int index);
    }

    /**
     * Non-static so it can add views to the outer layout and read isElder and itemViewHolders.
     */
    public class ItemViewHolder {
        private static transient IpChange $ipChange;
        @NonNull
        final ViewGroup container;
        @NonNull
        final TextView titleView;
        @Nullable
        TextView tagView;

        ItemViewHolder(Context context, TabEntry entry) {
            container = new FrameLayout(context);
            // Zero width with weight 1 splits the row evenly; three tabs in a 300 px row get 100
            // px each.
            LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerLp.weight = 1;
            itemParent.addView(container, containerLp);

            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.setIncludeFontPadding(false);
            titleView.setMaxLines(1);
            titleView.setGravity(Gravity.CENTER);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(context.getResources().getColorStateList(R.color.alsc_design_selector_tab_item));
            // The title wraps its text width and is centred in its cell; the vertical margins add
            // to the cell height.
            LayoutParams tbLp = new LayoutParams(LayoutParams.WRAP_CONTENT, TITLE_HEIGHT);
            tbLp.gravity = Gravity.CENTER;
            tbLp.topMargin = tbLp.bottomMargin = TITLE_TB_MARGIN;
            container.addView(titleView, tbLp);

            if (entry != null) {
                titleView.setText(entry.text);
                // A badge is created only for a non-empty tag, so tagView stays null otherwise.
                if (!TextUtils.isEmpty(entry.tag)) {
                    tagView = new TextView(context);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    tagView.setIncludeFontPadding(false);
                    tagView.setTextColor(Color.WHITE);
                    tagView.setText(entry.tag);
                    // Hidden until layoutTag first positions it, so it does not appear at the
                    // layout's top-left corner.
                    tagView.setVisibility(INVISIBLE);
                    tagView.setBackgroundResource(R.drawable.alsc_design_tab_tag_bg);
                    tagView.setGravity(Gravity.CENTER);
                    tagView.setPadding(TAG_LR_PADDING, TAG_TB_PADDING, TAG_LR_PADDING, TAG_TB_PADDING);
                    // Added to the outer layout, not the cell, and placed by translation in the
                    // outer layout's coordinates.
                    AlscDesignTabLayout.this.addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }
            container.setOnClickListener(this::onItemClick);
            // New holders take the current elder sizes straight away.
            updateTextSize();
        }

        private void onItemClick(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32129")) {
                change.ipc$dispatch("32129", new Object[]{this, view});
                return;
            }
            // A holder from a replaced list is no longer in itemViewHolders, so indexOf returns -1
            // and select ignores it.
            AlscDesignTabLayout.this.select(itemViewHolders.indexOf(this));
        }

        void layoutTag() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32136")) {
                change.ipc$dispatch("32136", new Object[]{this});
                return;
            }
            if (tagView != null) {
                tagView.setVisibility(VISIBLE);
                // The badge's own layout left is already the left padding, so the padding is
                // subtracted. Example: title at 136, width 48, spacing 4 and padding 16 give 136 +
                // 48 + 4 - 16 = 172, placing the badge 4 px right of the title's edge at 184.
                tagView.setTranslationX(AlscDesignTabLayout.this.getRelativeX(titleView)
                        + titleView.getWidth() + (isElder ? TAG_LEFT_MARGIN_ELDER : TAG_LEFT_MARGIN) - getPaddingLeft());
                // Centres the badge on the title: with title height 60 and badge height 24, it
                // goes 18 px below the title top.
                tagView.setTranslationY(AlscDesignTabLayout.this.getRelativeY(titleView)
                        + (titleView.getHeight() - tagView.getHeight()) / 2f - getPaddingTop());
            }
            // Each holder calls this, but only the holder with a selected title moves the
            // indicator.
            layoutIndicator();
        }

        void layoutIndicator() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32142")) {
                change.ipc$dispatch("32142", new Object[]{this});
                return;
            }
            // Unselected holders leave the indicator untouched, so the selected holder alone
            // decides where it goes.
            if (titleView.isSelected()) {
                vIndicator.setVisibility(VISIBLE);
                // Centres the indicator under the title: a 48 px title and a 32 px indicator give
                // an offset of 8. The vertical offset puts its top on the title's bottom edge.
                vIndicator.setTranslationX(AlscDesignTabLayout.this.getRelativeX(titleView)
                        + (titleView.getWidth() - vIndicator.getWidth()) / 2f - getPaddingLeft());
                vIndicator.setTranslationY(AlscDesignTabLayout.this.getRelativeY(titleView)
                        + titleView.getHeight() - getPaddingTop());
            }
        }

        /**
         * Also called from setEntries before any layout, when widths are still 0; onLayout then
         * calls layoutIndicator again with real sizes.
         */
        void setSelected(boolean selected) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32140")) {
                change.ipc$dispatch("32140", new Object[]{this, selected});
                return;
            }
            // The selected state lets the title's colour state list pick the selected colour.
            titleView.setSelected(selected);
            titleView.setTypeface(selected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            layoutIndicator();
        }

        /**
         * Title size goes from 18 to 22 dip and badge size from 10 to 16 dip; the badge's left and
         * right padding stay the same.
         */
        public void updateTextSize() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32144")) {
                change.ipc$dispatch("32144", new Object[]{this});
                return;
            }
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isElder ? 22 : 18);
            if (tagView != null) {
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isElder ? 16 : 10);
                int paddingTb = isElder ? TAG_TB_PADDING_ELDER : TAG_TB_PADDING;
                tagView.setPadding(TAG_LR_PADDING, paddingTb, TAG_LR_PADDING, paddingTb);
            }
        }
    }

    /**
     * The text is fixed at construction. The tag is optional, and setTag returns the entry so
     * calls can be chained. A null or empty tag means the tab gets no badge.
     */
    public static class TabEntry {
        private static transient IpChange $ipChange;
        private final String text;
        private String tag;

        public TabEntry(String text) {
            this.text = text;
        }

        public String getText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32103")) {
                return (String) change.ipc$dispatch("32103", new Object[]{this});
            }
            return text;
        }

        public String getTag() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32098")) {
                return (String) change.ipc$dispatch("32098", new Object[]{this});
            }
            return tag;
        }

        public TabEntry setTag(String tag) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32111")) {
                return (TabEntry) change.ipc$dispatch("32111", new Object[]{this, tag});
            }
            this.tag = tag;
            return this;
        }
    }
}
