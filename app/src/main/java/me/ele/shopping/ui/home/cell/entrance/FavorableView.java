/*
 * Shows a home-page cell of two to four promotional entries. bind picks a layout by entry count,
 * inflates it into contentView, and wraps each slot in an EntranceViewHolder whose clicks send a
 * tracking event, then sends one exposure event for the group. dispatchDraw reads the same
 * entrances list to paint divider lines over the slots. canShow lets callers skip groups with
 * fewer than two entries, since layoutArray has layouts only for counts 2, 3 and 4.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils5;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.biz.model.EntranceItem;

public class FavorableView extends LinearLayout {
    /**
     * Keys are entry counts; get returns null for any count other than 2, 3 or 4.
     */
    private SparseArray<Integer> layoutArray = new SparseArray<Integer>(3) {
        {
            append(2, R.layout.sp_entrance_favorable_layout_2);
            append(3, R.layout.sp_entrance_favorable_layout_3);
            append(4, R.layout.sp_entrance_favorable_layout_4);
        }
    };
    private List<EntranceItem> entrances;
    /**
     * Slot ids in display order; entry i is bound into ids[i], which is why bind caps the count at
     * four.
     */
    private int[] ids = new int[]{R.id.sp_one, R.id.sp_two, R.id.sp_three, R.id.sp_four};
    protected FrameLayout contentView;
    private Paint mDividerPaint;

    void initButterKnife_FavorableView(View view) {
        contentView = (FrameLayout) view.findViewById(R.id.content);
    }

    public FavorableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // -1 and -2 mean match_parent width and wrap_content height.
        setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setColor(ResourceHelper.getColor(R.color.color_f2));
        inflate(context, R.layout.sp_entrance_favorable_root, this);
        initButterKnife_FavorableView(this);
    }

    /**
     * At least two entries are required, because no layout exists for one entry.
     */
    public static boolean canShow(List<EntranceItem> entrances) {
        return CollectionUtils2.collectionSize(entrances) >= 2;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing has been inflated before the first bind, so there are no dividers to draw.
        if (contentView.getChildCount() == 0) {
            return;
        }
        int count = CollectionUtils2.collectionSize(entrances);
        View childOne = findViewById(R.id.sp_one);
        int i;
        // Vertical dividers between entries in a row, or a cross for the 2x2 grid
        if (count == 2 || count == 3) {
            // Assumes equal slot widths: with 3 entries and a slot 120 px wide, lines are drawn at
            // x=120 and x=240 across the full height.
            for (i = 0; i < count - 1; i++) {
                canvas.drawLine(childOne.getWidth() * (i + 1), 0, childOne.getWidth() * (i + 1), getHeight(),
                    mDividerPaint);
            }
        } else if (count == 4) {
            // For four entries the two lines form a cross at the first slot's right and bottom
            // edges, splitting the 2x2 grid.
            canvas.drawLine(childOne.getWidth(), 0, childOne.getWidth(), getHeight(), mDividerPaint);
            canvas.drawLine(0, childOne.getHeight(), getWidth(), childOne.getHeight(), mDividerPaint);
        }
    }

    public boolean bind(final EntranceGroup group) {
        entrances = group.getEntrances();
        int count = CollectionUtils2.collectionSize(entrances);
        // Only the first four entries are kept; subList gives a view over the group's own list.
        if (count > 4) {
            entrances = entrances.subList(0, 4);
            count = 4;
        }
        // Clearing first makes a rebind replace the previous slots instead of adding to them.
        contentView.removeAllViews();
        inflate(getContext(), layoutArray.get(count), contentView);
        for (int i = 0; i < count; i++) {
            View view = contentView.findViewById(ids[i]);
            // The zero-based slot index is captured for the click event's sort_index.
            final int position = i;
            new EntranceViewHolder(view).bindData(entrances.get(i), new EntranceClickListener() {

                @Override
                public void onEntranceClick(EntranceItem entranceItem) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("title", group.getTitle());
                    param.put("url", entranceItem.getUrl());
                    param.put("", entranceItem.getId());
                    param.put("name", entranceItem.getTitle());
                    // type is "1" for entries with a customized image and "0" otherwise.
                    param.put("type", String.valueOf(entranceItem.isImageCustomized() ? 1 : 0));
                    param.put("page_title", ViewUtils5.getActivity(FavorableView.this).getTitle());
                    param.put("sort_index", position);
                    EventTracker2.trackViewEventWithMap(FavorableView.this, 3637, param);
                }
            });
        }
        // Only the three-entry layout gets an explicit height, set after its slots are bound.
        if (count == 3) {
            handleHeight();
        }
        // The exposure event reads the group's full entry list, not the list trimmed to four; bind
        // always returns true.
        trackFavorableExpose(group);
        return true;
    }

    // Sets the height of the three-entry layout relative to the first entry's width
    private void handleHeight() {
        View view = contentView.findViewById(R.id.root_3);
        // AT_MOST specs bounded by the screen size let the layout report the first slot's width
        // before a normal layout pass.
        int widthSpec = MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenHeight(), MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        // Height is 1.11 times the slot width, truncated by the cast: a 300 px wide slot gives 333
        // px.
        int height = (int) (view.findViewById(R.id.sp_one).getMeasuredWidth() * 1.11);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    private void trackFavorableExpose(EntranceGroup group) {
        Map<String, Object> param = new HashMap<>();
        List<EntranceItem> entrances = group.getEntrances();
        List<String> items = new ArrayList<>();
        // Only entries without a customized image are named: titles A and B, with B customized,
        // give "A".
        for (EntranceItem entrance : entrances) {
            if (!entrance.isImageCustomized()) {
                items.add(entrance.getTitle());
            }
        }
        param.put("title", group.getTitle());
        param.put("names", TextUtils.join(",", items));
        param.put("page_title", ViewUtils5.getActivity(this).getTitle());
        EventTracker2.trackViewEventWithMap(this, 3636, param);
    }

    public interface EntranceClickListener {
        void onEntranceClick(EntranceItem item);
    }
}
