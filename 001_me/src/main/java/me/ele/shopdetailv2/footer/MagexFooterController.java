/*
 * Runs the shop-detail footer. Page data arrives through onDataLoaded and is turned into a list of
 * component models. The list is stored with CartStateManager under the scene id and then passed to
 * a Magex engine that renders it into the given LinearLayout. The engine is built lazily on the
 * first render, so refresh has no effect until data has been rendered. Visibility and background
 * colour go straight to the container.
 */
package me.ele.shopdetailv2.footer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.android.agent.core.manager.Agent;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.cartv2.CartStateManager;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.PageData;
import me.ele.component.magex.transform.TransformerProtocol;
import me.ele.shopdetailv2.footer.status.ShopStatusAgent;

public class MagexFooterController {

    /**
     * Stays null until ensureEngine first runs, which is why refresh checks it before looking up
     * the agent.
     */
    private MagexEngine engine;
    private Context context;
    private Lifecycle lifecycle;
    private String sceneId;

    private LinearLayout container;
    private LinearLayoutCellManager cellManager;

    public static MagexFooterController create(Context context, Lifecycle lifecycle, LinearLayout container, String sceneId) {
        return new MagexFooterController(context, lifecycle, container, sceneId);
    }

    private MagexFooterController(Context context, Lifecycle lifecycle, LinearLayout layout, String sceneId) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.container = layout;

        setSceneId(sceneId);
    }

    private void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Builds the engine once and returns the cached one on later calls. The status agent is
     * registered under the same key that refresh looks up. The container is bound as the header
     * layout, and no second frame layout is given.
     */
    private MagexEngine ensureEngine() {
        if (engine != null) {
            return engine;
        }
        cellManager = new LinearLayoutCellManager();

        ShopDetailEngineConfig engineConfig = new ShopDetailEngineConfig();
        // The scene id is read only here, when the engine is first built. The constructor sets it,
        // so a later change would not reach an engine that already exists.
        engineConfig.setBizKey(this.sceneId);

        engine = MagexEngineFactory.createBuilder(context, lifecycle)
            .setCellManager(cellManager)
            .registerAgent("wm_spd_out_range", ShopStatusAgent.class)
            .setPageContext(engineConfig)
            .build();

        engine.bindHeaderLayouts(container, (FrameLayout) null);
        return engine;
    }

    /**
     * Hides the out-of-range status layout. If nothing has rendered yet, or the registered agent
     * is not a ShopStatusAgent, it does nothing.
     */
    public void refresh() {
        if (engine != null) {
            Agent magexStatusAgent = engine.getAgent("wm_spd_out_range");
            if (magexStatusAgent instanceof ShopStatusAgent) {
                ((ShopStatusAgent) magexStatusAgent).dismissLayout();
            }
        }
    }

    public void onDataLoaded(PageData data) {
        // Passes true as the first-load flag, so a null page from this path is ignored without
        // reporting an error.
        handleResult(data, true);
    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundColor(int backgroundColor) {
        container.setBackgroundColor(backgroundColor);
    }

    /**
     * When data is null and first is false, a BusinessException is handed to RxJava's global error
     * hook instead of being thrown, and nothing is rendered.
     */
    private void handleResult(PageData data, boolean first) {
        if (data == null) {
            if (first) {
                return;
            }
            RxJavaPlugins.onError(new BusinessException("onSuccess", ErrorType.BUSINESS_ERROR));
            return;
        }

        applyData(data);
    }

    private void applyData(PageData data) {
        List<ListDataModel> components = TransformerProtocol.getComponentVOs(data);

        // The list is stored before rendering, so cart state holds the same components that the
        // engine is about to show.
        CartStateManager.getInstance().setMagexItems(this.sceneId, components);

        renderBlocks(components);
    }

    /**
     * Creates the engine on its first call. Unlike applyData, it does not update cart state.
     */
    public void renderBlocks(List<ListDataModel> components) {
        this.ensureEngine().setData(components);
    }

}
