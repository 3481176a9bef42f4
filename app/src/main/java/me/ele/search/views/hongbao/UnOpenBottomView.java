/*
 * Shows the lower part of an unopened red-packet panel and, when its open button is tapped, claims
 * the packet by one of three routes picked from the values stored by update. A non-blank redirect
 * URL is opened directly. Otherwise a non-blank sn is sent to the code-packet grab endpoint, and
 * failing both, the activity id goes to the activity receipt endpoint. Results of the two network
 * routes reach the HongbaoCallback as either onRewardOpened or onNoReward.
 */
package me.ele.search.views.hongbao;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import me.ele.R;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.form.FormRequestBody;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.router.UrlRouter;
import me.ele.search.biz.model.SearchActivityHongBao;
import me.ele.search.biz.model.SearchHongbaoItem;
import me.ele.search.biz.model.SearchSnHongBao;

public class UnOpenBottomView extends LinearLayout {

    private String mRedPacketUrl;

    private String mSn;

    private String mActivityId;

    /**
     * Listener for claim results; every handler checks it for null first, so without update the
     * outcome is silently dropped.
     */
    private HongbaoCallback mCallback;

    /**
     * 拆红包结果的回调接口
     */
    public interface HongbaoCallback {
        void onNoReward();

        void onRewardOpened(String tips, List<? extends SearchHongbaoItem> hongbaoItems);
    }

    {
        // The instance initializer runs before each constructor body, so all three constructors
        // get the inflated layout and the open-button wiring without repeating it.
        inflate(getContext(), R.layout.sc_layout_hongbao_unopen, this)
                .findViewById(R.id.open)
                .setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        open(v);
                    }
                });
        setOrientation(LinearLayout.VERTICAL);
    }

    public UnOpenBottomView(Context context) {
        this(context, null);
    }

    public UnOpenBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnOpenBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 打开红包按钮的点击回调
     */
    protected void open(View view) {
        // The clicked view is the open button, cast so its label can show progress; disabling it
        // stops a second tap from starting another claim while this one is pending.
        TextView open = (TextView) view;
        open.setText("正在拆开...");
        // 让button变成不可用
        open.setEnabled(false);

        /**
         * 开启并处理红包
         */
        if (StringUtils.isNotBlank(mRedPacketUrl)) {
            // 打开指定跳转链接的红包
            openRedUrl();
        } else if (StringUtils.isNotBlank(mSn)) {
            // 打开口令红包
            openSnHongbao();
        } else {
            // 打开指定红包活动
            openActivityHongbao();
        }
    }

    private void openActivityHongbao() {
        me.ele.UserService service = BaseApplication.getInstance(me.ele.UserService.class);
        // Both path placeholders are filled here: user_id from the signed-in UserService and
        // activity_id from update.
        GatewayRequest request = new GatewayRequest.Builder("/promotion/v1/users/{user_id}/activities/{activity_id}/token_receipt")
                .tag("/promotion/v1/users/{user_id}/activities/{activity_id}/token_receipt")
                .method(HttpMethod2.POST)
                .pathParam("activity_id", mActivityId)
                .pathParam("user_id", service.getUserId())
                .build();
        // The body is requested as a raw String because the endpoint returns a JSON array; the
        // TypeToken subclass captures List<SearchActivityHongBao>, which a plain class literal
        // cannot express.
        NetService.getInstance().requestAsyncByClass(request, String.class, new BizCallback<String>() {
            @Override
            public void onSuccess(Call2 response, int statusCode, String data) {
                final Type type = new TypeToken<List<SearchActivityHongBao>>() {
                }.getType();
                List<SearchActivityHongBao> list = new Gson().fromJson(data, type);
                if (null != mCallback) {
                    // A list with items counts as a win and is shown with a fixed congratulation
                    // text; a list with no items is reported as no reward.
                    if (CollectionUtils.isNotEmpty(list)) {
                        mCallback.onRewardOpened("恭喜你获得红包", list);
                    } else {
                        mCallback.onNoReward();
                    }
                }
            }

            @Override
            public void onFailure(GatewayException error) {
                // Gateway and network errors are reported the same way as an empty result, so the
                // caller sees no difference.
                if (null != mCallback) {
                    mCallback.onNoReward();
                }
            }

            @Override
            public void onFinish(Call2 response) {

            }
        });
    }

    private void openRedUrl() {
        // Hands the URL to the router, then closes the hosting screen; this requires the view's
        // context to be an Activity.
        UrlRouter.from(getContext(), mRedPacketUrl).open();
        ((Activity) getContext()).finish();
    }

    private void openSnHongbao() {
        me.ele.UserService service = BaseApplication.getInstance(me.ele.UserService.class);
        GatewayRequest request = new GatewayRequest.Builder("/marketing/koulinhongbao/h5/grab")
                .tag("/marketing/koulinhongbao/h5/grab")
                .method(HttpMethod2.POST)
                .build();
        // Unlike the activity route, the ids travel as form fields (group_sn and user_id) rather
        // than as path parameters.
        request.setBody(new FormRequestBody.Builder()
                .add("group_sn", mSn)
                .add("user_id", service.getUserId())
                .build());
        NetService.getInstance().requestAsyncByClass(request, SearchSnHongBao.class, new BizCallback<SearchSnHongBao>() {
            @Override
            public void onSuccess(Call2 response, int statusCode, SearchSnHongBao data) {
                if (null != mCallback) {
                    // The server's open-success flag decides the outcome; tips and packet items
                    // are passed through from the response unchanged.
                    if (data.isOpenSuccess()) {
                        mCallback.onRewardOpened(data.getOpenedTips(), data.getHongBaoItems());
                    } else {
                        mCallback.onNoReward();
                    }
                }
            }

            @Override
            public void onFailure(GatewayException error) {
                if (null != mCallback) {
                    mCallback.onNoReward();
                }
            }

            @Override
            public void onFinish(Call2 response) {

            }
        });
    }

    /**
     * Only stores values and leaves the view untouched, so they take effect on the next tap.
     */
    public void update(String redPacketUrl, String sn, String activityId, HongbaoCallback callback) {
        mRedPacketUrl = redPacketUrl;
        mSn = sn;
        mActivityId = activityId;
        mCallback = callback;
    }
}
