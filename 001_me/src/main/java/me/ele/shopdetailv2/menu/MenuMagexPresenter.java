/*
 * Drives the shop menu through a single Magex engine: a page model arrives, is turned into a list
 * of blocks, and those blocks are handed to an engine built lazily on first use and bound to the
 * host view's menu layout and list. onMenuData leads through handleMenuResponse and renderMenu to
 * bindMenuData, which then marks the layout changed and applies a background colour. onMenuRefresh
 * instead pushes new data into agents the engine already holds, so it relies on an earlier bind
 * having built the engine. setHostView must come before any data arrives, and setBizCode must come
 * before the first getPageContext call, because the page context is cached with that bizCode.
 */
package me.ele.shopdetailv2.menu;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.me.ele.android.datacenter.DataCenter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.Tracer2;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.wm_framework.utils.FeatureFlags;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.agent.MistPageAgent;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.agent3.AgentUtils;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.shopdetailv2.magex.MagexHolder;
import me.ele.shopdetailv2.menu.agent.MenuAgent;
import me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout;
import me.ele.shopdetailv2.utils.MistValueHelper;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.wm.preload.SplashSceneManager;

public class MenuMagexPresenter implements MagexHolder {


    private Context context;
    private Lifecycle lifecycle;
    private DataCenter dataCenter;

    /**
     * Built on the first bind and reused afterwards; releaseEngine clears it, so the next bind
     * builds a new engine and a new config.
     */
    private MagexEngine engine;
    private MenuEngineConfig engineConfig;
    private String bizCode;

    /**
     * Created once and then reused, so a later setBizCode does not change the menuName it holds.
     */
    private PageContext2 menuAgent;

    /**
     * The block list most recently bound or refreshed.
     */
    private List<BlockState> agentVOs;

    private @NonNull
    MagexPageContract hostView;

    public MenuMagexPresenter(Context context, Lifecycle lifecycle, DataCenter dataCenter) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.dataCenter = dataCenter;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setHostView(@NonNull MagexPageContract hostView) {
        this.hostView = hostView;
    }

    private MagexEngine obtainEngine() {
        return createEngine(context, lifecycle);
    }

    /**
     * Only drops the reference; the next obtainEngine call goes through createEngine again.
     */
    public void releaseEngine() {
        engine = null;
    }

    @Override
    public PageContext2 getPageContext() {
        if (menuAgent != null) {
            return menuAgent;
        }

        // "Menu" becomes the tag passed to the parent context, and bizCode is stored as the menu
        // name.
        menuAgent = new MenuBlockConfig("Menu", bizCode);
        return menuAgent;
    }


    /**
     * Returns the cached engine when there is one; otherwise builds an embedded config bound to
     * the host's views and registers MenuAgent under the code "wm_spd_menulist", so blocks with
     * that code are served by MenuAgent.
     */
    private MagexEngine createEngine(Context context, Lifecycle lifecycle) {
        if (engine != null) {
            return engine;
        }

        engineConfig = new MenuEngineConfig();
        engineConfig.setEmbedded(true);
        // The host view is dereferenced here, which is why setHostView has to be called before the
        // first bind.
        engineConfig.bindViews(hostView.getMenuLayout(), hostView.getMenuListView());

        engine = MagexEngineFactory
                .newBuilder(context, lifecycle)
                .setConfig(engineConfig)
                .registerAgent("wm_spd_menulist", MenuAgent.class)
                .setDataCenter(dataCenter)
                .setPageContext(getPageContext())
                .build();

        // Casting null to FrameLayout selects the attachHeaderLayout overload that takes a
        // FrameLayout.
        engine.attachHeaderLayout(hostView.getMenuListView(), (FrameLayout) null);

        return engine;
    }

    private void bindMenuData(List<BlockState> block) {
        this.agentVOs = block;

        MagexEngine engine = obtainEngine();

        Tracer2.mark("display", "bindMenuData");
        // With preload active, the blocks are passed on untrimmed.
        if (WMPreloadManager.isUsingPreload()) {
            engine.setPages(block);
        } else {
            // Component codes to drop before display: the billboard always, and the extra entries
            // only while the performance flag is on.
            Set<String> trimComponents = new HashSet<>();
            trimComponents.add("wm_spd_billborad");
            if (FeatureFlags.isPerfImproveEnabled()) {
                trimComponents.add("showcase");
                trimComponents.add("spd_banner");
                trimComponents.add("");
            }
            // Trimming runs on the same list object that setPages receives on the next line, and
            // it runs first.
            SplashSceneManager.trimBlocks(hostView.getActivity(), block, trimComponents, engine.getCurrentAgent());
            engine.setPages(block);
        }
    }

