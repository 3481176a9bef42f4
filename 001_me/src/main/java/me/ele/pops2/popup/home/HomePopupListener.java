/*
 * Forwards popup lifecycle events to HomepagePopupMonitor, passing in each case the item key, its
 * key prefix, the key suffix joined with the extra key, the source tag and the schema URL. A shown
 * popup is logged as a request end, a hidden one as a template-fetch end and a dismissed one as a
 * render end.
 */
package me.ele.pops2.popup.home;

import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.component.pops2.request.ReportingPopupListener;
import me.ele.component.pops2.request.StageTimer;
import me.ele.pops2.monitor.HomepagePopupMonitor;

public class HomePopupListener extends ReportingPopupListener {

    @Override
    public void onPopupShown(boolean async, PopsDialogItem item) {
        HomepagePopupMonitor.logRequestEnd(true, async, item.getKey(),
                item.keyPrefix, item.keySuffix + item.extraKey, item.sourceTag, item.schemaUrl);
    }

    @Override
    public void onPopupHidden(boolean async, PopsDialogItem item) {
        HomepagePopupMonitor.logFetchTemplateEnd(true, async, item.getKey(),
                item.keyPrefix, item.keySuffix + item.extraKey, item.sourceTag, item.schemaUrl);
    }

    @Override
    public void onPopupDismissed(boolean async, PopsDialogItem item) {
        HomepagePopupMonitor.logRenderEnd(true, async, item.getKey(),
                item.keyPrefix, item.keySuffix + item.extraKey, item.sourceTag, item.schemaUrl);
    }

    @Override
    public void reportRequest(PopsDialogItem item, StageTimer timer) {
        // Adds nothing, so request reporting behaves exactly as in ReportingPopupListener.
        super.reportRequest(item, timer);
    }
}
