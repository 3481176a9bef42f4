/*
 * Implements the PindanBiz calls as HTTP requests to the /booking/v1 endpoints, each carrying an
 * X-Shard header computed from shopId and returning its decoded result through the caller's
 * Callback2. Every method except findPindan consults useNewNet on each call and either sends an
 * EnetRequest through the EnetClient singleton or enqueues the matching PindanApi call; findPindan
 * always uses EnetClient. The injected AddressService supplies the geohash for create and read
 * requests, and ConfigProvider2 supplies the switch. Every method first checks the static
 * $ipChange hook and, when it is set, forwards its arguments to the hook instead.
 */
package me.ele.booking.biz.biz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.android.enet.EnetRequest;
import me.ele.android.enet.body.EnetRequestBody;
import me.ele.base.callback.Callback2;
import me.ele.base.http.HttpClient;
import me.ele.base.network.EnetClient;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.api.PindanApi;
import me.ele.booking.biz.model.ShopPindanInfo;
import me.ele.component.annotation.BizServiceAnnotation;
import me.ele.service.address.AddressService;
import me.ele.service.common.ConfigKeys;
import me.ele.service.address.ConfigProvider2;
import me.ele.service.shopping.model.ServerCart;
import me.ele.service.shopping.model.CartItem;

@BizServiceAnnotation(PindanBiz.class)
public class PindanBizImpl implements PindanBiz {
    public static transient volatile IpChange $ipChange;
    /**
     * Filled by PindanBizImpl_DaggerComponent.inject; get() is called afresh for each
     * PindanApi-path request rather than holding one instance.
     */
    @Inject
    public Provider<PindanApi> pindanApiProvider;
    /**
     * Read at request time for the geohash sent by start, restore and getCart.
     */
    @Inject
    public AddressService addressService;
    /**
     * Queried by useNewNet on every routed call, so injection must happen before any method other
     * than findPindan runs.
     */
    @Inject
    public ConfigProvider2 orangeService;

    static {
        ReportUtil.addClassCallTime(-1856380767);
        ReportUtil.addClassCallTime(1381327585);
    }