    /**
     * Initial load: a null result leads to refreshMenu rather than to an error.
     */
    public void onMenuData(PageModel2 result) {
        handleMenuResponse(result, true);
    }

    /**
     * Refresh path: a null result reports a business error to the host; otherwise the existing
     * agents are updated in place instead of calling setPages again.
     */
    public void onMenuRefresh(PageModel2 result) {
        if (result == null) {
            showError(new GatewayException("onSuccess", ErrorType.BUSINESS_ERROR));
            return;
        }

        // Blocks come from the same source that renderMenu uses: the preloaded agent list, or
        // blocks parsed from the page model.
        agentVOs = WMPreloadManager.isUsingPreload() ? result.getAgentVOList() : TransformerProtocol.parseComponentVOs(result);
        if (CollectionUtils2.isCollectionNotEmpty(agentVOs)) {
            for (BlockState blockState : agentVOs) {
                // A block code with no registered agent yields null, and both instanceof checks
                // then skip it.
                BaseAgent agent = engine.getAgent(blockState.getCode());
                // For a Mist page agent, the section from createCell takes the block's new value
                // list.
                if (agent instanceof MistPageAgent) {
                    MistSection section = (MistSection) ((MistPageAgent) agent).createCell();
                    if (section != null) {
                        section.updateDataList(blockState.getVoList());
                    }
                }

                // This check is separate from the one above, so an agent that matches both gets
                // both updates.
                if (agent instanceof MenuAgent) {
                    Spd2MenuBlockLayout menuBlockLayout = ((MenuAgent) agent).getMenuBlockLayout();
                    if (menuBlockLayout != null) {
                        // The menu layout is force-refreshed with the block's fields.
                        menuBlockLayout.onForceRefresh(blockState.getFields());
                    }
                }
            }
        }
    }

    /**
     * followFocusState chooses what happens on a null result: true calls refreshMenu, false
     * reports a business error.
     */
    private void handleMenuResponse(PageModel2 result, boolean followFocusState) {
        if (result == null) {
            if (followFocusState) {
                refreshMenu();
            } else {
                showError(new GatewayException("onSuccess", ErrorType.BUSINESS_ERROR));
            }
        } else {
            renderMenu(result);
        }
    }

    /**
     * Order matters: the blocks are bound first, then the layout is marked changed, then the
     * background colour is computed and applied.
     */
    private void renderMenu(PageModel2 result) {

        List<BlockState> components = WMPreloadManager.isUsingPreload() ? result.getAgentVOList() : TransformerProtocol.parseComponentVOs(result);

        LogUtil2.setTag("");
        bindMenuData(components);
        LogUtil2.init();

        LogUtil2.setTag("");
        markDataChanged();
        int bgColor = applyBackgroundColor(components);
        hostView.setMenuBackgroundColor(bgColor);

        LogUtil2.init();
    }

    /**
     * Skipped when the host has no menu layout.
     */
    private void markDataChanged() {
        if (hostView.getMenuLayout() != null) {
            hostView.getMenuLayout().setHasDataChanged(true);
        }
    }

    /**
     * Defaults to white. A missing block, a missing field or an unparsable value all throw and are
     * swallowed, leaving white. The colour string is stored before it is parsed, so it is kept
     * even when parsing then fails. For example, "#FF5500" parses to 0xFFFF5500.
     */
    private int applyBackgroundColor(List<BlockState> components) {
        int bgColor = Color.WHITE;
        BlockState backgroundGaConfig = AgentUtils.findAgentByCode(components, "");
        try {
            String backgroundColor = backgroundGaConfig.getFields().getString("backgroundColor");
            MistValueHelper.putBackgroundColor(bizCode, backgroundColor, hostView.getActivity());
            bgColor = Color.parseColor(backgroundColor);
        } catch (Exception ignored) {
        }
        return bgColor;
    }

    /**
     * Only the exception's code reaches the host.
     */
    private void showError(GatewayException exception) {
        hostView.onMenuLoadFailed(exception.getCode());
    }

    public void refreshMenu() {
    }
}
