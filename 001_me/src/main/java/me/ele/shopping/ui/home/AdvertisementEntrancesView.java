/*
 * A grid of two or four advertisement entrance cells separated by divider lines. bindEntrances
 * logs the entrance titles, rebuilds the children from scratch and keeps one EntranceCellVH per
 * inflated cell in cells. All cells share one EntranceCellListener created with this view.
 * trackEntranceClick logs a click with its title and url under event id 1984. dispatchDraw paints
 * the dividers after the children, so the lines sit on top of them.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.Analytics;
import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.R;
import me.ele.ResUtils;
import me.ele.order.ui.widget.FixedGridLayout;

public class AdvertisementEntrancesView extends FixedGridLayout {

    /**
     * Reused on every draw; its colour is set inside dispatchDraw.
     */
    private Paint dividerPaint = new Paint();

    /**
     * One holder per child view in add order, so index i matches both child i and
     * entrances.get(i).
     */
    private List<EntranceCellVH> cells = new ArrayList<EntranceCellVH>(4);

    public AdvertisementEntrancesView(Context context) {
        super(context);
    }

    public AdvertisementEntrancesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisementEntrancesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindEntrances(List<Entrance> entrances) {
        trackTitles(entrances);

        setGap(0);

        // Old views and their holders are dropped together, so cells never refers to detached
        // views.
        removeAllViews();
        cells.clear();
        int size = CollectionUtils.size(entrances);
        // Fewer than two entrances hides the whole view and adds no cells.
        if (CollectionUtils.size(entrances) < 2) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Only 2 or 4 cells are ever built, and extra entrances are ignored: 5 entrances give
            // 4 cells, and 3 entrances give 2.
            int maxItems = size >= 4 ? 4 : 2;
            EntranceListener listener = new EntranceCellListener(this);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < maxItems; i++) {
                // attachToRoot is false so that addView does the insertion. Each cell is bound
                // with null countdown info, so it shows its plain description.
                View v = inflater.inflate(R.layout.ad_entrance_view, this, false);
                addView(v);
                cells.add(new EntranceCellVH(v));
                cells.get(i).bind(entrances.get(i), null);
                cells.get(i).setListener(listener);
            }
        }
    }

    private void trackTitles(List<Entrance> entrances) {
        if (CollectionUtils.isEmpty(entrances)) {
            return;
        }
        List<String> titles = new ArrayList<String>(entrances.size());
        for (Entrance entrance : entrances) {
            titles.add(entrance.getTitle());
        }
        // The context is cast to Activity for Analytics, and the titles are sent under the key
        // "names" with event id 1985.
        Analytics.trackEvent((Activity) getContext(), 1985, "names", titles);
    }

    final void trackEntranceClick(final Activity activity, String name, String url) {
        Map<String, Object> map = new ArrayMap<String, Object>(2);
        map.put("title", name);
        map.put("url", url);
        Analytics.trackEvent(activity, 1984, map);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines are drawn only for exactly two or four children, the counts bindEntrances creates.
        // For example, a 400x200 view with four children gets a vertical line at x=200 and a
        // horizontal one at y=100, while two children get only the vertical line.
        boolean four = getChildCount() == 4;
        if (four || getChildCount() == 2) {
            dividerPaint.setColor(ResUtils.getColor(R.color.color_ddd));
            int width = getWidth();
            float centreX = width / 2f;

            // vertical
            canvas.drawLine(centreX, 0, centreX, getHeight(), dividerPaint);

            // horizontal
            if (four) {
                float centerY = getHeight() / 2f;
                canvas.drawLine(0, centerY, width, centerY, dividerPaint);
            }
        }
    }
}
