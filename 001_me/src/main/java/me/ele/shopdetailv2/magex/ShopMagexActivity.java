/*
 * Hosts a shop detail page that the Magex engine renders into a RecyclerView, next to a shop
 * basket component. onCreate keeps a fixed order: Mist config, intent parsing, super.onCreate, the
 * onPreInit hook, the layout, the basket, then loadData and a push onto PageStack. Values from the
 * ShopMagexViewModel's LiveData go onto a StateCallbacks bus, which sends code 2 to the loading
 * view, 4 to the error view and 3 to handleSuccess, where the basket gets its data and the engine
 * gets its pages. The engine, view model, data source and bus are each created lazily on first
 * use, and prepareContent is an empty protected hook that several entry points call.
 */
package me.ele.shopdetailv2.magex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.component.complexpage.container.Refreshable;
import me.ele.component.complexpage.magex.MagexPageSection;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.StateCallbacks;
import me.ele.component.magex.agent.MagexSectionAgent;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.MistConfigViewModel;
import me.ele.shopdetailv2.ShopDetailOrangeConfig;
import me.ele.android.wm_framework.PageStack;
import me.ele.wm.utils.ShopThemeUtils;

public class ShopMagexActivity extends ContentLoadingActivity implements ErrorViewInflater.ErrorViewController, Refreshable {
    private transient static IpChange $ipChange;
    private static final boolean DEBUG = false;
    private static final String TAG = "ShopMagexActivity";
    /**
     * Read from the "restaurant_id" extra and empty when that key is absent. It stays null when
     * the intent or its extras are missing.
     */
    protected String restaurantId;
    /**
     * Read from "cart_tag" and may be null; it is passed to the basket as its cart source.
     */
    protected String cartTag;
    protected ShopMagexViewModel viewModel;
    /**
     * Created on the first getEventBus call, which also registers the consumers for codes 2, 3 and
     * 4 once.
     */
    protected StateCallbacks<ShopLoadState> eventBus;
    protected MagexEngine magexEngine;
    protected RecyclerView recyclerView;
    protected MagexRepository dataSource;
    /**
     * getMagexEngine stores whatever this holds at engine build time as the placeholder's extra
     * param, so it should be set before the engine is first built.
     */
    protected ShopBasketComponent basketComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "23948")) {
            $ipChange.ipc$dispatch("23948", new Object[]{this, savedInstanceState});
        } else {
            // The Mist config and the intent are handled before super.onCreate, so restaurantId
            // and cartTag are ready when initBasket builds the basket.
            this.initMistConfig();
            this.parseIntent();
            super.onCreate(savedInstanceState);
            this.onPreInit();
            this.initView();
            // The basket is built before loadData and before any engine exists, so the engine's
            // "wm_basket_placeholder" extra refers to it.
            this.initBasket(savedInstanceState);
            this.loadData();
            PageStack.getInstance().pushActivity(this);
        }
    }

    protected void loadData() {
        if (AndroidInstantRuntime.support($ipChange, "23997")) {
            $ipChange.ipc$dispatch("23997", new Object[]{this});
        } else {
            // The base version only shows the loading view and fetches nothing itself.
            this.showDefaultLoading();
        }
    }

    protected void initMistConfig() {
        if (AndroidInstantRuntime.support($ipChange, "23991")) {
            $ipChange.ipc$dispatch("23991", new Object[]{this});
        } else {
            // The map returned by getConfigs is modified in place, adding two remote-config
            // switches before any view is created.
            MistConfigViewModel storeViewModel = ViewModelProviders.of(this).get(MistConfigViewModel.class);
            Map<String, Object> engineConfig = storeViewModel.getConfigs();
            engineConfig.put("async_exposure", ShopDetailOrangeConfig.isAsyncExposureEnabled());
            engineConfig.put("async_image", ShopDetailOrangeConfig.isAsyncImageEnabled());
        }
    }

    protected void parseIntent() {
        if (AndroidInstantRuntime.support($ipChange, "23969")) {
            $ipChange.ipc$dispatch("23969", new Object[]{this});
        } else {
            Intent intent = this.getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    this.restaurantId = extras.getString("restaurant_id", "");
                    this.cartTag = extras.getString("cart_tag");
                }
            }

        }
    }

    protected void initView() {
        if (AndroidInstantRuntime.support($ipChange, "24007")) {
            $ipChange.ipc$dispatch("24007", new Object[]{this});
        } else {
            this.setContentView(R.layout.spd2_activity_promotion_v2);
            this.recyclerView = (RecyclerView) this.findViewById(R.id.spd2_body_rv);
        }
    }

    protected void initBasket(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "23985")) {
            $ipChange.ipc$dispatch("23985", new Object[]{this, savedInstanceState});
        } else {
            if (this.basketComponent == null) {
                // Built only once, so a later call just reruns init. With the basket enabled its
                // refresh callback is prepareContent; otherwise it gets null.
                this.basketComponent = (new ShopBasketComponent.Builder()).setShopId(this.restaurantId).setCartSource(this.cartTag).setActivity(this).setRefreshCallback(this.isBasketEnabled() ? this::prepareContent : null).build();
            }

            this.basketComponent.init(savedInstanceState);
        }
    }

    @Override
    @NonNull
    protected ActivityInflater onCreateContent() {
        if (AndroidInstantRuntime.support($ipChange, "23953")) {
            return (ActivityInflater) $ipChange.ipc$dispatch("23953", new Object[]{this});
        } else {
            // prepareContent runs each time the base class asks for content, before the base
            // inflater is returned.
            this.prepareContent();
            return super.onCreateContent();
        }
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "23959")) {
            $ipChange.ipc$dispatch("23959", new Object[]{this});
        } else {
            // After teardown the loading view is hidden and the activity leaves PageStack, pairing
            // the push in onCreate.
            super.onDestroy();
            this.hideLoading();
            PageStack.getInstance().removeActivity(this);
        }
    }

    protected MagexEngine getMagexEngine() {
        if (AndroidInstantRuntime.support($ipChange, "23852")) {
            return (MagexEngine) $ipChange.ipc$dispatch("23852", new Object[]{this});
        } else {
            if (this.magexEngine == null) {
                // Both list section types map to MagexPageSection, and the basket placeholder maps
                // to MagexSectionAgent and ShopBasketPlaceHolderView. basketComponent goes in
                // under the same key the placeholder reads in cellInited. Attaching to
                // recyclerView needs initView to have run first, or a null view is attached.
                this.magexEngine = MagexEngineFactory.newBuilder(this.getActivity(), this.getLifecycle()).registerAgent("wm_mist_single_list", MagexPageSection.class).registerAgent("simple_list", MagexPageSection.class).registerAgent("wm_basket_placeholder", MagexSectionAgent.class).registerView("wm_basket_placeholder", ShopBasketPlaceHolderView.class).putExtraParam("wm_basket_placeholder", this.basketComponent).build();
                this.magexEngine.attachRecyclerView(this.recyclerView);
            }

            return this.magexEngine;
        }
    }

    protected MagexViewModel getViewModel() {
        if (AndroidInstantRuntime.support($ipChange, "23880")) {
            return (MagexViewModel) $ipChange.ipc$dispatch("23880", new Object[]{this});
        } else {
            if (this.viewModel == null) {
                // ViewModelProviders keeps the instance across configuration changes, but this
                // field belongs to each activity. Each new activity therefore sets the service and
                // adds its own lifecycle-bound observer once.
                this.viewModel = ViewModelProviders.of(this).get(ShopMagexViewModel.class);
                this.viewModel.setService(this.getDataSource());
                Observer observer = new Observer() {
                    private transient static IpChange $ipChange;

                    @Override
                    public void onChanged(@Nullable Object shopData) {
                        this.handleSuccess((ShopLoadState) shopData);
                    }

                    public void handleSuccess(@Nullable ShopLoadState data) {
                        if (AndroidInstantRuntime.support($ipChange, "24085")) {
                            $ipChange.ipc$dispatch("24085", new Object[]{this, data});
                        } else {
                            // Each LiveData value is dispatched to the bus under code 3, the code
                            // whose consumer calls handleSuccess.
                            ShopMagexActivity.this.getEventBus().dispatch(data, 3);
                        }
                    }
                };
                this.viewModel.getResultLiveData().observe(this, observer);
            }

            return this.viewModel;
        }
    }

    protected MagexRepository getDataSource() {
        if (AndroidInstantRuntime.support($ipChange, "23857")) {
            return (MagexRepository) $ipChange.ipc$dispatch("23857", new Object[]{this});
        } else {
            if (this.dataSource == null) {
                // Created once on first use; subclasses can override this to supply another
                // MagexRepository.
                this.dataSource = new ShopMagexRepository();
            }

            return this.dataSource;
        }
    }

    protected StateCallbacks<ShopLoadState> getEventBus() {
        if (AndroidInstantRuntime.support($ipChange, "23869")) {
            return (StateCallbacks) $ipChange.ipc$dispatch("23869", new Object[]{this});
        } else {
            if (this.eventBus == null) {
                // Consumers map codes to the UI. Code 2 clears any error view and shows loading,
                // code 4 goes to handleError, and code 3 goes to handleSuccess.
                this.eventBus = new StateCallbacks<>("Shop");
                this.eventBus.register(2, new Consumer() {
                    private transient static IpChange $ipChange;

                    @Override
                    public void accept(Object loadingData) throws Exception {
                        this.handleSuccessOrError((ShopLoadState) loadingData);
                    }

                    public void handleSuccessOrError(ShopLoadState loadingData) {
                        if (AndroidInstantRuntime.support($ipChange, "24070")) {
                            $ipChange.ipc$dispatch("24070", new Object[]{this, loadingData});
                        } else {
                            ShopMagexActivity.this.clearErrorView();
                            ShopMagexActivity.this.showDefaultLoading();
                        }
                    }
                });
                this.eventBus.register(4, new Consumer() {
                    private transient static IpChange $ipChange;

                    @Override
                    public void accept(Object errorData) throws Exception {
                        this.handleSuccessOrError((ShopLoadState) errorData);
                    }

                    public void handleSuccessOrError(ShopLoadState errorData) {
                        if (AndroidInstantRuntime.support($ipChange, "24041")) {
                            $ipChange.ipc$dispatch("24041", new Object[]{this, errorData});
                        } else {
                            ShopMagexActivity.this.handleError(errorData);
                        }
                    }
                });
                this.eventBus.register(3, new Consumer() {
                    private transient static IpChange $ipChange;

                    @Override
                    public void accept(Object successData) throws Exception {
                        this.handleSuccessOrError((ShopLoadState) successData);
                    }

                    public void handleSuccessOrError(ShopLoadState successData) {
                        if (AndroidInstantRuntime.support($ipChange, "24058")) {
                            $ipChange.ipc$dispatch("24058", new Object[]{this, successData});
                        } else {
                            ShopMagexActivity.this.handleSuccess(successData);
                        }
                    }
                });
            }

            return this.eventBus;
        }
    }

    @Override
    public void onErrorViewClick(View view, int ev) {
        if (AndroidInstantRuntime.support($ipChange, "23962")) {
            $ipChange.ipc$dispatch("23962", new Object[]{this, view, ev});
        } else {
            // Retry from the error view: content preparation is restarted and the loading view
            // shown again.
            this.prepareContent();
            this.showDefaultLoading();
        }
    }

    protected void handleError(ShopLoadState errorData) {
        if (AndroidInstantRuntime.support($ipChange, "23901")) {
            $ipChange.ipc$dispatch("23901", new Object[]{this, errorData});
        } else {
            // Loading is hidden before the error view appears.
            this.hideLoading();
            this.showError(errorData);
        }
    }

    protected void showError(ShopLoadState errorData) {
        if (AndroidInstantRuntime.support($ipChange, "24013")) {
            $ipChange.ipc$dispatch("24013", new Object[]{this, errorData});
        } else {
            // The base version always shows error view type 1 and does not read the code or
            // message inside errorData.
            this.showErrorView(1);
        }
    }

    protected void handleSuccess(ShopLoadState successData) {
        if (AndroidInstantRuntime.support($ipChange, "23916")) {
            $ipChange.ipc$dispatch("23916", new Object[]{this, successData});
        } else {
            // Order matters: hide loading, bind the basket to the extra JSON, record theme data
            // for restaurantId, refresh the basket, then give the items to the engine. The engine
            // is built here on the first success if nothing built it earlier.
            this.hideLoading();
            this.onBasketData(successData.getExtra());
            ShopThemeUtils.recordShopData(this.restaurantId, successData.getExtra());
            this.clearBasket();
            this.getMagexEngine().setPages(successData.getItems());
        }
    }

    protected void clearBasket() {
        if (AndroidInstantRuntime.support($ipChange, "24024")) {
            $ipChange.ipc$dispatch("24024", new Object[]{this});
        } else {
            // Refreshes the basket; without a basket nothing happens.
            if (this.basketComponent != null) {
                this.basketComponent.refresh();
            }

        }
    }

    protected void setBasketItems(@Nullable List<BlockState> items) {
        if (AndroidInstantRuntime.support($ipChange, "24022")) {
            $ipChange.ipc$dispatch("24022", new Object[]{this, items});
        } else {
            if (this.basketComponent != null) {
                // Hands block states to the basket footer when a basket exists; a null list is
                // passed through as is.
                this.basketComponent.updateFooter(items);
            }

        }
    }

    protected void updateBasket() {
        if (AndroidInstantRuntime.support($ipChange, "23837")) {
            $ipChange.ipc$dispatch("23837", new Object[]{this});
        } else {
            if (this.basketComponent != null) {
                // Asks the basket to reload its cart; this is a no-op when no basket was built.
                this.basketComponent.reloadCart();
            }

        }
    }

    protected void onBasketData(JSONObject basketData) {
        if (AndroidInstantRuntime.support($ipChange, "24029")) {
            $ipChange.ipc$dispatch("24029", new Object[]{this, basketData});
        } else {
            if (this.basketComponent != null) {
                // Binds the basket's Mist config to this activity with the extra JSON from the
                // load result.
                this.basketComponent.bindMistConfig(this, basketData);
            }

        }
    }

    @Override
    public void refresh() {
        if (AndroidInstantRuntime.support($ipChange, "23978")) {
            $ipChange.ipc$dispatch("23978", new Object[]{this});
        } else {
            // Refreshable entry point that does the same as prepareContent.
            this.prepareContent();
        }
    }

    /**
     * Empty hook that runs after super.onCreate and before initView.
     */
    protected void onPreInit() {
        if (AndroidInstantRuntime.support($ipChange, "24001")) {
            $ipChange.ipc$dispatch("24001", new Object[]{this});
        }
    }

    /**
     * The base default enables the basket, so the basket gets prepareContent as its refresh
     * callback.
     */
    protected boolean isBasketEnabled() {
        return AndroidInstantRuntime.support($ipChange, "23928") ? (Boolean) $ipChange.ipc$dispatch("23928", new Object[]{this}) : true;
    }

    /**
     * Empty in this class. It is called from onCreateContent, refresh, the error view retry and,
     * when the basket is enabled, the basket's refresh callback.
     */
    protected void prepareContent() {
        if (AndroidInstantRuntime.support($ipChange, "23939")) {
            $ipChange.ipc$dispatch("23939", new Object[]{this});
        }
    }
}
