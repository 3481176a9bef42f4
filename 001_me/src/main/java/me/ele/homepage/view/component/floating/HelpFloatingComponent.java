/*
 * Registers a help floating presenter with the floating container and keeps it bound to page data.
 * initComponents creates a FloatingJgsPresenter and registers it under a tag. refresh refreshes
 * that presenter, then binds it to a block looked up by this component's title when the host can
 * supply blocks. onViewDestroyed detaches a view, found through a DefaultMagexHost's view finder,
 * from its parent. refresh depends on initComponents having run first, because until then the
 * presenter is null and both the refresh and the binding are skipped.
 */
package me.ele.homepage.view.component.floating;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.provider.ViewFinder;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.homepage.view.component.floating.jgs.FloatingJgsPresenter;

public class HelpFloatingComponent extends FloatingComponent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1411171855);
    }

    @Override
    protected void initComponents() {
        // When the instant runtime supports a replacement for this method, the call is dispatched
        // to it and the body below is skipped; the same guard opens each method shown here.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9915")) {
            change.ipc$dispatch("9915", new Object[]{this});
            return;
        }
        addElevatorView();
    }

    private void addElevatorView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9909")) {
            change.ipc$dispatch("9909", new Object[]{this});
            return;
        }
        // The presenter is kept in the field as well as registered, so that refresh can reach it
        // later.
        this.jgsPresenter = new FloatingJgsPresenter();
        putFloating("tag_help", this.jgsPresenter);
    }

    @Override
    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9919")) {
            change.ipc$dispatch("9919", new Object[]{this});
            return;
        }
        // The superclass refresh runs before the presenter is refreshed or rebound.
        super.refresh();
        if (this.jgsPresenter != null) {
            this.jgsPresenter.refresh();
        }
        AgentHost host = getHost();
        String title = getTitle();
        // Binding needs a host that implements BlockProvider; the component title is the key for
        // the block lookup.
        if (this.jgsPresenter != null && host instanceof BlockProvider) {
            BlockModel block = ((BlockProvider) host).getBlock(title);
            if (block != null) {
                JSONObject fields = block.getFields();
                Map templatePOMap = block.getTemplatePOMap();
                // only a block with exactly one template is bound
                MistTemplatePO mistTemplatePO = (templatePOMap == null || templatePOMap.entrySet().size() != 1) ? null : (MistTemplatePO) ((Map.Entry) templatePOMap.entrySet().iterator().next()).getValue();
                // Both the block fields and a single template are required; for example, a
                // template map with two entries gives null above, so nothing is bound on this
                // refresh.
                if (fields != null && mistTemplatePO != null) {
                    this.jgsPresenter.bindTemplate(mistTemplatePO, fields);
                }
            }
        }
    }

    @Override
    public void onViewDestroyed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9916")) {
            change.ipc$dispatch("9916", new Object[]{this});
            return;
        }
        AgentHost host = getHost();
        // Only a DefaultMagexHost gives access to the engine's ViewFinder, so other hosts leave
        // the view in place.
        if (host instanceof DefaultMagexHost) {
            DefaultMagexHost defaultMagexHost = (DefaultMagexHost) host;
            View findView = defaultMagexHost.getEngine().getProvider(ViewFinder.class).findView("");
            // A view with no parent is already detached, so removal is skipped.
            if (findView != null && findView.getParent() != null) {
                ((ViewGroup) findView.getParent()).removeView(findView);
            }
        }
    }

    @Override
    public void onCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9912")) {
            change.ipc$dispatch("9912", new Object[]{this});
        }
    }
}
