/*
 * Shows one dish from a video's product data as a pop-up card with its image, name, current price,
 * crossed-out original price, shop name, delivery text and a "#tag 相关商品" row. Each updata overload
 * unwraps its own response type and passes a dish, a shop and the tag to setData. setData fills
 * the views and stores the tag, shop id and item id in fields. The getters return those fields,
 * and the tag-row click handler reads them again after posting a SHOW_CAR_MENU event on
 * AppEventBus. Both constructors call initView first, so the child views are found before any
 * updata call.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.AppEventBus;
import me.ele.base.image.EleImageView;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.video.response.VideoFoodsResponse;
import me.ele.warlock.o2olifecircle.video.response.VideoInfoResponse;

public class VideoMenuPopUpView extends FrameLayout {

    public EleImageView mMenuImage;
    public TextView mTvMenuName;
    public TextView mTvRealPrice;
    public TextView mTvOriginPrice;
    public TextView mTvShopName;
    public TextView mTvSendTime;
    public TextView mTvTag;
    public LinearLayout mTagInfoLayout;
    /**
     * setData sets this together with mShopId and mItemId, and only when the dish is non-null. All
     * three stay null until then, and afterwards they keep the last such dish's values.
     */
    public String mTag;
    public String mShopId;
    public String mItemId;

    public VideoMenuPopUpView(Context context) {
        super(context);
        initView(context);
    }

    public VideoMenuPopUpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the card layout into this FrameLayout and caches the child views, which every
     * setData call writes through. When InstantFixClassMap returns a replacement, the call goes to
     * it and the rest of the method is skipped, as in every method here.
     */
    private void initView(Context context) {
        final IncrementalChange $change = InstantFixClassMap.get(10596, 52407);
        if ($change != null) {
            $change._access$dispatch(52407, this, context);
            return;
        }
        inflate(context, R.layout.life_view_video_ele_pop_menu_view_layout, this);
        mMenuImage = (EleImageView) findViewById(R.id.im_menu_image);
        mTvMenuName = (TextView) findViewById(R.id.tv_menu_name);
        mTvRealPrice = (TextView) findViewById(R.id.tv_menu_real_price);
        mTvOriginPrice = (TextView) findViewById(R.id.tv_menu_origin_price);
        mTvShopName = (TextView) findViewById(R.id.tv_shop_name);
        mTvSendTime = (TextView) findViewById(R.id.tv_shop_send_time);
        mTagInfoLayout = (LinearLayout) findViewById(R.id.tag_info_layout);
        mTvTag = (TextView) findViewById(R.id.tv_tag_name);

    }

    /**
     * A null data leaves the card and the stored ids unchanged. Otherwise dishInfo and shopInfo
     * are passed on as they are, so a null dish is still ignored by setData.
     */
    public void updata(VideoFoodsResponse.VideoFoodsMapDataBean data, String menuTag) {
        final IncrementalChange $change = InstantFixClassMap.get(10596, 52408);
        if ($change != null) {
            $change._access$dispatch(52408, this, data, menuTag);
            return;
        }
        if (data != null) {
            setData(data.dishInfo, data.shopInfo, menuTag);
        }
    }

    public void updata(VideoInfoResponse.VideoInfoBean menuInfo, String menuTag) {
        final IncrementalChange $change = InstantFixClassMap.get(10596, 52409);
        if ($change != null) {
            $change._access$dispatch(52409, this, menuInfo, menuTag);
            return;
        }
        // Only the first entry of dishInfoList is shown. When isEmptyDish() reports true, the card
        // keeps whatever it showed before.
        if (menuInfo != null && !menuInfo.isEmptyDish()) {
            setData(menuInfo.dishInfoList.get(0), menuInfo.shopInfo, menuTag);
        }
    }

    /**
     * Returns the tag from the last setData that had a non-null dish, or null before any such
     * call.
     */
    public String getMenuTag() {
        final IncrementalChange $change = InstantFixClassMap.get(10596, 52410);
        if ($change != null) {
            return (String) $change._access$dispatch(52410, this);
        }
        return mTag;
    }

    public String getShopId() {
        final IncrementalChange $change = InstantFixClassMap.get(10596, 52411);
        if ($change != null) {
            return (String) $change._access$dispatch(52411, this);
        }
        return mShopId;
    }

    public String getItemId() {
        final IncrementalChange $change = InstantFixClassMap.get(10596, 52412);
        if ($change != null) {
            return (String) $change._access$dispatch(52412, this);
        }
        return mItemId;
    }

    private void setData(final VideoInfoResponse.DishInfo dish, VideoInfoResponse.ShopInfo shop, String menuTag) {
        final IncrementalChange $change = InstantFixClassMap.get(10596, 52413);
        if ($change != null) {
            $change._access$dispatch(52413, this, dish, shop, menuTag);
            return;
        }
        if (dish != null) {
            mTag = menuTag;
            // Concatenating with an empty string turns the id into its text form, so the item id
            // is always held as a String.
            mItemId = "" + dish.id;
            mShopId = shop != null ? shop.id : null;
            mMenuImage.setPlaceHoldImageResId(R.drawable.mist_life_feed_default_11);
            mMenuImage.setImageUrl(dish.imagePath);
            mTvMenuName.setText(dish.name);
            // The current price is shown as plain text with no currency sign, while the original
            // price below gets a leading ¥.
            mTvRealPrice.setText("" + dish.price);
            if (dish.isShouldShowPrice()) {
                mTvOriginPrice.setVisibility(VISIBLE);
                mTvOriginPrice.setText("¥" + dish.originalPrice);
                // The strike-through bit is OR-ed into the existing flags, so it stays set on the
                // view through later calls, even while the original price is hidden.
                mTvOriginPrice.setPaintFlags(mTvOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mTvOriginPrice.setVisibility(GONE);
            }
            // With a null shop, the name and delivery views keep the previous dish's text, while
            // mShopId has already been reset to null.
            if (shop != null) {
                mTvShopName.setText(shop.name);
                mTvSendTime.setText(shop.getSendInfo());
            }
            // For example, the tag Noodles gives the row text "#Noodles 相关商品". The raw tag is also
            // stored as the row's view tag for the click handler.
            mTvTag.setText("#" + menuTag + " 相关商品");
            mTagInfoLayout.setTag(menuTag);
            // Each call replaces the previous listener. The listener reads the tag back from the
            // clicked view and reads the ids from the fields at click time, so it reports the most
            // recent dish.
            mTagInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final IncrementalChange $change = InstantFixClassMap.get(10595, 52404);
                    if ($change != null) {
                        $change._access$dispatch(52404, this, v);
                        return;
                    }

                    String tag = (String) v.getTag();
                    final VideoPostActivity.VideoInfoEvent video = new VideoPostActivity.VideoInfoEvent(VideoPostActivity
                                                                                                        .VideoInfoEvent.SHOW_CAR_MENU);
                    video.param = tag;
                    AppEventBus.getInstance().post(video);

                    VideoDetailUTTrack.ClickItemPoplayer(mShopId, mItemId, mTag, "tag");
                }
            });


        }
    }

}
