/*
 * Builds the set of API names that are allowed to carry location data, based on the boolean config
 * key "enable_mtop_location", which defaults to false. When the flag is off the set is empty. When
 * it is on the set holds a fixed list of names. The flag is read and logged on every call and
 * never cached, so a config change takes effect at the next call.
 */
package me.ele.base.network;

import java.util.HashSet;
import java.util.Set;

import me.ele.android.network.log.NetworkLog;

public class ApiWhitelist {
    private static final String TAG = "ApiLocationWhitelist";

    /**
     * Returns a new mutable HashSet on each call, so a caller that changes its copy does not
     * affect later calls or other callers.
     */
    public static Set<String> getWhitelist() {
        Set<String> whitelist = new HashSet<>();

        // The false default means an absent or unreadable flag leaves the whitelist empty.
        boolean enableMtopLocation = NetworkConfigListener.getBooleanConfig("enable_mtop_location", false);
        NetworkLog.info(TAG, "EasyConfig: enableMtopLocation = " + enableMtopLocation);
        if (enableMtopLocation) {
            // 开启后允许携带定位信息的 API
            whitelist.add("mtop.alsc.store.miniapp.aggregation");
            whitelist.add("mtop.alsc.store.commonstore.querymodule");
            whitelist.add("mtop.alsc.store.shelf");
            whitelist.add("mtop.alsc.store.getcdpinfo");
            whitelist.add("mtop.alsc.store.purchasedrecommend");
            whitelist.add("mtop.alsc.lifeservice.store.aggregation");
            whitelist.add("mtop.alsc.lifeservice.store.shelf.query");
            whitelist.add("mtop.alsc.lifeservice.store.shelf");
            whitelist.add("mtop.alsc.lifeservice.store.getmodule");
            whitelist.add("mtop.kbtserv.content.live.component.queryforc");
            whitelist.add("mtop.kbtserv.content.live.component.queryforc.equity");
            whitelist.add("mtop.kbtserv.content.live.component.queryforc.seckill");
            whitelist.add("mtop.kbtserv.content.live.component.queryforc.equity.eleme");
            whitelist.add("mtop.kbtserv.content.consultation.store.select");
            whitelist.add("mtop.kbtserv.content.consultation.button.show");

            // Each entry is a separate exact string, so names that differ only by a suffix, such
            // as "...play.draw" and "...play.draw2", are two distinct members; adding a name that
            // is already present has no effect.
            whitelist.add("mtop.alsc.kbtservplay.play.draw");
            whitelist.add("mtop.alsc.kbtservplay.play.draw2");
            whitelist.add("mtop.alsc.kbtservplay.play.issue");
            whitelist.add("mtop.alsc.kbtservplay.play.issue2");
            whitelist.add("mtop.lorrezo.tribe.home.info");
            whitelist.add("mtop.lorrezo.tribe.home.feeds.get");
            whitelist.add("mtop.lorrezo.tribe.daily.shop.item.get");
            whitelist.add("mtop.lorrezo.tribe.shop.list");
            whitelist.add("mtop.lorrezo.circle.home.info.get");
            whitelist.add("mtop.lorrezo.circle.home.feeds.get");

            whitelist.add("mtop.lorrezo.consumemedical.lightstore.detail");
            whitelist.add("mtop.lorrezo.consumemedical.lightstore.item.list");
            whitelist.add("mtop.lorrezo.consumemedical.lightstore.store.list");
            whitelist.add("mtop.alsc.consumemedicalapp.drug.brand.wiki.store.rcmd");
            whitelist.add("mtop.alsc.consumemedicalapp.drug.brand.wiki.item.rcmd");

            whitelist.add("mtop.alsc.kbtservindustry.page.data.query");
            whitelist.add("mtop.alsc.kbtservindustry.channel.site.data.query");
            // Entries need not share one prefix style; these fully qualified service names sit
            // alongside the dotted API names.
            whitelist.add("com.alibaba.alsc.kbtservindustry.channel.mtop.latour2benefitmtopservice");
            whitelist.add("com.alibaba.alsc.kbtservindustry.channel.mtop.outsideadpagemtopservice");


            // These two names have no dotted prefix and are stored exactly as written.
            whitelist.add("useroperationqueryservice.queryuseroperation");
            whitelist.add("mtopprotocoladapter.adapt");

            whitelist.add("mtop.alsc.live.client.recall.single");

            whitelist.add("mtop.trade.alscorder.create");
            whitelist.add("mtop.trade.order.create");
            whitelist.add("mtop.trade.query.bag");
        }

        // The result is never null; callers get an empty set rather than null when location
        // sharing is disabled.
        return whitelist;
    }
}
