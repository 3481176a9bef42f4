/*
 * Fetches the shop page in two requests, a head and a body, instead of a single detail query.
 * createPreloadIntent extends the parent's intent with preload_type 2 and a split marker stored
 * under getTag() plus "_SPLIT"; getSplitType reads that marker back. requestShopData issues
 * queryHead and then queryBody, and files each result by an id rather than by the intent. The head
 * result goes under getPreloadId(intent) and the body result under the id returned by
 * nextPreloadId. The rest of the path, checkCacheWithId and prepareCartRequest, is inherited, and
 * one instance is shared through a lazy holder.
 */
package me.ele.shopdetailv2.preload2;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cartv2.mtop.CartMtopCallback;
import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.RouteException;
import me.ele.router.RouteRequest;
import me.ele.shopdetailv2.error.ShopDetailMtopRequester;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ShopDetailSplitPreProcessor
extends ShopDetailPreProcessor {
    private static transient IpChange $ipChange;
    /**
     * Value stored under the split key by createPreloadIntent; it is the same number as the
     * preload_type written next to it.
     */
    public static final int SPLIT_TYPE = 2;
    private static final String TAG = "ShopDetailSplitPre";
    private static final String SPLIT_SUFFIX = "_SPLIT";

    /**
     * Uses the same lazy holder pattern as the parent's getInstance, but with a separate instance;
     * ShopDetailPreProcessor.getInstance keeps returning the parent type.
     */
    public static ShopDetailSplitPreProcessor getSplitInstance() {
        IpChange $ipChange = ShopDetailSplitPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23604")) {
            return (ShopDetailSplitPreProcessor)$ipChange.ipc$dispatch("23604", new Object[0]);
        }
        return ShopDetailSplitPreHolder.INSTANCE;
    }

    // Intent extra key that marks a split preload for this processor
    private String getSplitKey() {
        IpChange $ipChange = ShopDetailSplitPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23615")) {
            return (String)$ipChange.ipc$dispatch("23615", new Object[]{this});
        }
        // With the tag below, the key becomes ShopDetailSplitPreNetRequestProcessor_SPLIT.
        return this.getTag() + SPLIT_SUFFIX;
    }

    /**
     * Returns 0 for a null intent or one that lacks the split key, and 2 for an intent built by
     * this class's createPreloadIntent.
     */
    public int getSplitType(Intent intent) {
        IpChange $ipChange = ShopDetailSplitPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23609")) {
            return (Integer)$ipChange.ipc$dispatch("23609", new Object[]{this, intent});
        }
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(this.getSplitKey(), 0);
    }

    @Override
    protected Intent createPreloadIntent(RouteRequest routeRequest, Executor2 executor2, Class<?> class_, int n) throws RouteException {
        IpChange $ipChange = ShopDetailSplitPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23599")) {
            return (Intent)$ipChange.ipc$dispatch("23599", new Object[]{this, routeRequest, executor2, class_, n});
        }
        // The parent sets the component, the tag extra and preload_type 1. The lines below add the
        // split marker and overwrite preload_type with 2, so PreloadDispatcher picks
        // PreSplitLoadProvider.
        Intent intent = super.createPreloadIntent(routeRequest, executor2, class_, n);
        intent.putExtra(this.getSplitKey(), 2);
        intent.putExtra("preload_type", 2);
        return intent;
    }

    @Override
    protected String getTag() {
        IpChange $ipChange = ShopDetailSplitPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23606")) {
            return (String)$ipChange.ipc$dispatch("23606", new Object[]{this});
        }
        // Differs from the parent's tag, so both the int extra and the split key use keys of their
        // own.
        return "ShopDetailSplitPreNetRequestProcessor";
    }

    @Override
    protected void requestShopData(Intent intent, String string, int n, String string2, String string3, String string4, String string5, JSONObject jSONObject, CartMtopDTO cartMtopDTO) {
        IpChange $ipChange = ShopDetailSplitPreProcessor.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "23617")) {
            $ipChange.ipc$dispatch("23617", new Object[]{this, intent, string, n, string2, string3, string4, string5, jSONObject, cartMtopDTO});
            return;
        }
        // The head response is filed under the id read from the intent, the same id that
        // prepareCartRequest checked against -1.
        int n2 = this.getPreloadId(intent);
        ShopDetailMtopRequester shopDetailMtopRequester = new ShopDetailMtopRequester();
        // Set before each serialisation, so the head and body queries both carry businessType
        // equal to n.
        jSONObject.put("businessType", Integer.valueOf(n));
        shopDetailMtopRequester.queryHead(string, String.valueOf(n), string2, string3, string4, string5, jSONObject.toJSONString(), cartMtopDTO, new CartMtopCallback(){
            private static transient IpChange $ipChange;

            @Override
            public void onSuccessWithData(int n, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23579")) {
                    ipChange.ipc$dispatch("23579", new Object[]{this, n, mtopResponse, baseOutDo});
                    return;
                }
                // Results are filed by id rather than by intent, so the head and body responses
                // end up under separate ids.
                ShopDetailSplitPreProcessor.this.createSuccessResultById(n, mtopResponse, baseOutDo, n2);
            }

            @Override
            public void onFailureWithResponse(int n, MtopResponse mtopResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23574")) {
                    ipChange.ipc$dispatch("23574", new Object[]{this, n, mtopResponse});
                    return;
                }
                ShopDetailSplitPreProcessor.this.createErrorResultById(n, mtopResponse, n2);
            }
        });
        LogUtil2.log("shopdetailv2", TAG, 4, "requestShopHeader: " + n2);
        // Taken after the head query has been issued. The body results use this id, and it is not
        // written into the intent here.
        int n3 = this.nextPreloadId();
        // Uses the same parameters, cart DTO and JSON content as the head query.
        shopDetailMtopRequester.queryBody(string, String.valueOf(n), string2, string3, string4, string5, jSONObject.toJSONString(), cartMtopDTO, new CartMtopCallback(){
            private static transient IpChange $ipChange;

            @Override
            public void onSuccessWithData(int n, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23556")) {
                    ipChange.ipc$dispatch("23556", new Object[]{this, n, mtopResponse, baseOutDo});
                    return;
                }
                ShopDetailSplitPreProcessor.this.createSuccessResultById(n, mtopResponse, baseOutDo, n3);
            }

            @Override
            public void onFailureWithResponse(int n, MtopResponse mtopResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23545")) {
                    ipChange.ipc$dispatch("23545", new Object[]{this, n, mtopResponse});
                    return;
                }
                ShopDetailSplitPreProcessor.this.createErrorResultById(n, mtopResponse, n3);
            }
        });
        LogUtil2.log("shopdetailv2", TAG, 4, "requestShopBody: " + n3);
    }

    /**
     * Initialization-on-demand holder behind getSplitInstance.
     */
    private static class ShopDetailSplitPreHolder {
        private static final ShopDetailSplitPreProcessor INSTANCE;

        static {
            INSTANCE = new ShopDetailSplitPreProcessor();
        }

        private ShopDetailSplitPreHolder() {
        }
    }

}
