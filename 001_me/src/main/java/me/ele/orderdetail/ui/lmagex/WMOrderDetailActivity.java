/*
 * Activity for the order detail page, opened by route alias with string params for order ids, pay
 * result and extra data. When the base class asks for its delegate, the intent extras are packed
 * into a CardFields for WMOrderDetailDelegate. After the base onCreate it registers a
 * customer-service float window listener that places the float view at the bottom right. Back
 * presses and goBack both only finish the activity.
 */
package me.ele.orderdetail.ui.lmagex;

import android.content.Intent;
import android.os.Bundle;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.floatwindow.CustomerServiceFloatView;
import me.ele.component.widget.floatwindow.CustomerServiceFloatListener;
import me.ele.component.widget.floatwindow.CustomerServiceFloatManager;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://wm_emagex_order_detail")
@Params({":S{orderId}", ":S{alscOrderId}", ":S{taobaoId}", ":S{payResultCode}", ":S{extraStr}"})
public class WMOrderDetailActivity extends EMagexActivity {
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_TAOBAO_ID = "taobaoId";
    public static final String KEY_EXTRA_STR = "extraStr";
    public static final String KEY_ALSC_ORDER_ID = "alscOrderId";
    public static final String KEY_PAY_RESULT_CODE = "payResultCode";
    private static final String TAG = "WMOrderDetailActivity";

    private String orderId;
    // Created in onCreate; the listener below reaches it in onShow, onHide and getFloatView.
    private CustomerServiceFloatView floatView;
    private CustomerServiceFloatListener floatWindowCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFloatWindow();
    }

    private void initFloatWindow() {
        floatView = new CustomerServiceFloatView(getActivity());
        floatWindowCallback = new CustomerServiceFloatListener() {
            @Override
            public void onShow() {
                // Size defaults to 76×76 dp unless the view reports window info. The view sits
                // flush with the right screen edge, with its bottom 16 dp above the screen bottom.
                // Example: a 1080×1920 screen, a 200 px view and 16 dp at 48 px place it at (880,
                // 1672).
                int width = ScreenUtil2.dpToPx(76.0F);
                int height = ScreenUtil2.dpToPx(76.0F);
                if (floatView.getWindowInfo() != null) {
                    width = floatView.getWindowInfo().getWidth();
                    height = floatView.getWindowInfo().getHeight();
                }
                floatView.show(ScreenUtil2.getScreenWidth(getContext()) - width, ScreenUtil2.getScreenHeight(getContext()) - ScreenUtil2.dpToPx(16.0F) - height);
            }
            @Override
            public void onHide() {
                floatView.dismiss();
            }

            @Override
            public CustomerServiceFloatView getFloatView() {
                return floatView;
            }
        };
        CustomerServiceFloatManager.addListener(floatWindowCallback);
    }
    
    WMOrderDetailDelegate delegate;
    CardFields params;
    @Override
    protected LMagexActivityDelegate onCreateDelegate() {
        // params is null when the intent or its extras are missing, and the delegate then receives
        // null.
        params = parseIntentParams();
        delegate = new WMOrderDetailDelegate(this, params);
        return delegate;
    }
    
    private CardFields parseIntentParams() {
        CardFields params = null;
        final Intent mIntent = getIntent();
        if (mIntent == null) {
            return null;
        }

        final Bundle mExtras = mIntent.getExtras();
        if (mExtras == null) {
            return null;
        }

        // With extras present, each missing key becomes an empty string, so no value passed to
        // CardFields is null.
        orderId = mExtras.getString(KEY_ORDER_ID, "");
        String taobaoId =  mExtras.getString(KEY_TAOBAO_ID, "");
        String alscOrderId = mExtras.getString(KEY_ALSC_ORDER_ID, "");
        String extraStr = mExtras.getString(KEY_EXTRA_STR, "");
        String payResultCode = mExtras.getString(KEY_PAY_RESULT_CODE, "");

        // The delegate reads primary, secondary, tertiary and quinary as orderId, taobaoId,
        // alscOrderId and extraStr, so this argument order must match. The sixth value is always
        // empty here.
        params = new CardFields(
                orderId,
                taobaoId,
                alscOrderId,
                payResultCode,
                extraStr,
                ""
        );

        return params;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without calling the superclass back handler.
        finishPage();
    }

    public void goBack() {
        finishPage();
    }

    private void finishPage() {
        finish();
    }

    @Override
    public String getPageName() {
        return "Page_OrderDetail";
    }

    @Override
    public String getSpmb() {
        return "11834818";
    }
}
