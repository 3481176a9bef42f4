package me.ele.booking.ui.checkout.dynamic;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.CheckoutDMContext;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.service.cart.ServerCartService;

/**
 * Process-wide state of the dynamic checkout page: the context, global component and render data
 * of the latest build response. The parsed page itself (comment model, collect info) is held by
 * CheckoutDataManager, which this class fills and reads.
 */
@Singleton
public class CheckoutManager {

    private IDMComponent globalComponent;
    private CheckoutDMContext dmContext;
    private ServerCartService serverCartService;
    private Object renderData;

    public CheckoutManager() {
    }

    public static CheckoutManager getInstance() {
        return BaseApplication.getInstance(CheckoutManager.class);
    }

    /**
     * Keeps the global component and parses its native page into CheckoutDataManager. A null
     * component is kept as null and leaves the parsed page untouched.
     */
    public void setGlobalComponent(IDMComponent globalComponent) {
        this.globalComponent = globalComponent;
        CheckoutDataManager.getInstance().updateFromComponent(globalComponent);
    }

    public IDMComponent getGlobalComponent() {
        return globalComponent;
    }

    public void bindDMContext(CheckoutDMContext dmContext, ServerCartService serverCartService) {
        this.dmContext = dmContext;
        this.serverCartService = serverCartService;
    }

    public CheckoutDMContext getDMContext() {
        return dmContext;
    }

    public ServerCartService getServerCartService() {
        return serverCartService;
    }

    /**
     * The render data built from the latest response, kept as given.
     */
    public void setRenderData(Object renderData) {
        this.renderData = renderData;
    }

    public Object getRenderData() {
        return renderData;
    }

    /**
     * Never null: CheckoutDataManager gives an empty model when no page is parsed.
     */
    public CheckoutCommentModel getCheckoutInfo() {
        return CheckoutDataManager.getInstance().getCheckoutCommentModel();
    }

    /**
     * The shop part of the checkout info, read from the same comment model.
     */
    public CheckoutCommentModel getShopData() {
        return getCheckoutInfo();
    }

    /**
     * Sends the collect info for an order under the given scene. outOrderId is reported as the
     * Eleme order id next to orderId when it is not empty.
     */
    public void uploadCollectInfo(String scene, String shopId, String orderId, String tbOrderNos, String outOrderId) {
        CheckoutDataManager.getInstance().trackOrderWithElemeOrder(scene, shopId, orderId, tbOrderNos, outOrderId);
    }

    /**
     * Sends the collect info once the page has rendered; orderId is "" before an order exists.
     */
    public void trackRenderSuccess(String scene, String shopId, String orderId) {
        CheckoutDataManager.getInstance().trackOrder(scene, shopId, orderId);
    }

    /**
     * Drops the state of the previous response before a new build request. The service bound with
     * the context is dropped with it; the page parsed into CheckoutDataManager is kept.
     */
    public void resetState() {
        globalComponent = null;
        dmContext = null;
        serverCartService = null;
        renderData = null;
    }

    /**
     * Ends the checkout: drops this state and the page parsed into CheckoutDataManager.
     */
    public void clear() {
        resetState();
        CheckoutDataManager.getInstance().reset();
    }
}
