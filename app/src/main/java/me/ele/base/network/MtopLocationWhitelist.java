/*
 * Builds the set of Mtop API names that location handling is limited to, based on the remote
 * config switch "enable_mtop_location". The switch is read on every call and defaults to false, so
 * the set is empty unless the switch is on. When it is on, a fixed list of store, live, play,
 * tribe, medical, industry, protocol and trade API names is added.
 */
package me.ele.base.network;

import java.util.HashSet;
import java.util.Set;

import me.ele.android.network.log.NetworkLogger;

/**
 * Mtop 接口定位白名单，由 enable_mtop_location 开关控制
 */
public class MtopLocationWhitelist {

    /**
     * Log tag for the switch value; it differs from the class name, so search logs for this
     * string.
     */
    private static final String TAG = "ApiLocationWhitelist";

    /**
     * Creates a new set on each call, so a caller may change its copy without affecting later
     * calls, and a switch change applies from the next call.
     */
    public static Set<String> getWhitelist() {
        Set<String> whiteList = new HashSet<>();
        // EasyConfig总开关
        boolean enableMtopLocation = NetworkConfigListener.getBoolean("enable_mtop_location", false);
        // Logs the switch value on every call, whether or not the list is filled.
        NetworkLogger.info(TAG, "EasyConfig: enableMtopLocation = " + enableMtopLocation);
        // When the switch is off, nothing is added and the empty set is returned.
        if (enableMtopLocation) {
            // Entries are stored exactly as written; the HashSet drops duplicates, so repeating a
            // name leaves a single entry.
            whiteList.add("mtop.alsc.store.miniapp.aggregation"); // 店铺
            whiteList.add("mtop.alsc.store.commonstore.querymodule"); // 店铺
            whiteList.add("mtop.alsc.store.shelf"); // 店铺
            whiteList.add("mtop.alsc.store.getcdpinfo"); // 店铺
            whiteList.add("mtop.alsc.store.purchasedrecommend"); // 店铺
            whiteList.add("mtop.alsc.lifeservice.store.aggregation");
            whiteList.add("mtop.alsc.lifeservice.store.shelf.query");
            whiteList.add("mtop.alsc.lifeservice.store.shelf");
            whiteList.add("mtop.alsc.lifeservice.store.getmodule");

            whiteList.add("mtop.kbtserv.content.live.component.queryforc");
            whiteList.add("mtop.kbtserv.content.live.component.queryforc.equity");
            whiteList.add("mtop.kbtserv.content.live.component.queryforc.seckill");
            whiteList.add("mtop.kbtserv.content.live.component.queryforc.equity.eleme");
            whiteList.add("mtop.kbtserv.content.consultation.store.select");
            whiteList.add("mtop.kbtserv.content.consultation.button.show");

            whiteList.add("mtop.alsc.kbtservplay.play.draw");
            whiteList.add("mtop.alsc.kbtservplay.play.draw2");
            whiteList.add("mtop.alsc.kbtservplay.play.issue");
            whiteList.add("mtop.alsc.kbtservplay.play.issue2");

            whiteList.add("mtop.lorrezo.tribe.home.info");
            whiteList.add("mtop.lorrezo.tribe.home.feeds.get");
            whiteList.add("mtop.lorrezo.tribe.daily.shop.item.get");
            whiteList.add("mtop.lorrezo.tribe.shop.list");
            whiteList.add("mtop.lorrezo.circle.home.info.get");
            whiteList.add("mtop.lorrezo.circle.home.feeds.get");

            whiteList.add("mtop.lorrezo.consumemedical.lightstore.detail ");
            whiteList.add("mtop.lorrezo.consumemedical.lightstore.item.list");
            whiteList.add("mtop.lorrezo.consumemedical.lightstore.store.list");

            whiteList.add("mtop.alsc.consumemedicalapp.drug.brand.wiki.store.rcmd");
            whiteList.add("mtop.alsc.consumemedicalapp.drug.brand.wiki.item.rcmd");

            whiteList.add("mtop.alsc.kbtservindustry.page.data.query");
            whiteList.add("mtop.alsc.kbtservindustry.channel.site.data.query");
            // Fully qualified service names sit in the same set as the "mtop." names and are
            // stored the same way.
            whiteList.add("com.alibaba.alsc.kbtservindustry.channel.mtop.latour2benefitmtopservice");
            whiteList.add(
                    "com.alibaba.alsc.kbtservindustry.channel.mtop.outsideadpagemtopservice");
            whiteList.add(
                    "useroperationqueryservice.queryuseroperation");

            whiteList.add("mtopprotocoladapter.adapt");//通信协议adapt

            whiteList.add("mtop.alsc.live.client.recall.single");//liveRecall

            whiteList.add("mtop.trade.alscorder.create");
            whiteList.add("mtop.trade.order.create"); // 创建订单
            whiteList.add("mtop.trade.query.bag");
        }
        // Returns an empty set when the switch is off, never null.
        return whiteList;
    }
}
