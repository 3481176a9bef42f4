/*
 * A card view that shows one chosen shop's dish picture and name and, when tapped, records a
 * tracking event and opens the shop's jump URL. Each constructor calls init, which inflates the
 * layout and caches the child views. setData then fills those views and installs the click
 * handler. Until setData is called, the card shows only the inflated layout and has no click
 * handler.
 */
package me.ele.star.homepage.channel.widget.chonsen;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;
import me.ele.base.utils.TrackUtils;

public class ChosenBSingleShopLayout extends RelativeLayout {
    /**
     * The shop from the most recent setData call. The click handler reads it when the tap happens,
     * not when the handler is created.
     */
    public HomeModel.Result.ChosenShop mShopInfo;
    public EleImageView shapeImageView;
    public TextView shopLogoTag;
    public TextView shopNameView;
    public Context context;
    public String foodTitle;
    public String foodIndex;


    public ChosenBSingleShopLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ChosenBSingleShopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public ChosenBSingleShopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The casts assume the inflated layout contains these ids with these view types.
     */
    private void init() {
        inflate(context, R.layout.starhomepage_chosen_b_item_subject_shop_view, this);
        shapeImageView = (EleImageView) findViewById(R.id.item_subject_shop_icon);
        shopLogoTag = (TextView) findViewById(R.id.waimai_shoplist_shopped_logo_tag);
        shopNameView = (TextView) findViewById(R.id.item_subject_shop_name);
    }

    public void setData(final HomeModel.Result.ChosenShop shopInfo, final String title, final String index) {

        mShopInfo = shopInfo;
        foodTitle = title;
        foodIndex = index;
        // A null shop leaves the views showing whatever they showed before, but the click handler
        // below is still replaced.
        if (shopInfo != null) {
            shapeImageView.setVisibility(VISIBLE);
            // 52dp in pixels, used as both the width and height when building the image URL.
            int shape_food_lab_size = Utils.dip2px(context, 52);
            Uri uri;
            if (!TextUtils.isEmpty(shopInfo.getDish_pic())) {
                uri = Uri.parse(Utils.convertURLNew(shopInfo.getDish_pic(), shape_food_lab_size, shape_food_lab_size));
            } else {
                // With no dish picture, a res: URI pointing at the default drawable id is used. It
                // goes through the same URL conversion on the next line.
                uri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(R.drawable.starhomepage_food_lab_default_icon))
                        .build();
            }
            shapeImageView.setImageUrl(Utils.convertURLNew(uri.toString(), shape_food_lab_size, shape_food_lab_size));
            if (!TextUtils.isEmpty(shopInfo.getShop_name())) {
                shopNameView.setVisibility(VISIBLE);
                shopNameView.setText(shopInfo.getShop_name());
            } else {
                // INVISIBLE rather than GONE, so the name's space stays in the layout.
                shopNameView.setVisibility(View.INVISIBLE);
            }
            shopLogoTag.setVisibility(GONE);
        }

        // Each setData call replaces the listener. The title and index captured here match the
        // fields set above.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShopInfo != null && !TextUtils.isEmpty(mShopInfo.getJump_url())) {
                    // utb
                    Map<String, String> map = new HashMap<>();
                    // A missing shop id is sent as an empty string.
                    map.put("restaurant_id", Utils.isEmpty(mShopInfo.getShop_id()) ? "" : mShopInfo.getShop_id());
                    map.put("abversion", "b");
                    map.put("page_title", title);
                    map.put("index", index);
                    TrackUtils.onEvent(v, 106604, map);
                    WebRouter.open(mShopInfo.getJump_url(), getContext());
                }
            }
        });
    }
}
