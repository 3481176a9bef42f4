/*
 * Builds one card page of the chosen carousel: a picture, a main title, a subtitle, and a row of
 * up to four shop entries taken from a Chosen record. setData fills the row with
 * ChosenBSingleShopLayout views, each followed by a spacer, and sets the texts. It then reports an
 * exposure event tagged with version "b" and installs a click listener that records click events
 * and opens the shop list for the record's classify id. The record is kept in mChosen, and the
 * listener reads it at tap time.
 */
package me.ele.star.homepage.channel.widget.chonsen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import me.ele.star.homepage.R;
import me.ele.star.homepage.activity.DishStoreActivity;
import me.ele.star.homepage.fragment.ShopListFragment;
import me.ele.star.homepage.model.HomeModel;
import me.ele.base.utils.TrackUtils;

/**
 * 精选采用卡片轮播方案
 */
public class ChosenBItemView extends RelativeLayout {

    public LinearLayout shopInfoLayout;
    public EleImageView mEleImageView;
    public TextView mainTitleView, subTitleView;
    /**
     * Flag set through setAutoPlay; it is true by default.
     */
    public boolean isAutoPlay = true;
    public Context mContext;
    public int position = 0;
    /**
     * Record bound by the last setData call; the click listener reads this field rather than the
     * argument.
     */
    public HomeModel.Result.Chosen mChosen;

    public ChosenBItemView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public ChosenBItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public ChosenBItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * Inflates the card layout into this view, then looks up the picture, the two titles and the
     * container for the shop row.
     */
    private void initViews() {
        inflate(mContext, R.layout.starhomepage_chosen_b_item_subject_view, this);
        mEleImageView = (EleImageView) findViewById(R.id.item_subject_picture_view);
        mainTitleView = (TextView) findViewById(R.id.item_subject_main_title);
        subTitleView = (TextView) findViewById(R.id.item_subject_sub_title);
        shopInfoLayout = (LinearLayout) findViewById(R.id.item_subject_shop_parent_view);
    }

    public void setAutoPlay(boolean autoplay) {
        this.isAutoPlay = autoplay;
    }

    public void setData(HomeModel.Result.Chosen chosen, final int index) {
        position = index;
        mChosen = chosen;
        // The shop row, titles and picture are updated only when the record and its shop list
        // exist; otherwise those views keep what they already showed.
        if (chosen != null && chosen.getShop_list() != null) {
            // Caps the row at four shops: six shops give four shop views, and two shops give two.
            int max = Math.min(mChosen.getShop_list().size(), 4);//每页最多显示4个餐厅
            shopInfoLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < max; i++) {
                HomeModel.Result.ChosenShop shop = mChosen.getShop_list().get(i);
                ChosenBSingleShopLayout byventureShopLayout = new ChosenBSingleShopLayout(mContext);
                // Each shop gets its 1-based rank as a string, together with the card title.
                byventureShopLayout.setData(shop, mChosen.getTitle(), (i + 1) + "");
                shopInfoLayout.addView(byventureShopLayout);
                // A zero-width spacer of weight 1 follows each shop, so the spacers split the
                // leftover width equally; four shops produce eight children.
                View view = new View(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(layoutParams);
                shopInfoLayout.addView(view);
            }
            if (!TextUtils.isEmpty(mChosen.getTitle())) {
                mainTitleView.setVisibility(VISIBLE);
                mainTitleView.setText(mChosen.getTitle());
            } else {
                mainTitleView.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(mChosen.getDesc())) {
                subTitleView.setVisibility(VISIBLE);
                subTitleView.setText(mChosen.getDesc());
            } else {
                subTitleView.setVisibility(GONE);
            }
            // An empty picture url leaves the image as it was rather than hiding it.
            if (!TextUtils.isEmpty(mChosen.getPic_url_b())) {
                mEleImageView.setImageUrl(mChosen.getPic_url_b());
            }
        }
        //UT曝光
        Map<String, String> params = new HashMap<>();
        // Exposure params for card index 3 are abversion "b", index "3", and scene_title set to
        // the title or "". The provider reports spmc "scene" and spmd "3".
        params.put("abversion", "b");
        params.put("index", position + "");
        params.put("scene_title", TextUtils.isEmpty(mChosen.getTitle()) ? "" : mChosen.getTitle());
        SpmTracker.trackExposure(this, "exposure_scene", params, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "scene";
            }

            @Override
            public String getSpmd() {
                return index + "";
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing record or an empty classify id makes the tap do nothing, and no events
                // are sent.
                if (null != mChosen && !TextUtils.isEmpty(mChosen.getClassify1Id())) {
                    // The index is converted to a string once, so the utb params, the click params
                    // and spmd all share the same value.
                    final String index2 = index + "";
                    //UTB点击
                    Map<String, String> utbParams = new HashMap<>();
                    utbParams.put("index", index2);
                    utbParams.put("page_title", TextUtils.isEmpty(mChosen.getTitle()) ? "" : mChosen.getTitle());
                    utbParams.put("abversion", "b");
                    // is_button is "1" only when the clicked view's id is R.id.item_subject_more.
                    if (R.id.item_subject_more == v.getId()) {
                        utbParams.put("is_button", "1");
                    } else {
                        utbParams.put("is_button", "0");
                    }
                    TrackUtils.onEvent(v, 106600, utbParams);

                    //UT点击
                    Map<String, String> params = new HashMap<>();
                    params.put("index", index2 + "");
                    params.put("entrance_title", TextUtils.isEmpty(mChosen.getTitle()) ? "" : mChosen.getTitle());
                    SpmTracker.trackClick(v, "click_scene", params, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "scene";
                        }

                        @Override
                        public String getSpmd() {
                            return index2;
                        }
                    });

                    Bundle mBundle = new Bundle();
                    mBundle.putString("Classify_1_Id", mChosen.getClassify1Id());
                    mBundle.putString("navi_title", mChosen.getTitle());
                    // Casts mContext to Activity to launch DishStoreActivity hosting
                    // ShopListFragment, passing the category id and title under the same keys the
                    // "a" cell uses.
                    DishStoreActivity.launch((Activity) mContext, ShopListFragment.class, mBundle);
                }
            }
        });
    }
}
