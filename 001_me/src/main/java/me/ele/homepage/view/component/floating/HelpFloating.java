/*
 * Floating component variant that holds only the help item, which is registered under tag_help
 * when the help-floating A/B switch is on. Because it replaces the parent's item set, ads,
 * logistics and elevator items are never created. After the parent's refresh, it passes the host
 * block's fields to the help controller. Its onCreated registers no callbacks or receivers, and
 * its onViewDestroyed only detaches the tag_help view from its parent.
 */
package me.ele.homepage.view.component.floating;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.provider.ViewFinder;
import me.ele.homepage.utils.AbTestSwitches;
import me.ele.homepage.view.component.floating.elder.FloatingHelpController;

public class HelpFloating extends FloatingComponent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1670528549);
    }

    /**
     * Runs from the parent constructor in place of the default set, so elevatorFloating and
     * logisticsFloating stay null.
     */
    @Override
    protected void initComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9918")) {
            ipChange.ipc$dispatch("9918", new Object[]{this});
        } else {
            addElevatorView();
        }
    }

    /**
     * Private, so it is separate from the parent's method of the same name. It creates the help
     * controller rather than an elevator.
     */
    private void addElevatorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9911")) {
            ipChange.ipc$dispatch("9911", new Object[]{this});
        } else if (AbTestSwitches.isHelpFloatingEnabled()) {
            this.elderFloating = new FloatingHelpController();
            putFloating("tag_help", this.elderFloating);
        }
    }

    /**
     * After the parent wiring, looks up the host block by this component's title and passes its
     * fields to the help controller. It skips when the switch left elderFloating null, when the
     * host is not a BlockProvider, or when the block or its fields are null.
     */
    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9922")) {
            ipChange.ipc$dispatch("9922", new Object[]{this});
            return;
        }
        super.refresh();
        AgentHost host = getHost();
        String title = getTitle();
        if (this.elderFloating != null && (host instanceof BlockProvider)) {
            BlockModel block = ((BlockProvider) host).getBlock(title);
            if (block != null) {
                JSONObject children = block.getFields();
                if (children != null) {
                    this.elderFloating.updateHelpData(children);
                }
            }
        }
    }

    /**
     * Removes the tag_help view only when both the view and its parent exist. The cast expects
     * that parent to be a ViewGroup.
     */
    @Override
    public void onViewDestroyed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9920")) {
            ipChange.ipc$dispatch("9920", new Object[]{this});
            return;
        }
        AgentHost host = getHost();
        if (host instanceof DefaultMagexHost) {
            DefaultMagexHost magexHost = (DefaultMagexHost) host;
            View view = magexHost.getEngine().getProvider(ViewFinder.class).findView("tag_help");
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    @Override
    public void onCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9914")) {
            ipChange.ipc$dispatch("9914", new Object[]{this});
        }
    }
}
