/*
 * Binds one square grid cell of a shop's picture wall, either as a single album picture or as a
 * live status tile. The constructor flattens every picture of every album into one list whose
 * indices are the cell positions used by bindItem. Clicking a picture opens
 * ShopImagesDisplayActivity with the albums split to one picture each, so the clicked position
 * indexes the same picture there. bindStatus instead opens a live web page, directly on Wi-Fi or
 * after a confirmation dialog otherwise.
 */
package me.ele.shopping.ui.shop;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.NetworkUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.BaseViewHolder;
import me.ele.router.LinkNavigator;
import me.ele.service.shopping.model.ShopAlbum;
import me.ele.shopping.biz.model.ShopLive;
import me.ele.shopping.utils.ShopFactory;
import me.ele.shopping.utils.ShopStyleUtils;

public class ShopImageViewHolder extends BaseViewHolder {

    @BindView(2131495675)
    public TextView nameView;
    @BindView(2131496048)
    public EleImageView picView;
    @BindView(2131496049)
    public View picMask;
    @BindView(2131495910)
    public TextView outOfUseHintView;
    /**
     * Pictures of all albums in album order, then picture order; the position passed to bindItem
     * indexes this list.
     */
    private List<ShopAlbum.Picture> pictures = new ArrayList<>();
    /**
     * Passed on to ShopImagesDisplayActivity, used as the ShopFactory key and tracked as
     * restaurant_id.
     */
    private String url;
    private List<ShopAlbum> albums;

    public ShopImageViewHolder(View itemView, String url, List<ShopAlbum> albums) {
        super(itemView);
        this.url = url;
        this.albums = albums;
        int size = CollectionUtils2.size(albums);
        for (int i = 0; i < size; i++) {
            ShopAlbum item = albums.get(i);
            int sizeInner = item.getPicsSize();
            for (int j = 0; j < sizeInner; j++) {
                this.pictures.add(item.getPics().get(j));
            }
        }
    }

    /**
     * position must be below the total picture count or pictures.get throws. The name and hint
     * views are hidden because a holder last bound by bindStatus may have shown them.
     */
    public void bindItem(int position, int columnWidth) {
        setItemWidth(columnWidth);
        ShopAlbum.Picture item = this.pictures.get(position);
        this.nameView.setVisibility(8);
        this.outOfUseHintView.setVisibility(8);
        this.picView.setRadius(ScreenUtils.dp2px(ShopStyleUtils.isLargeCornerStyle() ? 6.0f : 2.0f));
        this.picView.setPlaceHoldImageResId(2131233818);
        this.picView.setImageUrl(ImageRequest.from(item.getImageHash()).size(columnWidth));
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopImagesDisplayActivity.start(ShopImageViewHolder.this.itemView, ShopImageViewHolder.this.splitAlbums(), position, columnWidth, ShopImageViewHolder.this.url, "shop");
                // Tracking is skipped when ShopFactory returns null for this key; the display
                // activity has already been started either way.
                Object shop = ShopFactory.get(ShopImageViewHolder.this.url);
                if (shop != null) {
                    Map<String, String> args = new ArrayMap<>(3);
                    args.put("restaurant_id", ShopImageViewHolder.this.url);
                    args.put("gandalf_id", "732");
                    args.put("action_type", "3");
                    UTTrackerUtil.trackClick("click_shopstory", args, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "click_shopstory";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                }
            }
        });
    }

    /**
     * Makes the cell a columnWidth square, creating layout params if the view has none yet and
     * otherwise editing the existing ones in place.
     */
    private void setItemWidth(int columnWidth) {
        ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
        if (layoutParams == null) {
            this.itemView.setLayoutParams(new ViewGroup.LayoutParams(columnWidth, columnWidth));
            return;
        }
        layoutParams.width = columnWidth;
        layoutParams.height = columnWidth;
    }

    public void bindStatus(final ShopLive live, int columnWidth) {
        setItemWidth(columnWidth);
        this.nameView.setVisibility(0);
        this.nameView.setText("阳光厨房 LIVE");
        this.picView.setRadius(ScreenUtils.dp2px(ShopStyleUtils.isLargeCornerStyle() ? 6.0f : 2.0f));
        this.picView.setImageResource(2131233943);
        // In the live case, taps are handled by picView's listener rather than by itemView.
        this.itemView.setClickable(false);
        // Only LIVING gets a click handler and an unmasked image; every other status shows the
        // mask and the hint text.
        if (live.status() == ShopLive.Status.LIVING) {
            this.picMask.setVisibility(8);
            this.nameView.setBackgroundResource(2131233589);
            this.outOfUseHintView.setVisibility(8);
            this.picView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Off Wi-Fi, the user confirms in a dialog first, and only the positive button
                    // opens the page.
                    if (NetworkUtils.isWifi(v.getContext())) {
                        ShopImageViewHolder.this.openUrl(live.url());
                    } else {
                        // Ask for confirmation before opening the live page
                        new StableAlertDialogBuilder(ShopImageViewHolder.this.itemView.getContext()).content(2131756847).positiveText(2131756764).callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                ShopImageViewHolder.this.openUrl(live.url());
                            }
                        }).show();
                    }
                }
            });
            return;
        }
        this.picMask.setVisibility(0);
        this.nameView.setBackgroundResource(2131233588);
        this.outOfUseHintView.setVisibility(0);
    }

    /**
     * Opens the page through the router's web route with a fixed title; any exception from
     * navigation is printed and dropped so the click does not crash.
     */
    private void openUrl(String url) {
        try {
            LinkNavigator.from(this.itemView.getContext(), "eleme://web").put("url", url).put("title", "阳光厨房").open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Splits every album into albums holding a single picture each
    private List<ShopAlbum> splitAlbums() {
        // The loops walk albums in the same order as the constructor, so list index equals picture
        // position: albums of 2 and 3 pictures give 5 one-picture albums, and position 3 is the
        // second picture of the second album, keeping its name and cover.
        List<ShopAlbum> list = new ArrayList<>();
        int size = CollectionUtils2.size(this.albums);
        int i = 0;
        while (i < size) {
            ShopAlbum album = this.albums.get(i);
            int sizeInner = album.getPicsSize();
            int j = 0;
            while (j < sizeInner) {
                List<ShopAlbum.Picture> pics = new ArrayList<>();
                pics.add(album.getPics().get(j));
                list.add(new ShopAlbum(album.getName(), 1, album.getCover(), pics));
                j++;
            }
            i++;
        }
        return list;
    }
}
