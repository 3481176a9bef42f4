/*
 * Keeps checkout-page state that is shared across the checkout flow in one app-wide instance: the
 * native page model parsed from an Ultron component, a ModelContainer, schema parameters and a
 * compression flag. updateFromComponent fills the page model. The comment and collect-info getters
 * read from it and fall back to empty objects, and trackOrderWithElemeOrder turns the collect info
 * into a tracking map. applyCartOperateAction reads a cart action from a hidden Ultron component
 * and passes it to ComboCartService. reset clears the page model, the container and the flag, but
 * leaves both schema parameter objects in place.
 */
package me.ele.booking.ui.checkout.dynamic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.CartOperateAction;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.model.api.BuySchemaParam;
import me.ele.booking.ui.checkout.dynamic.model.api.SchemaParam;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.CheckoutNativePage;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.CollectInfo;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.service.cart.ComboCartService;
import me.ele.service.shopping.model.ShoppingFoodItem;

/**
 * Callers get the single instance from BaseApplication through getInstance, so they all read and
 * write the same fields below until reset runs.
 */
@Singleton
public class CheckoutDataManager {
    public static final String xdChannel = "WM_XD_ANDROID";
    public static final String gwcChannel = "WM_GWC_ANDROID";
    public static final String payChannel = "WM_PAY_ANDROID";

    private CheckoutNativePage checkoutNativePage;
    private ModelContainer magexHelper;
    private boolean compressed;
    private SchemaParam schemaParam;
    private BuySchemaParam buySchemaParam;
    private String dataManagerTag = "CheckoutDataManger";


    private final String nativePageKey = "checkoutNativePage";
    private final String compressKey = "shouldCompress";


    public CheckoutDataManager() {

    }

    /**
     * Callers should go through this lookup rather than the constructor, so that they share one
     * set of checkout state.
     */
    public static CheckoutDataManager getInstance() {
        return BaseApplication.getInstance(CheckoutDataManager.class);
    }


    public void updateFromComponent(IDMComponent multiSharedComponent) {
        if (multiSharedComponent == null) {
            return;
        }

        // If the component lacks this key, the page model parsed earlier is kept as it is, not
        // cleared.
        if (multiSharedComponent.getFields().containsKey(nativePageKey)) {
            // parse a copy of the component's JSON
            String checkoutNativePageJson = JSONObject.toJSONString(multiSharedComponent.getFields().getJSONObject(nativePageKey));
            if (StringUtils2.isNotEmpty(checkoutNativePageJson)) {
                // fastjson writes the JSON and Gson reads it back, so CheckoutNativePage is mapped
                // by Gson's rules, not fastjson's.
                checkoutNativePage = GsonProvider.getGson().fromJson(checkoutNativePageJson, CheckoutNativePage.class);
            }
        }
    }

    public ModelContainer getMagexHelper() {
        return magexHelper;
    }

    public void setMagexHelper(ModelContainer magexHelper) {
        this.magexHelper = magexHelper;
    }

    public CheckoutNativePage getCheckoutNativePage() {
        return checkoutNativePage;
    }


    /**
     * Never returns null. With no parsed page, or no comment model in it, a fresh empty
     * CheckoutCommentModel comes back, and changes made to it are not stored anywhere.
     */
    public CheckoutCommentModel getCheckoutCommentModel() {
        if (checkoutNativePage != null && checkoutNativePage.getCheckoutCommentModel() != null) {
            return checkoutNativePage.getCheckoutCommentModel();
        }
        return new CheckoutCommentModel();
    }

    /**
     * Same fallback as above: callers always get a CollectInfo, either the parsed one or a new
     * empty one.
     */
    public CollectInfo getCollectInfo() {
        if (checkoutNativePage != null && checkoutNativePage.getCollectInfo() != null) {
            return checkoutNativePage.getCollectInfo();
        }
        return new CollectInfo();
    }


    /**
     * The shorter track methods fill the missing arguments with empty strings, so trackOrder(e, s,
     * o) ends up as trackOrderWithElemeOrder(e, s, o, "", "").
     */
    public void trackOrder(String eventID, String shopId, String orderId) {
        trackOrderWithTbOrderNos(eventID, shopId, orderId, "");
    }

    public void trackOrderWithTbOrderNos(String eventID, String shopId, String orderId, String tbOrderNos) {
        trackOrderWithElemeOrder(eventID, shopId, orderId, tbOrderNos, "");
    }

