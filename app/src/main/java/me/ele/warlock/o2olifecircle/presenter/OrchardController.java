/*
 * Turns a foreground deep-link scheme into a task-completion flow for two channels and, once that
 * flow succeeds, shows a floating entrance inflated from a ViewStub. processSchemeInForground
 * copies the scheme's query parameters into fields and starts two MTOP chains: an activity query
 * whose result leads to a prize operation call, and a task query whose result leads to a page-view
 * event call. The final success of each chain shows the entrance, with a click target taken from
 * the response, and records exposure and click tracking. The chains share mNetAction, the two
 * detail fields and mIsOrchardEnabled. hideOrchardEntrance cancels the held request, hides the
 * container and clears that state.
 */
package me.ele.warlock.o2olifecircle.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UrlRouter;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.net.response.FoodieActivityDetail;
import me.ele.warlock.o2olifecircle.net.response.OrchardActionBean;
import me.ele.warlock.o2olifecircle.net.response.SVIPActionBean;
import me.ele.warlock.o2olifecircle.net.response.SVIPDetail;
import me.ele.warlock.o2olifecircle.util.CommonResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the per-scheme state that the network callbacks read and write. One instance serves one
 * ViewStub, which it inflates at most once.
 */
public class OrchardController {
    /**
     * In every method, when the patch runtime reports support for that method's string key, the
     * arguments are forwarded to this hook and the method returns without running its own body.
     * Otherwise the body below runs.
     */
    private static transient IpChange $ipChange;

    private Context mContext;
    private ViewGroup mContainerOrchard;
    private EleImageView mIvOrchardBall;
    private TextView mTvOrchardMsg;
    /**
     * Set only when a scheme is accepted and cleared by hideOrchardEntrance. The second request of
     * each chain is sent only while it is true.
     */
    private boolean mIsOrchardEnabled;
    private ViewStub mStubRoot;
    /**
     * Holds the request started most recently. Callbacks null it when they finish, and
     * hideOrchardEntrance cancels it. Both queries started by one scheme write here, so it refers
     * to whichever was assigned last.
     */
    private NetWorkAction mNetAction;
    /**
     * Set from the activity query response. The prize call, its three action parameters and
     * showOrchardView all read from it.
     */
    private FoodieActivityDetail mActivityDetail;
    /**
     * Holds the first entry of the task query's list, with bizScene copied onto it from the
     * request.
     */
    private SVIPDetail mSVIPDetail;
    /**
     * Read from the scheme's actId parameter. It is sent as actId in both completion calls, not
     * only the prize call.
     */
    private String mActivityId;
    private String mCollectionId;
    private String mTaskId;
    private AddressService addressService;
    /**
     * Evaluated once, when the instance is created, through Log.isLoggable for this tag at
     * VERBOSE. log() prints only when it is true.
     */
    private final boolean LOG_ENABLE = Log.isLoggable("OrchardController", Log.VERBOSE);
    private final String LOG_TAG = "OrchardController";
    /**
     * The scheme's channel parameter must equal this value or SVIP_CHANNEL. Any other channel
     * makes processSchemeInForground return early.
     */
    private final String ORCHARD_CHANNEL = "deliciousOrchard";
    private final String SVIP_CHANNEL = "svip";
    /**
     * Read from the missioncollectid, missionid and bizscene scheme parameters. These are passed
     * on to the task query.
     */
    private String mMissionCollectionId;
    private String mMissionId;
    private String mBizScene;
    /**
     * Source spm taken from the scheme. If it contains the tasklist marker, showSVIPView uses
     * pvBackurl2 instead of pvBackurl.
     */
    private String mSpm;

    static {
        ReportUtil.addClassCallTime(-2497531);
    }

    /**
     * No views are looked up here. The stub is inflated the first time an entrance is shown.
     */
    public OrchardController(Context mContext, ViewStub mStubRoot) {
        this.mContext = mContext;
        this.mIsOrchardEnabled = false;
        this.mStubRoot = mStubRoot;
    }

    /**
     * Entry point. For a scheme such as ...?channel=svip&actId=A&missionid=M, the entrance is
     * enabled, actId and missionid are stored, the parameters that are absent become null, and
     * both queries are sent.
     */
    public void processSchemeInForground(String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41124")) {
            ipChange.ipc$dispatch("41124", new Object[]{this, scheme});
            return;
        }
        log("processSchemeInForground: " + scheme);

