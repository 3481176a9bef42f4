/*
 * Shows a row of mall entries on the home feed. create inflates the cell layout and wraps it in a
 * holder. bind then sets the background image's visibility, rebuilds one MallItemView per mall
 * inside scrollView, and reports one exposure event with every mall id. The holder's scrollView,
 * parentLayout and mallBgMap are filled by its view binding before bind runs. Each bind discards
 * the earlier children, so a recycled holder is rebuilt from scratch. Each item handles its own
 * clicks: it opens the mall link and tracks its position.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.IconSpec;
import me.ele.R;
import me.ele.Router;
import me.ele.TagUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.ResourceUtils;
import me.ele.ColorUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.DrawableBuilder;
import me.ele.component.widget.IconView;
import me.ele.shopping.biz.model.Mall;
import me.ele.shopping.utils.ShoppingViewUtils;

public class MallViewHolder extends BaseViewHolder {

    protected ImageView mallBgMap;
    protected FrameLayout parentLayout;
    protected LinearLayout scrollView;

    public MallViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundResource(2131689657);
    }

    /**
     * The layout is inflated against parent for its layout params but is not attached, which
     * leaves attaching to the list. ShoppingViewUtils.adjust runs on the view before the holder
     * wraps it.
     */
    public static MallViewHolder create(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(2130969360, parent, false);
        ShoppingViewUtils.adjust(v);
        return new MallViewHolder(v);
    }

    /**
     * The list must be non-null, because size() is read here before trackMallList checks for null.
     * An empty list keeps the background image hidden, adds no items and tracks an empty id list.
     */
    public void bind(List<Mall> mallList) {
        if (mallList.size() == 1) {
            this.mallBgMap.setVisibility(View.VISIBLE);
        } else {
            this.mallBgMap.setVisibility(View.GONE);
        }

        bindMallItems(mallList);
        trackMallList(mallList);
    }

    private void bindMallItems(List<Mall> mallList) {
        // Cleared on every bind because the holder is reused. Without this, items from the
        // previous list would remain beside the new ones.
        scrollView.removeAllViews();

        // Restores the multi-mall spacing on each bind: 7dp left and right inside the row, and 7dp
        // above and below it. This way a holder that last showed one mall gets this padding back.
        int padding7 = DisplayUtils.dp(7);
        scrollView.setPadding(padding7, 0, padding7, 0);
        parentLayout.setPadding(0, padding7, 0, padding7);
        for (int i = 0; i < mallList.size(); i++) {
            Mall mall = mallList.get(i);
            MallItemView view = new MallItemView(itemView.getContext());
            // a single mall moves the item background onto the whole cell
            if (mallList.size() == 1) {
                // With one mall, the row padding is dropped and parentLayout gets 7dp on all four
                // sides around the lone card instead.
                scrollView.setPadding(0, 0, 0, 0);
                ViewUtils2.setBackground(view, null);
                ViewUtils2.setBackground(parentLayout, MallItemView.createBackground());
                parentLayout.setPadding(padding7, padding7, padding7, padding7);
            }
            view.bind(mall);
            // The plain tag holds the zero-based position. The item's click handler reads it back
            // as sort_index, so it must be set before the view can be clicked.
            view.setTag(i);
            // A second, keyed tag carries the entrance label and the mall id for the tracking
            // layer.
            view.setTag(R.id.track_tag, TagUtils.build("商场入口", String.valueOf(mall.getId())));
            scrollView.addView(view);
        }
    }

    /**
     * Sends one event for the whole cell with the mall ids in list order. For example, malls with
     * ids 12 and 40 give ["12", "40"].
     */
    private void trackMallList(List<Mall> mallList) {
        if (mallList == null) {
            return;
        }
        List<String> ids = new ArrayList<>(mallList.size());
        for (Mall mall : mallList) {
            ids.add(String.valueOf(mall.getId()));
        }
        TrackUtils.track(itemView, 2583, "id", ids);
    }

    /**
     * Card for one mall: picture, name, optional type badge, a shop-count icon and distance. All
     * three constructors end in init, which inflates the card layout into this view and then
     * injects the fields.
     */
    public static class MallItemView extends RelativeLayout {
        protected TextView distance;
        protected TextView name;
        protected AppDraweeView picture;
        protected IconView shops;
        protected TextView type;

        public MallItemView(Context context) {
            this(context, null);
        }

        public MallItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            inflate(getContext(), 2130969333, this);
            ViewInjector.inject(this);
            // Sets 10dp inner padding on every side. bindMallItems removes the rounded background
            // set here when only one mall is shown.
            int padding = DisplayUtils.dp(10);
            setPadding(padding, padding, padding, padding);
            ViewUtils2.setBackground(this, createBackground());
        }

        /**
         * Builds a two-entry state list: white when not pressed, the resource color when pressed,
         * both with 2dp rounded corners. It is static so MallViewHolder can give the whole cell
         * the same look.
         */
        public static Drawable createBackground() {
            return DrawableBuilder.create().addState(new int[]{-android.R.attr.state_pressed}, Color.WHITE).addState(new int[]{android.R.attr.state_pressed}, ResourceUtils.getColor(2131689620)).setRadius(DisplayUtils.dp(2)).build();
        }

        private void bind(final Mall mall) {
            // The image is requested resized to 110 by 80.
            picture.setImageURL(ImageUrlBuilder.from(mall.getImageUrl()).resize(110, 80));
            name.setText(mall.getName());
            type.setText(mall.getType());
            // A null or empty type hides the badge, so no empty box is shown.
            type.setVisibility(TextUtils.isEmpty(mall.getType()) ? GONE : VISIBLE);
            // Only the "美食广场" type gets a different badge background. Other types keep the badge
            // background from the layout.
            if (TextUtils.equals("美食广场", mall.getType())) {
                type.setBackgroundResource(2130839054);
            }

            // Shows the shop count as an outlined (non-solid) icon. The text is formatted from
            // getShopCount when the icon asks for it, so 12 gives "12家入驻商户".
            shops.setIcon(new IconSpec() {
                @Override
                public String getCharacter() {
                    return String.format("%d家入驻商户", mall.getShopCount());
                }

                @Override
                public int getBackgroundColor() {
                    return ColorUtils.parseColor("3599ff");
                }

                @Override
                public boolean isSolid() {
                    return false;
                }
            });

            distance.setText(mall.getDistance());

            // A click opens mall.getLink() through the router. It then tracks three values: title
            // is 1 when the name is "美食广场" and 0 otherwise, sort_index is the position tag set by
            // bindMallItems, and id is the mall id.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.open(getContext(), mall.getLink());

                    HashMap<String, Object> param = new HashMap<>(2);
                    param.put("title", (mall.getName().equals("美食广场")) ? 1 : 0);
                    param.put("sort_index", MallItemView.this.getTag());
                    param.put("id", mall.getId());
                    TrackUtils.track(MallItemView.this, 2574, param);

                }
            });
        }
    }
}
