/*
 * Card for one nearby-bought shop inside the horizontal list. It loads the logo and shows the
 * name, an optional first tag and an optional colored status badge. It also sets a click that
 * opens the shop and records a tracking event. Each full bind rewrites the tag and badge
 * visibility and the click listener, so a recycled card does not keep the previous shop's tag,
 * badge or target.
 */
package me.ele.order.ui.home.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.Restaurant;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.ViewUtils2;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.model.ItemExposure;
import me.ele.order.utils.OrderNavigator;

class NearbyBoughtViewHolder extends RecyclerView.ViewHolder {

    private ImageView logo;
    private TextView name;
    private TextView tag;
    private TextView status;

    private NearbyBoughtViewHolder(View itemView) {
        super(itemView);
        logo = (ImageView) itemView.findViewById(R.id.shop_logo);
        name = (TextView) itemView.findViewById(R.id.shop_name);
        tag = (TextView) itemView.findViewById(R.id.shop_tag);
        status = (TextView) itemView.findViewById(R.id.shop_status);
    }

    static NearbyBoughtViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.od_item_nearby_bought, parent, false);
        return new NearbyBoughtViewHolder(view);
    }

    void bind(ItemExposure item, int position) {
        // Returning early leaves whatever the card showed before, including its old click
        // listener.
        if (item == null || item.getRestaurant() == null) {
            return;
        }

        Restaurant restaurant = item.getRestaurant();

        ImageLoader.getInstance()
                .placeholder(R.drawable.od_default_photo_image)
                .size(64)
                .load(restaurant.getImageHash())
                .into(logo);

        name.setText(restaurant.getName());

        // Only the first tag is shown, and only if its text is not empty; otherwise the tag view
        // is hidden.
        if (CollectionUtils.isNotEmpty(restaurant.getTags()) && StringUtils2.isNotEmpty(restaurant.getTags().get(0).getText())) {
            tag.setVisibility(View.VISIBLE);
            String tagString = restaurant.getTags().get(0).getText();
            tag.setText(tagString);
        } else {
            tag.setVisibility(View.GONE);
        }

        Pair<String, Integer> orderStatus = restaurant.getStatus();
        // The pair's first value is the badge text and its second is the fill color.
        if (orderStatus != null && StringUtils2.isNotEmpty(orderStatus.first)) {
            status.setVisibility(View.VISIBLE);
            status.setText(orderStatus.first);

            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            // GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so the top corners stay square and the bottom two are rounded by 2 px.
            background.setCornerRadii(new float[]{0f, 0f, 0f, 0f, 2f, 2f, 2f, 2f});
            background.setColor(orderStatus.second);
            background.setBounds(0, 0, DisplayUtils.dpToPx(65.0F), DisplayUtils.dpToPx(15.0F));
            ViewUtils2.setBackground(status, background);
        } else {
            status.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A non-empty scheme wins; otherwise the shop is opened by its id together with
                // its latest order id.
                if (StringUtils2.isNotEmpty(restaurant.getScheme())) {
                    UrlRouter3.open(v.getContext(), restaurant.getScheme());
                } else {
                    OrderNavigator.openCatering(v.getContext(), restaurant.getId(), restaurant.getLatestOrderId());
                }
                // Track
                Map<String, Object> map = new HashMap<>();
                map.put("title", 0);
                map.put("restaurant_id", restaurant.getId());
                // position is the value captured at bind time, so the tracked index is where the
                // card sat when it was last bound.
                map.put("sort_index", position);
                TrackUtils.track(v, 3890, map);
            }
        });
    }
}
