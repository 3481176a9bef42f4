/*
 * Shows type-1050 live-room messages as ranked banners inside a root view that starts hidden. The
 * listener is registered with the video engine singleton in the constructor, and destroy removes
 * it. Each message's payload becomes a QueueModel. A model is shown at once when nothing is
 * current or when its rank is strictly higher; otherwise it waits in a LivePriorityQueue. When a
 * shown model reports that its display has ended, the next element is polled from the queue and
 * shown, or the root is hidden if that element is not a QueueModel.
 */
package com.taobao.taolive.room.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.ui.chat.queueview.QueueModel;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import me.ele.R;

public class ChatAiController {
    /**
     * When this hook supports a method's key, each method hands its arguments to the hook's
     * dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG;
    private Context mContext;
    /**
     * Model currently on screen; an incoming message must outrank it to replace it immediately.
     */
    private PriorityElem mCurrentModel = null;
    private ViewGroup mRootView;
    /**
     * Holds models that lost the rank comparison until a shown model finishes.
     */
    private LivePriorityQueue mTopMessageQueue = new LivePriorityQueue();

    static {
        ReportUtil.addClassCallTime(-1543611464);
        TAG = ChatAiController.class.getSimpleName();
    }

    public ChatAiController(Context context) {
        this.mContext = context;
        // The listener field is already set here because instance field initializers run before
        // the constructor body; the filter admits only type 1050.
        TBLiveVideoEngine.getInstance().registerMessageListener(this.mMessageListener, new MessageTypeFilter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1646898618);
            }

            @Override // com.taobao.taolive.sdk.model.message.MessageTypeFilter
            public boolean filter(int type) {
                boolean z = false;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "92037")) {
                    return ((Boolean) ipChange.ipc$dispatch("92037", new Object[]{this, Integer.valueOf(type)})).booleanValue();
                }
                if (type == 1050) {
                    z = true;
                }
                return z;
            }
        });
    }

    public View initView(ViewStub stub) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91993")) {
            return (View) ipChange.ipc$dispatch("91993", new Object[]{this, stub});
        } else if (stub == null) {
            return this.mRootView;
        } else {
            // The layout must be set before inflate; the inflated root replaces the stub in its
            // parent and starts GONE until a message is shown.
            stub.setLayoutResource(R.layout.taolive_room_chatai_layout);
            this.mRootView = (ViewGroup) stub.inflate();
            this.mRootView.setVisibility(8);
            return this.mRootView;
        }
    }

    public View initView(ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92001")) {
            return (View) ipChange.ipc$dispatch("92001", new Object[]{this, container});
        } else if (container == null) {
            return this.mRootView;
        } else {
            // With attachToRoot false the container only supplies layout params, so the caller
            // must add the returned view itself.
            this.mRootView = (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.taolive_room_chatai_layout, container, false);
            this.mRootView.setVisibility(8);
            return this.mRootView;
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91983")) {
            ipChange.ipc$dispatch("91983", new Object[]{this});
            return;
        }
        // Unregistering stops the engine from calling setupChatAiView after teardown; clearing the
        // queue drops messages that are still waiting.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this.mMessageListener);
        LivePriorityQueue livePriorityQueue = this.mTopMessageQueue;
        if (livePriorityQueue != null) {
            livePriorityQueue.clearTopMessage();
        }
    }

    private void setupChatAiView(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92008")) {
            ipChange.ipc$dispatch("92008", new Object[]{this, message});
            return;
        }
        // The callback runs when this model's display ends and passes the screen to the next
        // queued element.
        QueueModel queueModel = new QueueModel(this.mContext, message, new QueueModel.MsgShowStatusLisener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1646898617);
                ReportUtil.addClassCallTime(-500505645);
            }

            @Override // com.taobao.taolive.room.ui.chat.queueview.QueueModel.MsgShowStatusLisener
            public void onViewShowEnd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91951")) {
                    ipChange.ipc$dispatch("91951", new Object[]{this});
                } else if (ChatAiController.this.mTopMessageQueue != null) {
                    // An empty queue or a non-QueueModel element fails the instanceof check, so
                    // the root is hidden instead.
                    PriorityElem model = ChatAiController.this.mTopMessageQueue.pollMessage();
                    if (model instanceof QueueModel) {
                        ((QueueModel) model).showView(ChatAiController.this.mRootView);
                        ChatAiController.this.mCurrentModel = model;
                    } else if (ChatAiController.this.mRootView != null) {
                        ChatAiController.this.mRootView.setVisibility(8);
                    }
                }
            }
        });
        // Show at once if nothing is shown or the new message outranks the current one; otherwise queue it
        PriorityElem priorityElem = this.mCurrentModel;
        // For example, if the current model has rank 2, a new model of rank 3 is shown and becomes
        // current, but one of rank 2 or lower is queued.
        if (priorityElem == null || queueModel.getRank() > priorityElem.getRank()) {
            queueModel.showView(this.mRootView);
            this.mCurrentModel = queueModel;
            return;
        }
        // The model's own merge flag tells the queue how to insert it.
        this.mTopMessageQueue.offerTopQueue(queueModel, queueModel.isMerge());
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1646898619);
            ReportUtil.addClassCallTime(-2101054629);
        }

        @Override // com.taobao.taolive.sdk.model.TBMessageProvider.IMessageListener
        public void onMessageReceived(int type, Object msg) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "92238")) {
                // The type is checked again even though the registration filter already admits
                // only 1050, and payloads that are not TLiveMsg are ignored.
                if (type == 1050 && (msg instanceof TLiveMsg)) {
                    ChatAiController.this.setupChatAiView(new String(((TLiveMsg) msg).data));
                }
            } else {
                ipChange.ipc$dispatch("92238", new Object[]{this, Integer.valueOf(type), msg});
            }
        }
    };
}
