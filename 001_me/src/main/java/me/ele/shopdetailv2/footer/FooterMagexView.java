/*
 * Renders a shop page's footer through a Magex engine bound into the given LinearLayout.
 * handleResult turns a page model into block models, stores them per shop in CartStateManager, and
 * passes them to the engine, while renderItems feeds blocks to it directly. The engine is built
 * lazily on the first render, so refresh does nothing before then. Visibility and background
 * changes act on the same shared container.
 */
package me.ele.shopdetailv2.footer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.cartv2.CartStateManager;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;
import me.ele.shopdetailv2.footer.status.ShopStatusAgent;

public class FooterMagexView {

    /**
     * Null until the first render; ensureEngine builds it once and reuses it afterwards.
     */
    private MagexEngine engine;
    private LinearLayoutCellManager cellManager;
    private Lifecycle lifecycle;
    private Context context;
    private String shopId;
    private LinearLayout container;

    public static FooterMagexView create(Context context, Lifecycle lifecycle, LinearLayout container, String shopId) {
        return new FooterMagexView(context, lifecycle, container, shopId);
    }

    private FooterMagexView(Context context, Lifecycle lifecycle, LinearLayout container, String shopId) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.container = container;
        setShopId(shopId);
    }

    private void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Registers the out-of-range status agent and a host carrying shopId; the id is set at build
     * time and stays fixed for the engine's life.
     */
    private MagexEngine ensureEngine() {
        if (engine != null) {
            return engine;
        }
        cellManager = new LinearLayoutCellManager();
        StoreIdHolder storeIdHolder = new StoreIdHolder();
        storeIdHolder.setStoreId(shopId);
        engine = MagexEngineFactory.create(context, lifecycle)
                .setCellManager(cellManager)
                .registerAgent("wm_spd_out_range", ShopStatusAgent.class)
                .setHost(storeIdHolder)
                .build();
        // Binds the engine's top layout into container, passing no FrameLayout for the second
        // argument.
        engine.bindTopLayout(container, (FrameLayout) null);
        return engine;
    }


    /**
     * Only hides the status agent's layout and does not reload data; before any render the engine
     * is null and this is a no-op.
     */
    public void refresh() {
        if (engine != null) {
            BaseAgent agent = engine.getAgent("wm_spd_out_range");
            if (agent instanceof ShopStatusAgent) {
                ((ShopStatusAgent) agent).dismissLayout();
            }
        }

    }

    public void handleResult(PageModel2 response) {
        handleResponse(response, true);
    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundColor(int backgroundColor) {
        container.setBackgroundColor(backgroundColor);
    }

    private void handleResponse(PageModel2 response, boolean fromResponse) {
        // A null response from handleResult is dropped silently; with fromResponse false it goes
        // to the global RxJava error handler as a business error.
        boolean isDataEmpty = response == null;
        if (isDataEmpty) {
            if (fromResponse) {
                return;
            }
            RxJavaPlugins.onError(new BusinessException("onSuccess", ErrorType.BUSINESS_ERROR));
        } else {
            renderData(response);
        }
    }

    private void renderData(PageModel2 response) {
        List<BlockModel> componentVOs = TransformerProtocol.buildComponentVOs(response);
        // Stores the blocks under shopId before rendering, so cart state holds the same list the
        // footer shows.
        CartStateManager.getInstance().setMagexItems(shopId, componentVOs);
        renderItems(componentVOs);
    }

    /**
     * Builds the engine on the first call, then sets items as its page data.
     */
    public void renderItems(List<BlockModel> items) {
        ensureEngine().setPageData(items);
    }

}
