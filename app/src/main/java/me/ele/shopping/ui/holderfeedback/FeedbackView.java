/*
 * Shows a dismissible "dislike" overlay for a shop item and sends that dislike to a gateway
 * endpoint. The constructor inflates the layout, binds the ripple and round button, then wires
 * their clicks: the round button calls dislike and the ripple calls hide. show makes the view
 * visible and starts two 350 ms animations. dislike either opens the login scheme or posts the
 * stored shop id with the user id, detaches the view and tells the listener with true; hide only
 * tells the listener with false. setShopId must be called before dislike, or the request carries a
 * null restaurant_id.
 */
package me.ele.shopping.ui.holderfeedback;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.form.FormRequestBody;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.AppInfo2;
import me.ele.base.network.NetService;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;

public class FeedbackView extends FrameLayout {
    private static transient IpChange $ipChange;
    public static final String TAG = "FeedbackView";
    ImageView ripple;
    RoundView roundView;
    /**
     * Sent as restaurant_id by dislike; stays null until setShopId is called.
     */
    private String shopId;
    /**
     * Taken from HomePageUtils' cache in init and read by dislike and sendFeedbackRequest.
     */
    AccountFacade userService;
    private VisibilityChangedListener visibilityChangedListener;

    public interface VisibilityChangedListener {
        void onVisibilityChanged(boolean isHide);
    }

