/*
 * Binds one entrance cell. The constructor wires the cell's views and a click listener. bind
 * copies an EntranceData into the title, the description and two images. reportClick sends a
 * tracked event carrying a title and a url through the parent view's Activity.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.Map;

import me.ele.R;
import me.ele.Analytics;
import me.ele.EntranceData;
import me.ele.ImageLoader;
import me.ele.ImageOptions;
import me.ele.ColorUtils;
import me.ele.omniknight.ViewBinder;

public class ActivityEntranceView$EntranceCellViewHolder
{

    @InjectView(R.id.desc)
    protected TextView desc;
    @InjectView(R.id.icon)
    protected ImageView icon;
    @InjectView(R.id.image)
    protected ImageView image;
    /**
     * Latest data passed to bind; null until the first bind.
     */
    EntranceData item;
    final ActivityEntranceView entranceView;

    @InjectView(R.id.title)
    protected TextView title;

    public ActivityEntranceView$EntranceCellViewHolder(ActivityEntranceView entranceview, View itemview)
    {
        entranceView = entranceview;
        // Must run before any bind, because bind uses the injected views.
        ViewBinder.inject(this, itemview);
        itemview.setOnClickListener(new CellClickListener(this, entranceview));
    }

    final void reportClick(String s, String s1)
    {
        // Sized for exactly the two keys put below.
        Map<String, Object> map = new ArrayMap<>(2);
        map.put("title", s);
        map.put("url", s1);
        // The parent's context is cast to Activity, so the cast throws unless this view lives in
        // an Activity context.
        Analytics.trackEventWithProperties((Activity)entranceView.getContext(), 1528, map);
    }

    public void bind(EntranceData data)
    {
        item = data;
        title.setText(data.getTitle());

        try
        {
            // Any exception while parsing the title color, for instance from a missing or
            // malformed value, is printed and the fixed fallback color is used instead.
            title.setTextColor(ColorUtils.parseColor(data.getTitleColor()));
        }
        catch(Exception e) {
            e.printStackTrace();
            title.setTextColor(Color.parseColor("#4AA5F0"));
        }

        desc.setText(data.getDescription());
        // The sizes come from the views' current width and height, which are 0 if bind runs before
        // the cell has been laid out.
        ImageLoader.getInstance().withOptions(new ImageOptions(false, icon.getWidth(), icon.getHeight())).load(data.getIconUrl()).into(icon);
        ImageLoader.getInstance().withOptions(new ImageOptions(false, image.getWidth(), image.getHeight())).load(data.getImageUrl()).into(image);
    }
}
