package me.ele.booking.ui.checkout.dynamic.route;

import android.app.Activity;
import android.content.Intent;

import me.ele.booking.ui.checkout.dynamic.CheckoutDataManager;
import me.ele.booking.ui.checkout.dynamic.ui.RemarksActivity3;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.wm.utils.WmLogger;

//备注页面的路由
@Route
@RouterAlias("eleme://checkoutRemark")
public class NotesRouter2 implements Executor2 {

    private String TAG = "NotesRouter2";

    /**
     * The REMARK_ keys are used only as extra names; their values are read from differently named
     * parameters such as orderNoteHint and geohash.
     */
    public static final String REMARK_HINT = "remark_hint";
    public static final String REMARK_ST_GEOHASH = "remark_st_geohash";
    public static final String REMARK_BUSINESS_TYPE = "business_type";
    public static final String DEFAULT_NOTE_TYPE = "defaultNoteType";
    public static final String NOTE_CONTENT = "noteContent";
    public static final String CHAIN_ID = "chainId";
    public static final String BUSINESS_TYPE = "businessType";
    public static final String SHOP_ID = "shopId";
    public static final String ADDRESS_PHONE = "addressPhone";
    public static final String BACKUP_PHONE = "backupPhone";

    @Override
    public void execute(final RouteRequest request) throws Exception {
        // Only a null request or a null context ends the route; any non-null context is used to
        // start the activity.
        if (request == null || (request.getContext() == null && !(request.getContext() instanceof Activity))) {
            return;
        }

        // Logs the request's string form under this class's tag before any parameter is read.
        WmLogger.log(TAG, "scheme=" + request.toString());

        String orderNoteHint = request.getString("orderNoteHint");
        String stGeohash = request.getString("geohash");
        String dynamicComponentKey = request.getString("dynamicComponentKey");
        String noteContent = request.getString(NOTE_CONTENT);
        String defaultNoteType = request.getString(DEFAULT_NOTE_TYPE);
        String chainId = request.getString(CHAIN_ID);
        // The request's own businessType is forwarded under businessType, separately from the
        // business_type extra that is filled from the checkout data manager.
        String businessType = request.getString(BUSINESS_TYPE);
        String shopId = request.getString(SHOP_ID);
        String addressPhone = request.getString(ADDRESS_PHONE);
        String backupPhone = request.getString(BACKUP_PHONE);


        Intent intent = new Intent(request.getContext(), RemarksActivity3.class);
        intent.putExtra(REMARK_HINT, orderNoteHint);
        intent.putExtra(REMARK_ST_GEOHASH, stGeohash);
        // Requires the checkout data manager to hold a comment model; this value ignores any
        // business type sent in the request.
        intent.putExtra(REMARK_BUSINESS_TYPE, CheckoutDataManager.getInstance().getCheckoutCommentModel().getBusinessType());
        intent.putExtra("dynamicComponentKey", dynamicComponentKey);

        intent.putExtra(NOTE_CONTENT, noteContent);
        intent.putExtra(DEFAULT_NOTE_TYPE, defaultNoteType);
        intent.putExtra(CHAIN_ID, chainId);
        intent.putExtra(BUSINESS_TYPE, businessType);
        intent.putExtra(SHOP_ID, shopId);
        intent.putExtra(ADDRESS_PHONE, addressPhone);
        intent.putExtra(BACKUP_PHONE, backupPhone);
        request.getContext().startActivity(intent);

    }
}
