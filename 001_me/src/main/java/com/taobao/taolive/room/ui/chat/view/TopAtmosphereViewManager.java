/*
 * Routes incoming atmosphere messages to one of three overlay views, chosen by message type. A
 * message is shown at once when no view is showing; otherwise it is kept as that type's pending
 * message. When a view's animation ends, the listener shows the highest-priority pending message,
 * but only if nothing else is showing. The views reach the pending messages through a shared data
 * provider that can peek at or take them. initTopAtmosphereView must run first: before it the
 * table is empty and every message is dropped.
 */
package com.taobao.taolive.room.ui.chat.view;

import android.content.Context;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.message.TopAtmosphereMessage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 小消息浮层聚合管理器
 */

public class TopAtmosphereViewManager {
    static {
        ReportUtil.addClassCallTime(-973305857);
    }

    /**
     * Filled only by initTopAtmosphereView, with one wrapper per handled type; any type with no
     * entry here is ignored by the methods below.
     */
    private ConcurrentHashMap<TopAtmosphereMessage.TopAtmosphereMessageType, TopAtmosphereInnerWrapper> atmosphereTable = new ConcurrentHashMap<>();

    private TopAtmosphereView.TopAtmosphereViewAnimationListener atmosphereViewAnimationListener = new TopAtmosphereView.TopAtmosphereViewAnimationListener() {
        @Override
        public void onAnimationEnd(TopAtmosphereMessage.TopAtmosphereMessageType messageType) {
            // If any view is still showing, nothing new is started here, so this path never puts a
            // second overlay on top of a visible one.
            if (isShowing()) {
                return;
            }
            TopAtmosphereInnerWrapper browsingWrapper = atmosphereTable.get(TopAtmosphereMessage.TopAtmosphereMessageType.ANCHOR_CERTIFICATE);
            TopAtmosphereInnerWrapper combWrapper = atmosphereTable.get(TopAtmosphereMessage.TopAtmosphereMessageType.COMMENT_COMBO);
            TopAtmosphereInnerWrapper brandWrapper = atmosphereTable.get(TopAtmosphereMessage.TopAtmosphereMessageType.BRAND_HOT);
            TopAtmosphereInnerWrapper currWrapper = null;
            //寻找满足显示条件的wrapper
            if (browsingWrapper.mDelayAtmosphereMessage != null) {
                currWrapper = atmosphereTable.get(TopAtmosphereMessage.TopAtmosphereMessageType.ANCHOR_CERTIFICATE);
            } else if (brandWrapper.mDelayAtmosphereMessage != null) {
                currWrapper = atmosphereTable.get(TopAtmosphereMessage.TopAtmosphereMessageType.BRAND_HOT);
            } else if (combWrapper.mDelayAtmosphereMessage != null) {
                currWrapper = atmosphereTable.get(TopAtmosphereMessage.TopAtmosphereMessageType.COMMENT_COMBO);
            }
            if (currWrapper != null) {
                TopAtmosphereMessage message = currWrapper.mDelayAtmosphereMessage;
                currWrapper.mAtmosphereView.show(message);
                // Clearing the slot after showing keeps the same message from being shown again on
                // the next animation end.
                currWrapper.mDelayAtmosphereMessage = null;
            }
        }
    };

    private TopAtmosphereView.TopAtmosphereDataProvider atmosphereDataProvider = new TopAtmosphereView.TopAtmosphereDataProvider() {
        @Override
        public TopAtmosphereMessage getMessage(TopAtmosphereMessage.TopAtmosphereMessageType messageType) {
            // Peeks without clearing; returns null for an unregistered type or when nothing is
            // pending.
            TopAtmosphereInnerWrapper wrapper = atmosphereTable.get(messageType);
            return wrapper != null ? wrapper.mDelayAtmosphereMessage : null;
        }

        @Override
        public TopAtmosphereMessage popMessage(TopAtmosphereMessage.TopAtmosphereMessageType messageType) {
            TopAtmosphereMessage message = null;
            TopAtmosphereInnerWrapper wrapper = atmosphereTable.get(messageType);
            if (wrapper != null) {
                message = wrapper.mDelayAtmosphereMessage;
                wrapper.mDelayAtmosphereMessage = null;
            }
            return message;
        }
    };

    /*
    初始化浮层view
     */
    public void initTopAtmosphereView(Context context, View fatherView) {
        // Every view gets the same provider and listener, which is how any finished view can start
        // the pending message of another type.
        TopAtmosphereView atmosphereView = new TopAtmosphereAnchorCertView(context, fatherView, atmosphereDataProvider, atmosphereViewAnimationListener); //逛主播小消息
        atmosphereTable.put(TopAtmosphereMessage.TopAtmosphereMessageType.ANCHOR_CERTIFICATE, new TopAtmosphereInnerWrapper(atmosphereView));
        atmosphereView = new TopAtmosphereCommentComboView(context, fatherView, atmosphereDataProvider, atmosphereViewAnimationListener);
        atmosphereTable.put(TopAtmosphereMessage.TopAtmosphereMessageType.COMMENT_COMBO, new TopAtmosphereInnerWrapper(atmosphereView));
        atmosphereView = new TopAtmosphereBrandHotView(context, fatherView, atmosphereDataProvider, atmosphereViewAnimationListener);
        atmosphereTable.put(TopAtmosphereMessage.TopAtmosphereMessageType.BRAND_HOT, new TopAtmosphereInnerWrapper(atmosphereView));
    }

    /*
    添加显示消息入口
     */
    public void showTopAtmosphere(TopAtmosphereMessage message) {
        // Messages without data are dropped before anything is stamped or stored.
        if (message == null || message.data == null) {
            return;
        }
        // A non-positive push time is replaced with the current time; this changes the caller's
        // message object.
        if (message.data.pushTime <= 0L) {
            message.data.pushTime = System.currentTimeMillis();
        }
        TopAtmosphereInnerWrapper wrapper = atmosphereTable.get(message.getMessageType());
        if (wrapper == null) {
            return;
        }
        // Shown immediately only when no view of any type is showing.
        if (!isShowing()) {
            wrapper.mAtmosphereView.show(message);
            return;
        }
        // Only one pending message is kept per type. A second comment combo arriving while a view
        // shows replaces the first, and the first is then never shown.
        wrapper.mDelayAtmosphereMessage = message;
    }

    /*
    隐藏当前显示浮层
     */
    public void hideTopAtmosphere() {
        // Hides only the first showing view found, in the map's iteration order.
        for (TopAtmosphereInnerWrapper wrapper : atmosphereTable.values()) {
            if (wrapper.mAtmosphereView.isShowing()) {
                wrapper.mAtmosphereView.hide();
                break;
            }
        }
    }

    /*
    判断当前是否已有显示
     */
    private boolean isShowing() {
        // True when any registered view reports that it is showing; false before init, because the
        // table is empty.
        for (TopAtmosphereInnerWrapper wrapper : atmosphereTable.values()) {
            if (wrapper.mAtmosphereView.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /*
    对Atmosphere的封装
     */
    private class TopAtmosphereInnerWrapper {
        private TopAtmosphereView mAtmosphereView;
        private TopAtmosphereMessage mDelayAtmosphereMessage;

        TopAtmosphereInnerWrapper(TopAtmosphereView atmosphereView) {
            mAtmosphereView = atmosphereView;
        }
    }
}
