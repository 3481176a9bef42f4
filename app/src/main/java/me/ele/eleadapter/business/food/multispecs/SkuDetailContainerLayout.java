/*
 * Shows one spec group as an optional title above a flow of option tiles, with at most one tile
 * selected at a time. update stores the selection, group and listener, sets the title, then waits
 * for the next global layout so the tiles can be sized from the container's measured width. Once
 * the tiles are added, the updateDetailViews hook runs and then a default tile is selected. A
 * tile's selection change reaches callOnSelectedListener, which is an empty protected hook here.
 */
package me.ele.eleadapter.business.food.multispecs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.eleadapter.business.util.ScreenUtils;
import me.ele.eleadapter.business.util.ThemeUtils;
import me.ele.eleadapter.widget.FlowLayout;

public class SkuDetailContainerLayout extends LinearLayout {

    protected TextView mTitleView;
    protected FlowLayout mContainerLayout;

    protected ContainerSelectListener mListener;
    protected MultiSpecsLayout.MultiSpecsData.SpecGroup mSpec;
    protected SkuSelection mSelectedFood;

    /**
     * When true, tapping the selected tile deselects it and reports null; when false, taps on an
     * already selected tile are ignored, so one tile stays chosen.
     */
    private boolean mInvertSelection = true;

    public SkuDetailContainerLayout(Context context) {
        this(context, null);
    }

    public SkuDetailContainerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuDetailContainerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ele_sku_detail_container_layout, this);
        setOrientation(VERTICAL);
        mTitleView = findViewById(R.id.title);
        mContainerLayout = findViewById(R.id.container);
    }

    /**
     * A null spec leaves the view untouched. Each call registers a fresh layout listener, and that
     * listener appends one tile per item to the container.
     */
    public void update(SkuSelection food, final MultiSpecsLayout.MultiSpecsData.SpecGroup spec, final ContainerSelectListener listener) {
        if (spec == null) {
            return;
        }

        this.mSelectedFood = food;
        this.mSpec = spec;
        this.mListener = listener;

        // A null or empty group name hides the title entirely, so no blank row takes up space.
        if (TextUtils.isEmpty(spec.name)) {
            mTitleView.setVisibility(GONE);
        } else {
            mTitleView.setText(spec.name);
            mTitleView.setVisibility(VISIBLE);
        }

        // The detail views are built once the width is known, so their minimum width can be derived from it.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the tiles are built by only one layout
                // pass per update call.
                ThemeUtils.removeOnGlobalLayoutListener(SkuDetailContainerLayout.this, this);
                int childCount = CollectionUtils2.size(spec.items);
                SkuDetailView sell;
                MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail;
                for (int i = 0; i < childCount; i++) {
                    detail = spec.items.get(i);
                    sell = new SkuDetailView(getContext());
                    sell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The width minus 12dp padding on each side, split in three. For example, a
                    // 1080px width with 12dp equal to 36px gives (1080 - 72) / 3 = 336px.
                    sell.setMinimumWidth((getWidth() - ScreenUtils.dp2px(12) * 2) / 3);
                    sell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With inversion off, a tap on the selected tile returns before any
                            // state changes.
                            if (!mInvertSelection && v.isSelected()) {
                                return;
                            }
                            int itemCounts = mContainerLayout.getChildCount();
                            SkuDetailView sell1;
                            for (int i = 0; i < itemCounts; i++) {
                                sell1 = (SkuDetailView) mContainerLayout.getChildAt(i);
                                // Only the tapped tile goes through setSelectedWithCallListener,
                                // so the listener hears about that tile alone; the others are
                                // cleared silently with setSelected.
                                if (sell1.equals(v)) {
                                    sell1.setSelectedWithCallListener(!sell1.isSelected());
                                } else {
                                    sell1.setSelected(false);
                                }
                            }
                        }
                    });
                    sell.setOnSelectListener(new SkuDetailView.DetailSelectListener() {
                        @Override
                        public void onDetailSelected(MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail) {
                            callOnSelectedListener(detail);
                        }
                    });
                    sell.update(detail);
                    mContainerLayout.addView(sell);
                }
                // selectDefaultDetailView reads isEnabled on each tile, so any enabled states set
                // by updateDetailViews must be in place first.
                updateDetailViews();
                selectDefaultDetailView();
            }
        });
    }

    /**
     * Picks the first tile that is both marked default and enabled, otherwise the first enabled
     * tile; if no tile is enabled, nothing is selected. The chosen tile is selected through its
     * listener, and other tiles are left as they are.
     */
    protected void selectDefaultDetailView() {
        SkuDetailView dtv;
        int defaultDetailIndex = -1;
        for (int u = 0, len = mContainerLayout.getChildCount(); u < len; u++) {
            dtv = (SkuDetailView) mContainerLayout.getChildAt(u);
            if (dtv.getDetail().isDefault && dtv.isEnabled()) {
                defaultDetailIndex = u;
                break;
            }
        }
        if (defaultDetailIndex < 0) {
            for (int u = 0, len = mContainerLayout.getChildCount(); u < len; u++) {
                dtv = (SkuDetailView) mContainerLayout.getChildAt(u);
                if (dtv.isEnabled()) {
                    dtv.setSelectedWithCallListener(true);
                    break;
                }
            }
        } else {
            dtv = (SkuDetailView) mContainerLayout.getChildAt(defaultDetailIndex);
            dtv.setSelectedWithCallListener(true);
        }
    }

    public void setInvertSelection(boolean invertSelection) {
        this.mInvertSelection = invertSelection;
    }

    public void setContainerMarginBottom(int bottom) {
        ((ViewGroup.MarginLayoutParams) mContainerLayout.getLayoutParams()).bottomMargin = bottom;
        // The margin is changed on the existing params object, so a new layout pass must be
        // requested for it to take effect.
        mContainerLayout.requestLayout();
    }

    /**
     * Receives the tile's item when that tile becomes selected, or null when it is deselected; it
     * does nothing in this class.
     */
    protected void callOnSelectedListener(MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail) {

    }

    /**
     * Runs after all tiles are added and before the default is chosen; it does nothing in this
     * class.
     */
    protected void updateDetailViews() {

    }

    public interface ContainerSelectListener extends SkuSpecsLayout.SpecsEnabledChecker {

        void selectSpec(String groupId, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem specItem);

        void selectAttr(String groupId, MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail);
    }
}
