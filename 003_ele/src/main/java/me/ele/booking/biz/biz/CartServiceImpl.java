/*
 * Implements CartService by sending one CartApi request per call and passing the caller's callback
 * to a(...) on the returned request object. The CartApi is fetched from its provider on every
 * call. locator, by contrast, is a single UserService2 fixed at injection by
 * CartServiceMembersInjector, and updateCartItems, loadCartByShop and clearCart read its
 * getLocation() at request time. reloadCart and removeCartItem differ only in body: both call
 * pindanAction, with "lock" and "unlock".
 */
package me.ele.booking.biz.biz;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.FoodIdHelper;
import me.ele.UserService2;
import me.ele.booking.biz.api.CartApi;
import me.ele.service.shopping.model.CartFoodBuilder;
import me.ele.service.shopping.model.ServerCart;

@BindsTo(CartService.class)
public class CartServiceImpl implements CartService {

    /**
     * The provider itself is stored, so each request does a new get().
     */
    @Inject
    protected Provider<CartApi> cartApiProvider;

    /**
     * Resolved once when CartServiceMembersInjector runs, not per request.
     */
    @Inject
    protected UserService2 locator;

    @Override
    public void updateCartItems(String userId, String sig, List<CartFoodBuilder> cartFoodBuilderList,
            Callback2<ServerCart> callback) {
        // userId goes into the body only after FoodIdHelper.format, and createCart takes no
        // separate userId argument.
        cartApiProvider.get().createCart(
                new CartApi.CreateCartBody(FoodIdHelper.format(userId), cartFoodBuilderList, locator.getLocation(), sig)
        ).a(callback);
    }

    @Override
    public void loadCart(String userId, String sig, Callback2<ServerCart> callback) {
        // sig is wrapped in a CancelPindanBody, with userId passed alongside it.
        cartApiProvider.get().cancelPindan(userId, new CartApi.CancelPindanBody(sig))
                .a(callback);
    }

    @Override
    public void loadCartByShop(String userId, String sig, Callback2<ServerCart> callback) {
        cartApiProvider.get().getCart(userId, sig, locator.getLocation())
                .a(callback);
    }

    @Override
    public void reloadCart(String userId, String sig, Callback2<ServerCart> callback) {
        // Same endpoint as removeCartItem; only the action string "lock" differs.
        cartApiProvider.get().pindanAction(userId, new CartApi.PindanActionBody(sig, "lock"))
                .a(callback);
    }

    @Override
    public void removeCartItem(String userId, String sig, Callback2<ServerCart> callback) {
        cartApiProvider.get().pindanAction(userId, new CartApi.PindanActionBody(sig, "unlock"))
                .a(callback);
    }

    @Override
    public void updateCartRemark(String userId, String sig, String uniqToken, Callback2<ServerCart> callback) {
        cartApiProvider.get().deletePindanGroups(userId, new CartApi.DeletePindanGroupBody(sig, uniqToken))
                .a(callback);
    }

    @Override
    public void submitOrderWithItems(String userId, String sig, String contactNick, List<CartFoodBuilder>
            cartFoodBuilderList, Callback2<ServerCart> callback) {
        cartApiProvider.get().createPindanGroup(
                userId, new CartApi.CreatePindanGroupBody(sig, contactNick, cartFoodBuilderList))
                .a(callback);
    }

    @Override
    public void clearCart(String userId, String sig, Callback2<ServerCart> callback) {
        // Sends the same getCart(userId, sig, location) request as loadCartByShop.
        cartApiProvider.get().getCart(userId, sig, locator.getLocation())
                .a(callback);
    }

    @Override
    public void validateOrder(String userId, String geo, String nickname, String orderBody, Callback2<Void> callback) {
        // All four strings, including geo and orderBody, are packed into one ChangeNicknameBody;
        // userId is not a separate argument.
        cartApiProvider.get().changeNickname(
                new CartApi.ChangeNicknameBody(userId, geo, nickname, orderBody))
                .a(callback);
    }
}
