/*
 * Runs a drag-to-verify screen: the user drags an apple view into a cart view while each accepted
 * move is recorded into the no-captcha component from SecurityGuardManager. After initViews, a
 * post on the root view and then on the handler sends INIT_START, which sizes the play area and
 * initialises the component with this same handler. From then on, component replies arrive as
 * messages with what 1 or 2 and a status in their data bundle. A drop inside the cart runs a
 * two-step animation through the handler before verification is requested, and outcomes reach
 * handleResult through the IActivityCallback built in onCreate. The static
 * LoginContext.sVerifyCallback is shared state: it is read there, cleared after each use and
 * cleared again in onDestroy.
 */
package com.ali.user.mobile.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.LoginContext;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.data.DataRepository;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.register.model.OceanRegisterParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.register.model.OceanRegisterResponseData;
import com.ali.user.mobile.rpc.register.model.OceanRegisterResult;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.service.StorageService;
import com.ali.user.mobile.ui.widget.AppleView;
import com.ali.user.mobile.ui.widget.CartView;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.nocaptcha.INoCaptchaComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 滑动验证页面：将苹果拖入购物车完成验证。
 */
public class AliUserVerificationFragment extends BaseFragment {

    public final static String LOG_TAG = "VerifyActivity";
    /**
     * Page name passed to every UserTrackAdapter call in this class; it is public, static and
     * non-final, so a change affects all instances.
     */
    public static String PAGE_NAME = "Page_Slide";
    /**
     * The private message codes start at 10000, which keeps them apart from the what values 1 and
     * 2 that the same handler takes from the component.
     */
    private final static int INIT_START = 10000;
    private final static int VERIFY_ANIMATION_START = INIT_START + 1;
    private final static int VERIFY_ANIMATION_END = INIT_START + 2;
    private final static int VERIFY_START = INIT_START + 3;
    /**
     * 手机分辨率
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    /**
     * Set only on ACTION_DOWN; it stays false unless the press began inside the apple's initial
     * bounds, and both dragging and verifying depend on it.
     */
    public boolean isFingerValid = false;
    /**
     * 苹果
     */
    private AppleView mAppleView;
    /**
     * 购物车
     */
    private CartView mCartView;
    private FrameLayout mVerifyRootView;
    /**
     * Wrap-content params, reused each time the apple view is re-added in status 101 or 103.
     */
    private FrameLayout.LayoutParams lp;
    private TextView tipsTV;
    private TextView tips2TV;
    private String mAppKey;
    /**
     * Stays null until initViews runs; the touch listener and the VERIFY_START case use it without
     * a null check, unlike INIT_START.
     */
    private INoCaptchaComponent ncComponent;
    /**
     * A non-empty "sid" argument sends a successful slide through the server captchaCheck instead
     * of returning the result directly.
     */
    private String sdkSessionId;
    private IActivityCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app key at index 0 for both initNoCaptcha and noCaptchaVerification.
        mAppKey = ServiceFactory.getService(StorageService.class).getAppKey(0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sdkSessionId = bundle.getString("sid");
        }
        // The back hook is empty; onResult drops results when isActivityAvaiable() is false, so
        // handleResult never runs for a detached activity.
        callback = new IActivityCallback() {
            @Override
            public void onNotifyBackPressed() {

            }

            @Override
            public void onResult(int resultCode, HashMap<String, String> retMap) {
                if(isActivityAvaiable()){
                    handleResult(resultCode, retMap);
                }
            }
        };
    }

    @Override
    public int getLayoutContent() {
        return R.layout.user_slide_verification_ui;
    }

    /**
     * Overridable drawable hooks: each view gets a normal and an active image, which a subclass
     * can swap without touching the layout logic.
     */
    public int getSliderDrawableResource() {
        return R.drawable.aliuser_vrf_ddy;
    }

    public int getActiveSliderDrawableResource() {
        return R.drawable.aliuser_vrf_ddy_selected;
    }

    public int getContainerDrawableResource() {
        return R.drawable.aliuser_vrf_tjk;
    }

    public int getActiveContainerDrawableResource() {
        return R.drawable.aliuser_vrf_tjk_selected;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(View parentView) {
        super.initViews(parentView);
        mVerifyRootView = parentView.findViewById(R.id.root_layout_verify);
        tipsTV = parentView.findViewById(R.id.v_validation_tips);
        tips2TV = parentView.findViewById(R.id.v_validation_tips2);
        mAppleView = new AppleView(getContext(), getSliderDrawableResource(), getActiveSliderDrawableResource());
        lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Display metrics come from resources; a landscape 1920x1080 reading is stored as width
        // 1080 and height 1920, so the later bounds act as portrait.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        if (mScreenWidth > mScreenHeight) {
            int temp = mScreenHeight;
            mScreenHeight = mScreenWidth;
            mScreenWidth = temp;
        }

        mCartView = new CartView(getContext(), getContainerDrawableResource(), getActiveContainerDrawableResource());
        // The cart is given a floor of 300 by 300 pixels whatever its drawable's size.
        mCartView.setMinimumHeight(300);
        mCartView.setMinimumWidth(300);
        mAppleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A drag counts only if the press starts inside the apple's initial
                        // rectangle; a press elsewhere leaves isFingerValid false for the whole
                        // gesture.
                        if (event.getX() >= mAppleView.getInitLeft()
                                && event.getX() <= mAppleView.getInitRight()
                                && event.getY() >= mAppleView.getInitTop()
                                && event.getY() <= mAppleView.getInitBottom()) {
                            isFingerValid = true;
                        } else {
                            isFingerValid = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move within the touch radius of the screen's side edges, the top, or
                        // the root's bottom edge is consumed without moving the apple; with radius
                        // 40 and width 1080, only x from 40 to 1040 is accepted.
                        if (event.getX() < mAppleView.getRadiusTouch() || event.getX() > (mScreenWidth - mAppleView.getRadiusTouch())
                                || event.getY() < mAppleView.getRadiusTouch() || event.getY() > (mVerifyRootView.getBottom() - mVerifyRootView.getTop() - mAppleView.getRadiusTouch())) {
                            return true;
                        }
                        if (isFingerValid) {
                            mAppleView.setPosition(event.getX(), event.getY());
                            mAppleView.invalidate();
                            // Each accepted move is also passed to the component as part of the
                            // trace it verifies.
                            ncComponent.putNoCaptchaTraceRecord(event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releasing inside the cart triggers verification only for a valid drag;
                        // releasing outside snaps the apple back, while an invalid drag released
                        // inside the cart does nothing.
                        if (event.getX() >= mCartView.getInitLeft()
                                && event.getX() <= mCartView.getInitRight()
                                && event.getY() >= mCartView.getInitTop()
                                && event.getY() <= mCartView.getInitBottom()) {

                            if (isFingerValid) {
                                requestForVerification();
                            }
                        } else {
                            mAppleView.resetPostion();
                            mAppleView.invalidate();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Fetched after the listener is attached, but still before initTask can call
        // initNoCaptcha.
        ncComponent = SecurityGuardManager.getInstance(getContext()).getNoCaptchaComp();
        // Posting on the view delays INIT_START until after layout, so INIT_START can use the
        // root's laid-out height rather than the status-bar estimate.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                handler.post(initTask);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the pending initTask is removed; messages already queued on the handler still run.
        handler.removeCallbacks(initTask);
    }

    @Override
    public boolean onBackPressed() {
        // Sends a back-button tracking event and notifies the callback, whose back hook is empty,
        // before returning false.
        UserTrackAdapter.sendControlUT(PAGE_NAME, "Button-Back");
        if (callback != null) {
            callback.onNotifyBackPressed();
        }
        return false;
    }

    public void requestForVerification() {
        handler.sendEmptyMessage(VERIFY_ANIMATION_START);
    }

    /**
     * Looks up the platform "status_bar_height" dimension; it is used only when the root view has
     * no laid-out bottom yet.
     */
    public int getStatusBarHeight() {
        return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * Code 102 is the only success; any other code, including the 105 and 104 values sent from
     * status handling under what 1, takes the failure branch.
     */
    private void handleResult(int resultCode, HashMap<String, String> retMap) {
        if (resultCode == 102) {
            // With no sid, the token, sig and sessionID go straight to the one-shot verify
            // callback if set, otherwise into the activity result; either way the activity
            // finishes.
            if (TextUtils.isEmpty(sdkSessionId)) {
                if (LoginContext.sVerifyCallback != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("token", retMap.get("token"));
                    map.put("sig", retMap.get("sig"));
                    map.put("sid", retMap.get("sessionID"));
                    LoginContext.sVerifyCallback.onSuccess(map);
                    // Cleared right after use so one callback is never invoked twice.
                    LoginContext.sVerifyCallback = null;
                    slideUT("T", "102", "");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("token", retMap.get("token"));
                    intent.putExtra("sig", retMap.get("sig"));
                    intent.putExtra("sid", retMap.get("sessionID"));
                    mAttachedActivity.setResult(Activity.RESULT_OK, intent);
                    slideUT("T", "102", "");
                }
                mAttachedActivity.finish();
            } else {
                // With a sid, the component's session, signature and token are paired with the sid
                // and checked by the server before any result is returned.
                OceanRegisterParam registerParam = new OceanRegisterParam();
                registerParam.ncSessionId = retMap.get("sessionID");
                registerParam.ncSignature = retMap.get("sig");
                registerParam.ncToken = retMap.get("token");
                registerParam.sessionId = sdkSessionId;
                DataRepository.captchaCheck(registerParam, new RpcRequestCallback() {
                    @Override
                    public void onSuccess(RpcResponse rpcResult) {
                        // The response is cast without a type check; the register token and
                        // session are copied only when returnValue exists, and actionType only
                        // when the response does.
                        OceanRegisterResponseData registerResponseData = (OceanRegisterResponseData) rpcResult;
                        Intent intent = new Intent();
                        if (registerResponseData != null && registerResponseData.returnValue != null) {
                            intent.putExtra("registerToken", ((OceanRegisterResult)registerResponseData.returnValue).registerToken);
                            intent.putExtra("sessionId", ((OceanRegisterResult)registerResponseData.returnValue).sdkSessionId);
                        }
                        if (registerResponseData != null) {
                            intent.putExtra("actionType", registerResponseData.actionType);
                        }
                        mAttachedActivity.setResult(Activity.RESULT_OK, intent);
                        // Success is tracked under code 3000 with the server's actionType, or no
                        // actionType for a null response.
                        slideUT("T", "3000", registerResponseData == null ? "" : registerResponseData.actionType);
                        mAttachedActivity.finish();
                    }

                    @Override
                    public void onSystemError(RpcResponse rpcError) {
                        // System and business errors are handled alike: a toast, a cancelled
                        // result, tracking under code 406, and then finish.
                        onVerifyFail(rpcError);
                        mAttachedActivity.setResult(Activity.RESULT_CANCELED);
                        slideUT("F", "406","");
                        mAttachedActivity.finish();
                    }

                    @Override
                    public void onError(RpcResponse rpcResult) {
                        onVerifyFail(rpcResult);
                        mAttachedActivity.setResult(Activity.RESULT_CANCELED);
                        slideUT("F", "406","");
                        mAttachedActivity.finish();
                    }
                });
            }

        } else {
            // On failure, a waiting verify callback gets -1 with the error code and no tracking
            // event; otherwise the user sees a toast and the failure is tracked before the result
            // is cancelled.
            if (LoginContext.sVerifyCallback != null) {
                LoginContext.sVerifyCallback.onFail(-1, retMap.get("errorCode"));
                LoginContext.sVerifyCallback = null;
            } else {
                toast(getString(R.string.aliuser_verify_fail), Toast.LENGTH_SHORT);
                slideUT("F", retMap.get("errorCode"),"");
                mAttachedActivity.setResult(Activity.RESULT_CANCELED);
            }
            mAttachedActivity.finish();
        }
    }

    /**
     * errorCode is attached only for "F" results and actionType only when non-empty, so a plain
     * success sends just is_success "T".
     */
    private void slideUT(String isSuccess, String code, String actionType) {
        Properties p = new Properties();
        p.put("is_success", isSuccess);
        if (TextUtils.equals("F", isSuccess)) {
            p.put("errorCode", "" + code);
        }
        if (!TextUtils.isEmpty(actionType)) {
            p.put("actionType", actionType);
        }
        UserTrackAdapter.sendUT(PAGE_NAME, "SlideResult", p);
    }

    /**
     * A null response also falls back to the generic string; any other code shows the response's
     * own message.
     */
    private void onVerifyFail(RpcResponse rpcError) {
        // code 4 falls back to the generic failure message
        if (rpcError != null && rpcError.code != 4) {
            toast(rpcError.message, Toast.LENGTH_SHORT);
        } else {
            toast(getString(R.string.aliuser_verify_fail), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static callback so a later screen never receives a result aimed at this one.
        LoginContext.sVerifyCallback = null;
        super.onDestroy();
    }

    /**
     * Bridge from the component's status messages to handleResult; the instance created in
     * onCreate is the one the handler calls.
     */
    public interface IActivityCallback {
        void onNotifyBackPressed();

        void onResult(int resultCode, HashMap<String, String> retMap);
    }

    /**
     * Sends INIT_START from inside a posted runnable so that onStop can cancel it before it runs.
     */
    public Runnable initTask = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(INIT_START);
        }
    };

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment. Every
     * message's bundle is read before the switch, so a missing key gives 0, 0f or null.
     */
    public Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            HashMap<String, String> retMap = new HashMap<String, String>();
            int status = bundle.getInt("status");
            int errorCode = bundle.getInt("errorCode");
            float x1 = bundle.getFloat("x1");
            float y1 = bundle.getFloat("y1");
            float x2 = bundle.getFloat("x2");
            float y2 = bundle.getFloat("y2");
            String token = bundle.getString("token");
            String sig = bundle.getString("sig");
            String sessionId = bundle.getString("sessionId");
            switch (msg.what) {
                case INIT_START:
                    // Play area sent to initNoCaptcha: a root measured at 1600 pixels high with a
                    // 290-pixel cart gives height 1310, and width 1080 gives 790; a side is
                    // reduced only when it exceeds the cart width.
                    int cartWidth = 290;
                    if (mCartView != null) {
                        cartWidth = mCartView.getCartWidth();
                    }
                    int rootHeight = mScreenHeight;
                    int rootWidth = mScreenWidth;
                    if (mVerifyRootView.getBottom() > 0) {
                        if ((rootHeight = mVerifyRootView.getBottom() - mVerifyRootView.getTop()) > cartWidth) {
                            rootHeight -= cartWidth;
                        }
                    } else {
                        // Before layout, height is estimated as screen height minus the status bar
                        // minus 112 pixels.
                        if ((rootHeight = rootHeight - getStatusBarHeight() - 112) > cartWidth) {
                            rootHeight -= cartWidth;
                        }
                    }

                    if (rootWidth > cartWidth) {
                        rootWidth -= cartWidth;
                    }

                    if (ncComponent != null) {
                        ncComponent.initNoCaptcha(mAppKey, AliUserVerificationFragment.class.getSimpleName(), rootWidth, rootHeight, 5, handler);
                    }
                    break;
                case VERIFY_ANIMATION_START:
                    // Step one puts both views in status 1 and moves the apple to the cart's first
                    // centre; step two, 200 ms later, uses status 2 and the second centre;
                    // verification starts 300 ms after that.
                    mCartView.setStatus(1);
                    mCartView.invalidate();
                    mAppleView.setStatus(1);
                    mAppleView.setPositionFinish(mCartView.getCenterX(), mCartView.getCenterY());
                    mAppleView.invalidate();
                    this.sendEmptyMessageDelayed(VERIFY_ANIMATION_END, 200);
                    break;
                case VERIFY_ANIMATION_END:
                    mCartView.setStatus(2);
                    mCartView.invalidate();
                    mAppleView.setStatus(2);
                    mAppleView.setPositionEnd(mCartView.getCenterX1(), mCartView.getCenterY1());
                    mAppleView.invalidate();
                    this.sendEmptyMessageDelayed(VERIFY_START, 300);
                    break;
                case VERIFY_START:
                    // The verdict returns asynchronously as a what 2 message on this handler.
                    ncComponent.noCaptchaVerification(mAppKey);
                    break;
                // 在此处处理验证码返回情况
                case 1:
                    switch (status) {

                        case 101:
                            tipsTV.setVisibility(View.VISIBLE);
                            tips2TV.setVisibility(View.VISIBLE);
                            mAppleView.initPostion(x1, y1);
                            mCartView.initPostion(x2, y2);
                            // Each view is detached before being re-added, because addView throws
                            // if the child already has a parent.
                            if (mCartView.getParent() != null) {
                                mVerifyRootView.removeView(mCartView);
                            }
                            mVerifyRootView.addView(mCartView);
                            if (mAppleView.getParent() != null) {
                                mVerifyRootView.removeView(mAppleView);
                            }
                            mVerifyRootView.addView(mAppleView, lp);
                            break;
                        // Keys the session as "sessionId" and reports code 104, which handleResult
                        // treats as a failure.
                        case 104:
                            if (callback != null) {
                                retMap.put("token", token);
                                retMap.put("sig", sig);
                                retMap.put("sessionId", sessionId);
                                callback.onResult(104, retMap);
                            }
                            break;
                        case 105:
                            if (callback != null) {
                                // The error code is passed on as text; code 1207 additionally
                                // shows a long "limited" toast if the activity is still available.
                                retMap.put("errorCode", String.valueOf(errorCode));
                                callback.onResult(105, retMap);
                            }
                            if (1207 == errorCode) {
                                if (isActivityAvaiable()) {
                                    toast(getString(R.string.aliuser_verification_limited), Toast.LENGTH_LONG);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    switch (status) {

                        // Messages with what 2: status 100 clears both views and hides the tips.
                        case 100:
                            mVerifyRootView.removeView(mCartView);
                            mVerifyRootView.removeView(mAppleView);
                            tipsTV.setVisibility(View.INVISIBLE);
                            tips2TV.setVisibility(View.INVISIBLE);
                            break;

                        case 102:
                        // Statuses 102 and 104 are both reported as 102 with the "sessionID" key
                        // that handleResult reads.
                        case 104:
                            if (callback != null) {
                                retMap.put("token", token);
                                retMap.put("sig", sig);
                                retMap.put("sessionID", sessionId);
                                callback.onResult(102, retMap);
                            }
                            break;

                        case 103:
                            // Status 103 rebuilds the views at new coordinates, exactly as status
                            // 101 does, so the user can drag again.
                            tipsTV.setVisibility(View.VISIBLE);
                            tips2TV.setVisibility(View.VISIBLE);
                            mAppleView.initPostion(x1, y1);
                            mCartView.initPostion(x2, y2);
                            if (mCartView.getParent() != null) {
                                mVerifyRootView.removeView(mCartView);
                            }
                            mVerifyRootView.addView(mCartView);
                            if (mAppleView.getParent() != null) {
                                mVerifyRootView.removeView(mAppleView);
                            }
                            mVerifyRootView.addView(mAppleView, lp);
                            break;
                        case 105:
                            // Mirrors the what 1 handling of status 105: the error code is
                            // reported, and 1207 adds the long toast.
                            if (callback != null) {
                                retMap.put("errorCode", String.valueOf(errorCode));
                                callback.onResult(105, retMap);
                            }
                            if (1207 == errorCode) {
                                if (isActivityAvaiable()) {
                                    toast(getString(R.string.aliuser_verification_limited), Toast.LENGTH_LONG);
                                }

                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