        // TextUtils.isEmpty also covers null. A null or empty scheme returns here and leaves the
        // earlier state untouched.
        if (scheme == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        UrlRouter urlRouter = UrlRouter.from(mContext, scheme).build();
        String channel = urlRouter.getString("channel");
        // A rejected channel returns before any field is written, so state from an earlier
        // accepted scheme is kept.
        if (!ORCHARD_CHANNEL.equals(channel) && !SVIP_CHANNEL.equals(channel)) {
            // 只接收果园和svip channel
            return;
        }
        // Set before the queries start, because their success callbacks check this flag before
        // continuing.
        this.mIsOrchardEnabled = true;
        Uri uri = urlRouter.getUri();
        this.mActivityId = uri.getQueryParameter("actId");
        this.mCollectionId = uri.getQueryParameter("collectionId");
        this.mTaskId = uri.getQueryParameter("taskId");
        this.mMissionCollectionId = uri.getQueryParameter("missioncollectid");
        this.mMissionId = uri.getQueryParameter("missionid");
        this.mBizScene = uri.getQueryParameter("bizscene");
        this.mSpm = uri.getQueryParameter("spm");

        log("processSchemeInForground activityId:" + mActivityId + ", collectionId: " + mCollectionId + ", taskId:" + mTaskId);

        // Both requests are sent whichever channel matched. Each chain moves on only through its
        // own success callback.
        queryActivityInfo(mActivityId, mCollectionId, mTaskId);
        querySVipTask(mMissionCollectionId, mMissionId, mBizScene);

    }

