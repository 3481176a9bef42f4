/*
 * Activity where a user reports a wrong POI. It reads business context from the launch intent,
 * shows the address described in the custom-info JSON, and sends the user's text through
 * AddressApiClient. FeedbackPoiView handles the input and calls submitFeedback. When a tag was
 * supplied, a successful submit posts a FlaggedAddressEvent with false as its second argument and
 * back navigation posts one with true. Failure toasts are chosen from the return code, and each
 * submit also records a tracking event with the URL-encoded context.
 */
package me.ele.address.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.address.AddressLogger;
import me.ele.address.entity.event.AddressEvent;
import me.ele.address.entity.event.FlaggedAddressEvent;
import me.ele.address.util.AddressApiClient;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.WifiHelper;
import me.ele.base.AppLogger;
import me.ele.base.http.mtop.LoadingCallback;
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.mvp.BasePresenter;

public class FeedbackPoiPresenter extends AddressPage implements BasePresenter {
    private static final String TAG = "FeedbackPoiPresenter";
    private FeedbackPoiView feedbackView;
    private String tag;
    private String bizScene;
    private String bizExtInfo;
    private String bizCustomInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before FeedbackPoiView inflates its layout.
        ElderDensityUtils.enableElderModeScaled(this, this, 1.23f);
        setupImmersiveStatusBar();
        Intent intent = this.getIntent();

        // If one read throws, the fields after it stay null. A missing bizScene then falls back to
        // OTHER below.
        try {
            tag = intent.getStringExtra("tag");
            bizScene = intent.getStringExtra("bizScene");
            bizExtInfo = intent.getStringExtra("bizExtInfo");
            bizCustomInfos = intent.getStringExtra("bizCustomInfos");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (TextUtils.isEmpty(bizScene)) {
            bizScene = "OTHER";
        }

        AppLogger.logInfoFormat("Address", TAG, true, "onCreate, tag: %s, bizType: %s, bizExtInfo: %s, mBizCustomInfos",
                new Object[]{tag, bizScene, bizExtInfo, bizCustomInfos});

        super.onCreate(savedInstanceState);
        // The view is built after super.onCreate because it sets the activity's content view.
        feedbackView = new FeedbackPoiView(this, this);

        try {
            // A null or non-JSON bizCustomInfos makes parsing or the getString calls fail, which
            // ends in the catch and hides the address row.
            JSONObject jsonObject = JSON.parseObject(bizCustomInfos);
            String poiName = jsonObject.getString("poiName");
            String addressDetail = jsonObject.getString("addressDetail");

            // Example: poiName "A" and addressDetail "B" give "A B". A detail with an empty
            // poiName gives "", which showAddress hides, as in the catch.
            String addressTxt = "";
            if (!TextUtils.isEmpty(poiName)) {
                addressTxt += poiName;
                addressTxt += " ";
                if (!TextUtils.isEmpty(addressDetail)) {
                    addressTxt += addressDetail;
                }
            }
            feedbackView.showAddress(addressTxt);

        } catch (Throwable t) {
            feedbackView.showAddress((String) null);
        }
    }

    public void submitFeedback(String content) {
        // The request is tied to this activity's lifecycle, and LoadingCallback receives the
        // context.
        AddressApiClient.getInstance().feedbackPoi(getLifecycle(), bizScene, bizExtInfo, bizCustomInfos,
                content, new LoadingCallback<Void>(getContext()) {
                    @Override
                    public void onSuccess(Void aVoid) {
                        AddressLogger.logAddressFeedbackEvent("poi", true, "SUCCESS", bizScene);
                        if (!TextUtils.isEmpty(tag)) {
                            postEventNow(new FlaggedAddressEvent(tag, false, buildEventParams(), buildBaseParams()));
                        }
                        feedbackView.showToast(R.string.address_feedback_poi_succeed);
                        // The activity closes only on success, so after a failure the typed text
                        // stays for another attempt.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(MtopRetCode failedRet) {
                        AddressLogger.logAddressFeedbackEvent("poi", true, failedRet.getRetCode(), bizScene);

                        // Network errors are checked first. Otherwise the WifiHelper check on the
                        // return code selects the flow-limit toast, and any other code gets the
                        // generic error toast.
                        if (failedRet.isNetworkError()) {
                            feedbackView.showToast(R.string.address_message_network_error);
                        } else if (WifiHelper.isNotRateLimited(0, failedRet.getRetCode())) {
                            feedbackView.showToast(R.string.address_message_flow_limit);
                        } else {
                            feedbackView.showToast(R.string.address_message_other_error);
                        }
                    }
                });
        // The tracking event is sent as soon as the request starts, not after its result, so it
        // counts every attempt.
        Map<String, String> params = new HashMap<>();
        params.put("bizType", bizScene);
        // Empty values are stored as null. Other values are URL-encoded with the one-argument
        // encode, which uses the platform default charset.
        params.put("bizExtInfo", TextUtils.isEmpty(bizExtInfo) ? null : URLEncoder.encode(bizExtInfo));
        params.put("bizCustomInfos", TextUtils.isEmpty(bizCustomInfos) ? null : URLEncoder.encode(bizCustomInfos));
        UTTrackerUtil.trackEvent("Page_Openaddresslist", "address_selfaccesspointerror", params);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event carries true as its second argument, where a successful submit carries
        // false.
        if (!TextUtils.isEmpty(tag)) {
            postEventNow(new FlaggedAddressEvent(tag, true, buildEventParams(), buildBaseParams()));
        }
    }

    private JSONObject buildEventParams() {
        return AddressEvent.builder()
                .put("tag", (Object) tag)
                .put("bizScene", (Object) bizScene)
                .putParsed("bizExtInfo", bizExtInfo)
                .putParsed("bizCustomInfos", bizCustomInfos)
                .build();
    }
    private JSONObject buildBaseParams() {
        // An empty builder, used as the base parameters of both flagged events.
        return AddressEvent.builder()
                .build();
    }

    @Override
    public boolean isPageTrackEnable() {
        // Automatic page tracking is off; submitFeedback records its own event instead.
        return false;
    }
}
