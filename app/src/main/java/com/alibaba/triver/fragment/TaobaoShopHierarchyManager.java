/*
 * Holds process-wide shop page state as a lazily created singleton: the current seller id, whether
 * the shop's first-level page is showing, and whether quick chat may be pushed. shopIsShow gates
 * every other setter: while it is false they store null or false whatever the argument, so
 * setShopIsShow(true) must come first. Clearing shopIsShow does not reset values already stored.
 * changeSellerId reads sellerId from the app's URL, and changeCanPushQuickChat combines the
 * in-index flag with a TBShopOrangeController check.
 */
package com.alibaba.triver.fragment;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;

import java.io.Serializable;

public class TaobaoShopHierarchyManager implements Serializable {
    private volatile boolean canPushQuickChat = false;
    private volatile boolean inShopIndex = false;
    private volatile String shopSellerId;
    private volatile boolean shopIsShow = false;

    private static volatile TaobaoShopHierarchyManager sInstance;

    private TaobaoShopHierarchyManager() {
    }

    public void setShopIsShow(boolean shopIsShow) {
        this.shopIsShow = shopIsShow;
    }

    /**
     * Both the method lock and the inner block lock the class object, so only the first call
     * constructs the instance.
     */
    public static synchronized TaobaoShopHierarchyManager getInstance() {
        if (sInstance == null) {
            synchronized (TaobaoShopHierarchyManager.class) {
                if (sInstance == null) {
                    sInstance = new TaobaoShopHierarchyManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取当前页面的shopSellerId
     *
     * @return 当前页面的shopSellerId
     */
    public String getShopSellerId() {
        return shopSellerId;
    }

    public void setShopSellerId(String shopSellerId) {
        if (shopIsShow) {
            this.shopSellerId = shopSellerId;
        } else {
            this.shopSellerId = null;
        }
    }

    public boolean isCanPushQuickChat() {
        return canPushQuickChat;
    }

    public void setCanPushQuickChat(boolean canPushQuickChat) {

        if (shopIsShow) {
            this.canPushQuickChat = canPushQuickChat;
        } else {
            this.canPushQuickChat = false;
        }
    }

    /**
     * 当前shop是否在首页
     *
     * @return true表示该shop的一级页在首页；false表示已经发生页面跳转
     */
    public boolean isInShopIndex() {
        return inShopIndex;
    }

    public void setInShopIndex(boolean inShopIndex) {

        if (shopIsShow) {
            this.inShopIndex = inShopIndex;
        } else {
            this.inShopIndex = false;
        }
    }

    public void changeSellerId(App app) {
        // Takes the sellerId URL parameter of the given app; it is kept only while shopIsShow is
        // true.
        setShopSellerId(TRiverUrlUtils.getUrlParamByKey(app,"sellerId"));
    }

    public void changeCanPushQuickChat() {
        // Quick chat is allowed only while in the shop index and the controller check passes; the
        // result still goes through the shopIsShow gate in setCanPushQuickChat.
        if (getInstance().isInShopIndex() && TBShopOrangeController.changeCanPushQuickChat()) {
            setCanPushQuickChat(true);
        } else {
            setCanPushQuickChat(false);
        }
    }

}