    // Remote switch: "1" (also the default) sends requests through the new network client
    private boolean useNewNet() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("useNewNet.()Z", new Object[]{this})).booleanValue();
        }
        // The switch is re-read on every call and never cached, so a change applies to the next
        // request; any value other than exactly "1" selects the PindanApi path.
        return "1".equals(StringUtils2.orDefault(this.orangeService.getConfig(ConfigKeys.NET_GROUP, "new_net"), "1"));
    }

    @Override
    public void findPindan(String shopId, String userId, Callback2<ShopPindanInfo> callback2) {
        IpChange ipChange = $ipChange;
        // The hook is bypassed only when $ipChange is null; otherwise the call is dispatched with
        // this as the first array element followed by the parameters in declaration order.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike the other operations this ignores useNewNet and has no PindanApi fallback;
            // shopId and userId travel as GET query parameters.
            EnetClient.getInstance().send(new EnetRequest.Builder("/booking/v1/carts/shop_has_pindan").addQuery("shopId", shopId).addQuery("userId", userId).addHeader("X-Shard", HttpClient.getInstance().shardOf(shopId).value()).method("GET").build(), ShopPindanInfo.class, callback2);
            return;
        }
        ipChange.ipc$dispatch("findPindan.(Ljava/lang/String;Ljava/lang/String;Lme/ele/base/e/c;)V", new Object[]{this, shopId, userId, callback2});
    }

    @Override
    public void start(String shopId, String userId, List<CartItem> orderedFoods, List<me.ele.service.cart.CartEntry> availableFoods, Callback2<ServerCart> callback2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Built once before the branch so both transports send the same body, including the
            // geohash current at this moment.
            PindanApi.PindanCreateRequest request = new PindanApi.PindanCreateRequest(shopId, orderedFoods, availableFoods, this.addressService.getGeohash(), userId);
            if (useNewNet()) {
                // POSTs to the cart collection with no cart_id, the same request that
                // PindanApi.createCart receives on the other path.
                EnetClient.getInstance().send(new EnetRequest.Builder("/booking/v1/carts").body(new EnetRequestBody(request)).addHeader("X-Shard", HttpClient.getInstance().shardOf(shopId).value()).method("POST").build(), ServerCart.class, callback2);
                return;
            } else {
                this.pindanApiProvider.get().createCart(request, HttpClient.getInstance().shardOf(shopId).value()).enqueue(callback2);
                return;
            }
        }
        ipChange.ipc$dispatch("start.(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;Ljava/util/List;Lme/ele/base/e/c;)V", new Object[]{this, shopId, userId, orderedFoods, availableFoods, callback2});
    }

    @Override
    public void quit(String shopId, String cartId, String sig, Callback2<ServerCart> callback2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (useNewNet()) {
                // cartId fills the {cart_id} path segment while sig travels in the body wrapped in
                // QuitRequest.
                EnetClient.getInstance().send(new EnetRequest.Builder("/booking/v1/carts/{cart_id}/pindan/cancellation").addPath("cart_id", cartId).body(new EnetRequestBody(new PindanApi.QuitRequest(sig))).addHeader("X-Shard", HttpClient.getInstance().shardOf(shopId).value()).method("POST").build(), ServerCart.class, callback2);
            } else {
                this.pindanApiProvider.get().quitPindan(cartId, new PindanApi.QuitRequest(sig), HttpClient.getInstance().shardOf(shopId).value()).enqueue(callback2);
            }
        } else {
            ipChange.ipc$dispatch("quit.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lme/ele/base/e/c;)V", new Object[]{this, shopId, cartId, sig, callback2});
        }
    }

    @Override
    public void restore(String shopId, String cartId, String sig, Callback2<ServerCart> callback2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (useNewNet()) {
                // Identical to getCart's request on both paths: sig and the current geohash as
                // query parameters of a GET on the cart.
                EnetClient.getInstance().send(new EnetRequest.Builder("/booking/v1/carts/{cart_id}").addPath("cart_id", cartId).addQuery("sig", sig).addQuery("geohash", this.addressService.getGeohash()).addHeader("X-Shard", HttpClient.getInstance().shardOf(shopId).value()).method("GET").build(), ServerCart.class, callback2);
            } else {
                this.pindanApiProvider.get().getCart(cartId, sig, this.addressService.getGeohash(), HttpClient.getInstance().shardOf(shopId).value()).enqueue(callback2);
            }
        } else {
            ipChange.ipc$dispatch("restore.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lme/ele/base/e/c;)V", new Object[]{this, shopId, cartId, sig, callback2});
        }
    }

    @Override
    public void lock(String shopId, String cartId, String sig, Callback2<ServerCart> callback2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (useNewNet()) {
                // lock and unlock share this endpoint and the PindanApi.lockCart call, differing
                // only in the action string, here "lock".
                EnetClient.getInstance().send(new EnetRequest.Builder("/booking/v1/carts/{cart_id}/pindan").addPath("cart_id", cartId).body(new EnetRequestBody(new PindanApi.LockRequest(sig, "lock"))).addHeader("X-Shard", HttpClient.getInstance().shardOf(shopId).value()).method("POST").build(), ServerCart.class, callback2);
            } else {
                this.pindanApiProvider.get().lockCart(cartId, new PindanApi.LockRequest(sig, "lock"), HttpClient.getInstance().shardOf(shopId).value()).enqueue(callback2);
            }
        } else {
            ipChange.ipc$dispatch("lock.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lme/ele/base/e/c;)V", new Object[]{this, shopId, cartId, sig, callback2});
        }
    }

    @Override
    public void unlock(String shopId, String cartId, String sig, Callback2<ServerCart> callback2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (useNewNet()) {
                // Same request as lock except that the action string is "unlock".
                EnetClient.getInstance().send(new EnetRequest.Builder("/booking/v1/carts/{cart_id}/pindan").addPath("cart_id", cartId).body(new EnetRequestBody(new PindanApi.LockRequest(sig, "unlock"))).addHeader("X-Shard", HttpClient.getInstance().shardOf(shopId).value()).method("POST").build(), ServerCart.class, callback2);
            } else {
                this.pindanApiProvider.get().lockCart(cartId, new PindanApi.LockRequest(sig, "unlock"), HttpClient.getInstance().shardOf(shopId).value()).enqueue(callback2);
            }
        } else {
            ipChange.ipc$dispatch("unlock.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lme/ele/base/e/c;)V", new Object[]{this, shopId, cartId, sig, callback2});
        }
    }

    @Override
    public void delCart(String shopId, String cartId, String sig, String gid, Callback2<ServerCart> callback2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (useNewNet()) {
                // A DELETE that carries a body: sig and gid go in DeleteRequest while cartId fills
                // the path; setCart POSTs to this same pindan_groups path.
                EnetClient.getInstance().send(new EnetRequest.Builder("/booking/v1/carts/{cart_id}/pindan_groups").addPath("cart_id", cartId).body(new EnetRequestBody(new PindanApi.DeleteRequest(sig, gid))).addHeader("X-Shard", HttpClient.getInstance().shardOf(shopId).value()).method("DELETE").build(), ServerCart.class, callback2);
            } else {
                this.pindanApiProvider.get().deleteGroup(cartId, new PindanApi.DeleteRequest(sig, gid), HttpClient.getInstance().shardOf(shopId).value()).enqueue(callback2);
            }
        } else {
            ipChange.ipc$dispatch("delCart.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lme/ele/base/e/c;)V", new Object[]{this, shopId, cartId, sig, gid, callback2});
        }
    }

    @Override
    public void setCart(String shopId, String cartId, String sig, String rid, List<CartItem> orderedFoods, List<me.ele.service.cart.CartEntry> availableFoods, Callback2<ServerCart> callback2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // sig and rid travel inside the body with both food lists; only cartId and the shard
            // header sit outside it.
            PindanApi.SetCartRequest request = new PindanApi.SetCartRequest(sig, rid, orderedFoods, availableFoods);
            if (useNewNet()) {
                EnetClient.getInstance().send(new EnetRequest.Builder("/booking/v1/carts/{cart_id}/pindan_groups").addPath("cart_id", cartId).body(new EnetRequestBody(request)).addHeader("X-Shard", HttpClient.getInstance().shardOf(shopId).value()).method("POST").build(), ServerCart.class, callback2);
                return;
            } else {
                this.pindanApiProvider.get().setGroup(cartId, request, HttpClient.getInstance().shardOf(shopId).value()).enqueue(callback2);
                return;
            }
        }
        ipChange.ipc$dispatch("setCart.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/List;Ljava/util/List;Lme/ele/base/e/c;)V", new Object[]{this, shopId, cartId, sig, rid, orderedFoods, availableFoods, callback2});
    }

    @Override
    public void getCart(String shopId, String cartId, String sig, Callback2<ServerCart> callback2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (useNewNet()) {
                EnetClient.getInstance().send(new EnetRequest.Builder("/booking/v1/carts/{cart_id}").addPath("cart_id", cartId).addQuery("sig", sig).addQuery("geohash", this.addressService.getGeohash()).addHeader("X-Shard", HttpClient.getInstance().shardOf(shopId).value()).method("GET").build(), ServerCart.class, callback2);
            } else {
                this.pindanApiProvider.get().getCart(cartId, sig, this.addressService.getGeohash(), HttpClient.getInstance().shardOf(shopId).value()).enqueue(callback2);
            }
        } else {
            ipChange.ipc$dispatch("getCart.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lme/ele/base/e/c;)V", new Object[]{this, shopId, cartId, sig, callback2});
        }
    }

    @Override
    public void rename(String shopId, String cartId, String sig, String rid, String nickname, Callback2<Void> callback2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (useNewNet()) {
                // The response is decoded as Void, so callback2 receives no cart; cartId goes in
                // the body here rather than in the path, on both transports.
                EnetClient.getInstance().send(new EnetRequest.Builder("/booking/v1/pindan/change_nickname").body(new EnetRequestBody(new PindanApi.RenameRequest(cartId, sig, rid, nickname))).addHeader("X-Shard", HttpClient.getInstance().shardOf(shopId).value()).method("POST").build(), Void.class, callback2);
            } else {
                this.pindanApiProvider.get().changeNickname(new PindanApi.RenameRequest(cartId, sig, rid, nickname), HttpClient.getInstance().shardOf(shopId).value()).enqueue(callback2);
            }
        } else {
            ipChange.ipc$dispatch("rename.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lme/ele/base/e/c;)V", new Object[]{this, shopId, cartId, sig, rid, nickname, callback2});
        }
    }
}
