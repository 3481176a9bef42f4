/*
 * Keeps an in-memory cache of cart data per shop, plus the last trace ID seen per shop. Entries
 * are keyed by the shop ID alone, or by a key built from shop ID and cart tag when the data has a
 * tag, so reads must pass the same tag the data carried when saved. Data from a cart query is only
 * cached, while data from a cart change is cached and may also be posted as a
 * CartChangedEventFromChange on the event bus. The single instance comes from the application's
 * instance registry.
 */
package me.ele.cart;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.cart.model.CartChangedEventFromChange;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cartv2.config.CartConfig;

import mtopsdk.mtop.domain.MtopResponse;

@Singleton
public final class LocalCartManagerV2 {

    private final String TAG;
    /**
     * Cart data keyed by shop ID, or by CartTagHelper.buildCartKey(shopId, cartTag) when the data
     * has a non-empty tag; a null value can be stored under the plain shop ID.
     */
    private final Map<String, CartMistDTO> mCartMistDTOMap;
    /**
     * Last trace ID per shop ID; the cart tag is not part of this key, so tagged carts of one shop
     * share an entry.
     */
    private final Map<String, String> mTraceIdMap;

    public LocalCartManagerV2() {
        TAG = "LocalCartManagerV2";
        mCartMistDTOMap = new ArrayMap<>();
        mTraceIdMap = new ArrayMap<>();
    }

    public static LocalCartManagerV2 getInstance() {
        return BaseApplication.getInstance(LocalCartManagerV2.class);
    }


    /**
     * 从内存中查询CartMistDTO数据.
     *
     * @param shopId 购物车对应的商户id
     * @return 购物车CartMistDTO数据
     */
    public CartMistDTO queryCartMistDTO(String shopId) {
        return queryCartMistDTO(shopId, null);
    }

    /**
     * 根据shopId和cartTag从内存中查询CartMistDTO数据.
     *
     * @param shopId  购物车对应的商户id
     * @param cartTag 当前商户的购物车标识
     * @return 当前的购物车数据
     */
    public CartMistDTO queryCartMistDTO(String shopId, String cartTag) {
        // Example: data saved for shop "1" with tag "A" sits under buildCartKey("1", "A"), so the
        // one-argument overload, which looks up "1", will not find it.
        String cacheKey = shopId;
        if (!TextUtils.isEmpty(cartTag)) {
            cacheKey = CartTagHelper.buildCartKey(shopId, cartTag);
        }
        return mCartMistDTOMap.get(cacheKey);
    }

    /**
     * 更新内存中的CartMistDTO 数据，数据来源于购物车查询接口
     *
     * @param shopId     当前的商户id
     * @param cartMistDTO {@link CartMistDTO} 购物车最新Mist数据
     */
    public void saveCartMistDTOFromQuery(String shopId, CartMistDTO cartMistDTO) {
        String cacheKey = shopId;
        if (cartMistDTO != null && !TextUtils.isEmpty(cartMistDTO.getCartTag())) {
            cacheKey = CartTagHelper.buildCartKey(shopId, cartMistDTO.getCartTag());
        }
        mCartMistDTOMap.put(cacheKey, cartMistDTO);
    }

    /**
     * 将购物车变更得到的CartMistDTO数据保存到内存.
     * <p>
     * 同步到内存的同时也会将数据回调给订阅者.
     *
     * @param shopId     当前的商户id
     * @param cartMistDTO 购物车数据
     */
    public void saveCartMistDTOFromChange(String shopId, CartMistDTO cartMistDTO) {
        BaseUtils.LogD(TAG, "saveCartMistDTOFromChange shopId=" + shopId);
        String cacheKey = shopId;
        if (cartMistDTO != null && !TextUtils.isEmpty(cartMistDTO.getCartTag())) {
            cacheKey = CartTagHelper.buildCartKey(shopId, cartMistDTO.getCartTag());
        }
        mCartMistDTOMap.put(cacheKey, cartMistDTO);

        // The event is posted unless data separation is enabled and the data carries a tag, so
        // with separation on, tagged carts only update the cache.
        if (!CartConfig.isCartDataSeparation() || TextUtils.isEmpty(cartMistDTO.getCartTag())) {
            HashMap<String, Object> cartChangeParams = ServerCartClient.getCartChangeParams(cartMistDTO);
            CartChangedEventFromChange cartChangedEvent = new CartChangedEventFromChange(cartMistDTO.getList(), shopId);
            cartChangedEvent.setCartChangeParams(cartChangeParams);
            EventBusWrapper.getDefault().post(cartChangedEvent);
        }
    }

    public void saveLastTraceId(String shopId, MtopResponse response) {
        Map<String, List<String>> headerFields = response.getHeaderFields();
        if (headerFields != null) {
            List<String> traceIdList = headerFields.get("EagleEye-TraceId");
            if (traceIdList != null) {
                // Only the first header value is kept, replacing any earlier trace ID for the
                // shop.
                String traceId = traceIdList.get(0);
                mTraceIdMap.put(shopId, traceId);
            }
        }
    }

    public String getLastTraceId(String shopId) {
        return mTraceIdMap.get(shopId);
    }
}
