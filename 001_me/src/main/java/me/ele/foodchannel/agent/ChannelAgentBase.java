/*
 * Channel-page agent built on RecommendAgent that reads its data and context through its
 * AgentHost. Shop cells come from the host's BlockProvider block named by getTitle(). The activity
 * and the channel view model come from a ChannelAgent2 host. The agent also acts as the
 * WindVaneView for the WindVanePresenter it creates.
 */
package me.ele.foodchannel.agent;

import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.foodchannel.viewmodels.ChannelFilterState;
import me.ele.shopping.agent.shoplist.RecommendAgent;
import me.ele.shopping.agent.shoplist.RecommendView;

public class ChannelAgentBase extends RecommendAgent implements WindVanePresenter.WindVaneView {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-115351564);
        ReportUtil.addClassCallTime(-120522760);
    }

    /**
     * Reads the TemplateData at index posStart of the host block's voList, leaving the list
     * unchanged. Returns null when posStart is negative, the host is not a BlockProvider, no block
     * matches getTitle(), the list is null, the index is past the end, or the stored entry is
     * null. For example, with three items, posStart 3 returns null.
     */
    public TemplateData removeShopCell(int posStart) {
        BlockModel block;
        TemplateData fromChannelVoList;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3980")) {
            return (TemplateData) ipChange.ipc$dispatch("3980", new Object[]{this, Integer.valueOf(posStart)});
        } else if (posStart < 0) {
            return null;
        } else {
            AgentHost host = getHost();
            if (!(host instanceof BlockProvider) || (block = ((BlockProvider) host).getBlock(getTitle())) == null) {
                return null;
            }
            List<TemplateData> voList = block.getVoList();
            if (voList == null || posStart >= voList.size() || (fromChannelVoList = voList.get(posStart)) == null) {
                return null;
            }
            return fromChannelVoList;
        }
    }

    @Override
    public RecommendView isShopListEmpty() {
        IpChange ipChange = $ipChange;
        // Each call builds a new WindVanePresenter bound to this agent as its WindVaneView, and
        // nothing is cached.
        return AndroidInstantRuntime.support(ipChange, "3996") ? (RecommendView) ipChange.ipc$dispatch("3996", new Object[]{this}) : new WindVanePresenter(this);
    }

    @Override
    public FragmentActivity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3972")) {
            return (FragmentActivity) ipChange.ipc$dispatch("3972", new Object[]{this});
        }
        AgentHost host = getHost();
        // Only a ChannelAgent2 host can supply the activity; any other host, or none, yields null.
        if (host instanceof ChannelAgent2) {
            return ((ChannelAgent2) host).getActivity();
        }
        return null;
    }

    @Override
    public ChannelFilterState getChannelViewModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3987")) {
            return (ChannelFilterState) ipChange.ipc$dispatch("3987", new Object[]{this});
        }
        AgentHost host = getHost();
        // Same host rule as getActivity: the view model is delegated to a ChannelAgent2 host,
        // otherwise null.
        if (host instanceof ChannelAgent2) {
            return ((ChannelAgent2) host).getChannelViewModel();
        }
        return null;
    }
}
