/*
 * Watches whether one conversation of one user still exists and relays its changes to a UI
 * listener. A non-null listener starts an asynchronous query. A found conversation, or a failed
 * query, then registers conversationListener with EIMManager, while a null result reports deletion
 * instead. Matching create, delete, dismiss and remote-ext events are posted to the UI thread
 * through UI.runOnUi.
 */
package me.ele.im.uikit.conversation;

import java.util.List;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConversationAdapter;
import me.ele.im.base.EIMConversationListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.group.EIMGroup;
import me.ele.im.base.log.LogMsg;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.internal.UI;

public class ConversationStatusManager {

    private static final String TAG = "ConversationStatusManager";

    private final String eimUserId;
    private final String conversationId;
    /**
     * Read inside runnables posted to the UI thread and null-checked there, so clearing it after
     * an event is posted just drops that callback.
     */
    private Listener listener;

    public ConversationStatusManager(String eimUserId, String conversationId) {
        this.eimUserId = eimUserId;
        this.conversationId = conversationId;
    }

    /**
     * A non-null listener triggers a fresh query, which subscribes to events only once it answers.
     * Passing null unregisters conversationListener from EIMManager.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null) {
            queryStatus();
        } else {
            removeListener();
        }
    }

    /**
     * The listener is read when the runnable runs, not when it is posted, so whichever listener is
     * set at that moment gets the call.
     */
    private void notifyConversationAdded() {
        UI.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConversationAdded();
                }
            }
        });
    }

    private void notifyConversationDeleted() {
        UI.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConversationDeleted();
                }
            }
        });
    }

    private void listenStatusChange() {
        EIMManager.addConversationListener(eimUserId, conversationListener);
    }

    private void removeListener() {
        EIMManager.removeConversationListener(conversationListener);
    }

    public interface Listener {

        void onRemoteExtChanged(List<EIMConversation> eimConversationList);

        void onConversationAdded();

        void onConversationDeleted();

        void onQueryStatus(EIMConversation conversation);
    }

    /**
     * One shared object is used for both adding and removing, so EIMManager receives the same
     * instance it registered when asked to unregister it.
     */
    private EIMConversationListener conversationListener = new EIMConversationAdapter() {

        @Override
        public String getEimUserId() {
            return eimUserId;
        }

        @Override
        public void onDelete(List<EIMConversation> conversationList) {
            super.onDelete(conversationList);
            // removeConversationListener runs once per element whatever its id, so any non-empty
            // batch ends the subscription, while an empty list keeps it.
            for (EIMConversation conversation : conversationList) {
                if (conversationId.equals(conversation.getId())) {
                    notifyConversationDeleted();
                }
                EIMManager.removeConversationListener(this);
            }
        }

        @Override
        public void onCreate(List<EIMConversation> conversationList) {
            super.onCreate(conversationList);
            // As in onDelete, a non-empty batch unregisters this listener whether or not it
            // contains conversationId.
            for (EIMConversation conversation : conversationList) {
                if (conversationId.equals(conversation.getId())) {
                    notifyConversationAdded();
                }
                EIMManager.removeConversationListener(this);
            }
        }

        @Override
        public void onDismiss(List<EIMGroup> groups) {
            super.onDismiss(groups);
            for (EIMGroup group : groups) {
                // A dismissed group counts as a deleted conversation when its id equals
                // conversationId.
                if (conversationId.equals(group.getId())) {
                    notifyConversationDeleted();
                }
                EIMManager.removeConversationListener(this);
            }
        }

        @Override
        public void onOnRefreshed(List<EIMConversation> conversationList) {
        }

        @Override
        public void onRemoteExtChanged(final List<EIMConversation> eimConversationList) {
            super.onRemoteExtChanged(eimConversationList);
            // The whole batch is forwarded, not only the matching entry, so a batch with two
            // entries matching conversationId calls the listener twice.
            for (EIMConversation conversation : eimConversationList) {
                if (conversationId.equals(conversation.getId())) {
                    UI.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onRemoteExtChanged(eimConversationList);
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * A null conversation means it no longer exists, so deletion is reported and nothing
     * subscribes. A failed query still subscribes, so later events are seen. An exception thrown
     * while starting the query is logged and nothing is registered.
     */
    private void queryStatus() {
        try {
            EIMClient.getConversationService().queryConversationInfo(eimUserId, conversationId)
                    .setCallback(new EIMRequestCallback<EIMConversation>() {
                        @Override
                        public void onSuccess(EIMConversation conversation) {
                            if (conversation == null) {
                                notifyConversationDeleted();
                            } else {
                                listenStatusChange();
                                // This callback is not posted through UI.runOnUi, so it runs on
                                // whatever thread delivers the query result.
                                if (listener != null) {
                                    listener.onQueryStatus(conversation);
                                }
                            }
                        }

                        @Override
                        public void onFailed(String errorCode, String errorMsg) {
                            listenStatusChange();
                        }
                    });
        } catch (Exception e) {
            LogMsg.buildMsg("queryStatus", e).tag(TAG).e().submit();
            e.printStackTrace();
        }
    }
}
