/*
 * Hosts the chat-AI controller inside a framework frame. The controller is created in the
 * constructor, so its message listener is registered as soon as the frame exists. onCreateView
 * inflates the controller's view into the frame's stub, and onDestroy lets the base frame finish
 * before the controller unregisters and clears its queue.
 */
package com.taobao.taolive.room.ui.chat;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChatAiFrame extends BaseFrame {
    private static transient IpChange $ipChange = null;
    private static final String TAG = "ChatAiFrame";
    private ChatAiController mChatAiController;

    static {
        ReportUtil.addClassCallTime(1229393873);
    }

    public ChatAiFrame(Context context) {
        super(context);
        // Constructing the controller registers it with the video engine right away, even before
        // any view exists.
        this.mChatAiController = new ChatAiController(context);
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub stub) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91955")) {
            // A null stub is skipped, so the controller keeps whatever root it had, or none.
            if (stub != null) {
                ChatAiController chatAiController = this.mChatAiController;
                if (chatAiController != null) {
                    chatAiController.initView(stub);
                }
            }
        } else {
            ipChange.ipc$dispatch("91955", new Object[]{this, stub});
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91960")) {
            ipChange.ipc$dispatch("91960", new Object[]{this});
            return;
        }
        // The base teardown runs first; destroy then removes the listener so messages stop
        // arriving.
        super.onDestroy();
        ChatAiController chatAiController = this.mChatAiController;
        if (chatAiController != null) {
            chatAiController.destroy();
        }
    }
}
