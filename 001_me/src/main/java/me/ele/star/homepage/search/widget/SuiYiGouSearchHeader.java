/*
 * A search-result header view that inflates its own layout, after which setData fills it in one of
 * two modes: a no-shop notice, or a guide that shows the first shop from a list. Both modes share
 * the tips line, whose text and click target come from an optional wish list, while the go-order
 * area opens the given URL through WebRouter on every call. Repeated setData calls overwrite the
 * text, visibility and click listeners set by earlier calls.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.AnyShapeImageView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchResultListModel;
import me.ele.star.homepage.model.SearchModel.SearchResultShopItemModel;

public class SuiYiGouSearchHeader extends RelativeLayout {

    public Context mContext;

    public View mRootView;

    public FrameLayout mGoOrder;

    public int clickType;

    /**
     * These are the values setData accepts for its type argument; any other value updates only the
     * go-order click handler.
     */
    public static final int TYPE_SUIYIGOU_GUIDE = 0;

    public static final int TYPE_NO_SHOP = 1;

    public TextView mResultText;

    public TextView mResultTips;

    public LinearLayout mOorShopLayout;

    public LinearLayout mShopContainer;

    public TextView mShopNum;

    public AnyShapeImageView mShopIcon;

    public TextView mShopName;

    /**
     * These are stat click type values; setStatClickType stores whatever int it is given without
     * checking it against them.
     */
    public static final int STAT_TYPE_SEARCHRESULT = 1;

    public static final int STAT_TYPE_SEARCHSUG = 2;

    public SuiYiGouSearchHeader(Context context) {
        super(context);
        init(context);
    }

    public SuiYiGouSearchHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuiYiGouSearchHeader(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        init(c);
    }

    private void init(Context c) {
        this.mContext = c;
        // Inflating with this as root attaches the layout's views under this RelativeLayout, so
        // the findViewById calls below can find them, and mRootView is this same header.
        mRootView = inflate(getContext(), R.layout.starhomepage_sui_yi_gou_layout, this);

        mGoOrder = (FrameLayout) findViewById(R.id.go_order);

        mResultText = (TextView) findViewById(R.id.sui_yi_gou_no_result_text);
        mResultTips = (TextView) findViewById(R.id.sui_yi_gou_recommend_text);

        mOorShopLayout = (LinearLayout) findViewById(R.id.sui_yi_gou_oor_shop_layout);
        mShopContainer = (LinearLayout) findViewById(R.id.sui_yi_gou_shop_container);
        mShopNum = (TextView) findViewById(R.id.sui_yi_gou_shop_num);
        mShopIcon = (AnyShapeImageView) findViewById(R.id.sui_yi_gou_shop_icon);
        mShopName = (TextView) findViewById(R.id.sui_yi_gou_shop_name);
    }

    public void setData(int type, final String url, SearchResultListModel.WishList wishList) {
        // This form passes null shops, so it only fills the view for TYPE_NO_SHOP; with
        // TYPE_SUIYIGOU_GUIDE it sets the go-order handler and then returns early.
        setData(type, url, null, wishList);
    }

    public void setData(int type, final String url, List<SearchResultShopItemModel> shops, final SearchResultListModel.WishList wishList) {

        // This is set before any early return, so the go-order target follows the latest url even
        // when the rest of the view is left unchanged.
        mGoOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WebRouter.openUrl(url, getContext());
            }
        });

        if (type == TYPE_NO_SHOP) {
            mResultText.setText(getResources().getString(R.string.starhomepage_suiyigou_noshop_guide_tips));
            mResultText.setVisibility(VISIBLE);
            // The default guide tips are used when there is no wish list or its show text is null
            // or empty, and the no-op listener replaces any jump handler left by an earlier call.
            if (wishList == null || TextUtils.isEmpty(wishList.getShow_text())) {
                mResultTips.setText(getResources().getString(R.string.starcommon_suiyigou_guide_tips));
                mResultTips.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                mResultTips.setText(wishList.getShow_text());
                mResultTips.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The jump URL is read when the tip is clicked, not when setData runs, and
                        // an empty one makes the click do nothing.
                        if (!TextUtils.isEmpty(wishList.getJump_url())) {
                            WebRouter.openUrl(wishList.getJump_url(), mContext);
                        }
                    }
                });
            }
            mOorShopLayout.setVisibility(GONE);
        } else if (type == TYPE_SUIYIGOU_GUIDE) {
            // With no shop list, the header keeps whatever text and visibility earlier calls left;
            // only the go-order handler has been updated.
            if (shops == null) {
                return;
            }
            mResultText.setVisibility(GONE);
            mOorShopLayout.setVisibility(VISIBLE);
            if (wishList == null || TextUtils.isEmpty(wishList.getShow_text())) {
                mResultTips.setText(getResources().getString(R.string.starcommon_suiyigou_guide_tips));
                mResultTips.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                mResultTips.setText(wishList.getShow_text());
                mResultTips.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(wishList.getJump_url())) {
                            WebRouter.openUrl(wishList.getJump_url(), mContext);
                        }
                    }
                });
            }
            // Only the first shop is shown: its OOR_Num fills the count string, and its logo URL
            // goes through Utils.convertURLNew with 15dp converted to pixels for both sides, for
            // example 30 at a density of 2.
            mShopNum.setText(getResources().getString(R.string.starhomepage_suiyigou_shop_num, shops.get(0).getOOR_Num()));
            mShopName.setText(shops.get(0).getShopName());
            mShopIcon.setImageURI(Uri.parse(Utils.convertURLNew(shops.get(0).getLogoUrl(), Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 15))));

            // Setting a click listener, even an empty one, marks the container clickable, and the
            // AlphaOnTouchListener is attached alongside it.
            mShopContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mShopContainer.setOnTouchListener(new AlphaOnTouchListener());
        }
    }

    /**
     * 打点使用，控制当前的打点信息
     */
    public void setStatClickType(int type) {
        this.clickType = type;
    }
}
