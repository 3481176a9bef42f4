package me.ele.newretail.emagex.map.overlayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.image.EleImageView;
import me.ele.newretail.order.model.OrderInfo;

/**
 * Rows of the rolling delivery info on a map marker: one row per group, each info of the group
 * shown as its icon and its text in its colour. A row's tag is its ViewHolder.
 */
public class SwipeInfoAdapter extends BaseAdapter {

    private final Context context;
    private final List<OrderInfo.SwiperGroup> groups;

    public SwipeInfoAdapter(Context context, List<OrderInfo.SwiperGroup> groups) {
        this.context = context;
        this.groups = groups == null ? new ArrayList<OrderInfo.SwiperGroup>() : groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public OrderInfo.SwiperGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        OrderInfo.SwiperGroup group = getItem(position);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        List<OrderInfo.SwiperGroup.SwiperInfo> infos = group == null ? null : group.getSwiperInfos();
        if (infos != null) {
            for (OrderInfo.SwiperGroup.SwiperInfo info : infos) {
                if (info == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(info.getIcon())) {
                    EleImageView icon = new EleImageView(context);
                    icon.setImageUrl(info.getIcon());
                    row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                }
                TextView text = new TextView(context);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                text.setText(info.getText());
                text.setTextColor(parseColor(info.getColor(), Color.WHITE));
                row.addView(text);
            }
        }
        row.setTag(new ViewHolder(group));
        return row;
    }

    private static int parseColor(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static class ViewHolder {
        private final OrderInfo.SwiperGroup swiperInfo;

        ViewHolder(OrderInfo.SwiperGroup swiperInfo) {
            this.swiperInfo = swiperInfo;
        }

        public OrderInfo.SwiperGroup getSwiperInfo() {
            return swiperInfo;
        }
    }
}
