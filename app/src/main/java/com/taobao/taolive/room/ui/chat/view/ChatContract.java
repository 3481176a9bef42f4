/*
 * Declares the paired contracts for the chat area. The presenter side covers lifecycle calls
 * (init, reset, pause, resume, destroy) and status queries. The view side receives messages,
 * history, counts, broadcasts, top messages, replay data and AI replies.
 */
package com.taobao.taolive.room.ui.chat.view;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;
import java.util.Map;

public class ChatContract {
    static {
        ReportUtil.addClassCallTime(322878744);
    }

    public interface Presenter {

        void init();

        void destroy();

        boolean isReplay();

        boolean isRequestComponentListFinished();

        boolean isSupportRankComponent();

        void reset();

        void onPause();

        void onResume();
    }

    /**
     * Several methods take a plain Object, so the payload type rests on the caller and the
     * implementation.
     */
    public interface View {

        boolean isAnchor();

        boolean isAttached();

        void hide();

        void show();

        void onGetMessages(ArrayList<ChatMessage> messages);

        void addItem(ChatMessage message);

        void addItemList(Object messages);

        void addItemListHistory(ArrayList<ChatMessage> messages);

        void showCommentCount(Object msgData);

        void doBroadCast(Map<String, String> msgData);

        void showTopAtmosphere(Object msgData);

        void showTopMessage(int type, Object msgData);

        void updateForReplay(Object replayComponentData);

        void showAiReply(String headers, String content);
    }
}
