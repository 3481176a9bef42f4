/*
 * Base observer for page lifecycle events. The constructor builds one event filter keyed by the
 * subclass's event code and narrowed to this extension's spm-cnt and p_e_id, and each incoming
 * event is passed to handleEvent. Subclasses supply the code through getUefId and the reaction
 * through handleEvent; both do nothing by default.
 */
package me.ele.taobao.flash.sale.etperformance.observer;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.taobao.flash.sale.ability.tracking.EventFilterConfig;
import me.ele.taobao.flash.sale.ability.tracking.FlashSaleEvent;
import me.ele.taobao.flash.sale.etperformance.ETPerformanceObserver;
import me.ele.taobao.flash.sale.etperformance.PerformanceExtension;
import me.ele.taobao.flash.sale.log.Logger2;

public class PageLifecycleObserver extends ETPerformanceObserver {
    String pageName;

    public PageLifecycleObserver(PerformanceExtension etPerformanceExtension, String pageName) {
        // 这里都先做null处理
        super(etPerformanceExtension, null, null, null);
        // pageName is assigned before getUefId runs, so overrides can read it while their own
        // fields are still unset.
        this.pageName = pageName;
        key = getUefId();

        EventFilterConfig filter = new EventFilterConfig();
        // 首先根据UEF id进行过滤
        filter.uefId = key;
        // 其次通过spm-cnt, p_e_id精确过滤
        Map<String, String> args = new HashMap<>();
        args.put("spm-cnt", etPerformanceExtension.pageSpm);
        args.put("p_e_id", etPerformanceExtension.extension);
        filter.args = args;

        Logger2.info("ETPerformanceExtension", "UEF.observer " + pageName + " filter uefId: " + filter.uefId + " spm: " + filter.spm  );
        entries.add(filter);
    }

    @Override
    public JSONObject handle(FlashSaleEvent message) {
        return handleEvent(message);
    }

    @Override
    public String getName() {
        // Example: pageName "pageDestroy" and extension "x1" give
        // "PageLifecycleObserver_pageDestroy_x1"; the destroy observer unregisters under this
        // name.
        return "PageLifecycleObserver_" + pageName + "_" + page.extension;
    }

    protected JSONObject handleEvent(FlashSaleEvent message) {
        return null;
    }

    protected String getUefId() {
        return "";
    }
}
