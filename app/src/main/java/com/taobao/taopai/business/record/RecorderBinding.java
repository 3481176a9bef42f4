/*
 * Drives the recording screen's controls from RecorderModel and TaopaiParams: the ratio switch,
 * paster, filter, music, local-video import, landscape tip, bottom functions, mode scroller and
 * question panel. The constructor looks up its views and sends ratio and question-change clicks to
 * onClick. It also hooks the mode scroller, so that centering an item stores the workflow type in
 * the model. update recomputes the visibilities from current model state and is rerun on clip-list
 * changes. updateInWindowMode overrides the bottom area for window mode, and the ratio button
 * steps through modes via the model and relabels itself.
 */
package com.taobao.taopai.business.record;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.view.RecordModeScrollView;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.clip.TPClipManager;

import javax.inject.Inject;

public class RecorderBinding implements View.OnClickListener {
    static {
        ReportUtil.addClassCallTime(1716314322);
        ReportUtil.addClassCallTime(-1201612728);
    }

    private final RecorderModel model;
    private final TPClipManager clipManager;
    private final View ivPreview = null;
    private final View viewActionButtonParent;
    private final TextView viewRatioSwitch;
    private final View viewPaster;
    private final View viewFilter;
    private final View viewMusic;
    private final View viewImported;
    private final View viewParallelRecordParent;
    private final View viewRecordBtnParent;
    private final View viewRecordModeParent;
    private final TaopaiParams params;
    private RecordModeScrollView scrollView;
    private final View ll169landscapetips;
    private final View llBottomFunction;
    private View viewQnaRoot;
    private TextView viewQnaText;
    private View viewQnaChange;
    private String qnaText;

    @Inject
    public RecorderBinding(View root, TPClipManager cm, RecorderModel model, TaopaiParams params) {
        this.clipManager = cm;
        this.model = model;
        this.params = params;
        Resources resources = root.getContext().getResources();
        ll169landscapetips = root.findViewById(R.id.gb_16_9_landscape_tips);
        llBottomFunction = root.findViewById(R.id.llBottomFunction);
        viewActionButtonParent = root.findViewById(R.id.bottom_buttons);
        viewParallelRecordParent = root.findViewById(R.id.parallel_bottom_buttons);
        viewRecordBtnParent = root.findViewById(R.id.record_button_parent);
        viewRecordModeParent = root.findViewById(R.id.record_mode_recyclerView);
        viewRatioSwitch = viewActionButtonParent.findViewById(R.id.ratio_switch);
        viewRatioSwitch.setOnClickListener(this);
        viewPaster = root.findViewById(R.id.record_paster);
        viewFilter = root.findViewById(R.id.record_filter);
        viewMusic = root.findViewById(R.id.record_musicHint);
        viewImported = root.findViewById(R.id.video_record_local_video);
        scrollView = root.findViewById(R.id.record_mode_recyclerView);
        // The mode labels come from a string array resource chosen by the params, so scroller
        // positions index that array and are stored directly as the workflow type.
        scrollView.initView(resources.getStringArray(params.getRecordModeListRes()));
        scrollView.setRecordModeListener(new RecordModeScrollView.RecodeModeScrollListener() {
            @Override
            public void itemCentered(int position) {
                // Every centered position is saved as the workflow type, but the screen is
                // refreshed only for position 0.
                model.setWorkflowType(position);
                if (position == 0) { //在QNA模式中，不需要处理任何事件
                    update();
                }
            }
        });
        viewQnaRoot = root.findViewById(R.id.qna_root_view);
        viewQnaText = root.findViewById(R.id.qna_desc);
        viewQnaChange = root.findViewById(R.id.qna_change);
        viewQnaChange.setOnClickListener(this);
        // Ends with one full update, so the initial visibilities match the model before any event
        // arrives.
        hide();
        update();
    }

    public void onClipListChanged() {
        update();
    }

    public void setPreviewOnClickListener(View.OnClickListener listener) {
        if (ivPreview != null) {
            ivPreview.setOnClickListener(listener);
        }
    }

    public void updateInWindowMode(boolean inWindowMode) {
        // In window mode the parallel buttons, record button and mode scroller are hidden. The
        // question panel shows only outside window mode, and only when question mode is forced or
        // the workflow type is 1.
        int visibility = inWindowMode ? View.INVISIBLE : View.VISIBLE;
        viewParallelRecordParent.setVisibility(visibility);
        viewRecordBtnParent.setVisibility(visibility);
        viewRecordModeParent.setVisibility(visibility);
        scrollView.setVisibility(visibility);
        int vis = (visibility == View.VISIBLE && (model.forceQnaMode() || model.getWorkflowType() == 1)) ? View.VISIBLE : View.INVISIBLE;
        viewQnaRoot.setVisibility(vis);
    }

