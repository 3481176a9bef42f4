/*
 * Shows an entrance group as a block of two, three or four tiles, with divider lines drawn over
 * them, and sends tracking events. bind trims the group's entrances to at most four and inflates
 * the layout for that count into contentView. It wires one FavorableVH per tile, whose click sends
 * an event carrying the tile's position, and fixes the height of the three-tile layout.
 * dispatchDraw then reads the same entrances field and the first tile's size to place the
 * dividers, so it depends on bind having run. Each bind also sends an exposure event.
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

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.utils.EntryStatsHelper;

public class FavorableView extends LinearLayout {

    private List<Entrance> entrances;

    @BindView(R.id.fill_space_view)
    protected FrameLayout contentView;

    /**
     * Maps a tile count to its layout. Only counts 2, 3 and 4 have entries, and two is the same
     * lower bound that hasMultipleEntrances tests.
     */
    private SparseArray<Integer> layoutByCount = new SparseArray<Integer>(3) {
        {
            append(2, R.layout.sp_entrance_favorable_layout_2);
            append(3, R.layout.sp_entrance_favorable_layout_3);
            append(4, R.layout.sp_entrance_favorable_layout_4);
        }
    };

    private Paint paint;
    /**
     * Tile ids in display order. bind looks up tile i as entranceIds[i], so the four entries cover
     * every count that bind allows.
     */
    private int[] entranceIds = new int[] {
            R.id.sp_one, R.id.sp_two, R.id.sp_three, R.id.sp_four,
    };

    public static boolean hasMultipleEntrances(List<Entrance> entrances) {
        return CollectionUtils.size(entrances) >= 2;
    }

    public FavorableView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        this.setLayoutParams(params);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResourceUtils.getColor(R.color.color_f2));

        // Inflation has to come before injection so that contentView can be found among the new
        // children.
        inflate(context, R.layout.sp_entrance_favorable_root, this);
        ViewInjector.inject(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dividers are drawn after the children so they appear on top of the tiles.
        super.dispatchDraw(canvas);
        if (contentView.getChildCount() == 0) {
            return;
        }

        int count = CollectionUtils.size(entrances);
        View firstEntranceView = findViewById(R.id.sp_one);
        // The tiles sit in a row of equal width, so divider k is placed at k times the first
        // tile's width. With a 360 px first tile and three tiles, the lines fall at x = 360 and x
        // = 720.
        if ((count == 2) || (count == 3)) {
            for (int i = 0; i < count - 1; i++) {
                canvas.drawLine(firstEntranceView.getWidth() * (i + 1),
                        0,
                        firstEntranceView.getWidth() * (i + 1),
                        getHeight(),
                        paint);
            }

        } else if (count == 4) {
            // Four tiles form a two-by-two grid, so one vertical line goes at the first tile's
            // width and one horizontal line at its height.
            canvas.drawLine(
                    firstEntranceView.getWidth(),
                    0,
                    firstEntranceView.getWidth(),
                    getHeight(),
                    paint);
            canvas.drawLine(0,
                    firstEntranceView.getHeight(),
                    getWidth(),
                    firstEntranceView.getHeight(),
                    paint);
        }
    }

    public boolean bind(final EntranceGroup group) {
        entrances = group.getEntrances();

        int count = CollectionUtils.size(entrances);
        // Only the first four entrances are shown. The sublist is a view over the group's own
        // list, not a copy.
        if (count > 4) {
            entrances = entrances.subList(0, 4);
            count = 4;
        }

        // Clears the tiles from any earlier bind so that rebinding does not stack layouts.
        contentView.removeAllViews();
        inflate(getContext(), layoutByCount.get(count), contentView);
        for (int i = 0; i < count; i++) {
            View entranceView = contentView.findViewById(entranceIds[i]);
            // Copied into a final local so the click listener reports this tile's position as
            // sort_index.
            final int index = i;
            FavorableVH vh = new FavorableVH(entranceView);
            vh.bind(entrances.get(i), new OnEntranceClickListener() {
                @Override
                public void onEntranceClick(Entrance entrance) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("title", group.getTitle());
                    properties.put("url", entrance.getUrl());
                    properties.put("id", entrance.getId());
                    properties.put("name", entrance.getTitle());
                    properties.put("type", entrance.isImageCustomized() ? "1" : "0");
                    properties.put("page_title", ActivityUtils.getActivity(FavorableView.this).getTitle());
                    properties.put("sort_index", index);
                    TrackUtils.trackEvent(FavorableView.this, 3637, properties);
                }
            });
        }
        if (count == 3) {
            adjustThreeLayoutHeight();
        }

        reportExposure(group);
        return true;
    }

    private void adjustThreeLayoutHeight() {
        // The layout is measured by hand, with the screen size as an upper bound, because bind
        // runs before layout and the tile widths are not yet known.
        View threeLayout = contentView.findViewById(R.id.root_3);
        threeLayout.measure(
                MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(), MeasureSpec.AT_MOST));

        // 三块等宽，所以选取第一块的宽度用来计算高度
        int heightInThree = (int) (threeLayout.findViewById(R.id.sp_one).getMeasuredWidth() * 1.11);
        // Example: a first tile measured at 300 px wide gives a height of 333 px for the whole
        // three-tile layout.
        ViewGroup.LayoutParams params = threeLayout.getLayoutParams();
        params.height = heightInThree;
        threeLayout.setLayoutParams(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EntryStatsHelper.exposeView(this);
    }

    private void reportExposure(EntranceGroup group) {
        Map<String, Object> properties = new HashMap<>();
        // Reads the group's full list, not the trimmed field, so names can include entrances past
        // the fourth. Only entrances without a customized image add their titles.
        List<Entrance> entrances = group.getEntrances();
        List<String> names = new ArrayList<>();
        for (Entrance entrance : entrances) {
            if (!entrance.isImageCustomized()) {
                names.add(entrance.getTitle());
            }
        }
        properties.put("title", group.getTitle());
        properties.put("names", TextUtils.join(",", names));
        properties.put("page_title", ActivityUtils.getActivity(this).getTitle());
        TrackUtils.trackEvent(this, 3636, properties);
    }

    public interface OnEntranceClickListener {
        void onEntranceClick(Entrance entrance);
    }

}
