/*
 * Base screen for a media capture and publish flow. onCreate reads launch parameters from an
 * intent extra or from the intent's data URI, then uses them to build a session client and mission
 * through the session bootstrap. It then checks the parameters and calls the subclass hooks. The
 * lifecycle callbacks forward start, resume, pause, stop and close to that session. goNext picks
 * one of three paths: return a result to the caller, upload and then hand the result on, or run
 * the subclass's own next step. Upload outcomes are turned into a session result bundle, which
 * goes to TPControllerInstance.next, and the activity finishes with that bundle only when the
 * router does not take it.
 */
package com.taobao.taopai.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.upload.UploadManagerClient;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.share.model.PublishInfoBuilder;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TaoPaiUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.utils.TPLogUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * 跳转处理逻辑 若设置了回传页面，需要负责回传
 */
public abstract class BaseActivity extends ShareBaseActivity implements ICheckParamsAvailable {
    private static final String TAG = "taopai-BaseActivity";

    /**
     * startActivityWithTPParam uses this request code, and onActivityResult relays results that
     * come back under it.
     */
    public static final int ACTIVITY_RESUT_FORWRAD_RQ_CODE = 110; // 跳转时传递结果的code

    /**
     * finishPageGenPai returns its result under this code instead of RESULT_OK, so
     * onActivityResult in a parent BaseActivity does not relay it.
     */
    public static final int ACTIVITY_FINISH = 111;

    /**
     * Null when neither an extra nor a data URI gives parameters, or when the data URI path finds
     * the device unsupported; onCreate then finishes the page.
     */
    public TaopaiParams mTaopaiParams;
    protected TixelMission mTixelMission;

    protected Context mContext;

    protected SessionClient session;

    protected SessionBootstrap bootstrap;

    /** false不回传结果 */
    protected boolean returnValid;

    /**
     * Created in every onCreate before any early return, and used by syncUpload when syncPublish
     * is set.
     */
    private UploadManagerClient uploadClient;

