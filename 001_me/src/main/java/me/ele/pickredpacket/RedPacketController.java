/*
 * Turns taps and changes coming from a Mist-rendered red-packet item into typed events posted on
 * EventBus2. The controller registers four NodeAction inner classes plus a ShowPopupAction on its
 * MistItem. Each inner action answers name() with one of the string constants below. When invoked
 * with a Map argument, it copies selected fields into an event object and posts it. Only the
 * exchange action needs the outer instance, for the user id from getUserID. Each name, invoke and
 * getUserID method first asks AndroidInstantRuntime.support about its key and, if that returns
 * true, hands its arguments to $ipChange.ipc$dispatch instead of running its own body.
 */
package me.ele.pickredpacket;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.action.ShowPopupAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.component.mist.ItemController;
import me.ele.pickredpacket.event.PopExChangeEvent;
import me.ele.pickredpacket.event.RecommendTapEvent;
import me.ele.pickredpacket.event.RedPacketTapEvent;
import me.ele.pickredpacket.event.SettlementCommitEvent;
import me.ele.service.account.AccountService;

public class RedPacketController extends ItemController {

    /**
     * Static, so one value serves every instance; while support() reports false for a key, the
     * method bodies below run normally.
     */
    private static transient IpChange $ipChange;

    /**
     * Each constant is returned by name() of exactly one inner action class, pairing the action
     * with that string.
     */
    public static final String TAP_RED_PACKAGE = "onTapRedPackage";
    public static final String SETTLEMENT_COMMIT = "onSettlementCommit";
    public static final String TAP_RECOMMEND = "onTapRecommend";
    public static final String POP_EX_CHANGED = "onPopExChange";

    static {
        ReportUtil.addClassCallTime(1012837686);
    }

    /**
     * Forwards only the selection flag of a recommendation tap.
     */
    public class RecommendTapAction implements NodeAction {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(21643837);
            ReportUtil.addClassCallTime(847467809);
        }

