/*
 * Receives conversation list callbacks from the AIM SDK for one EIM user and turns them into
 * create, delete and refresh notifications on mState. Added conversations go through
 * parseStoreList and then parseAIMConvList. Removed ones arrive only as ids and become placeholder
 * wrappers via parseAIMCidList. Refreshed lists are converted later, inside a Runnable handed to
 * UI.postDelayFixed.
 */
package me.ele.im.base.conversation.listener;

import com.alibaba.dingpaas.aim.AIMConvListListener;
import com.alibaba.dingpaas.aim.AIMConversation;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.im.base.EIMState;
import me.ele.im.base.utils.UI;

public class EIMConvListListener extends BaseConvListener implements AIMConvListListener {
    private static transient IpChange $ipChange;

    public EIMConvListListener(String eimUserID, EIMState state) {
        super(eimUserID, state);
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvListListener
    public void onAddedConversations(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21542")) {
            ipChange.ipc$dispatch("21542", new Object[]{this, convs});
            return;
        }
        // Added conversations are reported as created; parseAIMConvList also replaces the
        // manager's current conversation if its id is among them.
        this.mState.getNotification().notifyConversationCreate(parseAIMConvList(parseStoreList(convs)));
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvListListener
    public void onRemovedConversations(ArrayList<String> cids) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21547")) {
            ipChange.ipc$dispatch("21547", new Object[]{this, cids});
            return;
        }
        // Only ids are known here, so the delete notification carries wrappers whose
        // AIMConversation holds just the cid.
        this.mState.getNotification().notifyConversationDelete(parseAIMCidList(cids));
    }

    @Override // com.alibaba.dingpaas.aim.AIMConvListListener
    public void onRefreshedConversations(ArrayList<AIMConversation> convs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21545")) {
            ipChange.ipc$dispatch("21545", new Object[]{this, convs});
        } else {
            // The work is handed to UI.postDelayFixed instead of running inside the callback, and
            // the captured convs list is read only when the Runnable runs.
            UI.postDelayFixed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21528")) {
                        ipChange.ipc$dispatch("21528", new Object[]{this});
                        return;
                    }
                    // A refresh is reported twice, first as create and then as refreshed, and the
                    // list is converted separately for each. The two notifications therefore
                    // receive distinct wrapper objects, and the current conversation is replaced
                    // twice.
                    EIMConvListListener.this.mState.getNotification().notifyConversationCreate(EIMConvListListener.this.parseAIMConvList(EIMConvListListener.this.parseStoreList(convs)));
                    EIMConvListListener.this.mState.getNotification().notifyConversationOnRefreshed(EIMConvListListener.this.parseAIMConvList(EIMConvListListener.this.parseStoreList(convs)));
                }
            });
        }
    }
}
