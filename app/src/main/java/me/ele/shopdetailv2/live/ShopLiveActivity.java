/*
 * Shows a store's live camera streams. onCreate styles the window and inflates the layout; when
 * the intent carries a non-empty restaurant_id, it posts one mtop request for that store. fastjson
 * parses the reply into ShopLiveDo, whose data holds the stream URLs and the tracking names. Each
 * URL becomes a muted ShopLiveVideoView stacked in liveContainer, with exposure and play-click
 * tracking bound to it. An empty reply or a failed call swaps the scroll area for an empty-state
 * error view, and a network error shows a network error view instead; onDestroy cancels a request
 * still pending.
 */
package me.ele.shopdetailv2.live;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.util.GuideRequests;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.shopdetailv2.magex.ContentLoadingActivity;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

@Route
@Params(value = ":S{restaurant_id}+")
@RouterAlias(value = "eleme://wm_shop_live")
public class ShopLiveActivity extends ContentLoadingActivity {

    public static final String TAG = "ShopLiveActivity";

    private LinearLayout liveContainer;
    private NestedScrollView shopLiveContainer;
    private FrameLayout errorContainer;
    private EleErrorView errorView;

    private ImageView backImage;

    /**
     * Kept so onDestroy can cancel a request still in flight; it stays null until requestLiveVideo
     * runs.
     */
    private MtopBusiness mtopBusiness;
    private String restaurantId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // initViews must run before initData, because the request callbacks write to the views
        // that initViews looks up.
        initWindow();
        initViews();
        initData();
    }

    protected void initWindow() {
        StatusBarUtils2.setTranslucentStatusBar(getWindow());
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);

        // The toolbar is hidden, so back_image is the only back control on this screen.
        if (getToolbar() != null) {
            getToolbar().setVisibility(View.GONE);
        }
    }

    protected void initViews() {
        setContentView(R.layout.spd2_activity_shop_live);
        liveContainer = findViewById(R.id.shop_live_ll);
        shopLiveContainer = findViewById(R.id.shop_live_container);
        errorContainer = findViewById(R.id.error_container);
        errorView = findViewById(R.id.error_view);
        // With both buttons disabled, the error view offers no retry; the user can only leave
        // through backImage.
        errorView.setNegativeButtonEnable(false);
        errorView.setPositiveButtonEnable(false);

        backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    public void initData() {
        if (getIntent() != null) {
            restaurantId = getIntent().getStringExtra("restaurant_id");
            // With a missing or empty id, no request is made and neither loading nor an error
            // state is shown.
            if (!TextUtils.isEmpty(restaurantId)) {
                requestLiveVideo();
            }
        }
    }

    public void requestLiveVideo() {
        // onSuccess and onFailed both call hideLoading after this.
        showDefaultLoading();

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.waimai.store.detail.business.livevideo.get");
        Map<String, String> params = new HashMap<>();
        params.put("eleStoreId", restaurantId);
        // For restaurantId "123", the body is {"eleStoreId":"123"}.
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);

        mtopBusiness = GuideRequests.createBusiness(mtopRequest);
        // ORIGINALJSON together with ShopLiveDo.class maps the raw reply through the JSONField
        // names declared at the bottom of this class.
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(mtopBusiness, ShopLiveDo.class, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(i, mtopResponse, baseOutDo);
                hideLoading();
                // The instanceof check also rules out null, so the cast is reached only when data
                // was parsed as LiveVideoData. A null or empty URL list is treated the same as
                // having no stream.
                if (baseOutDo != null && baseOutDo.getData() != null
                     && baseOutDo.getData() instanceof LiveVideoData) {
                    LiveVideoData liveVideoData = (LiveVideoData) baseOutDo.getData();
                    if (liveVideoData != null && liveVideoData.videoPlayUrls != null
                            && liveVideoData.videoPlayUrls.size() > 0) {
                        List<String> videoList = liveVideoData.videoPlayUrls;
                        addVideoViews(videoList, liveVideoData.userTrack);
                    } else {
                        showEmptyState();
                    }
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                super.onFailed(i, mtopResponse);
                hideLoading();
                Toast.makeText(ShopLiveActivity.this, "获取视频失败", Toast.LENGTH_SHORT).show();
                showEmptyState();
            }

            @Override
            public void networkError(int i, MtopResponse mtopResponse) {
                super.networkError(i, mtopResponse);
                // Switches to the error view with type 0 and a network error title, instead of the
                // empty-state image.
                shopLiveContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);
                errorView.setErrorType(0);
                errorView.setErrorTitle("网络错误");
            }

        });
    }

    /**
     * Adds one tile per URL, in list order, after any views already in liveContainer. videoList
     * must be non-null, which onSuccess checks. When trackInfo is null, the tiles get no tracking.
     */
    public void addVideoViews(List<String> videoList, TrackInfo trackInfo) {
        for (int x = 0; x < videoList.size(); x++) {
            ShopLiveVideoView shopLiveVideoView = new ShopLiveVideoView(ShopLiveActivity.this);
            shopLiveVideoView.setUrl(videoList.get(x));
            shopLiveVideoView.mute(true);
            // spm D is built from the index: 0 gives "01", 1 gives "11", 12 gives "121". Each tile
            // uses the same value for its exposure and its click.
            String spmD = x + "1";
            shopLiveVideoView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The lambda captures this tile's own spmD, so every click is reported with that
            // tile's position.
            shopLiveVideoView.setOnPlayClickListener(() -> trackPlayClick(shopLiveVideoView, trackInfo, spmD));

            setExposureTag(shopLiveVideoView, trackInfo, spmD);
            liveContainer.addView(shopLiveVideoView);
        }
    }

    private static void trackPlayClick(ShopLiveVideoView shopLiveVideoView, TrackInfo trackInfo, String spmD) {
        trackClick(shopLiveVideoView, trackInfo, spmD);
    }

    public void showEmptyState() {
        shopLiveContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        // Only the scroll area is hidden; tiles already added stay in liveContainer but are no
        // longer visible.
        errorView.setErrorImageUrl("https://images.example/imgextra/i1/O1CN01JMxf2G1TgHcM0HYkN_!!6000000002411-2-tps-800-800.png");
        errorView.setErrorTitle("此商家暂无开启的摄像头");
    }

    public static void trackClick(View view, TrackInfo trackInfo, String spmD) {
        // When the reply has no userTrack, no click is tracked.
        if (trackInfo == null) return;
        String clickName = trackInfo.clickName;
        String spmC = trackInfo.spmC;
        // The SpmSource returns the spm values captured at this call, so later changes to
        // trackInfo do not affect what is reported.
        UTTrackerUtil.trackClick(view, clickName, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmC;
            }

            @Override
            public String getSpmd() {
                return spmD;
            }
        });
    }

    /**
     * Called before the tile is added to liveContainer, so the tag is in place when the tile can
     * first be seen.
     */
    private void setExposureTag(View view, TrackInfo trackInfo, String spmD) {
        if (trackInfo == null) return;
        String exposureName = trackInfo.exposureName;
        String spmC = trackInfo.spmC;

        UTTrackerUtil.setExpoTag(view, exposureName, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmC;
            }

            @Override
            public String getSpmd() {
                return spmD;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the request's callbacks from running after the activity is gone.
        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();
        }
    }

    /**
     * Mirrors the reply's data object. Either field is null when it is absent from the JSON:
     * onSuccess checks videoPlayUrls, and userTrack passes on to the tracking methods, which skip
     * null.
     */
    public static class LiveVideoData {
        @JSONField(name = "userTrack")
        public TrackInfo userTrack;

        @JSONField(name = "videoPlayUrls")
        public List<String> videoPlayUrls;
    }

    /**
     * Tracking names sent by the server, mapped from snake_case keys.
     */
    public static class TrackInfo {
        @JSONField(name = "spm_c")
        public String spmC;

        @JSONField(name = "click_name")
        public String clickName;

        @JSONField(name = "exposure_name")
        public String exposureName;

        @JSONField(name = "spm_d")
        public String spmD;
    }

    /**
     * Response type handed to MtopManager. getData narrows its return to LiveVideoData, so the
     * callback's instanceof check passes whenever data was present in the reply.
     */
    public static class ShopLiveDo extends BaseOutDo {
        @JSONField(name = "data")
        public LiveVideoData data;

        @Override
        public LiveVideoData getData() {
            return data;
        }

        public void setData(LiveVideoData data) {
            this.data = data;
        }
    }
}