        RecommendTapAction() {
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "996693745")) {
                return (String) $ipChange.ipc$dispatch("996693745", new Object[]{this});
            }
            return TAP_RECOMMEND;
        }

        @Override
        public void invoke(NodeEvent evt, String name, Object arg) {
            if (AndroidInstantRuntime.support($ipChange, "-883209116")) {
                $ipChange.ipc$dispatch("-883209116", new Object[]{this, evt, name, arg});
                return;
            }
            // Arguments that are not a Map, including null, are ignored and nothing is posted.
            if (arg instanceof Map) {
                Map map = (Map) arg;
                // A missing "selected" key yields null, which goes into the event unchanged.
                Boolean selected = (Boolean) map.get("selected");
                RecommendTapEvent recommendTapEvent = new RecommendTapEvent(selected);
                EventBus2.getInstance().post(recommendTapEvent);
            }
        }
    }

    public class RedPacketTapAction implements NodeAction {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1710309824);
            ReportUtil.addClassCallTime(847467809);
        }

        RedPacketTapAction() {
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "-1122296842")) {
                return (String) $ipChange.ipc$dispatch("-1122296842", new Object[]{this});
            }
            return TAP_RED_PACKAGE;
        }

        @Override
        public void invoke(NodeEvent evt, String name, Object arg) {
            if (AndroidInstantRuntime.support($ipChange, "-708553409")) {
                $ipChange.ipc$dispatch("-708553409", new Object[]{this, evt, name, arg});
                return;
            }
            if (arg instanceof Map) {
                Map map = (Map) arg;
                // Each value is cast straight from the map; a key that is absent gives null for
                // that field of the event.
                String sn = (String) map.get("sn");
                Integer type = (Integer) map.get("type");
                Integer quantity = (Integer) map.get("quantity");
                Boolean selected = (Boolean) map.get("selected");
                // The extra string stays null unless the map carries a hongbaoExtra entry.
                String str = null;
                if (map.containsKey("hongbaoExtra")) {
                    str = (String) map.get("hongbaoExtra");
                }
                // The constructor takes selected first, then sn, quantity, type and the extra,
                // which is not the order the values were read in.
                RedPacketTapEvent redPacketTapEvent = new RedPacketTapEvent(selected, sn, quantity, type, str);
                EventBus2.getInstance().post(redPacketTapEvent);
            }
        }
    }

    public class SettlementCommitAction implements NodeAction {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(976553316);
            ReportUtil.addClassCallTime(847467809);
        }

        SettlementCommitAction() {
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "-1388622486")) {
                return (String) $ipChange.ipc$dispatch("-1388622486", new Object[]{this});
            }
            return SETTLEMENT_COMMIT;
        }

        @Override
        public void invoke(NodeEvent evt, String name, Object arg) {
            if (AndroidInstantRuntime.support($ipChange, "1623777099")) {
                $ipChange.ipc$dispatch("1623777099", new Object[]{this, evt, name, arg});
            } else if (arg instanceof Map) {
                SettlementCommitEvent settlementCommitEvent = new SettlementCommitEvent();
                EventBus2.getInstance().post(settlementCommitEvent);
            }
        }
    }

    public class PopExChangeAction implements NodeAction {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(831298300);
            ReportUtil.addClassCallTime(847467809);
        }

        PopExChangeAction() {
        }

        @Override
        public String name() {
            if (AndroidInstantRuntime.support($ipChange, "1412048570")) {
                return (String) $ipChange.ipc$dispatch("1412048570", new Object[]{this});
            }
            return POP_EX_CHANGED;
        }

        @Override
        public void invoke(NodeEvent evt, String name, Object arg) {
            if (AndroidInstantRuntime.support($ipChange, "-1201257477")) {
                $ipChange.ipc$dispatch("-1201257477", new Object[]{this, evt, name, arg});
                return;
            }
            if (arg instanceof Map) {
                String shopId;
                Map map = (Map) arg;
                // Read on each invoke, so the event carries the account state at the moment of the
                // change, or an empty string when nobody is logged in.
                String userId = RedPacketController.this.getUserID();
                Boolean selected;
                String sn;
                Integer exchangeType;
                String activityId;
                // Coupon exchanges carry the restaurant id, svip exchanges the shop id
                if (map.containsKey("coupon")) {
                    shopId = (String) map.get("restaurantId");
                    selected = (Boolean) map.get("selected");
                    sn = (String) map.get("sn");
                    // exchangeType and activityId come from the nested coupon object through
                    // fastjson's typed getters, which convert the stored value to Integer or
                    // String.
                    JSONObject coupon = (JSONObject) map.get("coupon");
                    exchangeType = coupon.getInteger("exchangeType");
                    activityId = coupon.getString("activityId");
                } else {
                    shopId = (String) map.get("shopId");
                    selected = (Boolean) map.get("selected");
                    sn = (String) map.get("sn");
                    // Same two fields as the coupon branch, read from the nested svipInfo object
                    // instead.
                    JSONObject svipInfo = (JSONObject) map.get("svipInfo");
                    exchangeType = svipInfo.getInteger("exchangeType");
                    activityId = svipInfo.getString("activityId");
                }
                // Argument order is sn, userId, shopId, exchangeType, activityId, selected; shopId
                // holds the restaurant id in the coupon case.
                PopExChangeEvent popExChangeEvent = new PopExChangeEvent(sn, userId, shopId, exchangeType, activityId, selected);
                EventBus2.getInstance().post(popExChangeEvent);
            }
        }
    }

    /**
     * All actions are registered in the constructor, so they are in place as soon as the
     * controller exists; ShowPopupAction comes from the Mist library, not from this class.
     */
    public RedPacketController(MistItem item) {
        super(item);
        registerAction(new RecommendTapAction());
        registerAction(new ShowPopupAction());
        registerAction(new SettlementCommitAction());
        registerAction(new RedPacketTapAction());
        registerAction(new PopExChangeAction());
    }

    /**
     * Returns the logged-in user's id, or an empty string when no user is logged in.
     */
    private String getUserID() {
        String str;
        String str2 = "";
        if (AndroidInstantRuntime.support($ipChange, "600449725")) {
            str = (String) $ipChange.ipc$dispatch("600449725", new Object[]{this});
        } else {
            // AccountService is looked up through BaseApplication on each call rather than kept in
            // a field.
            AccountService accountService = BaseApplication.getInstance(AccountService.class);
            if (accountService.isLogin()) {
                str = accountService.getUserId();
            } else {
                str = str2;
            }
        }
        return str;
    }
}
