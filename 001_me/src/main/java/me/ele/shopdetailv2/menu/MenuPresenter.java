/*
 * Drives the shop menu list. Page data arrives through onDataLoaded or refreshSections and is
 * turned into a list of ListDataModel components. Those components are pushed into a lazily built
 * MagexEngine that renders them into the host's list view. The host supplies the views, the
 * activity and the failure and background callbacks, so setHost must be called before any data
 * arrives, and setShopId before the page context is first built. A full load rebinds every
 * component, flags the menu layout as changed and recolors the background, while a partial refresh
 * only updates agents of the engine already built. The engine, its config and the page context
 * stay cached in fields until resetEngine clears the engine.
 */
package me.ele.shopdetailv2.menu;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.TraceRecorder;
import me.ele.android.agent.core.manager.Agent;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.wm_framework.utils.RebuyConfig;
import me.ele.base.log.Logger2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.MagexPageContext;
import me.ele.component.magex.agent.MistPage;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.utils.AgentUtils;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.PageData;
import me.ele.component.magex.transform.TransformerProtocol;
import me.ele.shopdetailv2.magex.MagexDataListener;
import me.ele.shopdetailv2.menu.agent.MenuAgent2;
import me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout;
import me.ele.shopdetailv2.utils.MistValueUtils;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.wm.render.PreRenderHelper;

/**
 * 菜单Presenter
 * 负责处理菜单数据加载、Magex引擎管理和数据绑定
 */
public class MenuPresenter implements MagexDataListener {
    private static transient IpChange $ipChange;

    /**
     * Engine creation, rendering and error reporting dereference this without checks, so setHost
     * must run before any of them.
     */
    @NonNull
    private MenuHost host;
    private String shopId;
    private Context context;

    private DataCenter dataCenter;
    /**
     * Null until createEngine first runs, and null again after resetEngine.
     */
    private MagexEngine engine;
    private Lifecycle lifecycle;
    private MagexPageContext menuSection;
    /**
     * Rebuilt with each new engine and bound to the host views present at that moment.
     */
    private MenuMagexConfig config;
    /**
     * Last component list seen; both bindMenuData and refreshSections overwrite it.
     */
    private List<ListDataModel> agentVOs;

    public MenuPresenter(Context ctx, Lifecycle lifecycle, DataCenter dataCenter) {
        this.context = ctx;
        this.lifecycle = lifecycle;
        this.dataCenter = dataCenter;
    }

