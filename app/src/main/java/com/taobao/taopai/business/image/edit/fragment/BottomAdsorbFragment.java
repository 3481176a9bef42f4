/*
 * Bottom tool bar of the image editor: shows a button for each tool the Pissarro config enables
 * and turns a click into a TYPE_ code for one registered listener. Before the listener is told,
 * filter, sticker, edit and tag clicks are logged through Pissarro's statistic with the config's
 * biz scene and type. On PLATFORM_B, filter, sticker and edit clicks are also tracked through
 * ShootUtil after the listener returns. Goods and cut clicks are passed on without logging.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.elealbum.PictureSelectionConfig;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.util.TPUTUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class BottomAdsorbFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Codes handed to OnBottomClickListener.onBottomClick; BottomAdsorbWhiteFragment uses the same
     * values, so one listener serves both bars.
     */
    public static final int TYPE_FILTER = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_EDIT = 3;
    public static final int TYPE_TAG = 4;
    public static final int TYPE_GOODS = 5;
    public static final int TYPE_CUT = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * Config captured when the fragment is constructed; onClick reads the biz fields from Pissarro
     * again at click time.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        mOnBottomClickListener = listener;
    }

    private OnBottomClickListener mOnBottomClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_adsorb_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 点击事件
        View bottomFilter = view.findViewById(R.id.bottom_filter);
        // Every button gets the click listener whether shown or not; visibility is only ever
        // raised to VISIBLE here, so a disabled tool keeps the visibility its layout gave it.
        bottomFilter.setOnClickListener(this);
        if (mConfig.isEnableFilter()) {
            bottomFilter.setVisibility(View.VISIBLE);
        }

        View bottomSticker = view.findViewById(R.id.bottom_sticker);
        bottomSticker.setOnClickListener(this);
        if (mConfig.isEnableSticker()) {
            bottomSticker.setVisibility(View.VISIBLE);
        }

        View bottomEdit = view.findViewById(R.id.bottom_edit);
        bottomEdit.setOnClickListener(this);
        if (mConfig.isEnableEdit()) {
            bottomEdit.setVisibility(View.VISIBLE);
        }

        View bottomTag = view.findViewById(R.id.bottom_tag);
        bottomTag.setOnClickListener(this);
        if (mConfig.isEnableTag()) {
            bottomTag.setVisibility(View.VISIBLE);
        }

        View bottomGoods = view.findViewById(R.id.bottom_goods);
        bottomGoods.setOnClickListener(this);
        if (mConfig.isEnableGoods()) {
            bottomGoods.setVisibility(View.VISIBLE);
        }

        View bottomCut = view.findViewById(R.id.bottom_cut);
        bottomCut.setOnClickListener(this);
        if (mConfig.isEnableCut()) {
            bottomCut.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Without a listener the click is dropped entirely, including the statistic and tracking
        // calls.
        if (mOnBottomClickListener == null) {
            return;
        }
        // Both biz values are collected per click and serialized by TPUTUtil into the parameter
        // string of each buttonClicked call.
        Map<String,String> eventParams = new ArrayMap<>();
        eventParams.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        eventParams.put("biz_type", Pissarro.instance().getConfig().getBizType());
        int id = v.getId();
        if (id == R.id.bottom_filter) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", TPUTUtil.map2UtParamString(eventParams));
            mOnBottomClickListener.onBottomClick(TYPE_FILTER);
            //硬编码处理
            if(ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()){
                PictureSelectionConfig config = PictureSelectionConfig.getInstance();
                Map<String, Object> propertiesMaps = new HashMap<>();
                if (!"".equals(config.restaurantID)) {
                    propertiesMaps.put("restaurant_id", config.restaurantID);
                }
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK,"2101","editpage_filter_click", "a2f12", "bx105195", "cx89803", "dx88411",propertiesMaps);
            }
        } else if (id == R.id.bottom_sticker) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", TPUTUtil.map2UtParamString(eventParams));
            mOnBottomClickListener.onBottomClick(TYPE_STICKER);
            //硬编码处理
            if(ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()){
                PictureSelectionConfig config = PictureSelectionConfig.getInstance();
                Map<String, Object> propertiesMaps = new HashMap<>();
                if (!"".equals(config.restaurantID)) {
                    propertiesMaps.put("restaurant_id", config.restaurantID);
                }
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK,"2101","editpage_paster_click", "a2f12", "bx105195", "cx89803", "dx88419",propertiesMaps);
            }
        } else if (id == R.id.bottom_edit) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", TPUTUtil.map2UtParamString(eventParams));
            mOnBottomClickListener.onBottomClick(TYPE_EDIT);
            //硬编码处理
            if(ShootParam.Platform.PLATFORM_B == ShootUtil.getInstance().getPlatform()){
                PictureSelectionConfig config = PictureSelectionConfig.getInstance();
                Map<String, Object> propertiesMaps = new HashMap<>();
                if (!"".equals(config.restaurantID)) {
                    propertiesMaps.put("restaurant_id", config.restaurantID);
                }
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK,"2101","editpage_edit_click", "a2f12", "bx105195", "cx89803", "dx88427",propertiesMaps);
            }
        } else if (id == R.id.bottom_tag) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Tag", TPUTUtil.map2UtParamString(eventParams));
            mOnBottomClickListener.onBottomClick(TYPE_TAG);
        } else if (id == R.id.bottom_goods) {
            mOnBottomClickListener.onBottomClick(TYPE_GOODS);
        } else if (id == R.id.bottom_cut) {
            mOnBottomClickListener.onBottomClick(TYPE_CUT);
        }
    }

    public interface OnBottomClickListener {

        /**
         * Receives one of the TYPE_ constants for the tapped button.
         */
        void onBottomClick(@Type int type);

    }
}
