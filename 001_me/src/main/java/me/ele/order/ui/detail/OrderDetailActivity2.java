package me.ele.order.ui.detail;

import android.os.Bundle;

import me.ele.base.utils.ConfigUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.floatwindow.CustomerServiceFloatView;
import me.ele.component.widget.floatwindow.FloatWindowManager;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.ui.detail.magex.OrderMagexManager;
import me.ele.router.DeepLink;
import me.ele.router.Routable;
import me.ele.router.RoutePattern;

@Routable
@DeepLink(value = {"eleme://order2"})
@RoutePattern(value = {":S{order_id}+", ":S{shop_id}", ":B{is_old}", ":i{pay_result_code}"})
public class OrderDetailActivity2 extends OrderDetailActivity {

    public static final String TAG2 = "OrderDetailActivity2";
    private CustomerServiceFloatView customerServiceFloatView;
    private FloatWindowManager.FloatViewProvider floatWindowCallback;
    private OrderMagexManager magexManager;

    @Override
    public void onSlide(int newState, double slideOffset, boolean isSecondStage) {
        super.onSlide(newState, slideOffset, isSecondStage);
        int alpha;
        // Past the first stage the gradient is fully opaque; otherwise it scales with the offset.
        // For example, 0.4 gives (int)(255 * 0.4) = 102.
        if (slideOffset > 1 || isSecondStage) {
            alpha = 255;
        } else {
            alpha = (int) (255 * slideOffset);
        }
        magexManager.setGradientAlpha(alpha);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The floating customer-service view is set up only when this config check passes.
        if (ConfigUtils.matches("android_order_floating", "isOpen", "0", "1")) {
            initToolbar();
        }
    }

    private void initToolbar() {
        customerServiceFloatView = new CustomerServiceFloatView(getActivity());
        floatWindowCallback = new FloatWindowManager.FloatViewProvider() {
            @Override
            public void show() {
                // Defaults to a 76 dp square unless the view supplies window info. The view is
                // placed flush with the right edge and 16 dp above the bottom. For example, on a
                // 1080x1920 screen at density 3 a 228 px window lands at x 852, y 1920 - 48 - 228
                // = 1644.
                int width = ScreenUtils.dp2px(76.0f), height = ScreenUtils.dp2px(76.0f);
                if (customerServiceFloatView.getWindowInfo() != null) {
                    width = customerServiceFloatView.getWindowInfo().getWidth();
                    height = customerServiceFloatView.getWindowInfo().getHeight();
                }
                customerServiceFloatView.show(ScreenUtils.getScreenWidth(getContext()) - width, ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dp2px(16.0f) - height);
            }

            @Override
            public void dismiss() {
                customerServiceFloatView.dismiss();
            }

            @Override
            public CustomerServiceFloatView getFloatView() {
                return customerServiceFloatView;
            }
        };
        FloatWindowManager.instance.setFloatViewProvider(floatWindowCallback);
    }

    @Override
    protected void initBottomSheet() {
        magexManager = new OrderMagexManager(this, recyclerView);
        recyclerView.addOnScrollListener(headerBar.getOnScrollListener());

        // Each attached object receives this behavior's slide callbacks, including this activity's
        // onSlide; the behavior is then bound to the list.
        sheetBehavior = new TwoStagesBottomSheetBehavior<>(true);
        sheetBehavior.attach(contentContainer);
        sheetBehavior.attach(headerBar);
        sheetBehavior.attach(mapController);
        sheetBehavior.attach(orderHeaderPresenter.getView());
        sheetBehavior.attach(slideCallback);
        sheetBehavior.attach(this);
        attachBehavior(recyclerView, sheetBehavior);
    }

    @Override
    protected void onOrderLoaded(OrderDetail orderDetail, boolean isFromCache) {
        try {
            // Manager failures are only printed, so renderOrder still runs with the loaded order.
            magexManager.updateOrder(orderDetail, isFromCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderOrder(orderDetail);
    }

    @Override
    protected void loadOrder(boolean quickRefresh, boolean showFooterAfterLoad) {
        // A quick refresh always forces the second flag to true, whatever showFooterAfterLoad
        // says.
        requestOrder(quickRefresh, quickRefresh || showFooterAfterLoad);
    }

    @Override
    protected void onOrderInfoChanged(OrderInfo2 remoteOrderInfo, RiderInfo oldRiderInfo, RiderInfo newRiderInfo) {
        // A full update is needed only when the rider's phone or page URL changed. newRiderInfo is
        // dereferenced whenever oldRiderInfo is non-null.
        if (magexManager != null && oldRiderInfo != null && (StringUtils2.notEquals(oldRiderInfo.getRiderPhone(), newRiderInfo.getRiderPhone()) || StringUtils2.notEquals(oldRiderInfo.getRiderPageUrl(), newRiderInfo.getRiderPageUrl()))) {
            magexManager.updateOrder(order, false);
        }
        // A lighter refresh runs when remote order info arrived or the rider share availability
        // flipped.
        if (magexManager != null && (remoteOrderInfo != null || (oldRiderInfo != null && oldRiderInfo.isRiderShareAvailable() != newRiderInfo.isRiderShareAvailable()))) {
            magexManager.notifyRefresh(order);
        }
    }

    @Override
    protected void onRiderInfoChanged(RiderInfo oldRider, RiderInfo newRider) {
        // Same rules as onOrderInfoChanged, but both riders are dereferenced without null checks.
        if (magexManager != null && (StringUtils2.notEquals(oldRider.getRiderPhone(), newRider.getRiderPhone()) || StringUtils2.notEquals(oldRider.getRiderPageUrl(), newRider.getRiderPageUrl()))) {
            magexManager.updateOrder(order, false);
        }
        if (magexManager != null && oldRider.isRiderShareAvailable() != newRider.isRiderShareAvailable()) {
            magexManager.notifyRefresh(order);
        }
    }
}