    /**
     * 设置商店ID
     */
    public void setShopId(String shopId) {
        // When the instant runtime reports support for this id, the call and its arguments go to
        // ipc$dispatch and the local body is skipped; each method in this class except the
        // constructor starts with this check.
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "1067")) {
            this.shopId = shopId;
            return;
        }
        ipChange.ipc$dispatch("1067", new Object[] { this, shopId });
    }

    /**
     * 设置Host引用
     */
    public void setHost(@NonNull MenuHost host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1017")) {
            ipChange.ipc$dispatch("1017", new Object[] { this, host });
            return;
        }
        this.host = host;
    }

    /**
     * 获取或创建 MagexEngine
     */
    private MagexEngine getEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1072"))
            return (MagexEngine)ipChange.ipc$dispatch("1072", new Object[] { this });
        // Delegates to createEngine, which returns the cached engine when one exists, so repeated
        // calls give the same instance until resetEngine.
        return createEngine(this.context, this.lifecycle);
    }

    /**
     * 重置 Engine（强制重新创建）
     */
    public void resetEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1021")){
            ipChange.ipc$dispatch("1021", new Object[] { this });return;
        }
        // Only drops the reference. The next getEngine builds a new engine and config against the
        // host's current views, and the cached page context is kept.
        this.engine = null;
    }

    @Override
    public MagexPageContext getMenuSection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1026")){
            return (MagexPageContext)ipChange.ipc$dispatch("1026", new Object[] { this });
        }
        // Built once with code "Menu" and the shop id as its title; a later setShopId does not
        // change a context that already exists.
        if (menuSection != null) {
            return menuSection;
        }
        menuSection = new MenuMagexModule("Menu", shopId);
        return menuSection;
    }

    /**
     * 创建 MagexEngine
     */
    private MagexEngine createEngine(Context ctx, Lifecycle lifecycle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1073"))
            return (MagexEngine)ipChange.ipc$dispatch("1073", new Object[] { this, ctx, lifecycle });
        if (engine != null) {
            return engine;
        }

        config = new MenuMagexConfig();
        config.setEnabled(true);
        // Reads the host's views now, so the host must be set and its menu layout and list view
        // ready before the first engine is built.
        config.bindViews(host.getMenuLayout(), host.getListView());

        // Only the wm_spd_menulist code is mapped to MenuAgent2 here, and the page context is the
        // same cached instance that getMenuSection returns.
        engine = MagexEngineFactory
                .createBuilder(ctx, lifecycle)
                .setConfig(config)
                .registerAgent("wm_spd_menulist", MenuAgent2.class)
                .setDataCenter(dataCenter)
                .setPageContext(getMenuSection())
                .build();

        // The engine renders into the host list view with no extra container.
        engine.attachTo(host.getListView(), (FrameLayout)null);
        return engine;
    }

    /**
     * 绑定菜单数据到引擎
     */
    private void bindMenuData(List<ListDataModel> components) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1007")) {
            ipChange.ipc$dispatch("1007", new Object[] { this, components });
            return;
        }

        // Stored before rendering as the latest full component list.
        this.agentVOs = components;
        MagexEngine localEngine = getEngine();

        TraceRecorder.recordEvent("display", "bindMenuData");

        // When preload is in use, the components go straight to the engine with no pre-render
        // pass.
        if (WMPreloadManager.isUsingPreload()) {
            localEngine.setData(components);
            return;
        }

        // Otherwise, nodes with these codes are pre-rendered for the engine's current agent before
        // setData hands the full list to the engine.
        Set<String> preloadNodes = new HashSet<>();
        preloadNodes.add("wm_spd_billborad");
        if (RebuyConfig.isPerfImproveEnabled()) {
            preloadNodes.add("showcase");
            preloadNodes.add("spd_banner");
            preloadNodes.add("");
        }
        PreRenderHelper.preRender(host.getActivity(), components, preloadNodes, localEngine.getCurrentAgent());
        localEngine.setData(components);
    }

    /**
     * 处理数据加载完成回调
     */
    public void onDataLoaded(PageData pageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1013")){
            ipChange.ipc$dispatch("1013", new Object[] { this, pageData });return;
        }
        // A delivered page is always treated as a success, so a null page shows the empty state
        // rather than an error.
        handleResult(pageData, true);
    }

    /**
     * 刷新部分区块数据
     */
    public void refreshSections(PageData pageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1056")){
            ipChange.ipc$dispatch("1056", new Object[] { this, pageData });return;
        }

        // Unlike onDataLoaded, a null page here is reported to the host as a business error.
        if (pageData == null) {
            reportError(new BusinessException("onSuccess", ErrorType.BUSINESS_ERROR));
            return;
        }

        // The components come from the same place as in renderMenuData: the page's own agent list
        // under preload, and the transformer output otherwise.
        if (WMPreloadManager.isUsingPreload()) {
            agentVOs = pageData.getAgentVOList();
        } else {
            agentVOs = TransformerProtocol.getComponentVOs(pageData);
        }

        if (CollectionUtils2.isNotEmpty(agentVOs)) {
            for (ListDataModel componentVO : agentVOs) {
                // Reads the engine field directly rather than going through getEngine, so an
                // earlier full load must already have built it. Agents are looked up by component
                // code, and a component whose agent matches neither type below is skipped.
                Agent agent = engine.getAgent(componentVO.getCode());
                if (agent instanceof MistPage) {
                    MistSection section = (MistSection) ((MistPage) agent).getSection();
                    if (section != null) {
                        section.updateDataList(componentVO.getVoList());
                    }
                }
                // The two type checks are independent, so an agent that matches both gets both
                // updates.
                if (agent instanceof MenuAgent2) {
                    Spd2MenuBlockLayout layout = ((MenuAgent2) agent).getLayout();
                    if (layout != null) {
                        layout.onForceRefresh(componentVO.getFields());
                    }
                }
            }
        }
    }

    /**
     * 处理数据加载结果
     */
    private void handleResult(PageData pageData, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1035")){
            ipChange.ipc$dispatch("1035", new Object[] { this, pageData, Boolean.valueOf(success) });return;
        }

        // A false success takes the error path, though this class only calls handleResult with
        // true.
        if (pageData == null) {
            if (success) {
                showEmptyState();
            } else {
                reportError(new BusinessException("onSuccess", ErrorType.BUSINESS_ERROR));
            }
            return;
        }
        renderMenuData(pageData);
    }

    /**
     * 渲染菜单数据
     */
    private void renderMenuData(PageData pageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1051")){
            ipChange.ipc$dispatch("1051", new Object[] { this, pageData });return;
        }

        List<ListDataModel> components;
        if (WMPreloadManager.isUsingPreload()) {
            components = pageData.getAgentVOList();
        } else {
            components = TransformerProtocol.getComponentVOs(pageData);
        }

        Logger2.trace("");
        bindMenuData(components);
        Logger2.reset();

        Logger2.trace("");
        // The changed flag is set only after the new components have been bound.
        markDataChanged();

        // 解析并更新背景色
        int bgColor = parseBackgroundColor(components);
        // The color is applied even when parsing fails, and in that case it is white.
        host.setBackgroundColor(bgColor);


        Logger2.reset();
    }

    /**
     * 标记数据已变化
     */
    private void markDataChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1029")){
            ipChange.ipc$dispatch("1029", new Object[] { this});return;
        }
        // Skipped when the host has no menu layout yet.
        if (host.getMenuLayout() != null) {
            host.getMenuLayout().setHasDataChanged(true);
        }
    }

    /**
     * 解析背景色
     */
    private int parseBackgroundColor(List<ListDataModel> components) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1024"))
            return ((Integer)ipChange.ipc$dispatch("1024", new Object[] { this, components})).intValue();
        ListDataModel dishResponse = AgentUtils.findAgent(components, "");

        try {
            // The hex string is stored for this shop before parsing, so it is saved even if
            // parseColor then rejects it.
            String hexColor = dishResponse.getFields().getString("backgroundColor");
            MistValueUtils.putBackgroundColor(shopId, hexColor, host.getActivity());
            return Color.parseColor(hexColor);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    /**
     * 报告错误
     */
    private void reportError(BusinessException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1045")){
            ipChange.ipc$dispatch("1045", new Object[] { this, e});return;
        }
        // Only the error code is passed on to the host.
        host.onLoadFailed(e.getCode());
    }

    /**
     * 显示空状态
     */
    public void showEmptyState() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "1063")){
        }else{
            ipChange.ipc$dispatch("1063", new Object[] { this});
        }
    }
}