    /**
     * Looks the two child views up by id inside source, so it only works after the layout has been
     * inflated into it.
     */
    void initButterKnife_FeedbackView(View source) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts the field and this id, the call goes to
        // ipc$dispatch and the body below is skipped; every method here follows the same pattern
        // with its own id.
        if (AndroidInstantRuntime.support(ipChange, "49005")) {
            ipChange.ipc$dispatch("49005", new Object[]{this, source});
            return;
        }
        this.ripple = (ImageView) source.findViewById(R.id.ripple);
        this.roundView = (RoundView) source.findViewById(R.id.round_button);
    }

    public FeedbackView(Context context) {
        this(context, null);
    }

    public FeedbackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: inflation creates the children, binding finds them, and init then
        // dereferences both, so reordering would leave ripple and roundView null.
        inflate(getContext(), R.layout.sp_item_shop_holder_feedback_layout, this);
        initButterKnife_FeedbackView(this);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49002")) {
            ipChange.ipc$dispatch("49002", new Object[]{this});
            return;
        }
        this.userService = HomePageUtils.getCachedInstance(AccountFacade.class);
        this.roundView.setColor(Color.parseColor("#fdfdfd"));
        this.roundView.setText("不喜欢");
        // 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES, so the custom-drawn button is exposed to
        // screen readers along with its content description.
        this.roundView.setImportantForAccessibility(1);
        this.roundView.setContentDescription("不喜欢");
        this.ripple.setContentDescription("关闭负反馈浮层");
        // A click on the round button runs dislike; a click on the ripple runs hide.
        this.roundView.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "48947")) {
                    ipChange2.ipc$dispatch("48947", new Object[]{this, v});
                } else {
                    FeedbackView.this.dislike();
                }
            }
        });
        this.ripple.setOnClickListener(new SafeClickListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "48959")) {
                    ipChange2.ipc$dispatch("48959", new Object[]{this, v});
                } else {
                    FeedbackView.this.hide();
                }
            }
        });
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49016")) {
            ipChange.ipc$dispatch("49016", new Object[]{this, listener});
        } else {
            this.visibilityChangedListener = listener;
        }
    }

    /**
     * Does nothing when the view has no parent or the parent is not a ViewGroup, so a second call
     * is harmless.
     */
    public void removeSelf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49008")) {
            ipChange.ipc$dispatch("49008", new Object[]{this});
        } else if (getParent() != null && (getParent() instanceof ViewGroup)) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setShopId(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49014")) {
            ipChange.ipc$dispatch("49014", new Object[]{this, shopId});
        } else {
            this.shopId = shopId;
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49019")) {
            ipChange.ipc$dispatch("49019", new Object[]{this});
            return;
        }
        // 0 is View.VISIBLE; alpha is reset to 1 so a previously faded view is visible before the
        // child animations run.
        setVisibility(0);
        setAlpha(1.0f);
        showRipple();
        showForegroundView(this.roundView);
    }

    /**
     * Does not change this view's own visibility or alpha; it only reports false to the listener
     * when one is set.
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48998")) {
            ipChange.ipc$dispatch("48998", new Object[]{this});
        } else if (this.visibilityChangedListener != null) {
            this.visibilityChangedListener.onVisibilityChanged(false);
        }
    }

    /**
     * With no login the only effect is the login scheme dispatch; nothing is sent and the view
     * stays attached. Otherwise the request is queued first, the view is detached, and the
     * listener receives true without waiting for the server reply.
     */
    public void dislike() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48995")) {
            ipChange.ipc$dispatch("48995", new Object[]{this});
        } else if (this.userService.needsLogin()) {
            SchemeDispatcher.dispatchUrl(getContext(), "shopapp://login");
        } else {
            sendFeedbackRequest(this.shopId);
            removeSelf();
            if (this.visibilityChangedListener != null) {
                this.visibilityChangedListener.onVisibilityChanged(true);
            }
        }
    }

    /**
     * Animates from the view's current alpha to 1 over 350 ms; if it is already at 1, there is no
     * visible change.
     */
    private void showForegroundView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49022")) {
            ipChange.ipc$dispatch("49022", new Object[]{this, view});
        } else {
            view.animate().alpha(1.0f).setDuration(350).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    private void showRipple() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49024")) {
            ipChange.ipc$dispatch("49024", new Object[]{this});
            return;
        }
        // Fallback scale used when the ripple has not been laid out yet and has a zero width or
        // height.
        float factor = 40.0f;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (this.ripple.getWidth() != 0 && this.ripple.getHeight() != 0) {
            // scale the ripple so that it covers the whole view
            float widthScale = (params.width * 1.0f) / this.ripple.getWidth();
            float heightScale = (params.height * 1.0f) / this.ripple.getHeight();
            // Takes the larger ratio times 1.5; for example, params 300x200 and a 20x20 ripple
            // give scales 15 and 10, so the factor is 22.5.
            factor = (float) (1.5d * (widthScale > heightScale ? widthScale : heightScale));
        }
        this.ripple.animate().scaleX(factor).scaleY(factor).alpha(1.0f).setDuration(350).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * Skipped entirely when userService is null; otherwise it POSTs a form with restaurant_id and
     * user_id to the gateway path and returns at once.
     */
    private void sendFeedbackRequest(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49010")) {
            ipChange.ipc$dispatch("49010", new Object[]{this, shopId});
        } else if (this.userService != null) {
            String userId = this.userService.getUserId();
            GatewayRequest.GatewayRequestBuilder builder = new GatewayRequest.GatewayRequestBuilder("/ugc/v1/user/dislike/restaurant");
            builder.setMethod2(HttpMethod2.POST);
            FormRequestBody body = new FormRequestBody.Builder().add("restaurant_id", shopId).add("user_id", userId).build();
            GatewayRequest request = builder.build4();
            request.setBody(body);
            builder.setConverter2(new FastJsonResponseBodyConverter(String.class));
            // The callbacks run on the UI thread, which is what allows handleSuccess to touch the
            // toast.
            request.setCallbackOnUi(true);
            NetService.getInstance().requestAsyncByClass(request, String.class, new BizCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Call2 call2, int i, Object obj) {
                    // The response is requested as String, so the cast matches the class passed to
                    // requestAsyncByClass.
                    handleSuccess(call2, i, (String) obj);
                }

                public void handleSuccess(Call2 call2, int httpCode, String t) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "48987")) {
                        ipChange2.ipc$dispatch("48987", new Object[]{this, call2, httpCode, t});
                        return;
                    }
                    NaiveToast.makeText(AppInfo2.getContext(), "已将商家置于最后", 1500).cancel();
                    me.ele.homepage.utils.Log.i(FeedbackView.TAG, "feedBack success," + t);
                }

                @Override
                public void onFailure(GatewayException gatewayError) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "48978")) {
                        ipChange2.ipc$dispatch("48978", new Object[]{this, gatewayError});
                    } else {
                        // A failure is only logged; the view has already been removed and the
                        // listener told, so nothing in the UI is rolled back.
                        me.ele.homepage.utils.Log.e(FeedbackView.TAG, "feedBack failed:", gatewayError);
                    }
                }

                @Override
                public void onFinish(Call2 call2) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "48983")) {
                        ipChange2.ipc$dispatch("48983", new Object[]{this, call2});
                    }
                }
            });
        }
    }

    /**
     * Past the dispatch check, the body is empty.
     */
    public void trackHide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49028")) {
            ipChange.ipc$dispatch("49028", new Object[]{this});
        }
    }
}
