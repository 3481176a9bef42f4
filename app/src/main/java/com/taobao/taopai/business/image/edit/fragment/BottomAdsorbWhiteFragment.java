/*
 * Same bottom tool bar as BottomAdsorbFragment on a white layout: buttons appear for enabled
 * tools, a click becomes a TYPE_ code for the listener, and filter, sticker, edit and tag clicks
 * are logged through Pissarro's statistic first. It reuses
 * BottomAdsorbFragment.OnBottomClickListener and sends no PLATFORM_B ShootUtil tracking.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

import me.ele.R;

public class BottomAdsorbWhiteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Values match BottomAdsorbFragment's TYPE_ constants, which the shared listener interface
     * expects.
     */
    public static final int TYPE_FILTER = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_EDIT = 3;
    public static final int TYPE_TAG = 4;
    public static final int TYPE_GOODS = 5;
    public static final int TYPE_CUT = 6;

    /**
     * Captured at construction; click handling reads biz scene and type from Pissarro afresh.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    public void setOnBottomClickListener(BottomAdsorbFragment.OnBottomClickListener listener) {
        mOnBottomClickListener = listener;
    }

    private BottomAdsorbFragment.OnBottomClickListener mOnBottomClickListener;

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_adsorb_white_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 点击事件
        View bottomFilter = view.findViewById(R.id.bottom_filter);
        // Listeners are attached to every button, hidden or not; visibility is only raised to
        // VISIBLE when the config enables the tool, never lowered.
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
        // With no listener set, clicks are ignored and nothing is logged.
        if (mOnBottomClickListener == null) {
            return;
        }
        // Parameters shared by the four logged buttons, serialized into the buttonClicked
        // parameter string.
        Map<String,String> eventParams = new ArrayMap<>();
        eventParams.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        eventParams.put("biz_type", Pissarro.instance().getConfig().getBizType());
        // An id matching no button falls through every branch, so nothing is forwarded although
        // the parameter map was built.
        int id = v.getId();
        if (id == R.id.bottom_filter) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", TPUTUtil.map2UtParamString(eventParams));
            mOnBottomClickListener.onBottomClick(TYPE_FILTER);
        } else if (id == R.id.bottom_sticker) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", TPUTUtil.map2UtParamString(eventParams));
            mOnBottomClickListener.onBottomClick(TYPE_STICKER);
        } else if (id == R.id.bottom_edit) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", TPUTUtil.map2UtParamString(eventParams));
            mOnBottomClickListener.onBottomClick(TYPE_EDIT);
        } else if (id == R.id.bottom_tag) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Tag", TPUTUtil.map2UtParamString(eventParams));
            mOnBottomClickListener.onBottomClick(TYPE_TAG);
        } else if (id == R.id.bottom_goods) {
            mOnBottomClickListener.onBottomClick(TYPE_GOODS);
        } else if (id == R.id.bottom_cut) {
            mOnBottomClickListener.onBottomClick(TYPE_CUT);
        }
    }
}