    /**
     * Turns the entrance off. Only the request held in mNetAction is cancelled. The container is
     * hidden only if it was already inflated.
     */
    public void hideOrchardEntrance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41119")) {
            ipChange.ipc$dispatch("41119", new Object[]{this});
            return;
        }
        this.mIsOrchardEnabled = false;
        log("hideOrchardEntrance执行");
        if (mNetAction != null) {
            // Cancel before dropping the reference, because after the reference is nulled the
            // request can no longer be reached.
            mNetAction.cancel();
            mNetAction = null;
        }
        if (mContainerOrchard != null) {
            log("hideOrchardEntrance 隐藏入口");
            mContainerOrchard.setVisibility(View.GONE);
        }
        // With the details cleared, a later show call finds null and hides the container again.
        mActivityDetail = null;
        mSVIPDetail = null;
        mActivityId = null;
        mCollectionId = null;
        mTaskId = null;
        mMissionCollectionId = null;
        mMissionId = null;
        mBizScene = null;
        mSpm = null;
    }

    /**
     * Looks up the address service lazily on first use and caches it in the field for later calls.
     */
    private AddressService getAddressService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41112")) {
            return (AddressService) ipChange.ipc$dispatch("41112", new Object[]{this});
        }
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }
        return addressService;
    }

    /**
     * Queries the task defined by the mission ids. Location is sent as locationInfos: a JSON array
     * holding one string, which is itself a serialized object. For example, lat 30.2, lng 120.1
     * and city 1 give ["{\"lng\":\"120.1\",\"lat\":\"30.2\",\"city\":\"1\"}"].
     */
    private void querySVipTask(String missionCollectionId, String missionId, final String bizScene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41126")) {
            ipChange.ipc$dispatch("41126", new Object[]{this, missionCollectionId, missionId, bizScene});
            return;
        }
        double lng = 0.0;
        double lat = 0.0;
        String cityId = getAddressService().getCityId();
        double[] location = getAddressService().getLocation();
        // The location array is read as [lat, lng]. Any other length, or null, leaves both values
        // at 0.0, which is sent as "0.0".
        if (location != null && location.length == 2) {
            lat = location[0];
            lng = location[1];
        }

        // Stays as the empty string if building the JSON throws.
        String locationInfo = "";  // list
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lng", "" + lng);
            jsonObject.put("lat", "" + lat);
            jsonObject.put("city", cityId);
            String jsonSting = jsonObject.toString();

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonSting);
            locationInfo = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent without encoding and without a session. The returned action is kept so it can be
        // cancelled.
        mNetAction = NetWorkUtil.makeBuilder()
                .setApiName("mtop.ele.biz.growth.task.core.querytask")
                .setVersion("1.0")
                .setNeedEncode(false)
                .setNeedSession(false)
                .addParam("missionCollectionId", missionCollectionId)
                .addParam("missionId", missionId)
                .addParam("bizScene", bizScene)
                .addParam("locationInfos", locationInfo)
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<SVIPActionBean.Bean>() {
                    @Override
                    public void onStart() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41088")) {
                            ipChange.ipc$dispatch("41088", new Object[]{this});
                        }
                    }

                    @Override
                    public void onSuccess(SVIPActionBean.Bean bean) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41090")) {
                            ipChange.ipc$dispatch("41090", new Object[]{this, bean});
                            return;
                        }
                        // Only the first entry of mlist is used. A null bean or an empty list logs
                        // an error, and the chain stops there.
                        if (bean != null && bean.mlist.size() > 0 && bean.mlist.get(0) != null) {
                            mSVIPDetail = bean.mlist.get(0);
                            // The request's bizScene is copied onto the detail. The click handler
                            // opens the link only when this value equals "svip".
                            mSVIPDetail.bizScene = bizScene;
                            processDataAfterSVIPTask();
                        } else {
                            Log.e("OrchardController", "onSuccess bean illegal");
                        }
                        log("queryActivityInfo成功");
                        mNetAction = null;
                    }

                    @Override
                    public void onFail(int code, String msg, String trackLog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41086")) {
                            ipChange.ipc$dispatch("41086", new Object[]{this, code, msg, trackLog});
                            return;
                        }
                        // On failure the state is kept and a toast is shown for 1500 ms. Nothing
                        // retries the request.
                        mNetAction = null;

                        NaiveToast.makeText("网络错误，请刷新重试", 1500).show();
                    }
                }, SVIPActionBean.class);
    }

    /**
     * Fetches the activity detail. Coordinates are sent as strings, and a null cityId becomes the
     * text "null" through concatenation.
     */
    private void queryActivityInfo(String activityId, String collectionId, String taskId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41125")) {
            ipChange.ipc$dispatch("41125", new Object[]{this, activityId, collectionId, taskId});
            return;
        }
        double lng = 0.0;
        double lat = 0.0;
        String cityId = getAddressService().getCityId();
        double[] location = getAddressService().getLocation();
        if (location != null && location.length == 2) {
            lat = location[0];
            lng = location[1];
        }
        this.mNetAction = NetWorkUtil.makeBuilder()
                .setApiName("mtop.alsc.play.promo.activity.query")
                .setVersion("1.0")
                .setNeedEncode(false)
                .setNeedSession(false)
                .addParam("longitude", "" + lng)
                .addParam("latitude", "" + lat)
                .addParam("cityId", "" + cityId)
                .addParam("activityId", activityId)
                .addParam("collectionId", collectionId)
                .addParam("taskId", taskId)
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<OrchardActionBean.Bean>() {
                    @Override
                    public void onStart() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41068")) {
                            ipChange.ipc$dispatch("41068", new Object[]{this});
                        }
                    }

                    @Override
                    public void onSuccess(OrchardActionBean.Bean bean) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41069")) {
                            ipChange.ipc$dispatch("41069", new Object[]{this, bean});
                            return;
                        }
                        // Only deliciousOrchardTask is used. A response without it leaves
                        // mActivityDetail as it was and ends the chain with no message to the
                        // user.
                        if (bean != null && bean.data != null && bean.data.deliciousOrchardTask != null) {
                            mActivityDetail = bean.data.deliciousOrchardTask;
                            processDataAfterGetActivity();
                        }
                        log("queryActivityInfo成功");
                        mNetAction = null;
                    }

                    @Override
                    public void onFail(int code, String msg, String trackLog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41066")) {
                            ipChange.ipc$dispatch("41066", new Object[]{this, code, msg, trackLog});
                            return;
                        }
                        mNetAction = null;

                        NaiveToast.makeText("网络错误，请刷新重试", 1500).show();
                    }

                }, OrchardActionBean.class);
    }

    /**
     * Moves on to the prize call only while the entrance is still enabled. This lets a hide that
     * happens before this point stop the chain.
     */
    private void processDataAfterGetActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41122")) {
            ipChange.ipc$dispatch("41122", new Object[]{this});
            return;
        }
        if (mActivityDetail != null && mIsOrchardEnabled) {
            getPrizeWhenTaskComplete();
        }

    }

    /**
     * The same gate as the activity chain, applied before the page-view event call.
     */
    private void processDataAfterSVIPTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41123")) {
            ipChange.ipc$dispatch("41123", new Object[]{this});
            return;
        }
        if (mSVIPDetail != null && mIsOrchardEnabled) {
            getPageViewWhenTaskComplete();
        }
    }

    /**
     * Returns fromSpm of the first action in the first group, or "" when any level of that path is
     * null or empty.
     */
    private String getPageFromParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41113")) {
            return (String) ipChange.ipc$dispatch("41113", new Object[]{this});
        }
        if (mActivityDetail == null || mActivityDetail.actionGroups == null || mActivityDetail.actionGroups.size() == 0
                || mActivityDetail.actionGroups.get(0).actions == null || mActivityDetail.actionGroups.get(0).actions.size() == 0) {
            return "";
        }
        return mActivityDetail.actionGroups.get(0).actions.get(0).fromSpm;
    }

    /**
     * Converts the first action's viewTime with string concatenation, so 15 becomes "15". Returns
     * "" when the path is missing.
     */
    private String getViewTimeParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41118")) {
            return (String) ipChange.ipc$dispatch("41118", new Object[]{this});
        }
        if (mActivityDetail == null || mActivityDetail.actionGroups == null || mActivityDetail.actionGroups.size() == 0
                || mActivityDetail.actionGroups.get(0).actions == null || mActivityDetail.actionGroups.get(0).actions.size() == 0) {
            return "";
        }
        return "" + mActivityDetail.actionGroups.get(0).actions.get(0).viewTime;
    }

    /**
     * Falls back to "visit" when there is no first action, whereas the two sibling helpers fall
     * back to "".
     */
    private String getActionCodeParam() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41110")) {
            return (String) ipChange.ipc$dispatch("41110", new Object[]{this});
        }
        if (mActivityDetail == null || mActivityDetail.actionGroups == null || mActivityDetail.actionGroups.size() == 0
                || mActivityDetail.actionGroups.get(0).actions == null || mActivityDetail.actionGroups.get(0).actions.size() == 0) {
            return "visit";
        }
        // 取第一个组里的第一个action
        return mActivityDetail.actionGroups.get(0).actions.get(0).actionCode;
    }

    /**
     * Reports a page view for the SVIP task. The mission ids, action type, page spm and stage time
     * all come from mSVIPDetail, and actId comes from the scheme.
     */
    private void getPageViewWhenTaskComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41115")) {
            ipChange.ipc$dispatch("41115", new Object[]{this});
            return;
        }
        // Repeats the gate, because this method reads the shared fields again before sending.
        if (!mIsOrchardEnabled || mSVIPDetail == null) {
            log("getPrizeWhenTaskComplete参数不合法 mIsOrchardEnabled" + mIsOrchardEnabled + " , mActivityDetail:" + mActivityDetail);
            return;
        }
        double lng = 0.0;
        double lat = 0.0;
        String missionCollectionId = "";
        String missionDefId = "";
        String actionType = "";
        String pageSpm = "";
        String pageStageTime = "";
        String bizScene = "";
        // Every value taken here is sent as a request parameter. Their defaults are "".
        if (mSVIPDetail != null) {
            missionCollectionId = mSVIPDetail.missionCollectionId;
            missionDefId = mSVIPDetail.missionDefId;
            actionType = mSVIPDetail.actionConfig.actionType;
            pageSpm = mSVIPDetail.actionConfig.actionValue.pageSpm;
            pageStageTime = mSVIPDetail.actionConfig.actionValue.pageStageTime;
            bizScene = mSVIPDetail.bizScene;
        }
        String cityId = getAddressService().getCityId();
        double[] location = getAddressService().getLocation();
        if (location != null && location.length == 2) {
            lat = location[0];
            lng = location[1];
        }
        // The asac value is sent both as a header and as a parameter, and sync is sent as true.
        mNetAction = NetWorkUtil.makeBuilder()
                .setApiName("mtop.ele.biz.growth.task.event.pageview")
                .setVersion("1.0")
                .addHeader("asac","YOUR_ASAC_CODE")
                .setNeedEncode(false)
                .setNeedSession(false)
                .addParam("longitude", "" + lng)
                .addParam("latitude", "" + lat)
                .addParam("cityId", "" + cityId)
                .addParam("actId", mActivityId)
                .addParam("collectionId", missionCollectionId)
                .addParam("missionId", missionDefId)
                .addParam("actionCode", actionType)
                .addParam("pageFrom", pageSpm)
                .addParam("viewTime", pageStageTime)
                .addParam("bizScene", bizScene)
                .addParam("sync", true)
                .addParam("asac","YOUR_ASAC_CODE")
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<CommonResponse.Bean>() {
                    @Override
                    public void onStart() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41077")) {
                            ipChange.ipc$dispatch("41077", new Object[]{this});
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse.Bean bean) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41080")) {
                            ipChange.ipc$dispatch("41080", new Object[]{this, bean});
                            return;
                        }
                        log("getPageViewWhenTaskComplete success");
                        mNetAction = null;
                        // Any success response shows the entrance. The bean's content is not
                        // examined.
                        showSVIPView();
                    }

                    @Override
                    public void onFail(int code, String msg, String trackLog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41073")) {
                            ipChange.ipc$dispatch("41073", new Object[]{this, code, msg, trackLog});
                            return;
                        }
                        log("getPrizeWhenTaskComplete fail");
                        NaiveToast.makeText("网络错误，请回任务页重试", 1500).show();
                        mNetAction = null;
                    }
                }, CommonResponse.class);
    }

    /**
     * Claims the orchard prize. taskId comes from mActivityDetail.id, not from the scheme's
     * taskId. bizScene is fixed to KB_ORCHARD.
     */
    private void getPrizeWhenTaskComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41117")) {
            ipChange.ipc$dispatch("41117", new Object[]{this});
            return;
        }
        // 参数不合法 不请求
        if (!mIsOrchardEnabled || mActivityDetail == null) {
            log("getPrizeWhenTaskComplete参数不合法 mIsOrchardEnabled" + mIsOrchardEnabled + " , mActivityDetail:" + mActivityDetail);
            return;
        }

        String reqid = UUID.randomUUID().toString();
        String taskId = "";
        if (mActivityDetail != null) {
            String taskSKey = mActivityDetail.taskSKey;
            taskId = mActivityDetail.id;
        }

        double lng = 0.0;
        double lat = 0.0;
        String cityId = getAddressService().getCityId();
        double[] location = getAddressService().getLocation();
        if (location != null && location.length == 2) {
            lat = location[0];
            lng = location[1];
        }
        // The actionCode, viewTime and pageFrom parameters are read from the first action of the
        // first group by the three helpers above.
        mNetAction = NetWorkUtil.makeBuilder()
                .setApiName("mtop.alsc.play.component.operation")
                .setVersion("1.0")
                .setNeedEncode(false)
                .setNeedSession(false)
                .addParam("longitude", "" + lng)
                .addParam("latitude", "" + lat)
                .addParam("cityId", "" + cityId)
                .addParam("actId", mActivityId)
                .addParam("actionCode", getActionCodeParam())
                .addParam("viewTime", getViewTimeParam())
                .addParam("pageFrom", getPageFromParam())
                .addParam("bizScene", "KB_ORCHARD")
                .addParam("taskId", taskId)
                .buildMtop()
                .execute(new NetWorkAction.OnNetWorkCallback<CommonResponse.Bean>() {
                    @Override
                    public void onStart() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41101")) {
                            ipChange.ipc$dispatch("41101", new Object[]{this});
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse.Bean bean) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41102")) {
                            ipChange.ipc$dispatch("41102", new Object[]{this, bean});
                            return;
                        }
                        log("getPrizeWhenTaskComplete success");
                        mNetAction = null;
                        // As with the page-view call, success alone is enough to show the
                        // entrance.
                        showOrchardView();
                    }

                    @Override
                    public void onFail(int code, String msg, String trackLog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41099")) {
                            ipChange.ipc$dispatch("41099", new Object[]{this, code, msg, trackLog});
                            return;
                        }
                        log("getPrizeWhenTaskComplete fail");
                        NaiveToast.makeText("网络错误，请回任务页重试", 1500).show();
                        mNetAction = null;
                    }
                }, CommonResponse.class);
    }

    /**
     * Shows the SVIP entrance. The stub is inflated first, so the container can be hidden when
     * both back URLs are empty.
     */
    private void showSVIPView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41128")) {
            ipChange.ipc$dispatch("41128", new Object[]{this});
            return;
        }
        initOrchardView();
        String finalUrl;
        // 检查参数
        if (mSVIPDetail == null || (TextUtils.isEmpty(mSVIPDetail.ext.extValue.pvBackurl) && TextUtils.isEmpty(mSVIPDetail.ext.extValue.pvBackurl2))) {
            if (mContainerOrchard != null) {
                log("showSVIPView 参数不合法 隐藏入口");
                mContainerOrchard.setVisibility(View.GONE);
            }
            LifeTrackerUtils.trackLog(LOG_TAG, 3, "showSVIPView backUrl为空");
            return;

        }
        // 显示果园图标
        mIvOrchardBall.setImageResource(R.drawable.mist_life_delicious_icon_orchard_white);
        // Uses pvFinish as the label when it is present. Otherwise it uses the default two-line
        // text.
        if (mSVIPDetail != null && mSVIPDetail.ext != null && mSVIPDetail.ext.extValue != null && !TextUtils.isEmpty(this.mSVIPDetail.ext.extValue.pvFinish)) {
            String message = mSVIPDetail.ext.extValue.pvFinish;
            // Breaks a single-line message after its fourth character. For example, "ABCDEFG"
            // becomes "ABCD\nEFG". Messages of four characters or fewer, and messages that already
            // contain a newline, stay as they are.
            if (!message.contains("\n")) {
                if (message.length() > 4) {
                    StringBuilder sb = new StringBuilder(message);
                    sb.insert(4, "\n");
                    message = sb.toString();
                }

            }
            mTvOrchardMsg.setText(message);

        } else {
            mTvOrchardMsg.setText("任务已完成\n可领奖励");
        }
        // 按来源spm选择回跳链接
        if (mSpm != null && mSpm.contains("a2ogi.chihuo_home_tasklist")) {
            finalUrl = mSVIPDetail.ext.extValue.pvBackurl2;
        } else {
            finalUrl = mSVIPDetail.ext.extValue.pvBackurl;
        }

        mContainerOrchard.setVisibility(View.VISIBLE);
        // The URL chosen now is captured by the listener. A later change to mSVIPDetail does not
        // change the click target.
        final String finalUrl1 = finalUrl;
        // Replaces any listener set by an earlier show, including the orchard one, because both
        // entrances share one container.
        mContainerOrchard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41054")) {
                    ipChange.ipc$dispatch("41054", new Object[]{this, v});
                    return;
                }
                // Opens the link only for bizScene "svip". Click tracking below runs in both
                // cases.
                if (mSVIPDetail != null && mSVIPDetail.bizScene != null && mSVIPDetail.bizScene.equals("svip")) {
                    UrlRouter.from(mContext, finalUrl1).open();
                } else {
                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "点击函数参数非法");
                }
                // Click tracking carries the user id and the chosen URL.
                Map<String, String> map = new HashMap<>(4);
                map.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                map.put("url", finalUrl1);
                UTTrackerUtil.trackClick("a13.b19837.Home.1", map, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41104")) {
                            return (String) ipChange.ipc$dispatch("41104", new Object[]{this});
                        }
                        return "Home";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41107")) {
                            return (String) ipChange.ipc$dispatch("41107", new Object[]{this});
                        }
                        return "1";
                    }
                });
                log("点击了SVIP");
            }
        });

        // Exposure is recorded each time this method reaches the visible state.
        Map<String, String> map = new HashMap<>(4);
        map.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
        map.put("url", finalUrl);
        UTTrackerUtil.trackExpo("a13.b19837.Home.1", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41094")) {
                    return (String) ipChange.ipc$dispatch("41094", new Object[]{this});
                }
                return "Home";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41096")) {
                    return (String) ipChange.ipc$dispatch("41096", new Object[]{this});
                }
                return "1";
            }
        });
        log("showSVIPView 显示入口");
    }

    /**
     * Shows the orchard entrance. It requires ext.backUrl, and it always uses the fixed completion
     * message.
     */
    private void showOrchardView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41127")) {
            ipChange.ipc$dispatch("41127", new Object[]{this});
            return;
        }
        initOrchardView();
        // 检查参数
        if (mActivityDetail == null || mActivityDetail.ext == null || TextUtils.isEmpty(mActivityDetail.ext.backUrl)) {
            if (mContainerOrchard != null) {
                log("showOrchardView 参数不合法 隐藏入口");
                mContainerOrchard.setVisibility(View.GONE);
            }
            LifeTrackerUtils.trackLog(LOG_TAG, 3, "showOrchardView backUrl为空");
            return;
        }
        // 显示果园图标
        mIvOrchardBall.setImageResource(R.drawable.mist_life_delicious_icon_orchard_white);
        mTvOrchardMsg.setText("任务已完成\n可领奖励");
        mContainerOrchard.setVisibility(View.VISIBLE);
        // Replaces whatever listener the shared container held before.
        mContainerOrchard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41138")) {
                    ipChange.ipc$dispatch("41138", new Object[]{this, v});
                    return;
                }
                // Reads backUrl when the click happens, not when the entrance is shown. After
                // hideOrchardEntrance has cleared the detail, a click only writes a tracking log.
                if (mActivityDetail != null && mActivityDetail.ext != null) {
                    UrlRouter.from(mContext, mActivityDetail.ext.backUrl).open();
                } else {
                    LifeTrackerUtils.trackLog(LOG_TAG, 3, "点击函数参数非法");
                }
                // Tracked under a different spm from the SVIP entrance, and only the user id is
                // sent.
                Map<String, String> map = new HashMap<>(4);
                map.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                UTTrackerUtil.trackClick("a13.b18898.Return.1", map, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41057")) {
                            return (String) ipChange.ipc$dispatch("41057", new Object[]{this});
                        }
                        return "Return";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "41061")) {
                            return (String) ipChange.ipc$dispatch("41061", new Object[]{this});
                        }
                        return "1";
                    }
                });
                log("点击了果园");
            }
        });

        // Exposure is recorded with the same key and user id that the click uses.
        Map<String, String> map = new HashMap<>(4);
        map.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
        UTTrackerUtil.trackExpo("a13.b18898.Return.1", map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41131")) {
                    return (String) ipChange.ipc$dispatch("41131", new Object[]{this});
                }
                return "Return";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41133")) {
                    return (String) ipChange.ipc$dispatch("41133", new Object[]{this});
                }
                return "1";
            }
        });

        log("showOrchardView 显示入口");
    }

    /**
     * Writes a debug log only when LOG_ENABLE was true when the instance was created.
     */
    private void log(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41121")) {
            ipChange.ipc$dispatch("41121", new Object[]{this, msg});
            return;
        }
        if (!LOG_ENABLE) {
            return;
        }
        Log.d(LOG_TAG, msg);
    }

    /**
     * Inflates the stub once. After ViewStub.inflate the stub is removed from its parent, so later
     * calls see a null parent and keep the views found the first time.
     */
    private void initOrchardView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41120")) {
            ipChange.ipc$dispatch("41120", new Object[]{this});
            return;
        }
        if (mStubRoot.getParent() == null) {
            return;
        }
        View view = mStubRoot.inflate();
        // The container, icon and message views all come from the inflated layout. Both show
        // methods write to them directly after this call.
        mContainerOrchard = (ViewGroup) view.findViewById(R.id.ll_orchard_container);
        mIvOrchardBall = (EleImageView) view.findViewById(R.id.iv_orchard_ball);
        mTvOrchardMsg = (TextView) view.findViewById(R.id.tv_orchard_message);
        // Sets the default icon at inflation time. Both show methods set the same resource again
        // afterwards.
        mIvOrchardBall.setImageResource(R.drawable.mist_life_delicious_icon_orchard_white);
    }
}
