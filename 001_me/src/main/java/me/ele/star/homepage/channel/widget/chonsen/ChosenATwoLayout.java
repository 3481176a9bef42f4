/*
 * Renders one cell of the two-item chosen grid: an image, a main title and a subtitle from a
 * Chosen record, each hidden when its value is empty. setData binds these fields, reports an
 * exposure event tagged with version "a" and the cell's index, and installs a click listener. A
 * click records two click events and then opens DishStoreActivity hosting ShopListFragment for the
 * record's classify id.
 */
package me.ele.star.homepage.channel.widget.chonsen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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

public class ChosenATwoLayout extends RelativeLayout {

    /**
     * 1-based index of this cell, set by setData; ChosenALayout passes 1 and 2.
     */
    public int position = 0;
    public EleImageView mEleImageView;
    public TextView mainTitleView, subTitleView;
    public Context mContext;

    public ChosenATwoLayout(Context context) {
        super(context);
        init(context);
    }

    public ChosenATwoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChosenATwoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches the item layout, and the returned view is this
        // layout, so the lookups search its new children.
        View view = inflate(context, R.layout.starhomepage_chosen_a_two_shop_item_layout, this);
        mEleImageView = (EleImageView) view.findViewById(R.id.chosen_a_two_shop_item_bg);
        mainTitleView = (TextView) view.findViewById(R.id.shop_main_title);
        subTitleView = (TextView) view.findViewById(R.id.shop_sub_title);
    }

    /**
     * chosen must not be null, because every getter is called on it directly. Each call replaces
     * the click listener, so after a rebind only the latest record and index are used.
     */
    public void setData(final HomeModel.Result.Chosen chosen, final int index) {
        position = index;
        if (!TextUtils.isEmpty(chosen.getPic_url_a())) {
            mEleImageView.setVisibility(VISIBLE);
            mEleImageView.setImageUrl(chosen.getPic_url_a());
        } else {
            mEleImageView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(chosen.getTitle())) {
            mainTitleView.setVisibility(VISIBLE);
            mainTitleView.setText(chosen.getTitle());
        } else {
            mainTitleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(chosen.getDesc())) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(chosen.getDesc());
        } else {
            subTitleView.setVisibility(GONE);
        }
        //UT曝光
        Map<String, String> params = new HashMap<>();
        // Exposure params for the second cell are abversion "a", index "2", and scene_title set to
        // the title or "" when empty. The provider reports spmc "scene" and spmd "2".
        params.put("abversion", "a");
        params.put("index", position + "");
        params.put("scene_title", TextUtils.isEmpty(chosen.getTitle()) ? "" : chosen.getTitle());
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
                // Launching needs an Activity, so clicks from any other kind of context do
                // nothing. A record without a classify id also ignores clicks and sends no events.
                if (null != mContext && mContext instanceof Activity) {
                    if (!TextUtils.isEmpty(chosen.getClassify1Id())) {
                        //UTB点击
                        Map<String, String> utbParams = new HashMap<>();
                        utbParams.put("index", index + "");
                        utbParams.put("page_title", TextUtils.isEmpty(chosen.getTitle()) ? "" : chosen.getTitle());
                        utbParams.put("abversion", "a");
                        // is_button is "1" only when the clicked view's id is R.id.shop_go;
                        // otherwise it is "0".
                        if (R.id.shop_go == v.getId()) {
                            utbParams.put("is_button", "1");
                        } else {
                            utbParams.put("is_button", "0");
                        }
                        // Event 106600 carries the utb params. The SPM click event below sends
                        // entrance_title instead of page_title.
                        TrackUtils.onEvent(v, 106600, utbParams);

                        //UT点击
                        Map<String, String> params = new HashMap<>();
                        params.put("index", index + "");
                        params.put("entrance_title", TextUtils.isEmpty(chosen.getTitle()) ? "" : chosen.getTitle());
                        SpmTracker.trackClick(v, "click_scene", params, new SpmTracker.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "scene";
                            }

                            @Override
                            public String getSpmd() {
                                return index + "";
                            }
                        });

                        // The target screen reads the category id under "Classify_1_Id" and its
                        // title under "navi_title".
                        Bundle mBundle = new Bundle();
                        mBundle.putString("Classify_1_Id", chosen.getClassify1Id());
                        mBundle.putString("navi_title", chosen.getTitle());
                        DishStoreActivity.launch((Activity) mContext, ShopListFragment.class, mBundle);
                    }
                }
            }
        });
    }

}
