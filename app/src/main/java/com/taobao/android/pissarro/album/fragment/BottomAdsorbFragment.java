/*
 * Bottom bar with filter, sticker and edit buttons. Every button gets a click listener, but a
 * button is made visible only when the Pissarro config or FlowUtils enables it; otherwise it keeps
 * the visibility from the layout. A click logs a button event on Page_TaoAlbumEdit with the
 * config's biz code, then reports the matching Type constant to the one registered
 * OnBottomClickListener.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.FlowUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.R;

public class BottomAdsorbFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Limits listener values to the three constants, checked at source level only; nothing about
     * it is kept at runtime.
     */
    @IntDef({TYPE_FILTER, TYPE_STICKER, TYPE_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    public static final int TYPE_FILTER = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_EDIT = 3;

    /**
     * Read once when the fragment is constructed and used only for visibility; onClick reads the
     * config again to get the biz code.
     */
    private Config mConfig = Pissarro.instance().getConfig();
    private OnBottomClickListener mOnBottomClickListener;

    public interface OnBottomClickListener {
        void onBottomClick(@Type int itemType);
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        mOnBottomClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_adsorb_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View artFilter = view.findViewById(R.id.bottom_filter);
        artFilter.setOnClickListener(this);
        if (mConfig.isEnableFilter()) {
            artFilter.setVisibility(View.VISIBLE);
        }
        View artSticker = view.findViewById(R.id.bottom_sticker);
        artSticker.setOnClickListener(this);
        if (mConfig.isEnableSticker()) {
            artSticker.setVisibility(View.VISIBLE);
        }
        View artEdit = view.findViewById(R.id.bottom_edit);
        artEdit.setOnClickListener(this);
        // Edit shows when multiple selection and multiple edit are both on; in any other case it
        // falls back to hasUnityEdit, so even with multiple selection on, unity edit alone can
        // show it.
        if (mConfig.isMultiple() && FlowUtils.hasMultipleEdit()) {
            artEdit.setVisibility(View.VISIBLE);
        } else if (FlowUtils.hasUnityEdit()) {
            artEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, a click does nothing at all, and no statistic event is sent either.
        if (mOnBottomClickListener == null) {
            return;
        }
        // A biz code of "abc", for example, gives args "bizid=abc", which is passed with each of
        // the three button events.
        String args = "bizid=" + Pissarro.instance().getConfig().getBizCode();
        int id = v.getId();
        if (id == R.id.bottom_filter) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", args);
            mOnBottomClickListener.onBottomClick(TYPE_FILTER);
        } else if (id == R.id.bottom_sticker) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", args);
            mOnBottomClickListener.onBottomClick(TYPE_STICKER);
        } else if (id == R.id.bottom_edit) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", args);
            mOnBottomClickListener.onBottomClick(TYPE_EDIT);
        }
    }

}
