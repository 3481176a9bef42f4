/*
 * Adapts the base frame lifecycle onto a ChatView. Every constructor ends in the three-argument
 * one, which builds the ChatView with the same full-screen flag and data model. The owner must
 * call init separately to start the view's presenter. onCreateView stores the inflated view as the
 * frame container. hide and onPause both map to the view's onPause, and show and onResume both map
 * to its onResume, each after the base class runs.
 */
package com.taobao.taolive.room.ui.chat;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.ui.chat.view.ChatView;
import com.taobao.taolive.sdk.model.TBLiveDataModel;

public class ChatFrame extends BaseFrame {
    private static transient IpChange $ipChange = null;
    private static final String CHAT_COMPONENT_NAME = "ChatFrame";
    /**
     * Built in the constructor and never reassigned in this class, yet every method except
     * onCreateView still null-checks it.
     */
    protected ChatView mChatController;

    static {
        ReportUtil.addClassCallTime(296693273);
    }

    public ChatFrame(Context context) {
        // Defaults to not full screen and no data model.
        this(context, false, null);
    }

    public ChatFrame(Context context, boolean isFullScreen) {
        this(context, isFullScreen, null);
    }

    public ChatFrame(Context context, boolean isFullScreen, TBLiveDataModel model) {
        super(context, isFullScreen, model);
        this.mChatController = new ChatView(context, isFullScreen, model);
    }

    /**
     * Kept apart from construction, so the presenter is set up only when the owner calls this.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92102")) {
            ipChange.ipc$dispatch("92102", new Object[]{this});
            return;
        }
        ChatView chatView = this.mChatController;
        if (chatView != null) {
            chatView.initPresenter();
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onCreateView(ViewStub stub) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "92103")) {
            if (stub != null) {
                // mContainer is the inherited container field; it stays unchanged when the stub is
                // null, and mChatController is used here without a null check.
                this.mContainer = this.mChatController.initView(stub);
            }
        } else {
            ipChange.ipc$dispatch("92103", new Object[]{this, stub});
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92096")) {
            ipChange.ipc$dispatch("92096", new Object[]{this});
            return;
        }
        // Hiding pauses the chat view just as onPause does, so a hidden frame and a paused frame
        // behave the same.
        super.hide();
        ChatView chatView = this.mChatController;
        if (chatView != null) {
            chatView.onPause();
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92108")) {
            ipChange.ipc$dispatch("92108", new Object[]{this});
            return;
        }
        super.onPause();
        ChatView chatView = this.mChatController;
        if (chatView != null) {
            chatView.onPause();
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92116")) {
            ipChange.ipc$dispatch("92116", new Object[]{this});
            return;
        }
        super.onResume();
        ChatView chatView = this.mChatController;
        if (chatView != null) {
            chatView.onResume();
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92121")) {
            ipChange.ipc$dispatch("92121", new Object[]{this});
            return;
        }
        // Showing resumes the chat view, the same as onResume.
        super.show();
        ChatView chatView = this.mChatController;
        if (chatView != null) {
            chatView.onResume();
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onVideoStatusChanged(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92118")) {
            ipChange.ipc$dispatch("92118", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        // The status is passed on unchanged after the base class handles it.
        super.onVideoStatusChanged(status);
        ChatView chatView = this.mChatController;
        if (chatView != null) {
            chatView.onVideoStatusChanged(status);
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92105")) {
            ipChange.ipc$dispatch("92105", new Object[]{this});
            return;
        }
        // Unlike the other overrides, this one does not call super.onDestroy(); only the chat view
        // is destroyed.
        ChatView chatView = this.mChatController;
        if (chatView != null) {
            chatView.destroy();
        }
    }

    @Override // com.taobao.gardelix.aliliveframework.frame.BaseFrame
    public String getComponentName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92089")) {
            return (String) ipChange.ipc$dispatch("92089", new Object[]{this});
        }
        // Returns the fixed name "ChatFrame" whenever the call is not forwarded.
        return CHAT_COMPONENT_NAME;
    }
}
