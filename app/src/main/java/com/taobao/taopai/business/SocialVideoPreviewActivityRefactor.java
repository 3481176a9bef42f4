/*
 * Hosts the video preview step of the recording flow: it reads the recording's segment count,
 * sticker id and speed level from the launch intent, then builds an editor container around the
 * shared session that draws the screen and follows the activity lifecycle. The container calls
 * back into the activity to open cover selection, continue to the merge page or finish. Any path
 * to the merge page reports an "Editing_Done" event built from the session's project. The cover
 * page's result updates both the publish model and mTaopaiParams. An intent delivered later swaps
 * in new params and marks the page as returning from edit, so the next merge keeps their extra
 * fields.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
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
import com.taobao.taopai.container.edit.BaseEditorContainerV2;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.brinoro.export.UploaderGlobal;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl2;
import com.brinoro.portal.UploaderLogImpl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.AppUtils2;
import me.ele.napos.base.bu.repo.constutils.HostFactory;

public class SocialVideoPreviewActivityRefactor extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ObjectLocator<Void> {

    /**
     * Each method first asks AndroidInstantRuntime whether this hook supports the method's string
     * key. If it does, the call and its arguments go to ipc$dispatch, and that result is returned
     * in place of the method's own body.
     */
    private static transient IpChange $ipChange;

    private String mPasterId;
    /**
     * Read from the launch intent and defaulting to 0. A value of 0 leaves the "segment" key out
     * of the completion event.
     */
    private int mSegmentCount;
    /**
     * Speed level from the launch intent, default 0. commitCompleteEvent maps it to a speed_switch
     * code.
     */
    private int mLevel;
    private PublishModel model;
    /**
     * Set only by onNewIntent. While false, gotoMergeActivity clears the extra params before
     * handing them on.
     */
    private boolean mIsFromEdit = false;
    /**
     * Lets the anonymous container callback reach this activity's own gotoMergeActivity and
     * finish, since inside that callback they would resolve to the callback's methods.
     */
    private SocialVideoPreviewActivityRefactor thiz;
    private BaseEditorContainerV2 mContainer;

    /**
     * Built in init and handed out only through locate.
     */
    private EditorComponent component;

    /**
     * Shared by startSelectCoverIntent and onActivityResult, so both must use the same value for
     * the chosen cover to be picked up.
     */
    private static final int ACTION_REQUEST_CODE_SELECT_COVER = 111;

    static {
        ReportUtil.addClassCallTime(1831539156);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1381311248);
        ReportUtil.addClassCallTime(-1025992676);
    }

    @Override
    protected void beforeSuperCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133011")) {
            ipChange.ipc$dispatch("133011", new Object[]{this, savedInstanceState});
            return;
        }
        super.beforeSuperCreate(savedInstanceState);
        // Clears the bundle after the base hook has run, so any later code that reads this same
        // bundle finds it empty.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
    }

    @Override
    protected void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133096")) {
            ipChange.ipc$dispatch("133096", new Object[]{this});
            return;
        }
        thiz = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Intent intent = getIntent();
        // Missing extras fall back to 0 for the counts and level, and to null for the sticker id.
        mSegmentCount = intent.getIntExtra("SEGMENT_COUNT", 0);
        mPasterId = intent.getStringExtra("PASTER_ID");
        mLevel = intent.getIntExtra("SPEED_LEVEL", 0);

        // The component is built before the container so that locate can already return it while
        // the container is being created.
        component = DaggerEditorComponent.builder()
                .setSessionClient(session)
                .setParams(mTaopaiParams)
                .setActivity(this)
                .get();

        final DataService ds = DataService.newInstance(this);

        this.model = new PublishModel(this, mTaopaiParams, ds);

        // The usage hint is set on the session before the container that receives it is
        // constructed.
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);
        {
            this.mContainer = new BaseEditorContainerV2(this, this.getSupportFragmentManager(), session, mTaopaiParams, bootstrap, new BaseEditorContainerV2.ActivityCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-827461279);
                    ReportUtil.addClassCallTime(-2109534838);
                }

                @Override
                public void openSelectCover() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "134964")) {
                        ipChange.ipc$dispatch("134964", new Object[]{this});
                        return;
                    }
                    // Opens the cover page with request code 111. The chosen path comes back
                    // through onActivityResult.
                    startSelectCoverIntent();
                    TPUTUtil.VideoPreview.coverTab(mTaopaiParams);
                }

                @Override
                public void gotoMergeActivity() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "134960")) {
                        ipChange.ipc$dispatch("134960", new Object[]{this});
                        return;
                    }
                    thiz.gotoMergeActivity();
                    TPUTUtil.VideoPreview.next(mTaopaiParams, session.getProject());
                }

                @Override
                public void finish() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "134957")) {
                        ipChange.ipc$dispatch("134957", new Object[]{this});
                        return;
                    }
                    thiz.finish();
                }
            });
            // The uploader is set up before the view is attached and the container is created.
            initAUS(this);
            this.setContentView(this.mContainer.getContainView());
            this.mContainer.create();
            // Seeds the container with the current orientation. Later changes arrive through
            // onConfigurationChanged.
            this.mContainer.updateOrientation(getResources().getConfiguration().orientation);
        }
    }

    // Registers the uploader's app keys and picks its environment (0 release, 1 pre-release, 2 test)
    private void initAUS(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133104")) {
            ipChange.ipc$dispatch("133104", new Object[]{this, context});
            return;
        }
        Log.w("TEST333", "initaus " + context);
        UploaderGlobal.setContext(context.getApplicationContext());
        int environment = 0;

        // The AppUtils2 checks run first. The HostFactory checks always run after them unless they
        // throw, so their environment value and key are the ones that end up set last. For
        // example, a production AppUtils2 result followed by a non-release, non-PPE HostFactory
        // result leaves environment at 2.
        try {
            try {
                if (AppUtils2.isProductionEnv()) {
                    environment = 0;
                    UploaderGlobal.putElement(0, AppUtils2.getAppKey());
                } else if (AppUtils2.isPpeEnv()) {
                    environment = 1;
                    UploaderGlobal.putElement(1, AppUtils2.getAppKey());
                } else {
                    environment = 2;
                    UploaderGlobal.putElement(2, AppUtils2.getAppKey());
                }
            } catch (Throwable e) {
            }

            if (HostFactory.isRelease()) {
                environment = 0;
                UploaderGlobal.putElement(0, "APP_KEY_PLACEHOLDER");
            } else if (HostFactory.isPPE()) {
                environment = 1;
                UploaderGlobal.putElement(1, "APP_KEY_PLACEHOLDER");
            } else {
                environment = 2;
                UploaderGlobal.putElement(2, "APP_KEY_PLACEHOLDER");
            }
        } catch (Throwable e) {
        }

        // The chosen environment number goes to the uploader environment, and uploader logging is
        // registered with TLog output turned off.
        final UploaderEnvironmentImpl2 environ = new UploaderEnvironmentImpl2(context.getApplicationContext());
        environ.setEnvironment(environment);

        final UploaderLogImpl log = new UploaderLogImpl();
        log.setEnableTLog(false);

        UploaderGlobal.putDependency(new UploaderDependencyImpl(context.getApplicationContext(), environ, log, null));
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133121")) {
            return (boolean) ipChange.ipc$dispatch("133121", new Object[]{this, intent});
        }
        // A session that already has a project counts as valid, and nothing is rebuilt.
        if (!ProjectCompat.isEmpty(session.getProject())) {
            return true;
        }
        // Otherwise the params' elements JSON is parsed, and only the first element's file URL is
        // used as the video source.
        if (mTaopaiParams.elements != null && !mTaopaiParams.elements.equals("")) {
            List<Elements> list = JSONObject.parseArray(mTaopaiParams.elements, Elements.class);
            String videoPath = list.get(0).getFileUrl();
            VideoInfo videoInfo = CompletionUtils.CompletionVideoInfo(videoPath);
            // When the video can be probed, the project is rebuilt as a single video track
            // starting at 0 s. The video's size and ratio are applied, and the document duration
            // is set to the track's out point. If the probe returns null, the method returns
            // false.
            if (videoInfo != null) {
                final Project project = session.getProject();
                ProjectCompat.clearVideoTrackList(project);
                ProjectCompat.setVideoSize(project, videoInfo.getWidth(), videoInfo.getHeight());
                ProjectCompat.setRatio(project, videoInfo.getRatioType());
                VideoTrack videoTrack = ProjectCompat.addVideoTrack(project, videoInfo.getPath(), 0.0f);
                project.getDocument().setDuration(videoTrack.getOutPoint());
                return true;
            }
        }

        return false;
    }

    @Override
    protected Bundle createResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133053")) {
            return (Bundle) ipChange.ipc$dispatch("133053", new Object[]{this});
        }
        // The result bundle carries both the current params and the session's state back to the
        // caller.
        return new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .get();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133141")) {
            ipChange.ipc$dispatch("133141", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTION_REQUEST_CODE_SELECT_COVER:
                    String coverPath = data.getStringExtra("coverPath");
                    // A cover is accepted only if the path is non-empty and the file can be read.
                    // It is written to both the publish model and mTaopaiParams so that later
                    // steps see the same cover.
                    if (!TextUtils.isEmpty(coverPath) && new File(coverPath).canRead()) {
                        model.setPosterImagePath(coverPath);//模型设置
                        mTaopaiParams.coverImagePath = coverPath;//参数设置
                    }
                    break;
            }
        }
    }

    @Override
    protected void goToNormalNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133058")) {
            ipChange.ipc$dispatch("133058", new Object[]{this});
            return;
        }
        gotoMergeActivity();
    }

    //合成页面
    protected void gotoMergeActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133086")) {
            ipChange.ipc$dispatch("133086", new Object[]{this});
            return;
        }
        // A page opened from edit keeps its extra params. A fresh preview clears them first.
        if (!mIsFromEdit) {
            mTaopaiParams.clearExtraParam();//清空TaopaiParams中的参数
        }
        Bundle args = new Bundle();
        session.fillSessionData(args);
        //Param
        args.putSerializable("taopai_enter_param", mTaopaiParams);
        // 跳合成
        boolean downgrade = OrangeUtil.getUpdateArchRoundOneDowngrade();
        // With the downgrade flag on, the merge page URL is opened directly. With it off, the
        // controller's next() is tried first, and the direct URL is used only when next() returns
        // false.
        if ((!downgrade ? !TPControllerInstance.getInstance(this).next(args, "") : true) || downgrade) {
            TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.MERGE_VIDEO_PAGE_URL, args);
        }

        // The completion event is reported whichever route was taken.
        commitCompleteEvent();
    }

    private ShareVideoInfo collectShareInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133031")) {
            return (ShareVideoInfo) ipChange.ipc$dispatch("133031", new Object[]{this});
        }
        // Builds share info from the current params and then fills it from the session.
        return (new PublishInfoBuilder())
                .initialize(mTaopaiParams)
                .from(session)
                .get();
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133209")) {
            ipChange.ipc$dispatch("133209", new Object[]{this});
            return;
        }
        super.onStart();
        {
            // mContainer is set only in init, so each lifecycle forward is skipped when init has
            // not created it.
            if (mContainer != null) {
                mContainer.start();
            }
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133206")) {
            ipChange.ipc$dispatch("133206", new Object[]{this});
            return;
        }
        super.onResume();
        // Page tracking starts on resume and stops on pause.
        PreviewPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        {
            if (mContainer != null) {
                mContainer.resume();
            }
        }
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133201")) {
            ipChange.ipc$dispatch("133201", new Object[]{this});
            return;
        }
        super.onPause();
        PreviewPageTracker.TRACKER.onActivityPause(this);
        {
            if (mContainer != null) {
                mContainer.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133211")) {
            ipChange.ipc$dispatch("133211", new Object[]{this});
            return;
        }
        super.onStop();
        {
            if (mContainer != null) {
                mContainer.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133184")) {
            ipChange.ipc$dispatch("133184", new Object[]{this});
            return;
        }
        super.onDestroy();
        {
            if (mContainer != null) {
                mContainer.destroy();
            }
        }
    }

    private Intent initIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133113")) {
            return (Intent) ipChange.ipc$dispatch("133113", new Object[]{this});
        }
        // Targets the edit video activity and carries the session's state in the intent.
        final Intent intent = new Intent(this, TPEditVideoActivity.class);
        session.fillSessionData(intent);
        return intent;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133164")) {
            ipChange.ipc$dispatch("133164", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        if (id == R.id.img_share_back) {
            finish();
        } else if (id == R.id.share_to_edit_cut) {
            SocialRecordTracker.onEditClipEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "cut");
            gotoEditPage();
        } else if (id == R.id.share_to_edit_filter) {
            SocialRecordTracker.onEditFilterEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "filter");
            gotoEditPage();
        } else if (id == R.id.share_to_edit_selectmusic) {
            SocialRecordTracker.onEditMusicEntrance(mTaopaiParams);
            /*编辑选音乐*/
            mTaopaiParams.put("to_edit_type", "music");
            gotoEditPage();
        } else if (id == R.id.share_to_edit_effect) {
            SocialRecordTracker.onEditEffectEntrance(mTaopaiParams);
            mTaopaiParams.put("to_edit_type", "effect");
            gotoEditPage();
        } else if (id == R.id.btn_share_publish) {
            gotoMergeActivity();
        } else if (id == R.id.share_to_select_cover) {
            startSelectCoverIntent();
            SocialRecordTracker.onEditCoverEntrance(mTaopaiParams);
        }
    }

    private void startSelectCoverIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133215")) {
            ipChange.ipc$dispatch("133215", new Object[]{this});
            return;
        }
        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, bundle, ACTION_REQUEST_CODE_SELECT_COVER);
    }

    private void gotoEditPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133065")) {
            ipChange.ipc$dispatch("133065", new Object[]{this});
            return;
        }
        // The edit page gets the session data and the current params, including the "to_edit_type"
        // set by onClick.
        Bundle args = new Bundle();
        session.fillSessionData(args);
        args.putSerializable("taopai_enter_param", mTaopaiParams);
        TPControllerInstance.getInstance(this).nextTo(PageUrlConstants.EDIT_PAGE_URL, args);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133158")) {
            ipChange.ipc$dispatch("133158", new Object[]{this, buttonView, new Boolean(isChecked)});
            return;
        }
        // Only the save toggle is handled: the checked state turns saving on or off in the publish
        // model.
        if (buttonView.getId() == R.id.share_save_textview) {
            TPUTUtil.VideoShare.onSaveCheckedChanged();
            this.model.setSaveEnabled(isChecked);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133194")) {
            ipChange.ipc$dispatch("133194", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        // The steps run in this order: the page is marked as coming from edit, mTaopaiParams is
        // replaced from the intent, the model is pointed at the new params, and then the session
        // is re-initialised from the same intent.
        mIsFromEdit = true;
        mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
        model.updateParams(mTaopaiParams);
        session.initialize(intent);
    }

    /**
     * 录制合成完成
     */
    private void commitCompleteEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133042")) {
            ipChange.ipc$dispatch("133042", new Object[]{this});
            return;
        }
        final Project project = session.getProject();

        Map<String, String> args = new HashMap<>();
        // Builds the event's string map from the params and the session's project. Optional keys
        // are added only when a track or segment count is present.
        args.put("biz_type", mTaopaiParams.bizType);
        args.put("time", String.valueOf(ProjectCompat.getDurationS(project)));  //录制时间
        args.put("template_id", mTaopaiParams.materialId);  //模板ID
        args.put("missionID", mTaopaiParams.missionId); //任务ID
        int frameSwitch = 0;
        // Ratios are compared exactly. 16:9 (1.7777778) gives 0, 9:16 (0.5625) gives 1, 3:4 (0.75)
        // gives 2 and 1:1 gives 3. Any other ratio keeps the default 0.
        float ratio = ProjectCompat.getAspectRatio(project);
        if (ratio == 1.7777778f) {
            frameSwitch = 0;
        } else if (ratio == 0.5625f) {
            frameSwitch = 1;
        } else if (ratio == 0.75f) {
            frameSwitch = 2;
        } else if (ratio == 1.0f) {
            frameSwitch = 3;
        }
        args.put("frame_switch", String.valueOf(frameSwitch)); //切换方式(使用录制时比例)
        // Speed levels -2 to 2 map to codes 0 to 4. For example, level -1 becomes "1". Any other
        // level keeps the default 2.
        int speedSwitch = 2;
        switch (mLevel) {
            case -2:
                speedSwitch = 0;
                break;
            case -1:
                speedSwitch = 1;
                break;
            case 0:
                speedSwitch = 2;
                break;
            case 1:
                speedSwitch = 3;
                break;
            case 2:
                speedSwitch = 4;
                break;
        }
        args.put("speed_switch", String.valueOf(speedSwitch)); //变速方式(使用录制时变速方式)
        //音乐ID
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        // music_id and filter_id are sent only when the project has an audio track or a recorder
        // filter.
        if (audioTrack != null) {
            args.put("music_id", ProjectCompat.getTrackTid(audioTrack));
        }

        // 滤镜ID
        FilterTrack filterTrack = ProjectCompat.getRecorderFilter(project);
        if (filterTrack != null) {
            args.put("filter_id", ProjectCompat.getTrackTid(filterTrack));
        }

        //magicTool_id 魔法道具ID
        args.put("magicTool_id", mPasterId);

        //segment 片段数量
        if (mSegmentCount != 0) {
            args.put("segment", String.valueOf(mSegmentCount));
        }

        TPUTUtil.commit("Page_VideoPreview", "Button", "Editing_Done", args);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133175")) {
            ipChange.ipc$dispatch("133175", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Passes the new orientation on to the container so its layout can follow the device
        // rotation.
        mContainer.updateOrientation(newConfig.orientation);
    }

    @Override
    public <T> T locate(Void key, Class<T> type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "133133")) {
            return (T) ipChange.ipc$dispatch("133133", new Object[]{this, key, type});
        }
        // Serves as the lookup for child views: only a request for EditorComponent returns the
        // activity's component, and every other type, whatever the key, gets null.
        if (EditorComponent.class == type) {
            return type.cast(component);
        }
        return null;
    }
}
