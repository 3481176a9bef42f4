/*
 * Builds a full-width banner for a business entrance shown on the empty-search state, inside a
 * grey vertical container. initView creates the image at the screen width minus twice the
 * horizontal padding, with a height based on the image's aspect ratio. update resizes the image to
 * 42 dp tall, loads the entrance image with a placeholder, and binds a click that opens the
 * entrance URL. Each update also reports an exposure, and both trackers use the business flag
 * derived from the entrance.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.search.biz.model.BusinessFlagModel;
import me.ele.search.biz.model.Entrance;
import me.ele.search.utils.SearchClickTracker;
import me.ele.search.utils.SearchContextHelper;
import me.ele.search.utils.SearchExposureTracker;
import me.ele.search.utils.SearchShopType;

/**
 * 搜索空状态业务入口
 */

public class SearchEmptyStatusBizView extends LinearLayout {

    static {
        ReportUtil.addClassCallTime(-789760255);
    }

    /**
     * Computed per instance at construction and applied on both sides, so the image is the screen
     * width minus twice this value.
     */
    private final int HORIZONTAL_PADDING = DensityUtils.dp2px(10F);
    private Context mContext;
    private EleImageView vBizEntity;

    public SearchEmptyStatusBizView(Context context) {
        this(context, null);
    }

    public SearchEmptyStatusBizView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEmptyStatusBizView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);

        // Color.parseColor throws IllegalArgumentException on an unparseable string; the catch
        // lets initialization continue.
        try {
            setBackgroundColor(Color.parseColor("#F5F5F5"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        vBizEntity = new EleImageView(getContext());
        int width = DensityUtils.getScreenWidth() - 2 * HORIZONTAL_PADDING;

        // image height : width ≈ 42 : 260
        int height = (int) (width * 0.1617);

        // For example, a 1080 px screen with 30 px padding gives a width of 1020 and a height of
        // (int)(1020 * 0.1617) = 164.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.setMargins(HORIZONTAL_PADDING, 0, HORIZONTAL_PADDING, DensityUtils.dp2px(10F));
        addView(vBizEntity, layoutParams);

        setShowDividers(SHOW_DIVIDER_END);
    }

    /**
     * Overrides the height set in initView with a fixed 42 dp, and replaces the click listener on
     * each call, so the last entrance and position win.
     */
    public void update(final Entrance entrance, final int position) {
        int width = DensityUtils.getScreenWidth() - 2 * HORIZONTAL_PADDING;
        int height = DensityUtils.dp2px(42f);

        vBizEntity.getLayoutParams().width = width;
        vBizEntity.getLayoutParams().height = height;
        // FIT_XY stretches the image to exactly the width and height set above, ignoring its
        // aspect ratio.
        vBizEntity.setScaleType(ImageView.ScaleType.FIT_XY);
        vBizEntity.setPlaceHoldImageResId(R.drawable.sc_search_paotui);
        vBizEntity.setImageUrl(ImageUrlBuilder.of(entrance.getImageUrl()).build());

        // REFER_BIZ maps to "0" and any other flag to "1"; this value is the second argument to
        // both trackers.
        final String businessFlag = entrance.getBusinessFlag() == BusinessFlagModel.REFER_BIZ ? "0" : "1";

        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                RouterUtils.openUrl(getContext(), entrance.getUrl());
                SearchClickTracker.track(v, businessFlag, null, null,
                        null, null, "", SearchContextHelper.getInstance().getPageName(SearchEmptyStatusBizView.this.mContext), null, position, 0,
                        "自然结果", SearchShopType.SPECIALSHOP);
            }
        });

        // Exposure uses the EMPTYSHOP type while the click uses SPECIALSHOP; position comes from
        // the caller.
        SearchExposureTracker.track(this, businessFlag, null, null, null,
                "", SearchContextHelper.getInstance().getPageName(mContext), null, position, 0, "自然结果", SearchShopType.EMPTYSHOP);

    }
}
