/*
 * Activity-scoped presenter behind the pindan page, bound as PindanContracts.Presenter. Cart
 * actions send the cart id and signature held by PindanManager to PindanBiz. When a call succeeds
 * with data, the returned ServerCart replaces the local cart and a cart-updated event is posted on
 * EventCenter so views refresh. Share actions build link or media parameters from the current
 * cart's share fields and hand them to ShareService, showing a loading dialog while the share UI
 * is up. All seven fields must be injected before any method runs.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import java.util.List;

import javax.inject.Inject;

import me.ele.ActivityScope;
import me.ele.ApiCallback;
import me.ele.ApiError;
import me.ele.BindsTo;
import me.ele.CartService;
import me.ele.PindanApi;
import me.ele.PindanStore;
import me.ele.ResourceUtils;
import me.ele.ResultCallback;
import me.ele.ShareCallback;
import me.ele.ShareLinkParams;
import me.ele.ShareMediaParams;
import me.ele.ShareService;
import me.ele.base.EventCenter;
import me.ele.base.ui.LoadingDialog;
import me.ele.booking.CartItemConverter;
import me.ele.booking.R;
import me.ele.booking.biz.biz.PindanBiz;
import me.ele.booking.ui.pindan.event.EventType;
import me.ele.booking.ui.pindan.event.PindanEventHelper;
import me.ele.booking.ui.pindan.event.PindanEventTag;
import me.ele.service.shopping.model.CartFoodBuilder;
import me.ele.service.shopping.model.CartPindan;
import me.ele.service.shopping.model.ServerCart;

@ActivityScope
@BindsTo(PindanContracts.Presenter.class)
public class PindanPresenter implements PindanContracts.Presenter {

    @Inject
    protected PindanBiz bizService;
    @Inject
    protected ShareService tracker;
    @Inject
    protected PindanStore shareHelper;
    @Inject
    protected PindanApi shareService;
    @Inject
    protected PindanManager cart;
    @Inject
    protected CartService cartStore;
    @Inject
    protected Activity activity;

    /**
     * Both events carry a numeric EventType code, and listeners tell an update from a failure by
     * that code.
     */
    protected void postCartUpdated() {
        EventCenter.getInstance().post(new EventType(3));
    }

    protected void postCartFailed() {
        EventCenter.getInstance().post(new EventType(2));
    }

    @Override
    public String getCartStatus() {
        return cart.addLocalPerson();
    }

    @Override
    public void joinCart(String remark) {
        // Items for the current shop are read from CartService and converted to CartFoodBuilder
        // entries before the request, so the server receives the local cart contents as they are
        // at call time.
        List<CartFoodBuilder> foods = CartItemConverter.toShoppingItems(cartStore.getCartItems(cart.getShopId()));
        bizService.submitOrderWithItems(cart.getCartId(), cart.getSig(), remark, foods, new ResultCallback<ServerCart>() {
            @Override
            protected void onSuccess(ServerCart data) {
                // A null response leaves the local cart untouched and posts no event.
                if (data != null) {
                    cart.setCart(data);
                    postCartUpdated();
                }
            }
        }.setActivity(activity).build());
    }

    @Override
    public void leaveCart(String personName) {
        // A member added only locally is removed from PindanManager without a request. A member
        // that came from the server needs a PindanBiz call, and the local cart changes only when
        // the server's response arrives.
        PindanManager.PindanPerson pindanPerson = cart.findPerson(personName);
        if (pindanPerson != null) {
            if (pindanPerson.isFromServer()) {
                bizService.updateCartRemark(cart.getCartId(), cart.getSig(), personName, new ResultCallback<ServerCart>() {
                    @Override
                    protected void onSuccess(ServerCart data) {
                        if (data != null) {
                            cart.setCart(data);
                            postCartUpdated();
                        }
                    }
                }.setActivity(activity).build());
            } else {
                cart.removePerson(personName);
            }
        } else {
            // An unknown name is a caller error and throws IllegalArgumentException synchronously.
            throw new IllegalArgumentException("No such person found in pindan cart: " + personName);
        }
    }

    @Override
    public void rejoinCart(String remark) {
        // Rejoining sends the same request as joining, with the new remark.
        joinCart(remark);
    }

    @Override
    public void renameMember(final String oldName, final String newName) {
        PindanManager.PindanPerson pindanPerson = cart.findPerson(oldName);
        if (pindanPerson != null) {
            if (pindanPerson.isFromServer()) {
                // For a server member, the rename is applied locally only after the request
                // succeeds. The group owner in the cart data is renamed first, then the person in
                // PindanManager, so both copies of the name stay equal.
                bizService.validateOrder(cart.getCartId(), cart.getSig(), oldName, newName, new ResultCallback<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                        CartPindan.Owner owner = cart.findGroupOwner(oldName);
                        if (owner != null) {
                            owner.setName(newName);
                            cart.renamePerson(oldName, newName);
                        } else {
                            // This throw happens inside the success callback, not in
                            // renameMember's caller.
                            throw new IllegalArgumentException("No such person found in server cart: " + oldName);
                        }
                    }
                }.setActivity(activity).build());
            } else {
                cart.renamePerson(oldName, newName);
            }
        } else {
            throw new IllegalArgumentException("No such person found in pindan cart: " + oldName);
        }
    }

    @Override
    public void submitCart(final OnDismissCallback callback) {
        // Unlike the other requests, this one uses ApiCallback. It posts a failure event from
        // onFailure and calls the optional dismiss callback from onFinally, skipping a null
        // callback.
        bizService.clearCart(cart.getCartId(), cart.getSig(), new ApiCallback<ServerCart>() {
            @Override
            protected void onSuccess(ServerCart data) {
                if (data != null) {
                    cart.setCart(data);
                    postCartUpdated();
                }
            }

            @Override
            protected void onFailure(ApiError error) {
                postCartFailed();
            }

            protected void onFinally() {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        }.setActivity(activity));
    }

    @Override
    public void lockCart() {
        // On success, a PindanEventHelper event is posted after the cart-updated event, and the
        // loading text comes from the bk_pindan_locking string.
        bizService.reloadCart(cart.getCartId(), cart.getSig(), new ResultCallback<ServerCart>() {
            @Override
            protected void onSuccess(ServerCart data) {
                if (data != null) {
                    cart.setCart(data);
                    postCartUpdated();
                    EventCenter.getInstance().post(new PindanEventHelper());
                }
            }
        }.setActivity(activity).setLoadingMessage(ResourceUtils.getString(R.string.bk_pindan_locking)));
    }

    @Override
    public void unlockCart() {
        // Mirrors lockCart, with PindanEventTag as the extra event and bk_pindan_unlocking as the
        // loading text.
        bizService.removeCartItem(cart.getCartId(), cart.getSig(), new ResultCallback<ServerCart>() {
            @Override
            protected void onSuccess(ServerCart data) {
                if (data != null) {
                    cart.setCart(data);
                    postCartUpdated();
                    EventCenter.getInstance().post(new PindanEventTag());
                }
            }
        }.setActivity(activity).setLoadingMessage(ResourceUtils.getString(R.string.bk_pindan_unlocking)));
    }

    @Override
    public void shareToWeChat(final OnSuccessCallback callback) {
        // The WeChat share needs the client installed; without it a toast is shown and nothing is
        // shared.
        if (!shareHelper.isWeChatInstalled()) {
            shareHelper.showToast("安装微信客户端后才可以拼单哦~");
            return;
        }
        ShareLinkParams params = new ShareLinkParams.Builder().setTitle(cart.getCart().getCartShareTitle()).setDescription(cart.getCart().getCartShareDescription()).setUrl(cart.getCart().getCartShareUrl()).setImagePath(cart.getCart().getCartShareImagePath()).setSilent(false).build();
        tracker.shareLink(params, new ShareCallback() {
            // The dialog is created with the activity when the callback object is built, shown
            // from onShow and closed from onDismiss.
            private LoadingDialog dialog = new LoadingDialog(activity);

            public void onShow() {
                dialog.show();
            }

            public void onResult(boolean success) {
                // The success callback fires only when the share reports success and a callback
                // was supplied.
                if (success && callback != null) {
                    callback.onSuccess();
                }
            }

            public void onDismiss() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void shareToWeChatTimeline(final OnSuccessCallback callback) {
        // Uses the same four cart share fields as shareToWeChat and sends them through shareMedia
        // together with the activity.
        ShareMediaParams params = new ShareMediaParams.Builder().setTitle(cart.getCart().getCartShareTitle()).setDescription(cart.getCart().getCartShareDescription()).setUrl(cart.getCart().getCartShareUrl()).setImagePath(cart.getCart().getCartShareImagePath()).build();
        tracker.shareMedia(activity, params, new ShareCallback() {
            private LoadingDialog dialog = new LoadingDialog(activity);

            public void onShow() {
                dialog.show();
            }

            public void onResult(boolean success) {
                if (success && callback != null) {
                    callback.onSuccess();
                }
            }

            public void onDismiss() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void refreshCart(final OnFailureCallback callback) {
        // On success, if a callback is present, two tracking codes are recorded before the
        // callback runs.
        bizService.loadCart(cart.getCartId(), cart.getSig(), new ResultCallback<ServerCart>() {
            @Override
            protected void onSuccess(ServerCart data) {
                if (callback != null) {
                    tracker.track(0);
                    tracker.track(2);
                    callback.onFailure();
                }
            }
        }.setActivity(activity).build());
    }

}
