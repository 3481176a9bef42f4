/*
 * Shows a bottom panel of three edit tools (clip, pen and mosaic), whose buttons are made visible
 * according to the shared Pissarro Config. A tap logs a click statistic tagged with the business
 * code and then reports the tool as a Type to OnPanelClickListener. The close button is handed
 * straight to a caller-supplied listener. That listener is bound once in onViewCreated, so
 * setOnCloseClickListener must be called before the view is created to take effect.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.Config;

import me.ele.R;

public class BottomEditPanelFragment extends BaseFragment implements View.OnClickListener {

    static {
        // Runs once when the class is initialized, before any instance inflates its layout, so
        // AppCompat can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public enum Type {
        CUT, PEN, MOSAIC
    }

    private OnPanelClickListener mOnPanelClickListener;
    private View.OnClickListener mOnCloseClickListener;

    public void setOnCloseClickListener(View.OnClickListener listener) {
        this.mOnCloseClickListener = listener;
    }

    public void setOnPanelClickListener(OnPanelClickListener listener) {
        this.mOnPanelClickListener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Config config = Pissarro.instance().getConfig();
        View pen = view.findViewById(R.id.pen);
        pen.setOnClickListener(this);
        // Visibility is only ever raised to VISIBLE here, so a tool whose feature is off keeps
        // whatever visibility the layout declares.
        if (config.isEnableGraffiti()) {
            pen.setVisibility(View.VISIBLE);
        }
        View cut = view.findViewById(R.id.cut);
        cut.setOnClickListener(this);
        // Clip appears only when multiple selection and clipping are both enabled.
        if (config.isMultiple() && config.isEnableClip()) {
            cut.setVisibility(View.VISIBLE);
        }
        View mosaic = view.findViewById(R.id.mosaic);
        mosaic.setOnClickListener(this);
        if (config.isEnableMosaic()) {
            mosaic.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_edit_panel;
    }

    @Override
    public void onClick(View v) {
        // With no panel listener, taps are ignored entirely, and no statistic is logged either.
        if (mOnPanelClickListener == null) {
            return;
        }
        String bizCode = Pissarro.instance().getConfig().getBizCode();
        // String concatenation gives "bizid=abc" for a code of "abc" and "bizid=null" for a null
        // code.
        final String bizIdParam = "bizid=" + bizCode;
        int id = v.getId();
        if (id ==  R.id.cut) {
            // Each branch logs its statistic before dispatching, under the same page name with a
            // per-tool button name.
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Clip", bizIdParam);
            mOnPanelClickListener.onPanelClick(Type.CUT);
        } else if (id == R.id.pen) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Graffiti", bizIdParam);
            mOnPanelClickListener.onPanelClick(Type.PEN);
        } else if (id == R.id.mosaic) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Mosaic", bizIdParam);
            mOnPanelClickListener.onPanelClick(Type.MOSAIC);
        }
    }

    public interface OnPanelClickListener {
        void onPanelClick(Type type);
    }
}
