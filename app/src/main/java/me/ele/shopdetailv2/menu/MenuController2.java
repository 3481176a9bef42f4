/*
 * Turns a PageModel2 response into block states and renders them through a MagexEngine that shows
 * a shop menu inside the host's scroll view and menu container. The engine is built lazily on the
 * first render and reused until resetEngine clears it. setHost must run before any render, because
 * building the engine and applying results both use the host. getMagexConfig creates a single
 * MenuTextItem bridge that receives each engine built. After the blocks are set, the scroll view
 * is flagged as changed and the host gets a background color read from the blocks and stored under
 * menuName.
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.agent3.AgentUtils;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.shopdetailv2.magex.ShopMagexConfigProvider;
import me.ele.shopdetailv2.menu.agent.MenuBlockAgent;
import me.ele.shopdetailv2.utils.MistStoreUtils;

public class MenuController2 implements ShopMagexConfigProvider {
    /**
     * When the IpChange hook reports support for a method's id, each method below forwards its
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private Context context;
    private Lifecycle lifecycle;
    /**
     * Built by createEngine and reused until resetEngine sets it back to null.
     */
    private MagexEngine engine;
    private DataCenter dataCenter;
    /**
     * Replaced with a new TopContainerCell each time an engine is built.
     */
    private TopContainerCell config;
    @NonNull
    private MenuHost host;
    /**
     * Created once by getMagexConfig and kept across resetEngine, so a rebuilt engine is set on
     * the same bridge.
     */
    private DefaultMagexHost bridge;
    private String menuName;

    static {
        ReportUtil.addClassCallTime(1242227506);
        ReportUtil.addClassCallTime(-489064246);
    }

    public MenuController2(Context context, Lifecycle lifecycle, DataCenter dataCenter) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.dataCenter = dataCenter;
    }

    /**
     * The bridge takes menuName when it is first created, so setting it after getMagexConfig has
     * run changes only the key used to store the background color.
     */
    public void setMenuName(String menuName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1742")) {
            change.ipc$dispatch("1742", new Object[]{this, menuName});
            return;
        }
        this.menuName = menuName;
    }

    public void setHost(@NonNull MenuHost host) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1669")) {
            change.ipc$dispatch("1669", new Object[]{this, host});
            return;
        }
        this.host = host;
    }

    private MagexEngine getEngine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1747")) {
            return (MagexEngine) change.ipc$dispatch("1747", new Object[]{this});
        }
        return createEngine(context, lifecycle);
    }

    public void resetEngine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1676")) {
            change.ipc$dispatch("1676", new Object[]{this});
            return;
        }
        // Only the engine is dropped; the next render goes through createEngine, which builds a
        // fresh cell manager and engine and binds the host containers again.
        this.engine = null;
    }

    @Override
    public DefaultMagexHost getMagexConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1696")) {
            return (DefaultMagexHost) change.ipc$dispatch("1696", new Object[]{this});
        }
        if (bridge != null) {
            return bridge;
        }
        bridge = new MenuTextItem("Menu", menuName);
        return bridge;
    }

    private MagexEngine createEngine(Context context, Lifecycle lifecycle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1749")) {
            return (MagexEngine) change.ipc$dispatch("1749", new Object[]{this, context, lifecycle});
        }
        if (engine != null) {
            return engine;
        }
        config = new TopContainerCell();
        config.setVisualViewEnabled(true);
        // The host must already be set, or this throws NullPointerException.
        config.bindTopContainer(host.getScrollView(), host.getMenuContainer());
        // Registers MenuBlockAgent for blocks whose code is "wm_spd_menulist".
        engine = MagexEngineFactory.newBuilder(context, lifecycle)
                .setCellManager(config)
                .addAgent("wm_spd_menulist", MenuBlockAgent.class)
                .setDataCenter(dataCenter)
                .build();
        // Creates the bridge if needed, taking menuName as it is at this moment.
        getMagexConfig().setEngine(engine);
        // The null is cast to FrameLayout so the call resolves to that parameter type.
        engine.attachHeaderLayout(host.getMenuContainer(), (FrameLayout) null);
        return engine;
    }

    private void renderList(List<BlockState> blockModels) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1656")) {
            change.ipc$dispatch("1656", new Object[]{this, blockModels});
            return;
        }
        getEngine().setPages(blockModels);
    }

    public void onResponse(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1662")) {
            change.ipc$dispatch("1662", new Object[]{this, pageModel});
            return;
        }
        // Always passes true, so a null model goes to showEmpty and never to handleError from
        // here.
        handleResult(pageModel, true);
    }

    private void handleResult(PageModel2 pageModel, boolean checkEmpty) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1714")) {
            change.ipc$dispatch("1714", new Object[]{this, pageModel, checkEmpty});
            return;
        }
        boolean isEmptyResult = pageModel == null;
        if (isEmptyResult) {
            if (checkEmpty) {
                showEmpty();
            } else {
                // Reached only when checkEmpty is false and the model is null.
                handleError(new BusinessException("onSuccess", ErrorType.BUSINESS_ERROR));
            }
        } else {
            renderResponse(pageModel);
        }
    }

    private void renderResponse(PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1731")) {
            change.ipc$dispatch("1731", new Object[]{this, pageModel});
            return;
        }
        // Blocks are set on the engine before the scroll view is flagged as changed, and the
        // background color is applied last, even when it falls back to white.
        List<BlockState> blocks = TransformerProtocol.parseComponentVOs(pageModel);
        renderList(blocks);
        markDataChanged();
        int bgColor = parseBackgroundColor(blocks);
        host.setBackgroundColor(bgColor);
    }

    private void markDataChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1706")) {
            change.ipc$dispatch("1706", new Object[]{this});
            return;
        }
        // Skipped when the host has no scroll view.
        if (host.getScrollView() != null)
            host.getScrollView().setHasDataChanged(true);
    }

    /* Get background color and save to mist */
    private int parseBackgroundColor(List<BlockState> agentList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1679")) {
            return (Integer) change.ipc$dispatch("1679", new Object[]{this, agentList});
        }
        // If no block matches, restaurant is null, and the exception this causes below is caught
        // like any other.
        BlockState restaurant = AgentUtils.findAgentByCode(agentList, "");
        try {
            String color = restaurant.getFields().getString("backgroundColor");
            // The raw string is stored before parsing, so a value that fails to parse is still
            // saved while the host gets white.
            MistStoreUtils.putBackgroundColor(menuName, color, host.getActivity());
            // For example "#FF0000" gives 0xFFFF0000; a null or unparseable string, or a missing
            // block, reaches the catch and yields Color.WHITE.
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    private void handleError(BusinessException e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1727")) {
            change.ipc$dispatch("1727", new Object[]{this, e});
            return;
        }
        // The exception's code is passed to the host as its top offset.
        this.host.setTopOffset(e.getCode());
    }

    public void showEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1736")) {
            change.ipc$dispatch("1736", new Object[]{this});
        }
    }
}
