/*
 * Shows a home-page promotion banner that sizes itself to the display width while keeping a
 * 375:122 design ratio. It draws a background image, two buttons and an optional "see me" strip,
 * and opens a URL on each click with click tracking. Data arrives either through update with a
 * LegoModel or through postBindView with JSON. Both paths store the first Promotion, then call
 * updateInternal and then initSeeMeLayout. Every size is derived from the static sWindowWidth,
 * which updateViews refreshes on construction and on each configuration change.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.NavigationUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.MagexCell;
import me.ele.component.magex.MagexContext;
import me.ele.homepage.utils.JsonParser;
import me.ele.shopping.biz.legomodel.LegoModel;
import me.ele.shopping.biz.model.Promotion;
import me.ele.shopping.vo.home.SeeMeData;
import me.ele.shopping.widget.seeme.SeeMeAdapter;
import me.ele.shopping.widget.seeme.SeeMeLayout;

public class SuperSalePromotionView extends FrameLayout implements View.OnClickListener, MagexCell {

    /**
     * The promotion currently shown; update and postBindView set it, and onClick reads its links
     * and tracking fields.
     */
    private Promotion promotion;
    @BindView(2131493326)
    public EleImageView vBg;
    /**
     * Each view is sized in updateViews and given this class as click listener; onClick tells
     * clicks apart only by view id.
     */
    @BindViews({2131493458, 2131493486})
    public View[] vBtns;
    @BindView(2131496542)
    public SeeMeLayout mSeeMeLayout;

    /**
     * Static, so one width is shared by all instances; it starts from ScreenUtil and is
     * overwritten with the display size each time updateViews runs, so all sizing getters follow
     * the most recent measurement.
     */
    public static int sWindowWidth = ScreenUtil.getScreenWidth(BaseApplication.get());

    public SuperSalePromotionView(@NonNull Context context) {
        this(context, null);
    }

    public SuperSalePromotionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and injection must come before updateViews, because updateViews iterates the
     * injected vBtns.
     */
    public SuperSalePromotionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, 2131494440, this);
        ViewInjector.inject(this);
        updateViews();
    }

    /**
     * A rotation or resize changes the display width, so sizes and layout params are recomputed
     * here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViews();
    }

    /**
     * A null SeeMeData hides the strip; otherwise a new adapter is built with the current
     * dimensions before the data is bound.
     */
    private void initSeeMeLayout(Promotion promotion) {
        SeeMeData data = SeeMeData.fromPromotion(promotion);
        if (data == null) {
            mSeeMeLayout.setVisibility(View.GONE);
        } else {
            mSeeMeLayout.setVisibility(VISIBLE);
            mSeeMeLayout.setSeeMeAdapter(buildSeeMeAdapter());
            mSeeMeLayout.bindData(data);
        }
    }

    /**
     * Example at a 1080 px width: viewHeight 351, block2 width ceil(351/122*119)=343, see-me block
     * ceil(1080/375*80)=231, bgRatio about 3.074, origin width 375.
     */
    private SeeMeAdapter buildSeeMeAdapter() {
        SeeMeAdapter seeMeAdapter = new SeeMeAdapter();
        seeMeAdapter.setViewWidth(getViewWidth());
        int viewHeight = getViewHeight();
        seeMeAdapter.setViewHeight(viewHeight);
        seeMeAdapter.setBlock2Width(getBlock2Width());
        seeMeAdapter.setBlock2Height(viewHeight);
        seeMeAdapter.setSeeMeBlockWidth(getSeeMeBlockWidth());
        // Height is set from the width getter, so the see-me block is square.
        seeMeAdapter.setSeeMeBlockHeight(getSeeMeBlockWidth());
        seeMeAdapter.setBgRatio(getBgRatio());
        seeMeAdapter.setOriginWidth(getOriginWidth());
        return seeMeAdapter;
    }

    /**
     * The display width is split in half for each button, with the height a quarter of that half:
     * 1080 gives 540 by 135.
     */
    private void updateViews() {
        setOnClickListener(this);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        sWindowWidth = size.x;
        int btnWidth = sWindowWidth / 2;
        for (View vBtn : vBtns) {
            vBtn.setLayoutParams(new LinearLayout.LayoutParams(btnWidth, btnWidth / getBtnRatio()));
            vBtn.setOnClickListener(this);
        }

        updateLayoutParams();
    }

    /**
     * Width is the window width and height is derived from the 375:122 ratio, for example 1080 by
     * 351.
     */
    public void updateLayoutParams() {
        setLayoutParams(new LayoutParams(sWindowWidth, getViewHeight()));
    }

    /**
     * Only the first transformed item is used; canShow is the non-empty check for the items.
     */
    public void update(LegoModel<Promotion> model) {
        this.promotion = (Promotion) model.transformItems(Promotion.class).get(0);
        updateInternal();
        initSeeMeLayout(promotion);
    }

    private void updateInternal() {
        // An unavailable promotion hides the background, removes the cell's own click listener and
        // skips exposure tracking. The buttons keep their listeners, and callers still run
        // initSeeMeLayout afterwards.
        if (promotion != null && !promotion.isAvailable()) {
            vBg.setVisibility(GONE);
            this.setOnClickListener(null);
            return;
        }

        vBg.setVisibility(VISIBLE);
        vBg.setPlaceHoldImageResId(2131233071);
        // The image is requested at exactly the view's pixel size, so it fills the ratio-derived
        // bounds.
        vBg.setImageUrl(ImageUrlBuilder
                .of(promotion.getImageHash())
                .resize(getViewWidth(), getViewHeight())
                .progressive(true));

        // The same three properties feed two trackers: ExposureTracker gets an Object-valued copy,
        // and UTTrackerUtil gets spm c "activity" and d "3", matching the whole-cell click.
        Map<String, String> trackProperties = new ArrayMap<>();
        trackProperties.put("activity_id", promotion.getActivityId());
        trackProperties.put("id", promotion.getId());
        trackProperties.put("title", promotion.getTitle());
        ExposureTracker.trackExposure(this, 106018, toMap(trackProperties));
        UTTrackerUtil.setExpoTag(this, "Exposure-Show_S_Activity", trackProperties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "activity";
            }

            @Override
            public String getSpmd() {
                return "3";
            }
        });
    }


    /**
     * ExposureTracker takes Object values, so entries are copied into a new HashMap; null input
     * yields an empty map.
     */
    private static Map<String, Object> toMap(Map<String, String> properties) {
        Map<String, Object> map;
        if (properties == null) {
            map = new HashMap<>();
        } else {
            map = new HashMap<>();
            for (String key : properties.keySet()) {
                map.put(key, properties.get(key));
            }
        }

        return map;
    }

    public int getSeeMeBlockWidth() {
        // Scales the 80-unit design width by viewWidth/375 and rounds up, so 1080 gives
        // ceil(230.4)=231.
        return (int) Math.ceil((float) getViewWidth() / getOriginWidth() * getBlock1OriginWidth());
    }

    public int getBlock1OriginWidth() {
        return 80;
    }

    public float getBgRatio() {
        // Design aspect ratio 375/122, about 3.074, used to derive the view height from the width.
        return (float) getOriginWidth() / getOriginHeight();
    }

    public int getOriginWidth() {
        return 375;
    }

    public int getOriginHeight() {
        return 122;
    }

    public int getViewWidth() {
        return sWindowWidth;
    }

    private int getBlock2Width() {
        // Unlike block 1, this scales by height: 119 design units times viewHeight/122, rounded
        // up.
        return (int) Math.ceil((float) getViewHeight() / getOriginHeight() * getBlock2OriginWidth());
    }

    public int getBlock2OriginWidth() {
        return 119;
    }

    public int getViewHeight() {
        // Truncating cast, so 1080/3.074 gives 351 rather than rounding up.
        return (int) (getViewWidth() / getBgRatio());
    }

    private int getBtnRatio() {
        return 4;
    }

    /**
     * Lets callers skip building the cell when the model has no items.
     */
    public static boolean canShow(LegoModel model) {
        return model.isItemsNotEmpty();
    }

    @Override
    public void onClick(View v) {
        // Two specific ids open item URLs 0 and 1, each with its own event and spm d "1" or "2".
        // Any other id, such as the cell itself, opens the default URL with activity fields and
        // spm d "3". Every branch ends by opening the chosen link.
        String link;
        int id = v.getId();
        if (id == 2131296913) {
            link = promotion.getItemUrl(0);
            Map<String, String> trackProperties = new ArrayMap<>();
            // Button clicks report only the item id and a fixed gandalf_id, without the activity
            // fields sent for whole-cell clicks.
            trackProperties.put("id", promotion.getItemId(0));
            trackProperties.put("gandalf_id", "106020");
            UTTrackerUtil.trackClick(v, "Button-Click_S1_Activity", trackProperties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "activity";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        } else if (id == 2131296935) {
            link = promotion.getItemUrl(1);
            Map<String, String> trackProperties = new ArrayMap<>();
            trackProperties.put("id", promotion.getItemId(1));
            trackProperties.put("gandalf_id", "106021");
            UTTrackerUtil.trackClick(v, "Button-Click_S2_Activity", trackProperties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "activity";
                }

                @Override
                public String getSpmd() {
                    return "2";
                }
            });
        } else {
            link = promotion.getDefaultUrl();
            Map<String, String> trackProperties = new ArrayMap<>();
            trackProperties.put("activity_id", promotion.getActivityId());
            trackProperties.put("id", promotion.getId());
            trackProperties.put("title", promotion.getTitle());
            trackProperties.put("gandalf_id", "106019");
            UTTrackerUtil.trackClick(v, "Button-Click_S_Activity", trackProperties, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "activity";
                }

                @Override
                public String getSpmd() {
                    return "3";
                }
            });
        }

        NavigationUtils.openUrl(v.getContext(), link);
    }

    @Override
    public void cellInited(JSONObject jsonObject, MagexContext magexContext) {

    }

    @Override
    public void postBindView(JSONObject itemData) {
        // Items are read from the "items" key; a missing key leaves list null, which takes the
        // hiding branch below.
        JSONArray items = itemData.getJSONArray("items");

        List<Promotion> list = null;
        if (items != null) {
            list = JsonParser.parseList(items, new TypeToken<List<Promotion>>() {
            });
        }

        // Empty or missing data hides the whole cell and stores an empty Promotion, so promotion
        // is not left null.
        if (list == null || list.isEmpty()) {
            this.setVisibility(GONE);
            this.promotion = new Promotion();
        } else {
            // The view is made visible only after the image, tracking and strip are set up for the
            // first item.
            this.promotion = list.get(0);
            updateInternal();
            initSeeMeLayout(promotion);
            this.setVisibility(VISIBLE);
        }
    }

    @Override
    public void postUnBindView(JSONObject itemData) {

    }
}