    public void update() {
        if (ivPreview != null) {
            ivPreview.setVisibility(clipManager.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }

        if(ll169landscapetips!=null){
            // The 16:9 landscape tip shows only when auto-rotate is enabled, recording is not
            // running, the video is landscape and the device is not landscape. Any other
            // combination hides it.
            int visbility=(model.isAutoRotateDisabled()||model.isRecording()||!model.isVideoLandscape()||model.isDeviceLandscape())
                    ? View.INVISIBLE : View.VISIBLE;
            ll169landscapetips.setVisibility(visbility);
        }

        if(llBottomFunction!=null){
            // The bottom function bar hides only when both the video and the device are landscape.
            int visibility=(model.isVideoLandscape() && model.isDeviceLandscape()) ? View.INVISIBLE:View.VISIBLE;
            llBottomFunction.setVisibility(visibility);
        }

        //（横屏+横屏设置）隐藏 录制 底部按钮，如果是录制中也隐藏
        if (viewActionButtonParent != null) {
            // Action buttons hide while recording, or when both video and device are landscape.
            int visibility = (model.isRecording()||(model.isVideoLandscape() && model.isDeviceLandscape()))
                    ? View.INVISIBLE : View.VISIBLE;
            viewActionButtonParent.setVisibility(visibility);

            //当录制完成素材，不可修改比例,颜色暗色
            if (!model.isClipsEmpty()) {
                viewRatioSwitch.setClickable(false);
                viewRatioSwitch.setActivated(false);
            } else {
                viewRatioSwitch.setClickable(true);
                viewRatioSwitch.setActivated(true);
            }

            //只提供了一种比例设置，就隐藏
            if(model.getRatioSupported()==null ||  model.getRatioSupported().size()<2){
                viewRatioSwitch.setVisibility(View.GONE);
            } else {
                viewRatioSwitch.setVisibility(View.VISIBLE);
            }

            //设置比例按钮UI
            setRatioWidget(model.getVideoAspectRatioMode());
        }

        // Shared visibility for paster, filter, music and import: hidden while recording. Each
        // entry's own off flag forces INVISIBLE regardless of this value.
        int visibility = model.isRecording() ? View.INVISIBLE : View.VISIBLE;

        if (params.pasterEntryOff) {
            viewPaster.setVisibility(View.INVISIBLE);
        } else {
            viewPaster.setVisibility(visibility);
        }

        if(model.isFilterEntryOff()){
            viewFilter.setVisibility(View.INVISIBLE);
        }else {
            viewFilter.setVisibility(visibility);
        }

        if (params.recordMusicOff) {
            viewMusic.setVisibility(View.INVISIBLE);
        } else {
            viewMusic.setVisibility(visibility);
        }

        // The import button also needs the video picker enabled and no clips yet.
        viewImported.setVisibility(params.hasRecordVideoPickerButton() && model.isClipsEmpty()
                ? visibility : View.INVISIBLE);

        // 已有素材时隐藏音乐
        if (!model.isClipsEmpty()) {
            viewMusic.setVisibility(View.INVISIBLE);
        }

        // 竖转横模式不展示视频导入按钮
        if(model.isPortraitToLandscapeMode()){
            viewImported.setVisibility(View.INVISIBLE);
        }

        // The mode scroller shows only when question mode is not forced, recording is not running
        // and no clips exist yet.
        int modescrollerVis = (!model.forceQnaMode() && !model.isRecording() && model.isClipsEmpty())
                ? View.VISIBLE : View.INVISIBLE;
        scrollView.setVisibility(modescrollerVis);
        // Keeps the scroller's selected mode in line with the model's workflow type, including
        // when the scroller itself is hidden.
        scrollView.setMode(model.getWorkflowType());
        int vis = (model.forceQnaMode() || model.getWorkflowType()==1) ? View.VISIBLE : View.INVISIBLE;
        viewQnaRoot.setVisibility(vis);

        // In forced question mode every update rewrites the text with the params' topic title,
        // replacing anything set through setQnaText. Otherwise the text from setQnaText stays.
        if (model.forceQnaMode()) {
            viewQnaText.setText(params.topicTitle);
        }

        // The change-question button needs the panel visible, no clips, forced mode off and
        // recording not running.
        viewQnaChange.setVisibility(vis == View.VISIBLE && model.isClipsEmpty() && !model.forceQnaMode() && !model.isRecording() ? View.VISIBLE : View.INVISIBLE);
    }

    public void setQnaText(String text) {
        viewQnaText.setText(text);
    }

    public void hide() {
        if (ivPreview != null) {
            ivPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ratio_switch) {
            // Asks the model for the mode after the current one, relabels the button, then stores
            // that mode as the active ratio.
            int ratioMode = model.getNextRatioMode();
            setRatioWidget(ratioMode);
            model.setVideoAspectRatioMode(ratioMode);
        } else if (id == R.id.qna_change) {
            // The change request is forwarded only when a callback is set, but the click is
            // tracked either way.
            if (model.getCallback() != null) {
                model.getCallback().tochangeQna();
            }
            TPUTUtil.QNA.onChangeQClicked();
        }
    }

    /**
     * Maps ratio mode codes to labels: 1 gives 9:16, 2 gives 1:1, 8 gives 3:4 and 4 gives 16:9.
     * Any other code leaves the current label unchanged.
     */
    private void setRatioWidget(int ratioMode){
        switch (ratioMode){
            case 1:
                viewRatioSwitch.setText("9:16");
                break;
            case 2:
                viewRatioSwitch.setText("1:1");
                break;
            case 8:
                viewRatioSwitch.setText("3:4");
                break;
            case 4:
                viewRatioSwitch.setText("16:9");
                break;
        }
    }
}
