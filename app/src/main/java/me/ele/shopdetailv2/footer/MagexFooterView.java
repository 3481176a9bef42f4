/*
 * Shows a shop page's cart footer blocks through a Magex engine that draws into a given
 * LinearLayout. The engine is built lazily on the first showList, with a linear cell manager, a
 * "wm_spd_out_range" agent of type ShopStatusAgent, and a CartFooterConfig that carries the cart
 * key. onSuccess parses a page model, stores the blocks in SceneStateObservable under the cart
 * key, then shows them. showData parses and shows the blocks without storing them.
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
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.cartv2.SceneStateObservable;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.shopdetailv2.footer.status.ShopStatusAgent;

public class MagexFooterView {
    private Context context;
    private Lifecycle lifecycle;

    private MagexEngine engine;

    private LinearLayout container;

    private CellContainer cellProvider;

    /**
     * Key for both the engine config and the SceneStateObservable entry; it is fixed at
     * construction.
     */
    private String cartKey;

    public static MagexFooterView create(Context context, Lifecycle lifecycle, LinearLayout container, String cartKey) {
        return new MagexFooterView(context, lifecycle, container, cartKey);
    }

    private MagexFooterView(Context context, Lifecycle lifecycle, LinearLayout container, String cartKey) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.container = container;

        setCartKey(cartKey);
    }

    private void setCartKey(String cartKey) {
        this.cartKey = cartKey;
    }

    /**
     * Returns the cached engine after the first call. The cell manager is created in the same
     * step, so cellProvider stays null until then.
     */
    private MagexEngine getEngine() {
        if (engine != null) {
            return engine;
        }
        cellProvider = new LinearLayoutCellManager();

        CartFooterConfig cartFooterConfig = new CartFooterConfig();
        cartFooterConfig.setKey(cartKey);

        engine = MagexEngineFactory.newBuilder(context, lifecycle)
                .withCell(cellProvider)
                .withAgent("wm_spd_out_range", ShopStatusAgent.class)
                .setConfig(cartFooterConfig)
                .build();
        // The engine renders into the container as its header layout; no frame layout is given.
        engine.attachHeaderLayout(container, (FrameLayout) null);
        return engine;
    }

    /**
     * Does nothing until the engine exists, or when the "wm_spd_out_range" agent is not an
     * ShopStatusAgent.
     */
    public void refresh() {
        if (engine != null) {
            BaseAgent agent = engine.getAgent("wm_spd_out_range");
            if (agent instanceof ShopStatusAgent) {
                ((ShopStatusAgent) agent).dismissLayout();
            }
        }
    }

    public void onSuccess(PageModel2 resultData) {
        // Passes true, so a null result is dropped silently and no error is raised.
        handleResult(resultData, true);
    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackground(int color) {
        container.setBackgroundColor(color);
    }

    /**
     * A null result raises the gateway error only when isBackground is false. A non-null result is
     * always cached and shown.
     */
    private void handleResult(PageModel2 resultData, boolean isBackground) {
        boolean isEmpty = resultData == null;
        if (isEmpty) {
            if (isBackground) {
                return;
            }
            RxJavaPlugins.onError(new GatewayException("onSuccess", ErrorType.BUSINESS_ERROR));
        } else {
            cacheAndShow(resultData);
        }
    }

    private void cacheAndShow(PageModel2 resultData) {
        List<BlockState> magexItems = TransformerProtocol.parseComponentVOs(resultData);
        SceneStateObservable.getInstance().updateMagexItems(cartKey, magexItems);
        showList(magexItems);
    }

    public void showData(PageModel2 resultData) {
        List<BlockState> magexItems = TransformerProtocol.parseComponentVOs(resultData);
        showList(magexItems);
    }

    /**
     * Builds the engine on first use, so this is the call that first puts the container under the
     * engine's control.
     */
    public void showList(List<BlockState> list) {
        MagexEngine engine = getEngine();
        engine.setPages(list);
    }
}
