/*
 * Hosts the video editing screen: it prepares the session's project, builds a preview player on a
 * surface, and fills a tab pager with feature fragments chosen from the launch parameters, or
 * shows a strip of template tags in preview mode. init sets the session usage and builds the
 * injection component and the EditorModel. Only when permissions pass and the model loads without
 * breaking the session does it run initView and then initEditArea, and the permission callback
 * repeats that same sequence. The player is owned here: lifecycle callbacks forward page start,
 * resume, pause and stop to it, and onDestroy closes it. Model property callbacks drive the play
 * button and the tag indicator, while the back and next buttons lead to exit confirmation or to
 * the next page with a result bundle.
 */
package com.taobao.taopai.business;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.edit.EditTypeDecider;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.TPEditFeatureBaseFragment;
import com.taobao.taopai.business.edit.TPEditFragmentPagerAdapter;
import com.taobao.taopai.business.edit.filter.TPEditFilterController;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.widget.PlayIndicatorView;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.ut.VideoEditPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.NoGestureViewPager;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.session.SessionUsage;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import me.ele.R;

/**
 * Fragments reach the shared EditorComponent and EditorModel through locate or get, and report
 * filter picks and cuts back through the listener and host methods.
 */
public class TPEditVideoActivity extends BaseActivity
        implements ObjectLocator<Void>, EditorHost, TPEditFilterController.IFilterChangedListener, OnActivityResult, Provider<EditorModel> {
    private static final String TAG = "taopai-TPEditVideoActivity";
    /**
     * Created in init from the session; onCutFinish commits it under the "clip" key after each
     * cut.
     */
    private TixelMission mTixelMission;

    /**
     * Passed to the exit confirmation dialog; onActivityResult routes results with this code to
     * onConfirmExit.
     */
    private static final int REQUEST_CODE_CONFIRM_EXIT = 1;
    private EditorComponent component;
    private EditorModel model;
    private View btnBack;
    private View btnGoNext;
    private View btnPlay;

    private FrameLayout flPreviewExtraContaner;
    private SurfaceView surfaceView;
    /**
     * Stays null until initView runs, which init skips when permissions are missing or loading
     * fails, so every lifecycle method checks it first.
     */
    private CompositingPlayer compositingPlayer;
    private PlayIndicatorView playIndicatorView;

    private TPEditFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Position in featureList of the tab opened first; it stays 0 in preview mode, where no tabs
     * are built.
     */
    private int defaultTabIndex;
    ArrayList<String> featureList;

    /**
     * Filter change notifications of this form are ignored; filter picks arrive through
     * filterChanged.
     */
    @Override
    public void changed(int type) {
    }

    /**
     * Registered on the model in init; property id 4 refreshes the tag indicator from the play
     * time, id 5 refreshes the play button, and any other id is ignored.
     */
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                case 4:
                    onTimeChanged();
                    break;
                case 5:
                    onStateChanged();
                    break;
            }
        }
    };

    /**
     * Returns false after reporting, toasting and finishing when model initialization leaves the
     * session broken, so callers skip building views for a screen that is closing.
     */
    private boolean initDataOrQuit() {
        model.initialize();
        if (session.isBroken()) {
            TPUTUtil.VideoEdit.onProjectLoadFailure();
            ToastUtil.toastShow(this, getResources().getString(R.string.taopai_recorder_videofile_fail));
            finish();
            return false;
        } else {
            return true;
        }
    }

    public Project getProject() {
        return session.getProject();
    }

    /**
     * The model must exist before initDataOrQuit, and the property callback is registered before
     * any view exists, which is why its handlers guard on a null player.
     */
    @Override
    protected void init() {
        Log.e(TAG, "init");
        session.setSubMission(SubMission.VIDEOEDIT);
        session.setUsageHint(SessionUsage.VIDEO_EDIT);
        mTixelMission = bootstrap.createMission(session);

        component = DaggerEditorComponent
                .builder()
                .setActivity(this)
                .setParams(this.mTaopaiParams)
                .setSessionClient(this.session)
                .get();
        model = new EditorModel(bootstrap, session);
        model.addOnPropertyChangedCallback(onPropertyChanged);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();//隐藏工具栏
        }
        // When permissions are missing, setup is deferred to onRequestPermissionsResult, which
        // runs the same two steps.
        if (PermissionUtil.checkTaoPaiPermissions(this)) {
            if (initDataOrQuit()) {
                initView();
                initEditArea();
            }
        }
    }

    /**
     * Accepts a project that already has content; otherwise builds one from the first entry of the
     * elements JSON. For an elements value holding one entry with a file URL, that URL is
     * completed into a VideoInfo whose width, height and ratio type are copied into the project,
     * and its path is added as a video track starting at 0.0f. Entries after the first are
     * ignored, and null or empty elements or an unresolvable file give false.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (!ProjectCompat.isEmpty(session.getProject())) {
            return true;
        }
        if (mTaopaiParams.elements == null || mTaopaiParams.elements.equals("")) {
            return false;
        }
        List<Elements> megerList = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
        String fileUrl = megerList.get(0).getFileUrl();
        VideoInfo videoInfo = CompletionUtils.CompletionVideoInfo(fileUrl);
        if (videoInfo != null) {
            Project project = session.getProject();
            ProjectCompat.setVideoSize(project, videoInfo.getWidth(), videoInfo.getHeight());
            ProjectCompat.setRatio(project, videoInfo.getRatioType());
            ProjectCompat.addVideoTrack(project, videoInfo.getPath(), 0.0f);
            return true;
        }
        return false;
    }

    /**
     * A direct-to-edit launch asks for confirmation in a dialog that cannot be dismissed by
     * touching outside; showAllowingStateLoss lets it appear even after state is saved. Any other
     * launch finishes at once.
     */
    private void onProcessFinished() {
        if (mTaopaiParams.isDirectToEdit()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            new AlertDialogFragment.Builder()
                    .setPositiveButton(R.string.tp_common_confirm)
                    .setNegativeButton(R.string.tp_common_cancel)
                    .setMessage(R.string.tp_edit_back_dialog_tips)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(this, REQUEST_CODE_CONFIRM_EXIT)
                    .showAllowingStateLoss(fragmentManager, null);
        } else {
            finish();
        }
    }

    /**
     * Only RESULT_OK closes the screen; cancelling the dialog keeps the user in the editor.
     */
    private void onConfirmExit(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (compositingPlayer != null) {
            compositingPlayer.onPageStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");

        VideoEditPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (compositingPlayer != null) {
            compositingPlayer.onPageResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");

        if (compositingPlayer != null) {
            compositingPlayer.onPagePause();
        }

        VideoEditPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onStop() {
        if (compositingPlayer != null) {
            compositingPlayer.onPageStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        if (compositingPlayer != null) {
            compositingPlayer.close();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected void initView() {
        // The fullscreen flag is set before setContentView so the layout is inflated into the
        // fullscreen window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e(TAG, "initView begin");
        setContentView(R.layout.new_tp_edit_video_layout);

        btnPlay = findViewById(R.id.taopai_editor_playback_btn);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the target playing state is toggled here; the button's activated look
                // follows later, when the model reports a state change to onStateChanged.
                if (compositingPlayer != null) {
                    boolean isActivated = compositingPlayer.isTargetPlaying();
                    compositingPlayer.setTargetPlaying(!isActivated);
                }
            }
        });

        btnBack = findViewById(R.id.tp_edit_back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onProcessFinished();
            }
        });

        btnGoNext = findViewById(R.id.img_goto_next);
        btnGoNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The model is saved before goNext so the edits are written into the project
                // before it is handed on.
                model.save();
                goNext();
            }
        });

        flPreviewExtraContaner = findViewById(R.id.fl_preview_area_extra);
        surfaceView = findViewById(R.id.video_surface);
        ConstraintLayout previewLayout = findViewById(R.id.tp_edit_video_preview);

        Project project = session.getProject();
        // Surface and overlay container share the project's aspect ratio so text drawn on the
        // overlay lines up with the video, and the surface buffer takes the project's exact size,
        // for example 720 by 1280.
        TPViewUtil.setConstraintRatio(surfaceView, project.getWidth(), project.getHeight());
        TPViewUtil.setConstraintRatio(flPreviewExtraContaner, project.getWidth(), project.getHeight());
        surfaceView.getHolder().setFixedSize(project.getWidth(), project.getHeight());
        // The surface stays hidden until the preview layout has been laid out; the posted task
        // runs after that layout pass and shows it, and the listener repeats this on every later
        // layout change.
        surfaceView.setVisibility(View.GONE);

        previewLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> previewLayout.post(() -> {
            surfaceView.setVisibility(View.VISIBLE);
        }));

        // The player is bound to the surface holder and the project, and handed to the model so
        // the model can report time and state changes back through the property callback.
        compositingPlayer = bootstrap.createPlayer(session, surfaceView.getHolder());
        compositingPlayer.setShardMask(-196609);
        compositingPlayer.setProject(project);
        model.setPlayer(compositingPlayer);
        // The button starts in the not-playing look, matching a player that has not started.
        btnPlay.setActivated(false);
    }

    /**
     * Used only in preview mode; with no template tags the edit area is left hidden. Tapping a tag
     * seeks the player to that tag's start time.
     */
    private void handlePreviewTags() {
        ArrayList<VideoTagInfo> tagInfos = ProjectCompat.getTemplateVideoTags(session.getProject());
        if (tagInfos == null || tagInfos.size() == 0) {
            return;
        }
        View editArea = findViewById(R.id.ll_edit_area_root);
        editArea.setVisibility(View.VISIBLE);

        LinearLayout tagContainer = findViewById(R.id.ll_preview_tags);
        playIndicatorView = findViewById(R.id.tag_indicator_container);
        tagContainer.setVisibility(View.VISIBLE);

        playIndicatorView.fillContainer(tagInfos);
        playIndicatorView.setTagSelectedListener(new PlayIndicatorView.ITagSelectedListener() {
            @Override
            public void tagSelected(int index) {
                compositingPlayer.seekTo(tagInfos.get(index).startTime);
            }
        });
    }

    /**
     * Lights the first tag whose half-open range holds the current time. With tags [0,3000) and
     * [3000,6000), a time of 3000 selects index 1, and 6000 matches none, leaving the indicator
     * unchanged. The indicator is null outside preview mode, so this returns at once there.
     */
    private void updateTemplatePreView(int currentTime) {
        if (playIndicatorView == null) {
            return;
        }
        ArrayList<VideoTagInfo> tagInfos = ProjectCompat.getTemplateVideoTags(session.getProject());
        if (tagInfos == null || tagInfos.size() == 0) {
            return;
        }
        for (int i = 0; i < tagInfos.size(); i++) {
            VideoTagInfo vti = tagInfos.get(i);
            if (currentTime >= vti.startTime && currentTime < vti.endTime) {
                playIndicatorView.updateIndicator(i);
                return;
            }
        }
    }

    public int getDefaultTabIndex() {
        return defaultTabIndex;
    }

    /**
     * Returns null when no feature list was built, as in preview mode, or when the default index
     * falls outside it.
     */
    public String getDefaultTabDesc() {
        if (featureList != null && featureList.size() > defaultTabIndex) {
            return featureList.get(defaultTabIndex);
        } else {
            return null;
        }
    }


    /**
     * Preview mode shows only the tag strip and returns; every other mode builds the feature tabs.
     */
    private void initEditArea() {
        if (mTaopaiParams.isPreviewEditorMode()) {
            handlePreviewTags();
            return;
        }
        View editArea = findViewById(R.id.ll_edit_area_root);
        editArea.setVisibility(View.VISIBLE);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        NoGestureViewPager viewPager = findViewById(R.id.viewpager);

        EditTypeDecider decider = new EditTypeDecider();
        featureList = decider.getEditFeature(mTaopaiParams);
        Project project = this.session.getProject();

        // Music is removed before the default index is computed so the index refers to the
        // shortened list.
        if (ProjectCompat.isAudioTrackReadOnly(project)) {
            featureList.remove("music");
        }

        defaultTabIndex = decider.getFeatureIndex(featureList, mTaopaiParams.get("to_edit_type"));
        fragmentPagerAdapter = new TPEditFragmentPagerAdapter(getSupportFragmentManager());
        fragmentPagerAdapter.setFirstIndex(defaultTabIndex);

        // Features without a fragment are logged and skipped, so the adapter can hold fewer pages
        // than featureList while defaultTabIndex still counts featureList positions.
        for (String feature : featureList) {
            TPEditFeatureBaseFragment fragment = decider.createFragment(this, feature);
            if (fragment == null) {
                Log.e(TAG, "unsupported feature: " + feature);
            } else {
                fragmentPagerAdapter.addFragment(fragment, decider.getFeatureShowName(this, feature));
            }
        }

        // Setting the offscreen limit to the feature count keeps every page alive, so fragments
        // keep their state while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(featureList.size());
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setCurrentItem(defaultTabIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //页面滚动的回调
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are matched to the filter tab by their title string, so the exposure event
                // depends on the adapter titles equalling that resource text.
                if (fragmentPagerAdapter.getPageTitle(position).equals(getResources().getString(R.string.tp_edit_filter))) {
                    TPUTUtil.VideoEdit.filterTabExposure();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // 初始页面不会触发onPageSelected()，这里补一次滤镜曝光
        if (fragmentPagerAdapter.getPageTitle(defaultTabIndex).equals(getResources().getString(R.string.tp_edit_filter))) {
            TPUTUtil.VideoEdit.filterTabExposure();
        }
    }


    /**
     * A direct-to-edit launch opens the merge page; any other launch opens the post-edit URL with
     * clear-top and single-top flags, returning to an existing instance. Both bundles carry the
     * result, the session data and the launch params, and the tracking event is sent after either
     * route.
     */
    private void gotoMergeActivity() {
        Project project = this.session.getProject();
        if (mTaopaiParams.isDirectToEdit()) {
            Bundle bundle = createResult();
            this.session.fillSessionData(bundle);
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.MERGE_VIDEO_PAGE_URL, bundle);
        } else {
            String targetUrl = mTaopaiParams.getPostEditActivityUrl();
            Bundle bundle = createResult();

            Intent intent = new Intent();
            if (null != bundle) {
                intent.putExtras(bundle);
            }
            this.session.fillSessionData(bundle);
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            TPControllerInstance.getInstance(this).nextTo(targetUrl, bundle, new int[] {Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP});
        }

        TPUTUtil.onVideoEditToNext(project, mTaopaiParams);
    }

    /**
     * Music editor mode returns the audio track, filter editor mode returns the filter, and any
     * other mode returns an empty bundle.
     */
    @Override
    protected Bundle createResult() {
        Project project = this.session.getProject();
        Bundle bundle = new Bundle();
        if (mTaopaiParams.isMusicEditorMode()) {
            bundle.putSerializable("qn_template_music", ProjectCompat.getAudioTrack(project));
        } else if (mTaopaiParams.isFilterEditorMode()) {
            bundle.putSerializable("qn_template_filter", ProjectCompat.getFilter(project));
        }
        return bundle;
    }

    @Override
    protected void goToNormalNext() {
        gotoMergeActivity();
    }


    /**
     * The back key takes the same path as the back button and returns true so the system does not
     * also close the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onProcessFinished();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant runs the same load-then-build sequence as init; a denial closes the screen.
        if (PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            if (initDataOrQuit()) {
                initView();
                initEditArea();
            }
        } else {
            finish();
        }
    }


    @Override
    public void filterChanged(FilterRes1 filterRes, int filterIndex) {
        Project project = session.getProject();
        // The index is stored on the filter resource before it is saved into the project so the
        // selection travels with the project; the player is then told its content changed so the
        // preview re-renders.
        filterRes.filterIndex = filterIndex;
        ProjectCompat.setFilter(project, filterRes);
        compositingPlayer.notifyContentChanged(1);
    }


    @Override
    public FrameLayout getTextEditorLayer() {
        return flPreviewExtraContaner;
    }

    @Override
    public void onCutFinish() {
        // A cut can leave the project with no video; the screen then toasts and closes instead of
        // editing nothing.
        if (ProjectCompat.isEmpty(session.getProject())) {
            ToastUtil.toastShow(this, "无视频可编辑，请重拍！");
            finish();
            return;
        }
        if (compositingPlayer != null) {
            // The player is notified before the model applies the cut, and the mission is
            // committed after it.
            compositingPlayer.notifyContentChanged(512);
        }
        model.videoCut();
        mTixelMission.commit("clip");
    }

    private void onTimeChanged() {
        if (compositingPlayer == null) {
            return;
        }
        // Feeds the current play time to updateTemplatePreView, which returns early outside
        // preview mode.
        updateTemplatePreView(compositingPlayer.getCurrentTimeMillis());
    }

    private void onStateChanged() {
        if (compositingPlayer == null) {
            return;
        }
        boolean isPlaying = compositingPlayer.isPlaying();
        // Mirrors the real playing state into the button's activated look, completing the toggle
        // started by the play button.
        btnPlay.setActivated(isPlaying);
    }

    @Override
    public EditorModel get() {
        return model;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_EXIT:
                onConfirmExit(resultCode);
                break;
        }
    }

    @Override
    public <T> T locate(Void token, Class<T> clazz) {
        // Matches only the exact classes EditorComponent and EditorModel; the token is ignored and
        // any other class gives null.
        if (EditorComponent.class == clazz) {
            return clazz.cast(component);
        }
        if (EditorModel.class == clazz) {
            return clazz.cast(model);
        }
        else {
            return null;
        }
    }
}
