/*
 * Connects a footer layout to the similar-shop data. attach stores the RecyclerView and context
 * and binds a lazily built Magex engine to the list. loadSimilarShops sends the store id, the
 * current location and the rest type through a lazily created ShopListLoader, which reports back
 * to onResult. onResult shows or hides the list, tells the ShopListCallback, and on success passes
 * the blocks to the engine. attach should come first, because the engine is built from the stored
 * context, and results are dropped until a callback is set.
 */
package me.ele.shopdetailv2.footer.similarShop;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.agent.MistPageAgent;
import me.ele.log.LogUtil2;
import me.ele.shopdetailv2.magex.ShopMagexRepository;
import me.ele.shopdetailv2.magex.ShopLoadState;
import me.ele.wm.utils.AddressInfoManager;

public class SimilarShopPresenter implements ShopListLoader.ShopListListener {
    public static final String PRESENTER_TAG = "SimilarShopPresenter";
    public static final String LAYOUT_TAG = "Spd2ShopStatusLayout";

    private RecyclerView recyclerView;
    private Context context;
    private ShopListLoader listLoader;
    private MagexEngine magexEngine;
    private ShopListCallback callback;

    public void attach(RecyclerView recyclerView, Context ctx) {
        this.recyclerView = recyclerView;
        this.context = ctx;

        buildMagexEngine().bindRecyclerView(this.recyclerView);

    }

    /**
     * Built once and reused. A FragmentActivity context supplies the real lifecycle. Any other
     * context gets a stand-alone lifecycle that only logs observer calls, keeps no observers and
     * always reports INITIALIZED, so the engine still builds but receives no lifecycle events.
     */
    private MagexEngine buildMagexEngine() {
        if (magexEngine == null) {
            final Lifecycle lifecycle;
            if (context instanceof FragmentActivity) {
                lifecycle = ((FragmentActivity) context).getLifecycle();
            } else {
                lifecycle = new Lifecycle() {
                    @Override
                    public void addObserver(@NonNull LifecycleObserver observer) {
                        LogUtil2.log(LAYOUT_TAG, PRESENTER_TAG, Log.INFO, "addObserver");
                    }

                    @Override
                    public void removeObserver(@NonNull LifecycleObserver observer) {
                        LogUtil2.log(LAYOUT_TAG, PRESENTER_TAG, Log.INFO, "removeObserver");
                    }

                    @NonNull
                    @Override
                    public State getCurrentState() {
                        return State.INITIALIZED;
                    }
                };
                LogUtil2.log(LAYOUT_TAG, PRESENTER_TAG, Log.ERROR, "buildMagexEngine, attached action is not FragmentActivity");
            }
            // Block types are matched by these keys: three list and mist types render through
            // MistPageAgent, and the similar-shop list type goes to SimilarShopAgent.
            magexEngine = MagexEngineFactory.newBuilder(context, lifecycle)
                    .registerAgent("wm_mist_single_list", MistPageAgent.class)
                    .registerAgent("simple_list", MistPageAgent.class)
                    .registerAgent("mist", MistPageAgent.class)
                    .registerAgent("wm_shop_rest_shop_list", SimilarShopAgent.class)
                    .build();

            // The page context and the engine point at each other, so agents can reach the engine
            // from the page context.
            PageContext2 pageContext = new PageContext2();
            magexEngine.setPageContext(pageContext);
            pageContext.setEngine(magexEngine);
        }
        return magexEngine;
    }

    /**
     * Created once, with this presenter as its listener, so each response comes back to onResult
     * on the main thread.
     */
    private ShopListLoader getListLoader() {
        if (listLoader == null) {
            listLoader = new ShopListLoader();
            listLoader.setService(new ShopMagexRepository());
            listLoader.setCallback(this);
        }
        return listLoader;
    }

    public void setCallback(ShopListCallback callback) {
        this.callback = callback;
    }

    public void loadSimilarShops(String eleStoreId, String restType) {
        Map<String, String> params = new HashMap<>();
        params.put("eleStoreId", eleStoreId);
        // The location array is read as latitude at index 0 and longitude at index 1;
        // String.valueOf turns a value such as 30.25 into the text "30.25".
        double[] result = AddressInfoManager.getLocationWithFallback(ServiceLocator.getCommonService());
        params.put("latitude", String.valueOf(result[0]));
        params.put("longitude", String.valueOf(result[1]));
        params.put("restType", restType);
        // Calling this again while a request is still running cancels that request inside the
        // loader, so only the latest parameters produce a result.
        getListLoader().load("mtop.alsc.waimai.store.detail.similar.shop.list", params);
    }

    @Override
    public void onResult(ShopLoadState result) {

        // With no callback set, the result is ignored completely: the visibility does not change
        // and no pages are set.
        if (callback != null) {
            // 3 marks a successful load
            if (result.getState() == 3) {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // The callback runs before the engine gets the new pages, so the layout's
                // empty-view and loading state update first.
                callback.onGetShopListonSuccess(result);
                buildMagexEngine().setPages(result.getItems());
            } else {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
                callback.onGetShopListFailure();
            }

        }

    }

    /**
     * Called on the main thread, on the success path or the failure path, for each finished load.
     */
    public interface ShopListCallback {

        public void onGetShopListonSuccess(ShopLoadState result);

        public void onGetShopListFailure();

    }

}
