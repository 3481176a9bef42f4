/*
 * A horizontal row of local-life tiles used as a Magex cell. Items reach updateInternal either
 * from a CellModel through update or from the cell JSON's items array through cellInited.
 * updateInternal clears the row and picks a spacing scheme from the item count. It then adds one
 * equal-weight LocalLifeItemView per item, with a fixed-width Space between neighbours. canShow
 * accepts only three or four items, and the nested Spacing types supply the gap and per-tile
 * margins.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Space;

import com.alibaba.fastjson.JSONObject;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexContext;
import me.ele.homepage.utils.JsonUtils;
import me.ele.shopping.biz.legomodel.CellModel;
import me.ele.shopping.biz.model.LocalLifeEntrance;

public class LocalLifeView extends LinearLayout implements MagexCell {
    public LocalLifeView(Context context) {
        this(context, null);
        InstantFixClassMap.get(3258, 16434);
    }

    public LocalLifeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(3258, 16435);
    }

    public LocalLifeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(3258, 16436);
        ViewInjector.inject((Object) this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. Padding is 12dp on both sides
        // and at the bottom, with none on top.
        setLayoutParams(new LayoutParams(-1, -2));
        setPadding(DensityUtils.dp2px(12.0f), DensityUtils.dp2px(0.0f), DensityUtils.dp2px(12.0f), DensityUtils.dp2px(12.0f));
    }

    public static boolean canShow(CellModel<LocalLifeEntrance> model) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3258, 16437);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(16437, model)).booleanValue();
        }
        // The item count after transformItems decides the result: exactly 3 or 4 gives true, and
        // any other count, such as 2 or 5, gives false.
        int size = ListUtils.size(model.transformItems(LocalLifeEntrance.class));
        if (size == 3 || size == 4) {
            return true;
        }
        return false;
    }

    public void update(CellModel<LocalLifeEntrance> model) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3258, 16438);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16438, this, model);
        } else {
            // update and cellInited both end in updateInternal, so the row is built the same way
            // whichever source supplies the list.
            updateInternal(model.transformItems(LocalLifeEntrance.class));
        }
    }

    private void updateInternal(List<LocalLifeEntrance> data) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3258, 16439);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16439, this, data);
            return;
        }
        // Removing every child first makes a repeated update rebuild the row instead of appending
        // to it.
        removeAllViews();
        int size = ListUtils.size(data);
        // One scheme serves the whole row. Three items get 14dp left margin, 8dp right margin and
        // 9dp gaps; other counts get 8dp, 0 and 4dp.
        Spacing spacing = getType(size);
        for (int i = 0; i < size; i++) {
            LocalLifeEntrance item = data.get(i);
            LocalLifeItemView local = new LocalLifeItemView(getContext());
            local.update(item, i, spacing.getLeftMargin(), spacing.getRightMargin());
            // Width 0 with weight 1 makes the tiles share the width left after the fixed gaps
            // equally; each tile is 50dp tall. For four compact items there are three 4dp gaps, so
            // 12dp is set aside before the split.
            addView(local, new LayoutParams(0, DensityUtils.dp2pxSize(50.0f), 1.0f));
            // Gap between neighbouring items, none after the last one
            if (i < size - 1) {
                Space space = new Space(getContext());
                space.setLayoutParams(new LayoutParams(spacing.getSpaceWidth(), -2));
                addView(space);
            }
        }
    }

    private Spacing getType(int size) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3258, 16440);
        if (incrementalChange != null) {
            return (Spacing) incrementalChange._access$dispatch(16440, this, new Integer(size));
        }
        // Only a count of exactly three gets RoomySpacing. Every other count, including zero and
        // five, gets CompactSpacing.
        if (size == 3) {
            return new RoomySpacing();
        }
        return new CompactSpacing();
    }

    @Override
    public void cellInited(JSONObject json, MagexContext properties) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3258, 16441);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16441, this, json, properties);
        } else {
            // The items array is parsed into LocalLifeEntrance objects. LocalLifeView$1 supplies
            // the list's generic type for parsing.
            updateInternal(JsonUtils.parseArray(json.getJSONArray("items"), new LocalLifeView$1(this)));
        }
    }

    @Override
    public void postBindView(JSONObject data) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3258, 16442);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16442, this, data);
        }
    }

    @Override
    public void postUnBindView(JSONObject data) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(3258, 16443);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16443, this, data);
        }
    }

    /** Spacing for every item count other than three. */
    public static class CompactSpacing implements Spacing {
        /**
         * Only getType creates instances, so a new one is made for each row build.
         */
        private CompactSpacing() {
            InstantFixClassMap.get(3256, 16424);
        }

        @Override
        public int getSpaceWidth() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3256, 16425);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(16425, this)).intValue() : DensityUtils.dp2pxSize(4.0f);
        }

        @Override
        public int getLeftMargin() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3256, 16426);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(16426, this)).intValue() : DensityUtils.dp2pxSize(8.0f);
        }

        @Override
        public int getRightMargin() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3256, 16427);
            // Compact rows give each tile's logo no right margin.
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(16427, this)).intValue() : 0;
        }
    }

    /** Spacing for a row of three items. */
    public static class RoomySpacing implements Spacing {
        /**
         * Only getType creates instances, used when the row has exactly three items.
         */
        private RoomySpacing() {
            InstantFixClassMap.get(3257, 16429);
        }

        @Override
        public int getSpaceWidth() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3257, 16430);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(16430, this)).intValue() : DensityUtils.dp2pxSize(9.0f);
        }

        @Override
        public int getLeftMargin() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3257, 16431);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(16431, this)).intValue() : DensityUtils.dp2pxSize(14.0f);
        }

        @Override
        public int getRightMargin() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(3257, 16432);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(16432, this)).intValue() : DensityUtils.dp2pxSize(8.0f);
        }
    }

    /**
     * Holds the pixel sizes for one row: the width of each Space between tiles, and the left and
     * right margins handed to every tile.
     */
    private interface Spacing {
        int getSpaceWidth();

        int getLeftMargin();

        int getRightMargin();
    }
}
