/*
 * Returns a set of Mtop API names, grouped by family: ad gateway and ad tracking; store and
 * life-service store pages; live content components and consultation; play draws and issues; tribe
 * and circle feeds; medical light-store and drug wiki; industry channel pages; operation queries;
 * marketing send; and trade order creation and bag queries. A new HashSet is built on every call,
 * so a caller can change its copy without affecting anyone else. Lookups match whole strings
 * exactly.
 */
package me.ele.base.network;

import java.util.HashSet;
import java.util.Set;

public class MtopApiWhitelist {

    public static Set<String> getApiNames() {
        // A HashSet keeps one copy of any repeated name and has no order, so iterating the result
        // does not follow the order of the add calls.
        Set<String> names = new HashSet<>();
        names.add("mtop.o2o.ad.gateway.get");
        names.add("mtop.o2o.ad.action.get");
        names.add("mtop.life.ad.click.get");
        names.add("mtop.o2o.ad.exposure.get");

        names.add("mtop.alsc.store.miniapp.aggregation");
        names.add("mtop.alsc.store.commonstore.querymodule");
        names.add("mtop.alsc.store.shelf");
        names.add("mtop.alsc.store.getcdpinfo");
        names.add("mtop.alsc.store.purchasedrecommend");

        names.add("mtop.alsc.lifeservice.store.aggregation");
        names.add("mtop.alsc.lifeservice.store.shelf.query");
        names.add("mtop.alsc.lifeservice.store.shelf");
        names.add("mtop.alsc.lifeservice.store.getmodule");

        names.add("mtop.kbtserv.content.live.component.queryforc");
        names.add("mtop.kbtserv.content.live.component.queryforc.equity");
        names.add("mtop.kbtserv.content.live.component.queryforc.seckill");
        names.add("mtop.kbtserv.content.live.component.queryforc.equity.eleme");
        names.add("mtop.kbtserv.content.consultation.store.select");
        names.add("mtop.kbtserv.content.consultation.button.show");

        names.add("mtop.alsc.kbtservplay.play.draw");
        names.add("mtop.alsc.kbtservplay.play.draw2");
        names.add("mtop.alsc.kbtservplay.play.issue");
        names.add("mtop.alsc.kbtservplay.play.issue2");

        names.add("mtop.lorrezo.tribe.home.info");
        names.add("mtop.lorrezo.tribe.home.feeds.get");
        names.add("mtop.lorrezo.tribe.daily.shop.item.get");

        names.add("mtop.lorrezo.tribe.shop.list");
        names.add("mtop.lorrezo.circle.home.info.get");
        names.add("mtop.lorrezo.circle.home.feeds.get");
        names.add("mtop.lorrezo.consumemedical.lightstore.detail ");
        names.add("mtop.lorrezo.consumemedical.lightstore.item.list");
        names.add("mtop.lorrezo.consumemedical.lightstore.store.list");
        names.add("mtop.alsc.consumemedicalapp.drug.brand.wiki.store.rcmd");
        names.add("mtop.alsc.consumemedicalapp.drug.brand.wiki.item.rcmd");
        names.add("mtop.alsc.live.client.recall.single");
        names.add("mtop.alsc.kbtservindustry.page.data.query");
        names.add("mtop.alsc.kbtservindustry.channel.site.data.query");
        // These entries are fully qualified service names rather than mtop.-prefixed API names, so
        // the set mixes both naming forms.
        names.add("com.alibaba.alsc.kbtservindustry.channel.mtop.latour2benefitmtopservice");
        names.add("com.alibaba.alsc.kbtservindustry.channel.mtop.outsideadpagemtopservice");

        names.add("useroperationqueryservice.queryuseroperation");
        names.add("mtopprotocoladapter.adapt");


        names.add("mtop.alsc.live.client.recall.single");

        names.add("mtop.alsc.upp.market.send");

        // The trade entries share the set with the content APIs. Deleting a line here removes that
        // API from every caller's result.
        names.add("mtop.trade.alscorder.create");
        names.add("mtop.trade.order.create");
        names.add("mtop.trade.query.bag");
        return names;
    }
}
