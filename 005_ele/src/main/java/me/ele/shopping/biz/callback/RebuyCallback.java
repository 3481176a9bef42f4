/*
 * Handles the result of a rebuy request by choosing a cart action from the cart's rebuy status.
 * Statuses that can proceed refill the local cart at once. A stock shortfall first shows a dialog
 * listing the unavailable items, and the two unsupported cases show a dialog whose positive button
 * refills with an empty list. Every refill goes through refillCart and then calls the onRetry hook
 * once the clear request completes.
 */
package me.ele.shopping.biz.callback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.LinkedList;
import java.util.List;

import me.ele.CartClearRequest;
import me.ele.RebuyFood;
import me.ele.ResultCallback;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RebuyCart;
import me.ele.shopping.ui.shop.RebuyDialogHelper;
import me.ele.shopping.utils.CartHelper;

public class RebuyCallback extends ResultCallback<RebuyCart> {

    private Context context;
    private String city;

    public RebuyCallback(Context context, String city) {
        this.context = context;
        this.city = city;
    }

    @Override
    protected void onResult(RebuyCart cart) {

        List<RebuyFood> foods = cart.getFoods();

        // The scheme message is passed on before the status switch, whatever the status.
        showMessage(cart.getScheme());

        switch (cart.getRebuyStatus()) {
            case CAN_ADD_TO_LOCAL_CART:
            case AMOUNT_CHANGED:
            case DISSATISFY_MINIMUM_AMOUNT:
                onRefreshCart(foods);
                break;
            case STOCK_NOT_ENOUGH:
                // Invalid and sold-out foods are shown together as one unavailable list, invalid
                // ones first; stock-short foods are kept apart.
                List<RebuyFood> unavailableFoods = new LinkedList<>();
                unavailableFoods.addAll(cart.getInvalidFoods());
                unavailableFoods.addAll(cart.getSoldOutFoods());
                onStockNotEnough(foods, unavailableFoods, cart.getStockNotEnoughFoods());
                break;
            case IS_PINDAN:
                showPindanError();
                break;
            case MULTI_CARTS:
                showMultiCartsError();
                break;
            // Any other status only shows a toast; no refill is started.
            default:
                showServerError();
                break;

        }
    }

    /**
     * Empty by default, so the scheme is shown only if a subclass overrides this.
     */
    protected void showMessage(String message){

    }

    /**
     * Empty by default; it is the last step of every refill, called from the refill's onComplete.
     */
    protected void onRetry(){

    }

    protected void onRefreshCart(final List<RebuyFood> foods) {
        refreshCart(foods);
    }

    protected void onStockNotEnough(final List<RebuyFood> foods, List<RebuyFood> unavailableFoods, List<RebuyFood> stockNotEnoughFoods){
        // The refill with the full food list is deferred to the dialog's button callback.
        RebuyDialogHelper.showUnavailableDialog(context, unavailableFoods, stockNotEnoughFoods, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                refreshCart(foods);
            }
        });
    }

    protected void showPindanError() {
        RebuyDialogHelper.showUnsupportedDialog(context, context.getString(R.string.sp_rebuy_not_support_pindan), new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // Passes an empty list instead of the cart's foods.
                refreshCart(new LinkedList<RebuyFood>());
            }
        });
    }

    protected void showMultiCartsError() {
        RebuyDialogHelper.showUnsupportedDialog(context, context.getString(R.string.sp_rebuy_not_support_multi_carts), new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                refreshCart(new LinkedList<RebuyFood>());
            }
        });
    }

    protected void showServerError() {
        NaiveToast.makeText(context, "服务器返回错误", 2000).show();
    }

    private void refreshCart(List<RebuyFood>foods){
        CartHelper.refillCart(city, foods, new CartClearRequest() {
            @Override
            public void onComplete() {
                onRetry();
            }
        });
    }
}
