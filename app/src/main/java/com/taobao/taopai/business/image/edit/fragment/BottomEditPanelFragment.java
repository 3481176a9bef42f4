/*
 * Shows the edit tool panel: a title, pen, cut and mosaic buttons whose visibility comes from the
 * shared Pissarro config, and a close button. Each tool tap is logged to statistics, passed to the
 * OnPanelClickListener as the matching Type, and then tracked. The close listener is read only in
 * onViewCreated, so it must be set before the view is created; the panel listener is read on every
 * tap.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.elealbum.utils.SLSTrackUtil;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

import me.ele.R;

public class BottomEditPanelFragment extends BaseFragment implements View.OnClickListener{

    static {
        // Runs once when the class loads, turning on AppCompat vector drawable support from
        // resources before any panel view is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private View.OnClickListener mOnCloseClickListener;

    /**
     * Only read in onViewCreated; setting it after the view exists does not reach the close button
     * until the view is created again.
     */
    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener){
        this.mOnCloseClickListener = onCloseClickListener;
    }

    private OnPanelClickListener mOnPanelClickListener;

    /**
     * Read on every tap, so it can be set or replaced at any time.
     */
    public void setOnPanelClickListener(OnPanelClickListener onPanelClickListener){
        this.mOnPanelClickListener = onPanelClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_edit_panel;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView text = view.findViewById(R.id.tv_title);
        text.setText(R.string.taopai_pissarro_edit);

        Config config = Pissarro.instance().getConfig();
        View pen = view.findViewById(R.id.pen);
        // Listeners are attached whether or not the button is shown. The code only ever switches a
        // button to VISIBLE; with the flag off, the button keeps the visibility the layout gave
        // it.
        pen.setOnClickListener(this);
        if (config.isEnableGraffiti()) {
            pen.setVisibility(View.VISIBLE);
        }

        View clip = view.findViewById(R.id.cut);
        clip.setOnClickListener(this);
        // Clip needs both flags: with isMultiple() false the cut button is never made visible,
        // even when clipping is enabled.
        if (config.isMultiple() && config.isEnableClip()) {
            clip.setVisibility(View.VISIBLE);
        }

        View mosaic = view.findViewById(R.id.mosaic);
        mosaic.setOnClickListener(this);
        if (config.isEnableMosaic()) {
            mosaic.setVisibility(View.VISIBLE);
        }

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(mOnCloseClickListener);
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap is dropped entirely, including the statistics and tracking
        // calls below.
        if (mOnPanelClickListener == null){
            return;
        }
        // Built fresh on each tap so the statistics carry the current biz scene and type from the
        // config.
        Map<String,String> args = new ArrayMap<>();
        args.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        args.put("biz_type", Pissarro.instance().getConfig().getBizType());
        // Ids other than the three tools match no case and do nothing. Each case logs, notifies
        // the listener, then tracks, in that order.
        switch (v.getId()){
            case R.id.pen:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Graffiti",TPUTUtil.map2UtParamString(args));
                mOnPanelClickListener.onPanelClick(Type.PEN);
                SLSTrackUtil.trackAction("media_rate_edit","0","huabi");
                break;
            case R.id.cut:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Clip",TPUTUtil.map2UtParamString(args));
                mOnPanelClickListener.onPanelClick(Type.CUT);
                SLSTrackUtil.trackAction("media_rate_edit","0","caijian");
                break;
            case R.id.mosaic:
                Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Mosaic",TPUTUtil.map2UtParamString(args));
                mOnPanelClickListener.onPanelClick(Type.MOSAIC);
                SLSTrackUtil.trackAction("media_rate_edit","0","masaike");
                break;
        }
    }

    /**
     * Identifies which tool button was tapped when reporting to OnPanelClickListener.
     */
    public enum Type{
        CUT,
        PEN,
        MOSAIC
    }

    public interface OnPanelClickListener{
        void onPanelClick(Type type);
    }
}