    public TixelMission getTixelMission() {
        return mTixelMission;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Parameters are read first because the tracker factory takes mTaopaiParams, and the
        // session and mission are built before super.onCreate so beforeSuperCreate and subclass
        // code can already use them.
        Intent intent = getIntent();
        initTaopaiParams(intent);
        uploadClient=new UploadManagerClient(this);
        bootstrap= Sessions.bootstrap(this,savedInstanceState);
        bootstrap.setTrackerFactory(new DefaultTrackerFactory(mTaopaiParams));
        session=bootstrap.createSessionClient();
        mTixelMission=bootstrap.createMission(session);
        beforeSuperCreate(savedInstanceState);
        Log.e(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        // Reached both when no parameters were passed and when the data URI path stopped early on
        // an unsupported device.
        if (mTaopaiParams == null) {// 不支持功能，关闭当前页面
            ToastUtil.toastShow(this, getString(R.string.taopai_not_support_phone));
            finish();
            return;
        }

        if (!supported) {
            return;
        }

        CustomManager.getInstance().setTaopaiParameters(mTaopaiParams);

        // 如果前面页面没有传递回传页面参数，则需要处理
        mTaopaiParams.fixReturnPage();

        // 检查传入的参数是否正确
        if (!isParamsAvailable(intent)) {
            // Invalid parameters close the page without adding a result, because addResult is
            // false.
            ToastUtil.toastShow(this, "参数异常！");
            finishPage(false);
            return;
        }

        if(!TextUtils.isEmpty(mTaopaiParams.uri)){
            Uri uri = Uri.parse(mTaopaiParams.uri);
            Map<String, String> map = new HashMap<>();
            for(String key : uri.getQueryParameterNames()){
                map.put(key, uri.getQueryParameter(key));
            }
            session.setBizInfo(map);
        }

        // The theme comes from the parameters and is applied after super.onCreate, just before the
        // init hook.
        setTheme(mTaopaiParams.theme);

        // 初始化
        init();

        // A back signal from the script side moves the flow on through goNext, while the finished
        // callback ignores its project metadata.
        jsCallback = new JsFinishedCallback() {
            @Override
            public void jsFinished(Map<String, String> projectMeta) {

            }

            @Override
            public void jsBack() {
                goNext();
            }
        };
    }


    /**
     * Takes the serialized extra whenever it exists or there is no data URI, and marks the page
     * supported without a device check. Otherwise it parses the data URI only after
     * taoPaiSupported passes.
     */
    private void initTaopaiParams( Intent intent) {
        if (intent.getSerializableExtra("taopai_enter_param") != null || intent.getData() == null) {
            mTaopaiParams = (TaopaiParams) intent.getSerializableExtra("taopai_enter_param");
            KitKatCompat.downgrading(mTaopaiParams);
            supported = true;
        } else { // Schema跳转
            if (!taoPaiSupported()) { // 不支持功能
                return;
            }
            mTaopaiParams = TaopaiParams.from(intent.getData());
            KitKatCompat.downgrading(mTaopaiParams);

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays a successful result to the previous activity only when no router scene is active
        // and the request code is the forward code or 2001; a null data intent leaves this page
        // open.
        if ((TPControllerInstance.isDestroyed() || !TPControllerInstance.getInstance(this).hasScene())
                && resultCode == RESULT_OK
                && (requestCode == ACTIVITY_RESUT_FORWRAD_RQ_CODE || requestCode == 2001)) {
            // data透传到上一Activity
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // session is set in onCreate before any early return, so the null check only matters if a
        // subclass changes it.
        if(session!=null){
            session.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The session is told about pause and stop before super runs, while start and resume reach
        // it after super.
        if(session!=null){
            session.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStart(){
        super.onStart();
        if(session!=null){
            session.onStart();
        }
    }

    @Override
    protected void onStop() {
        if(session!=null){
            session.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing after super.onDestroy frees the session only once the activity's own teardown
        // has run.
        if(session!=null){
            session.close();
        }
    }

    /**
     * 关闭当前页面
     */
    protected final void finishPage() {
        // Finishes without building a result.
        finishPage(false);
    }

    /**
     *
     * @param addResult
     *            true：添加结果返回构造好的Bundle
     */
    protected void finishPage(boolean addResult) {
        // A result is set only when the caller asked for one, this page is a return page and
        // returnValid is true; otherwise any result set earlier stays. A null createResult still
        // yields an empty sanitized RESULT_OK intent.
        if (addResult && isReturnPage() && returnValid) {
            // 构建返回值，onActivityResult接收。
            Bundle bundle = createResult();
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            SessionResult.sanitizeResult(intent,MediaModuleTracker.TRACKER);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    protected void finishPageGenPai(String videoPath) {
        Intent intent = new Intent();
        intent.putExtra("path", videoPath);
        setResult(ACTIVITY_FINISH, intent);
        super.finish();
    }

    /**
     * Sanitizes the bundle through SessionResult before returning it as RESULT_OK; the upload
     * paths use this when the router does not handle the result.
     */
    protected void finishSession(Bundle bundle){
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SessionResult.sanitizeResult(intent,MediaModuleTracker.TRACKER);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * @param videoPath
     */
    public void goNextGenPai(String videoPath) {
        // Marks the result as valid before finishing with the video path.
        returnValid = true;
        // 构建返回值，onActivityResult接收。
        finishPageGenPai(videoPath);
    }

    /**
     * 跳转下一环节
     *
     * @return true 是回传页面
     */
    public boolean goNext() {
        // A return page without syncUpload finishes with a result at once. A return page with
        // syncUpload returns its result later from the upload callbacks. Any other page runs
        // goToNormalNext.
        if (isReturnPage() && !mTaopaiParams.syncUpload) {
            returnValid = true;
            // 构建返回值，onActivityResult接收。
            finishPage(true);
        } else if (isReturnPage() && mTaopaiParams.syncUpload) {
                returnValid = true;
                // 上传，onActivityResult接收。
               syncUpload();
        } else {
            goToNormalNext();
        }

        return isReturnPage();
    }

    /**
     * Runs after the session and mission exist but before super.onCreate and before the parameters
     * are checked, so mTaopaiParams may still be null here.
     */
    protected void beforeSuperCreate(Bundle savedInstanceState)
    {

    }
    /**
     * 设置回传结果
     *
     * @return null
     */
    protected Bundle createResult() {
        // The default null makes finishPage(true) return an intent with no extras.
        return null;
    }

    /**
     * 正常跳转下一环节
     */
    protected void goToNormalNext() {

    }

    /**
     * Called once from onCreate, only after the parameters have passed the check and the theme is
     * set.
     */
    @Deprecated
    protected void init() {

    }


    /**
     * 判断传入的参数是否正确可用
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        // The default accepts every intent; subclasses override it to reject bad input before init
        // runs.
        return true;
    }


    /***
     * 当前页面是否是回传页面
     */
    protected final boolean isReturnPage() {
        // False when there are no parameters; otherwise the parameters decide for this activity.
        return mTaopaiParams != null ? mTaopaiParams.isReturnPage(this) : false;
    }

    protected final boolean isReturnPage(Activity activity) {
        return mTaopaiParams != null ? mTaopaiParams.isReturnPage(activity) : false;
    }

    protected UploadManagerClient getUploadClient(){
        return uploadClient;
    }

    /***
     * 带着参数跳到下一个界面
     *
     * @param intent
     */
    protected void startActivityWithTPParam(Intent intent) {
        // Uses the forward code so that onActivityResult here can relay the next page's result
        // back up the chain.
        startActivityWithTPParam(intent, ACTIVITY_RESUT_FORWRAD_RQ_CODE);
    }

    /***
     * 带着参数跳到下一个界面
     *
     * @param intent
     */
    protected void startActivityWithTPParam(Intent intent, int requestCodeRq) {
        // Passes the same parameters as the extra, so the next BaseActivity takes the extra path
        // in initTaopaiParams.
        intent.putExtra("taopai_enter_param", mTaopaiParams);
        startActivityForResult(intent, requestCodeRq);
    }


    /**
     * Turns the outcome of the newWeitaoUpload single into a session result bundle. If bizScene is
     * set and OrangeUtil.useOldRecord is true for it, the page finishes directly; otherwise the
     * router gets the bundle first, and the page finishes only if next returns false.
     */
    public class TaskSubscriber implements SingleObserver<ShareVideoInfo> {

        Activity mActivity;

        TaskSubscriber(Activity activity){
            this.mActivity=activity;
        }

        @Override
        public void onError(Throwable throwable) {
            // On failure the bundle carries the project, the session and the fixed error text
            // "publish error".
            Bundle bundle= new SessionResult.Builder()
                    .setProject(mTaopaiParams)
                    .setSession(session)
                    .setError("publish error")
                    .get();
            if (!TextUtils.isEmpty(mTaopaiParams.bizScene) && OrangeUtil.useOldRecord(
                mTaopaiParams.bizScene)) {
                finishSession(bundle);
            } else if (!TPControllerInstance.getInstance(mActivity).next(bundle)) {
                finishSession(bundle);
            }
            TPLogUtils.d("onError: ");
        }

        @Override
        public void onSuccess(ShareVideoInfo info) {
            TPLogUtils.d("onNext: ");
            // On success the upload info goes into the bundle, which then follows the same routing
            // as on error.
            Bundle bundle= new SessionResult.Builder()
                    .setProject(mTaopaiParams)
                    .setSession(session)
                    .setUploadInfo(info)
                    .get();

            if (!TextUtils.isEmpty(mTaopaiParams.bizScene) && OrangeUtil.useOldRecord(
                mTaopaiParams.bizScene)) {
                finishSession(bundle);
            } else if (!TPControllerInstance.getInstance(mActivity).next(bundle)) {
                finishSession(bundle);
            }
            TPLogUtils.d("onCompleted: ");
        }

        @Override
        public void onSubscribe(Disposable d) {
        }
    }

    /**
     * Status 0 means supported. Any other status replaces the content with a message page whose
     * confirm button closes the activity, with text chosen by status and, for status 3, by package
     * name.
     */
    protected boolean taoPaiSupported() {
        int status = TaoPaiUtil.isSupported();
        supported = (status == 0 ? true : false);
        if (!supported) {
            setContentView(R.layout.taopai_activity_share_result);
            initToolbar(R.id.toolbar_taopai_share_result, R.id.toolbar_taopai_share_result_title,"视频录制");
            findViewById(R.id.btn_taopai_share_result_confirm_share_result)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Skips finish when the activity is already finishing.
                            if (isFinishing()) {
                                return;
                            }
                            finish();
                        }
                    });
            // 提示内容
            String tipStr = "";
            if (status == 1) { // 系统版本低
                tipStr = getResources().getString(R.string.taopai_qn_recorder_low_sdk);
            } else if (status == 2) { // 不支持的机型
                tipStr = getResources().getString(R.string.taopai_qn_recorder_not_support_phone);
            }else if (status == 3){
                if(TextUtils.equals(getApplication().getPackageName(),"com.taobao.qianniu")) {
                    tipStr = getResources().getString(R.string.taopai_qn_recorder_update_qn);
                }
                else {
                    tipStr = getResources().getString(R.string.taopai_recorder_open_fail);
                }
            }else {
                tipStr = getResources().getString(R.string.taopai_recorder_open_fail);
            }
            ((TextView)findViewById(R.id.taopai_share_result_review_tip)).setText(tipStr);
        }

        // Below API 21 the version is reported through TPUTUtil whatever the status was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            TPUTUtil.onUnsupportedSystemVersion(Build.VERSION.SDK_INT);
        }
        return supported;
    }


    /**
     * 同步上传(或者调用同步发布也是这个)
     */
    protected void syncUpload() {
        // Title and description are the same string; for example, bizType "video" gives "from
        // sync_publish,bizType=video".
        String title = "from sync_publish,bizType="+mTaopaiParams.bizType;
        syncUpload(new PublishInfoBuilder().initialize(mTaopaiParams)
                .setTitle(title)
                .setDescription(title)
                .get());
    }

    protected void syncUpload(ShareVideoInfo info) {
        syncUpload(info, false);
    }

    protected void syncUpload(ShareVideoInfo info, boolean publishCover) {
        syncUpload(info, publishCover, null);
    }

    /**
     * Sets uploadCover on the caller's info object itself. With syncPublish the publish goes
     * through uploadClient and TaskSubscriber. Otherwise a progress view is shown and only the
     * video observable runs, with its result going to onSyncUploadResponse.
     */
    protected void syncUpload(ShareVideoInfo info, boolean publishCover, PublishTracker tracker) {
        info.uploadCover=publishCover;
        if (mTaopaiParams.syncPublish) { // 直接上传发布到微淘
            uploadClient.newWeitaoUpload(info, tracker).subscribe(new TaskSubscriber(this));
        } else {
            showProgress();
            final BaseActivity activity = this;
            UploadObservables.videoObservable(info, new UploadObservables.UploadCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onVideoStart() {
                    // Each stage callback passes to the tracker only when one was given; progress
                    // and the overall error and success callbacks do nothing.
                    if(tracker!=null){
                        tracker.uploadVideoBegin(info.mLocalVideoPath);
                    }
                }

                @Override
                public void onVideoProgress(int progress) {

                }

                @Override
                public void onVideoUploadCompleted(String videoUrl, String vid) {
                    if(tracker!=null){
                        tracker.uploadVideoSuccess(info.mLocalVideoPath,vid,videoUrl);
                    }
                }

                @Override
                public void onVideoError(Throwable e) {
                    if(tracker!=null){
                        tracker.uploadVideoFailed(e);
                    }
                }

                @Override
                public void onCoverStart() {
                    if(tracker!=null){
                        tracker.uploadImageBegin(info.mLocalVideoCoverPath);
                    }
                }

                @Override
                public void onCoverProgress(int progress) {

                }

                @Override
                public void onCoverUploadCompleted(String coverUrl) {
                    if(tracker!=null){
                        tracker.uploadImageSuccess(info.mLocalVideoCoverPath,coverUrl);
                    }
                }

                @Override
                public void onCoverError(Throwable e) {
                    if(tracker!=null){
                        tracker.uploadImageFailed(e);
                    }
                }

                @Override
                public void onError() {

                }

                @Override
                public void onSuccess() {

                }

            }).subscribe((uploadedInfo, e) -> activity.onSyncUploadResponse(uploadedInfo, e));
        }
    }

    /**
     * Hides the progress shown by syncUpload. The single delivers either the uploaded info or an
     * error, so one argument is null, and the bundle records whichever is present. The page then
     * finishes with it only if the router's next returns false; this path has no bizScene check.
     */
    private void onSyncUploadResponse(ShareVideoInfo info, Throwable exception) {
        dismissProgress();
        Bundle bundle=new SessionResult.Builder()
                .setProject(mTaopaiParams)
                .setSession(session)
                .setUploadInfo(info)
                .setError(exception)
                .get();
        if (!TPControllerInstance.getInstance(this).next((bundle))) {
            finishSession(bundle);
        }

    }
}