    public void trackOrderWithElemeOrder(String eventID, String shopId, String orderId, String tbOrderNos, String elemeOrderId) {
        // getCollectInfo never returns null, so with no parsed page the map holds the values of an
        // empty CollectInfo.
        CollectInfo collectInfo = CheckoutDataManager.getInstance().getCollectInfo();
        // Nothing is tracked when shopId is null or empty.
        if (StringUtils2.isNotEmpty(shopId) && collectInfo != null) {
            Map<String, Object> ultronCollectDataForUt = new HashMap<>();
            ultronCollectDataForUt.put("restaurant_id", shopId);
            ultronCollectDataForUt.put("order_id", orderId);
            // An eleme order id tags the order with channel wm and also records orderId as
            // order_id_tb. For example, orderId "A" with elemeOrderId "B" gives order_id A,
            // order_id_tb A and order_id_ele B.
            if (StringUtils2.isNotEmpty(elemeOrderId)) {
                ultronCollectDataForUt.put("order_channel", "wm");
                ultronCollectDataForUt.put("order_id_tb", orderId);
                ultronCollectDataForUt.put("order_id_ele", elemeOrderId);
            }
            ultronCollectDataForUt.put("restaurant_address", collectInfo.getRestaurant_address());
            ultronCollectDataForUt.put("if_hb", collectInfo.getIf_hb());
            ultronCollectDataForUt.put("cart_id", collectInfo.getCart_id());
            ultronCollectDataForUt.put("restaurant_phoneA", collectInfo.getRestaurant_phoneA());
            ultronCollectDataForUt.put("memo", collectInfo.getMemo());
            ultronCollectDataForUt.put("phone_number", collectInfo.getPhone_number());
            ultronCollectDataForUt.put("order_address", collectInfo.getOrder_address());
            ultronCollectDataForUt.put("name", collectInfo.getName());
            ultronCollectDataForUt.put("bk_phone_number", collectInfo.getBk_phone_number());
            ultronCollectDataForUt.put("tbOrderNos", tbOrderNos);

            SecurityGuardHelper.track(eventID, ultronCollectDataForUt);
        }
    }


    /**
     * schemaParam and buySchemaParam survive this call. Only the page model, the container and the
     * compression flag are returned to their empty state.
     */
    public void reset() {
        checkoutNativePage = null;
        magexHelper = null;
        compressed = false;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public SchemaParam getSchemaParam() {
        return schemaParam;
    }

    public void setSchemaParam(SchemaParam schemaParam) {
        this.schemaParam = schemaParam;
    }


    /**
     * Created lazily, so this getter never returns null, even after setBuySchemaParam(null).
     */
    public BuySchemaParam getBuySchemaParam() {
        if (buySchemaParam == null) {
            buySchemaParam = new BuySchemaParam();
        }
        return buySchemaParam;
    }

    public void setBuySchemaParam(BuySchemaParam buySchemaParam) {
        this.buySchemaParam = buySchemaParam;
    }


    /**
     * Reads the cart operate action from the hidden module component and applies it to the cart.
     */
    public void applyCartOperateAction(IDMContext idmContext, ComboCartService comboCartService) {
        // The component is found by this fixed name. If it is missing, or its fields hold no
        // cartOperateAction object, the method returns without touching the cart.
        IDMComponent hiddenModule = idmContext.getComponentByName("elemeCheckoutHiddenModule_elemeCheckoutHiddenModule");
        if (hiddenModule == null || hiddenModule.getFields() == null) {
            return;
        }
        JSONObject fields = hiddenModule.getFields();
        if (fields == null) {
            return;
        }
        if (!fields.containsKey("cartOperateAction") || fields.getJSONObject("cartOperateAction") == null) {
            return;
        }
        // fastjson turns the JSON object into the model. A missing service, model or restaurant id
        // also stops the update.
        CartOperateAction cartOperateAction = fields.getJSONObject("cartOperateAction").toJavaObject(CartOperateAction.class);
        if (comboCartService == null || cartOperateAction == null || cartOperateAction.getRestaurantId() == null) {
            return;
        }
        // Regular entities go first, then tying entities. The combined list goes to replaceFoods
        // together with the isClearCart flag unchanged and a null last argument.
        List<ShoppingFoodItem> operatingFoods = new ArrayList<>();
        operatingFoods.addAll(cartOperateAction.getOperatingEntities());
        operatingFoods.addAll(cartOperateAction.getOperatingTyingEntities());
        comboCartService.replaceFoods(cartOperateAction.getRestaurantId(), operatingFoods, cartOperateAction.isClearCart(), null);
    }


}
