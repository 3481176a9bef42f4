/*
 * Runs the cover-picking screen for a video editing session. init reads the launch extras, builds
 * the editor component and publish model, and hands the session to a GifSelectContainerV2; that
 * container calls back here to open cover selection, move on to the merge page, or finish. The
 * title bar's confirm button asks the fragment tagged "gifSelect" to upload. uploadImgSuccess then
 * either starts the post page or returns the cover as this activity's result. onNewIntent swaps in
 * new params and sets mIsFromEdit, which makes gotoMergeActivity keep the extra params instead of
 * clearing them.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.activity.PostVideoActivity;
import com.taobao.taopai.business.publish.view.ShootTitleBar;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.PublishModel;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.PreviewPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.GifSelectContainerV2;
import com.taobao.taopai.container.edit.impl.modules.gif.GifPanelFragment;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

public class GifSelectActivityRefactor extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ObjectLocator<Void> {
    private GifSelectContainerV2 mContainer;
    private PublishModel model;
    private EditorComponent component;
    private ShootTitleBar titleBar;
    /**
     * Lets the anonymous container callback reach the activity's own finish and gotoMergeActivity;
     * inside the callback those names resolve to the callback's own methods, so an unqualified
     * finish() there would call itself.
     */
    private GifSelectActivityRefactor thiz;
    /**
     * Read from the "fileId" extra. It is passed to the fragment's upload and to
     * PostVideoActivity.
     */
    String mFieldId;
    /**
     * Chooses the branch in uploadImgSuccess: when empty or null the post page is launched,
     * otherwise the cover details go back to the caller as the result.
     */
    String mFrom;

    /**
     * Sent as the "segment" tracking value only when non-zero.
     */
    private int mSegmentCount; // 片段数
    /**
     * Mapped to speed_switch in commitCompleteEvent; for example, -2 becomes 0 and 2 becomes 4.
     */
    private int mLevel;     // 变速级别
    private String mPasterId;
    private boolean mIsFromEdit = false; // 是否经 onNewIntent 重新进入

    /**
     * Passed with the cover page launch and checked again in onActivityResult, so only that page's
     * result updates the cover path.
     */
    private static final int ACTION_REQUEST_CODE_SELECT_COVER = 111;

    /**
     * Emptying the saved bundle drops all state saved before recreation, so the activity always
     * sets itself up from the intent and session.
     */
    @Override
    protected void beforeSuperCreate(Bundle savedInstanceState) {
        super.beforeSuperCreate(savedInstanceState);
        if (null != savedInstanceState) {
            savedInstanceState.clear();
        }
    }
    /**
     * Order matters here: the component and model are built before the container that uses the
     * session, and setContentView must run before findViewById can find the title bar.
     */
    @Override
    protected void init() {
        thiz = this;
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // Missing extras fall back to 0 for the counts and null for the strings.
        mSegmentCount = intent.getIntExtra("SEGMENT_COUNT", 0);
        mPasterId = intent.getStringExtra("PASTER_ID");
        mLevel = intent.getIntExtra("SPEED_LEVEL", 0);
        mFieldId = intent.getStringExtra("fileId");
        mFrom = intent.getStringExtra("_mFrom");

        component = DaggerEditorComponent.builder()
                .setSessionClient(session)
                .setParams(mTaopaiParams)
                .setActivity(this)
                .get();
        final DataService dataService = DataService.newInstance(this);
        model = new PublishModel(this, mTaopaiParams, dataService);


        // The usage hint is set before the container gets the session.
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);
        //container
        mContainer = new GifSelectContainerV2(this, getSupportFragmentManager(), session, mTaopaiParams, bootstrap, new GifSelectContainerV2.ActivityCallback() {
            @Override
            public void openSelectCover() {
                startSelectCoverIntent();
                TPUTUtil.VideoPreview.coverTab(mTaopaiParams);
            }

            @Override
            public void gotoMergeActivity() {
                thiz.gotoMergeActivity();
                TPUTUtil.VideoPreview.next(mTaopaiParams, session.getProject());
            }

            @Override
            public void finish() {
                thiz.finish();
            }
        });
        setContentView(mContainer.getContainView());
        mContainer.create();
        // Sets the starting orientation; later changes arrive through onConfigurationChanged.
        mContainer.updateOrientation(getResources().getConfiguration().orientation);
        titleBar = findViewById(R.id.title_bar);

        titleBar.setMiddleText("选封面", -1);
        titleBar.setLeftClickListener(R.drawable.taorecorder_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightText("完成", R.drawable.shape_gif_select_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The lookup returns null when no fragment with this tag is attached, so
                    // nothing is uploaded then. A failing cast or upload is caught and only
                    // printed.
                    GifPanelFragment fragment = (GifPanelFragment) getSupportFragmentManager().findFragmentByTag("gifSelect");
                    if (fragment != null) {
                        fragment.setTaopaiParams(mTaopaiParams);
                        fragment.upload(mFieldId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // The same exposure event is sent with a different name and page code depending on the
        // platform.
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "2001", "Exposure-Fengmiane", "a2f12", "b21657");

        } else {
            ShootUtil.getInstance().track(ShootParam.TrackType.T_SHOW, "2001", "Exposure-Fengmianec", "a13", "b21657");

        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Ends the screen after a cover upload. With no _mFrom it opens the post page with session
     * data and the cover. Otherwise it puts coverUrl, gifStartTime, coverName and coverId into the
     * launch intent as an OK result. Either way the activity finishes.
     */
    public void uploadImgSuccess(String imgPath, long thumbstart, String coverName, String coverId) {

        if (TextUtils.isEmpty(mFrom)) {
            Bundle data = new Bundle();
            session.fillSessionData(data);
            PostVideoActivity.launcher(this, imgPath, mFieldId, thumbstart, data, coverName, mTaopaiParams);
        } else {
            Intent intent = getIntent();
            intent.putExtra("coverUrl", imgPath);
            intent.putExtra("gifStartTime", thumbstart);
            intent.putExtra("coverName", coverName);
            intent.putExtra("coverId", coverId);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Accepts the launch when the session project already has content. Otherwise it builds a
     * project from the first entry of the elements JSON: it clears the video tracks, copies the
     * size and ratio, adds one track at 0 and sets the duration to that track's out point. If no
     * video info can be read for the file, it returns false.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {

        if (!ProjectCompat.isEmpty(this.session.getProject())) {
            return true;
        } else if (this.mTaopaiParams.elements != null && !this.mTaopaiParams.elements.equals("")) {
            List<Elements> elements = JSONObject.parseArray(this.mTaopaiParams.elements, Elements.class);
            VideoInfo info = CompletionUtils.CompletionVideoInfo(elements.get(0).getFileUrl());
            if (null != info) {
                Project project = this.session.getProject();
                ProjectCompat.clearVideoTrackList(project);
                ProjectCompat.setVideoSize(project, info.getWidth(), info.getHeight());
                ProjectCompat.setRatio(project, info.getRatioType());
                VideoTrack videoTrack = ProjectCompat.addVideoTrack(project, info.getPath(), 0);
                project.getDocument().setDuration(videoTrack.getOutPoint());
                return true;
            }
        }

        return false;
    }

    /**
     * The result bundle carries both the params and the session.
     */
    @Override
    protected Bundle createResult() {
        return new SessionResult.Builder()
                .setProject(this.mTaopaiParams)
                .setSession(this.session).get();
    }

    /**
     * Acts only on an OK result for the cover request code. The path must be non-empty and
     * readable before the model and params take it; otherwise the earlier cover stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ACTION_REQUEST_CODE_SELECT_COVER) {
            String coverPath = data.getStringExtra("coverPath");
            if (!TextUtils.isEmpty(coverPath)) {
                File f = new File(coverPath);
                if (f.canRead()) {
                    model.setPosterImagePath(coverPath);
                    mTaopaiParams.coverImagePath = coverPath;
                }
            }
        }
    }

    @Override
    protected void goToNormalNext() {
        gotoMergeActivity();
    }

    /**
     * Clears extra params only on a first entry; after onNewIntent they are kept. Trace: if not
     * downgraded and next returns true, only next runs. If next returns false, or if the downgrade
     * flag is true, the merge page opens through nextTo. In every case the completion event is
     * logged afterwards.
     */
    protected void gotoMergeActivity() {
        if (!mIsFromEdit) {
            mTaopaiParams.clearExtraParam();
        }
        Bundle data = new Bundle();
        this.session.fillSessionData(data);
        data.putSerializable("taopai_enter_param", mTaopaiParams);

        boolean bMergeNext = false;
        boolean downgrade = OrangeUtil.getUpdateArchRoundOneDowngrade();
        if (false == downgrade) {  //执行一轮改造
            bMergeNext = TPControllerInstance.getInstance(this).next(data, "");
        }
        if (false == bMergeNext || true == downgrade) {  //执行一轮改造失败 或者 不执行一轮改造直接执行原有的逻辑
            TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.MERGE_VIDEO_PAGE_URL, data);
        }

        commitCompleteEvent();

    }


    /**
     * Builds share info from the params first, then from the session.
     */
    private ShareVideoInfo collectShareInfo() {
        return new PublishInfoBuilder().initialize(mTaopaiParams).from(session).get();
    }

    /**
     * Lifecycle calls are passed on to the container. Each is guarded against a null container,
     * which is the case until init has created it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mContainer != null) mContainer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreviewPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        if (mContainer != null) mContainer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreviewPageTracker.TRACKER.onActivityPause(this);
        if (mContainer != null) mContainer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mContainer != null) mContainer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContainer != null) mContainer.destroy();
    }

    /**
     * Builds an explicit intent to the edit activity that carries the session data.
     */
    private Intent initIntent() {
        Intent intent = new Intent(this, TPEditVideoActivity.class);
        this.session.fillSessionData(intent);
        return intent;
    }

    /**
     * Sends the request code, so the chosen cover comes back through onActivityResult.
     */
    private void startSelectCoverIntent() {
        Bundle data = new Bundle();
        this.session.fillSessionData(data);
        TPControllerInstance.getInstance(this).nextTo(
                PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL,
                data,
                ACTION_REQUEST_CODE_SELECT_COVER);
    }

    /**
     * Sends the session data plus the current params under "taopai_enter_param", the same key that
     * onNewIntent reads back.
     */
    private void gotoEditPage() {
        Bundle data = new Bundle();
        this.session.fillSessionData(data);
        data.putSerializable("taopai_enter_param", mTaopaiParams);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.EDIT_PAGE_URL, data);
    }

    /**
     * Re-entry replaces the params from the new intent. The model is updated and the session
     * re-initialised so both work from the same new state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mIsFromEdit = true;
        mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
        model.updateParams(mTaopaiParams);
        this.session.initialize(intent);
    }

    /**
     * Collects tracking values from the project and params for the "Editing_Done" event.
     */
    private void commitCompleteEvent() {
        Project project = session.getProject();
        Map<String, String> utParams = new HashMap<>();
        utParams.put("biz_type", mTaopaiParams.bizType);
        utParams.put("time", String.valueOf(ProjectCompat.getDurationS(project)));
        utParams.put("template_id", mTaopaiParams.materialId); //模板ID
        utParams.put("missionID", mTaopaiParams.missionId);
        //画布选择
        float ratio = ProjectCompat.getAspectRatio(project);
        int frame_switch = 0;
        // The ratios are compared exactly as floats. 9:16 gives 1, 3:4 gives 2 and 1:1 gives 3.
        // Any other ratio keeps 0, the same value as 16:9.
        if (ratio == (16 / 9f)) {
            frame_switch = 0;
        } else if (ratio == (9 / 16f)) {
            frame_switch = 1;
        } else if (ratio == (3 / 4f)) {
            frame_switch = 2;
        } else if (ratio == 1) {
            frame_switch = 3;
        }
        utParams.put("frame_switch", String.valueOf(frame_switch));

        // Maps levels -2 to 2 onto 0 to 4, which is level plus 2. Any other level keeps the
        // default 2, the same value as level 0.
        int speed_switch = 2;
        switch (mLevel) {
            case -2:
                speed_switch = 0;
                break;
            case -1:
                speed_switch = 1;
                break;
            case 0:
                speed_switch = 2;
                break;
            case 1:
                speed_switch = 3;
                break;
            case 2:
                speed_switch = 4;
                break;
            default:
                break;
        }

        utParams.put("speed_switch", String.valueOf(speed_switch));
        //音乐ID
        AudioTrack audioTrackList = ProjectCompat.getAudioTrack(project);
        // music_id and filter_id are added only when the project has that track.
        if (audioTrackList != null) {
            String aid = ProjectCompat.getTrackTid(audioTrackList);
            utParams.put("music_id", aid);
        }
        //滤镜ID
        FilterTrack recorderFilter = ProjectCompat.getRecorderFilter(project);
        if (recorderFilter != null) {
            String fid = ProjectCompat.getTrackTid(recorderFilter);
            utParams.put("filter_id", fid);
        }
        //贴纸id
        utParams.put("magicTool_id", mPasterId);
        if (0 != mSegmentCount) {
            //分段视频数
            utParams.put("segment", String.valueOf(mSegmentCount));
        }

        TPUTUtil.commit("Page_VideoPreview", "Button", "Editing_Done", utParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses mContainer without a null check, so a configuration change must not reach here
        // before init has run.
        mContainer.updateOrientation(newConfig.orientation);
    }

    /**
     * The key is ignored. Only a request for EditorComponent returns the component built in init;
     * any other class returns null.
     */
    @Override
    public <T> T locate(Void key, Class<T> clazz) {
        if (EditorComponent.class == clazz) {
            return clazz.cast(component);
        }
        return null;
    }
}
