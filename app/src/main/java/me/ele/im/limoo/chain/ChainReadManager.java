package me.ele.im.limoo.chain;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dingpaas.aim.AIMMsgReadStatus;
import com.alibaba.dingpaas.base.DPSUserId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.uikit.message.model.Message;

/**
 * Read status of sent messages in chain mode (the "chain_im_switch" switch). The status text of
 * each message id is cached, and every read indicator bound to that id through a
 * TextViewObserver shows it. Outside chain mode the indicator shows the message's own text.
 */
public class ChainReadManager {

    private static final ChainReadManager INSTANCE = new ChainReadManager();

    /** Status text by message id. */
    private final Map<String, String> statusCache = new ConcurrentHashMap<>();
    /** The observer of each bound read indicator; a recycled view is rebound to its new id. */
    private final Map<TextView, TextViewObserver> observers = new WeakHashMap<>();

    private ChainReadManager() {
    }

    public static ChainReadManager INT() {
        return INSTANCE;
    }

    public boolean isOpenChain() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.CHAIN_IM_SWITCH);
    }

    public boolean isEleme() {
        return AppNameTypeManager.getInstance().getCurrentType() == AppNameType.ELEME;
    }

    /**
     * In chain mode in this app the store side speaks as one role, so its members' nicknames
     * are hidden.
     */
    public void hideNickName(TextView nickname) {
        if (nickname != null && isOpenChain() && isEleme()) {
            nickname.setVisibility(View.GONE);
        }
    }

    public void setText(TextView readIndicator, Message message) {
        if (readIndicator == null || message == null) {
            return;
        }
        readIndicator.setVisibility(View.VISIBLE);
        if (!isOpenChain() || TextUtils.isEmpty(message.getId())) {
            readIndicator.setText(message.getReadIndicator());
            return;
        }
        String msgId = message.getId();
        synchronized (observers) {
            observers.put(readIndicator, new TextViewObserver(readIndicator, msgId));
        }
        String cached = statusCache.get(msgId);
        String text = cached != null ? cached : message.getReadIndicator();
        readIndicator.setText(text);
        TextViewObserver.setTextColor(readIndicator, text);
        if (cached == null && message.getRawMessage() != null) {
            checkFromListener(message.getRawMessage());
        }
    }

    /**
     * Asks the message service for the message's read status and shows it on its indicators.
     */
    public void checkFromListener(final EIMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getId())) {
            return;
        }
        try {
            EIMClient.getMessageService().queryReadStatus(EIMUserManager.INT().getCurrentUserId(), message)
                    .setCallback(new EIMRequestCallback<AIMMsgReadStatus>() {
                        @Override
                        public void onSuccess(AIMMsgReadStatus status) {
                            update(message.getId(), status);
                        }

                        @Override
                        public void onFailed(String code, String reason) {
                        }
                    });
        } catch (SDKNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the status of the message bound to readIndicator and shows it.
     */
    public void refreshCacheAndUpDataUI(TextView readIndicator, AIMMsgReadStatus status) {
        TextViewObserver observer;
        synchronized (observers) {
            observer = observers.get(readIndicator);
        }
        if (observer != null) {
            update(observer.getMsgId(), status);
        }
    }

    public String getCachedStatus(String msgId) {
        return msgId == null ? null : statusCache.get(msgId);
    }

    public void clear() {
        statusCache.clear();
        synchronized (observers) {
            observers.clear();
        }
    }

    private void update(String msgId, AIMMsgReadStatus status) {
        String text = statusText(status);
        if (msgId == null || text == null) {
            return;
        }
        statusCache.put(msgId, text);
        List<TextViewObserver> targets = new ArrayList<>();
        synchronized (observers) {
            for (TextViewObserver observer : observers.values()) {
                if (observer != null && msgId.equals(observer.getMsgId())) {
                    targets.add(observer);
                }
            }
        }
        for (TextViewObserver observer : targets) {
            observer.setData(text);
        }
    }

    /**
     * Counts readers the way ChainReadStatusDialog lists them, leaving out the current user. In
     * this app the store members (ids starting with "3") count once, as read once any of them
     * has read, else each unread "30" member counts. "已读" when nobody is left unread ("全部已读"
     * for several), "未读" for a single unread receiver, else "N人未读".
     */
    String statusText(AIMMsgReadStatus status) {
        if (status == null) {
            return null;
        }
        String me = EIMClient.getCurrentUserId();
        boolean eleme = isEleme();
        List<String> read = uids(status.getReadUids(), me);
        List<String> unread = uids(status.getUnreadUids(), me);
        int readCount = 0;
        boolean storeRead = false;
        for (String uid : read) {
            if (eleme && uid.startsWith("3")) {
                storeRead = true;
            } else {
                readCount++;
            }
        }
        if (storeRead) {
            readCount++;
        }
        int unreadCount = 0;
        for (String uid : unread) {
            if (!eleme || !uid.startsWith("3") || (!storeRead && uid.startsWith("30"))) {
                unreadCount++;
            }
        }
        if (unreadCount == 0) {
            return readCount > 1 ? "全部已读" : "已读";
        }
        if (readCount == 0 && unreadCount == 1) {
            return "未读";
        }
        return unreadCount + "人未读";
    }

    private static List<String> uids(List<DPSUserId> ids, String me) {
        List<String> result = new ArrayList<>();
        if (ids != null) {
            for (DPSUserId id : ids) {
                if (id != null && !TextUtils.isEmpty(id.uid) && !id.uid.equals(me)) {
                    result.add(id.uid);
                }
            }
        }
        return result;
    }
}
