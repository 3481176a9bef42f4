/*
 * Shows the camera screen's bottom bar, with album, take-picture and posture buttons. Each click
 * logs a statistic with the configured biz code and forwards a ClickType value to the single
 * registered listener. The posture button is made visible only when the config enables posture.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.Config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.R;

public class CameraBottomFragment extends BaseFragment implements View.OnClickListener{


    /**
     * These values are passed to OnCameraBottomClickListener.onBottomClick to say which button was
     * tapped.
     */
    public static final int TYPE_ALBUM = 1;

    public static final int TYPE_TAKE_PICTURE = 2;

    public static final int TYPE_POSE = 3;

    @IntDef({TYPE_ALBUM, TYPE_TAKE_PICTURE, TYPE_POSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {

    }

    private OnCameraBottomClickListener mOnCameraBottomClickListener;

    private Config mConfig;

    public CameraBottomFragment() {
        // The config is read once, here, and setupView uses it to decide whether to show the
        // posture button.
        mConfig = Pissarro.instance().getConfig();
    }

    public void setOnCameraBottomClickListener(OnCameraBottomClickListener onCameraBottomClickListener) {
        this.mOnCameraBottomClickListener = onCameraBottomClickListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupView(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_camera_bottom_fragment;
    }

    private void setupView(View view) {
        ImageView album = (ImageView)view.findViewById(R.id.album);
        album.setOnClickListener(this);
        view.findViewById(R.id.take_picture).setOnClickListener(this);

        View postureView = view.findViewById(R.id.posture_container);
        postureView.setOnClickListener(this);
        // This only ever makes the button visible; otherwise it keeps whatever visibility the
        // layout gives it.
        if (mConfig.isEnablePosture()) {
            postureView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click is ignored entirely, including the statistic logging
        // below.
        if (mOnCameraBottomClickListener == null) {
            return;
        }

        int id = v.getId();
        // The config is looked up again on each click to get the current biz code for the
        // statistic.
        String params = "bizid=" + Pissarro.instance().getConfig().getBizCode();

        if (id == R.id.take_picture) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbum", "Photo", params);
            mOnCameraBottomClickListener.onBottomClick(TYPE_TAKE_PICTURE);
        } else if (id == R.id.posture_container) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbum", "Posture", params);
            mOnCameraBottomClickListener.onBottomClick(TYPE_POSE);
        } else if (id == R.id.album) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbum", "Album", params);
            mOnCameraBottomClickListener.onBottomClick(TYPE_ALBUM);
        }
    }

    /**
     * Receives one ClickType per tap; for example, tapping the posture container delivers
     * TYPE_POSE, which is 3.
     */
    public interface OnCameraBottomClickListener{

        void onBottomClick(@ClickType int type);
    }
}
