/*
 * Renders one promotional entry tile with a title, an optional subtitle and a picture requested at
 * a size fitted to a two- or three-column grid. The constructors inflate the tile and fix the
 * image size once in initView, so the big-view flag must be set before that call, as the
 * two-argument constructor does; every other constructor keeps the three-column width. setData
 * then fills the views and attaches a click handler that logs the click and opens the banner's
 * jump URL. It also reports an exposure and a second event as soon as the data is bound.
 */
package me.ele.star.homepage.channel.widget.yunyingbanner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.SpmTracker;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;
import me.ele.base.utils.TrackUtils;

public class YunyingBannerItem extends LinearLayout {

    private Context mContext;
    private RelativeLayout mMainLayout;
    private TextView mTitle, mSubTitle;
    private EleImageView mPic;
    private YunyingBannerLayout.CornerStyle bgCorner = YunyingBannerLayout.CornerStyle.NONE;
    protected AlphaOnTouchListener mAlphaOnTouchListener = new AlphaOnTouchListener();
    private boolean isBigView = false;
    /**
     * Slot index as passed in by the caller (the layout passes 1-based values); the click handler
     * reads it for the first click event.
     */
    private int mPosition = 0;
    /**
     * Only these two fields feed the image URL size; the views' own sizes come from the inflated
     * layout.
     */
    private int mWidth = 0;//图片宽度
    private int mHeight = 0;//图片高度

    public YunyingBannerItem(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public YunyingBannerItem(Context context, boolean isBigViewFlag) {
        super(context);
        mContext = context;
        isBigView = isBigViewFlag;
        initView();
    }

    public YunyingBannerItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public YunyingBannerItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View v = inflate(mContext, R.layout.starhomepage_home_dynamic_entry_big_item_layout, this);
        mMainLayout = (RelativeLayout) v.findViewById(R.id.home_dynamic_entry_item_main_layout);
        mTitle = (TextView) v.findViewById(R.id.dynamic_item_title_txt);
        mSubTitle = (TextView) v.findViewById(R.id.dynamic_item_sub_title);
        mPic = (EleImageView) v.findViewById(R.id.dynamic_item_title_pic);
        int screenWidth = Utils.getScreenWidth(mContext);
        if (isBigView) {
            // Two tiles share the screen minus 12 dp on each side and one 7.5 dp gap; e.g. on a
            // 1080 px screen where 12 dp is 36 px and 7.5 dp is 23 px, (1080 - 72 - 23) / 2 = 492
            // px.
            mWidth = (screenWidth - Utils.dip2px(mContext, 12) * 2 - Utils.dip2px(mContext, 7.5f)) / 2;
        } else {
            // Three columns leave two 7.5 dp gaps: with the same numbers, (1080 - 72 - 46) / 3 =
            // 320 px.
            mWidth = (screenWidth - Utils.dip2px(mContext, 12) * 2 - Utils.dip2px(mContext, 7.5f) * 2) / 3;
        }
        mHeight = Utils.dip2px(mContext, 70);
    }

    public void setData(final HomeModel.Result.YunyingBanner banner, final int position) {
        // A null banner leaves the tile with its inflated defaults and no click handler or
        // tracking.
        if (null == banner) {
            return;
        }
        mPosition = position;
        final String title = banner.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        } else {
            // Clearing keeps text from an earlier setData call off the tile.
            mTitle.setText("");
        }
        String subTitle = banner.getDescp();
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitle.setText(subTitle);
            mSubTitle.setVisibility(VISIBLE);
        } else {
            mSubTitle.setText("");
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout.
            mSubTitle.setVisibility(INVISIBLE);
        }
        // The formatted picture wins over the plain one; if both are empty the image view is left
        // as it was.
        if (!TextUtils.isEmpty(banner.getBanner_format_pic())) {
            mPic.setImageUrl(Utils.convertURLNew(banner.getBanner_format_pic(), mWidth, mHeight));
        } else if (!TextUtils.isEmpty(banner.getBanner_pic())) {
            mPic.setImageUrl(Utils.convertURLNew(banner.getBanner_pic(), mWidth, mHeight));
        }

        // The handler captures this call's title, position and banner, and each setData call
        // replaces it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> utHashMap = new HashMap<String, String>();
                utHashMap.put("entrance_title", TextUtils.isEmpty(title) ? "" : title);
                // This event reads the field at click time, while the SPM parameters below use the
                // captured position argument.
                utHashMap.put("index", (mPosition) + "");
                TrackUtils.onEvent(v, 106602, utHashMap);
                Map<String, String> params = new HashMap<>();
                params.put("index", String.valueOf(position));
                params.put("entrance_title", TextUtils.isEmpty(title) ? "" : title);
                SpmTracker.trackClick(v, "click_entrance", params, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "entrance";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position);
                    }
                });
                // Navigation runs only after both click events have been sent.
                WebRouter.open(banner.getJump_url(), mContext);
            }
        });
        this.setOnTouchListener(mAlphaOnTouchListener);
        Map<String, String> utHashMap = new HashMap<String, String>();
        // Unlike the click path, the raw title goes in here, so it can be null.
        utHashMap.put("entrance_title", banner.getTitle());
        utHashMap.put("index", position + "");
        SpmTracker.trackExposure(this, "exposure_entrance", utHashMap, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "entrance";
            }

            @Override
            public String getSpmd() {
                return position + "";
            }
        });

        Map<String, String> eventHashMap = new HashMap<String, String>();
        eventHashMap.put("entrance_title", banner.getTitle());
        eventHashMap.put("index", (position) + "");
        TrackUtils.onEvent(this, 108227,
                eventHashMap);
    }
}
