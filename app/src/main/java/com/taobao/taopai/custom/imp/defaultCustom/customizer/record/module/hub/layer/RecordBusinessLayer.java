/*
 * Binds the lower recording menu: the filter button, the sticker panel manager, and a
 * side-entrance slot whose content comes from a capture-tool customizer. The constructor builds
 * the filter manager and takes the session's audio editor. It then runs customInit, initView,
 * initPaster and initMusic in that order. customInit picks the customizer and sorts its entrance
 * descriptors by type, and initView finds the views that later calls depend on. The owning layer
 * then drives this class through updateCaptureMode, updateState and the visibility setters, and
 * onDestory releases the sticker manager. Without a customizer, capture-mode changes do nothing.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.capture.PasterManager;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureToolCustomizer;
import com.taobao.taopai.custom.api.record.descriptor.EntranceDescriptor;
import com.taobao.taopai.social.SocialRecordTracker;

import java.util.Map;

import javax.inject.Inject;

import me.ele.R;

/**
 * <p>
 * 用于处理底部录制相关菜单绑定（侧边入口、滤镜、贴纸、音乐等）
 *
 */
public class RecordBusinessLayer extends BasicViewLayer
        implements View.OnClickListener {

    private final BeautyFilterManager mBeautyFilterManager;
    private final TaopaiParams mTaopaiParams;
    private RecorderModel mRecorderModel;

    /**
     * The capture-tool customizer registered under key 1. It is null when nothing is registered
     * there or the registered object is another type, and null turns every side-entrance swap into
     * a no-op.
     */
    private MediaCaptureToolCustomizer mBizCustomizer;

    private RelativeLayout mBtnSideEntranceLayout;

    /**
     * Filled in customInit by type: 0 for side video, 1 for side picture, 3 for tool-set top
     * picture, 2 for tool-set top video. mCurrentBtnSideDesc is whichever descriptor's view
     * currently sits in the side slot, and it starts as null.
     */
    private EntranceDescriptor mBtnSideVideoModeDesc, mBtnSidePicModeDesc, mCurrentBtnSideDesc, mToolSetTopPicModeDesc, mToolSetTopVideoModeDesc;
    /**
     * A single bottom-aligned, wrap-content params object, shared by every entrance view added to
     * the side slot.
     */
    private RelativeLayout.LayoutParams mEntranceViewLayoutParams;
    private LayoutInflater mLayoutInflater;
    private MediaEditorSession mMediaEditorSession;
    private TextView mMusicTV;
    private View mFilterTV;
    private TextView mPasterTV;
    private PasterManager mPasterManager;

    private AudioEditor mAudioEditor;
    private Fragment mFragment;
    private Handler mMainHandler;


    @Inject
    public RecordBusinessLayer(View rootView, Fragment fragment,
                               TaopaiParams taopaiParams,
                               RecorderModel recorderModel,
                               MediaEditorSession mediaEditorSession
    ) {
        super(rootView.getContext(), rootView);

        mTaopaiParams = taopaiParams;
        mRecorderModel = recorderModel;
        mBeautyFilterManager = new BeautyFilterManager(rootView.findViewById(R.id.pane_filter), taopaiParams, mRecorderModel, mRecorderModel.getFilterManager());
        mMediaEditorSession = mediaEditorSession;
        mAudioEditor = mMediaEditorSession.getAudioEditor();
        mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(rootView.getContext());
        mMainHandler = new Handler(Looper.getMainLooper());
        // customInit touches no views, so it can run first. initView must finish before any call
        // that uses the side slot or the filter button.
        customInit();
        initView();
        initPaster();
        initMusic();
    }

    private void initView() {
        mEntranceViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mEntranceViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mBtnSideEntranceLayout = (RelativeLayout) findViewById(R.id.ly_btn_side_entrance);
        mFilterTV = findViewById(R.id.taopai_recorder_filter_text);
        mFilterTV.setOnClickListener(this);
    }

    private void initPaster() {
        setPasterVisibility(!mTaopaiParams.pasterEntryOff);
        View stickerPanel = findViewById(R.id.pane_sticker);
        mPasterManager = new PasterManager(stickerPanel, mRecorderModel.getStickerCatalogNavigation(), mTaopaiParams);
        // Closing the sticker window rebuilds touch enable as true, the opposite of the false that
        // the filter click builds.
        mPasterManager.setWindowDismissListener(() -> updateTouchEnable(true));
    }

    private void initMusic() {
        setMusicVisibility(!mTaopaiParams.recordMusicOff);
    }

    /**
     * 构造录制触摸使能状态（此处未派发）
     *
     * @param enable 使能
     */
    private void updateTouchEnable(boolean enable) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("state", "record_state_touch_enable");
        map.put("data", enable);
    }

    @Override
    public void onClick(View v) {
        // Only the filter button's id is handled; any other view id passed here does nothing.
        if (v.getId() == R.id.taopai_recorder_filter_text) {
            mBeautyFilterManager.showFilter();
            updateTouchEnable(false);
            SocialRecordTracker.onFilterClick(mTaopaiParams);
            // The tracking event depends on the platform. B and C send different event names and
            // first ids, and any other platform sends nothing beyond the social tracker call
            // above.
            if (ShootUtil.getInstance().getPlatform()== ShootParam.Platform.PLATFORM_B) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Lvjinge", "a2f12", "b21652", "c55313", "d114532", null);


            }else if (ShootUtil.getInstance().getPlatform()== ShootParam.Platform.PLATFORM_C) {
                ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Lvjingec", "a13", "b21652", "c55313", "d114532", null);


            }
        }
    }

    /**
     * 设置音乐可见性
     *
     * @param isVisibility 是否可见
     */

    public void setMusicVisibility(boolean isVisibility) {
    }

    /**
     * 设置滤镜可见性
     *
     * @param isVisibility 是否可见
     */
    public void setFilterVisibility(boolean isVisibility) {
        setVisibility(mFilterTV, isVisibility);
    }

    public void setPasterVisibility(boolean isVisibility) {

    }

    public void setTempletePoseVisibility(boolean isVisibility) {
        // The entrance view is toggled only when the current side descriptor is named "onionPose".
        // The exposure event below is tracked whenever visibility is requested, even if no view
        // was toggled.
        if (mBizCustomizer != null && mCurrentBtnSideDesc != null && "onionPose".equals(mCurrentBtnSideDesc.entranceName)) {
            mBizCustomizer.getEntranceView(mCurrentBtnSideDesc, mLayoutInflater).setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
        if (isVisibility) {
            SocialRecordTracker.exposurePoseButton(mTaopaiParams);
        }

    }

    private void setVisibility(View view, boolean isVisibility) {
        view.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * Nulls the inflater and destroys the sticker manager. After this, an entrance lookup would be
     * handed a null inflater.
     */
    public void onDestory() {
        mLayoutInflater = null;
        mPasterManager.destroy();
    }

    public final void updateState(String state) {
        // Only "record_cap_start" has any effect: it hides the side slot. Every other state is
        // ignored, and showing the slot again is left to setBtnSideEntranceVisibility.
        switch (state) {

            case "record_cap_start":
                mBtnSideEntranceLayout.setVisibility(View.GONE);
                break;
        }
    }

    public final void setBtnSideEntranceVisibility(boolean doVisible) {
        mBtnSideEntranceLayout.setVisibility(doVisible ? View.VISIBLE : View.GONE);
    }

    public final void updateCaptureMode(String mode) {
        if (mBizCustomizer == null) {
            //不显示入口
            return;
        }

        // The customizer is told about every mode string. Only the picture and video modes then
        // swap the side entrance; any other mode keeps the current one.
        mBizCustomizer.changeCaptureMode(mode);

        if ("record_mode_pic".equals(mode)) {
            updateBtnSideEntrance(mBtnSidePicModeDesc);
        } else if ("record_mode_video".equals(mode)) {
            updateBtnSideEntrance(mBtnSideVideoModeDesc);
        }

    }

    private void updateBtnSideEntrance(EntranceDescriptor desc) {

        // Descriptors are compared by reference, so switching again to the same mode skips the
        // rebuild. A null desc while the current one is also null returns here too.
        if (mCurrentBtnSideDesc == desc) {
            //内容未变化
            return;
        }

        mCurrentBtnSideDesc = desc;

        // Clearing the slot first also detaches the previous entrance view. If the customizer
        // returns that same view again, its parent is already null, so it takes the else branch.
        mBtnSideEntranceLayout.removeAllViews();

        View view = mBizCustomizer.getEntranceView(desc, mLayoutInflater);
        // A null view leaves the slot empty, while mCurrentBtnSideDesc still records desc.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                // A view whose parent is not a ViewGroup is neither detached nor added.
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(view);
                    mBtnSideEntranceLayout.addView(view, mEntranceViewLayoutParams);
                }
            } else {
                mBtnSideEntranceLayout.addView(view, mEntranceViewLayoutParams);
            }
        }
    }

    private void customInit() {
        CustomManager customManager = CustomManager.getInstance();
        // Key 1 selects the customizer. An object of any other type at that key leaves
        // mBizCustomizer null.
        TaopaiCustomizer customizer = customManager.getCustomizer(1);
        if (customizer instanceof MediaCaptureToolCustomizer) {
            mBizCustomizer = (MediaCaptureToolCustomizer) customizer;
        }

        if (mBizCustomizer == null) {
            return;
        }


        // One descriptor can fill several slots. When two descriptors claim the same type, the
        // later one in the list wins.
        for (EntranceDescriptor descriptor : mBizCustomizer.getEntranceDescriptors()) {
            if (descriptor.isContainsType(0)) {
                mBtnSideVideoModeDesc = descriptor;
            }
            if (descriptor.isContainsType(1)) {
                mBtnSidePicModeDesc = descriptor;
            }
            if (descriptor.isContainsType(3)) {
                mToolSetTopPicModeDesc = descriptor;
            }
            if (descriptor.isContainsType(2)) {
                mToolSetTopVideoModeDesc = descriptor;
            }
        }


    }


}
