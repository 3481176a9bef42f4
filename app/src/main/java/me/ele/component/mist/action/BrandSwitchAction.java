/*
 * Reports an exposure for each index of a switching brand component at most once per action
 * instance. invoke resolves the index from the event's "current" detail and skips views already
 * exposed or off-screen. It then parses eventPara into exposure info, marks the index, notifies
 * the registered listeners and sends the exposure to both tracking utilities.
 */
package me.ele.component.mist.action;

import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.ExposureParser;
import me.ele.component.mist.util.MistListenerRegistry;
import me.ele.o2oads.AdReset;

public class BrandSwitchAction implements NodeAction {

    public static final String ACTION_NAME = "brandSwitch";

    /**
     * Maps an index to 1 once that index has been reported. It lives as long as this instance, so
     * a new instance reports every index again.
     */
    private SparseIntArray expoCounts = new SparseIntArray();
    private Rect visibleRect = new Rect();

    public BrandSwitchAction() {
        LeakWatcher.watchObject(this);
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object eventPara) {
        View view = event.view;

        if (eventPara != null && view != null) {
            // each index is exposed only once
            int index = 0;
            if (event.eventDetail != null
                    && event.eventDetail.containsKey("current")) {
                // Defaults to 0 when there is no "current" detail. The cast unboxes, so the stored
                // value must be an Integer.
                index = (int) event.eventDetail.getValueAt("current");
            }
            if (expoCounts.get(index) == 1) {
                return;
            }

            // Returns before marking, so an index that was off-screen can still be reported on a
            // later event. The same holds for a parse failure below.
            if (!view.getGlobalVisibleRect(visibleRect)) {
                return;
            }

            ExposureParser.ExposureInfo exposureInfo = ExposureParser.parse(eventPara, ExposureParser.ExposureInfo.class);
            if (exposureInfo == null) {
                return;
            }

            // Marked before tracking; for example, after index 2 is reported, a second event with
            // current=2 returns at the check above.
            expoCounts.put(index, 1);
            MistListenerRegistry.notifyListeners(exposureInfo);

            final Map<String, String> properties = exposureInfo.getTrackParams();
            // A separate copy goes to prepareExpoTag, so changes made through it do not reach
            // properties.
            Map<String, String> urlParams = new HashMap<>(exposureInfo.getTrackParams());
            UTTrackerUtil.setExpoTag(AdReset.prepareExpoTag(view, index, urlParams), exposureInfo.getExpoName(), properties, new UTTrackerUtil.ClickTrackParams() {
                @Override
                public String getSpmc() {
                    return exposureInfo.getSpmc();
                }

                @Override
                public String getSpmd() {
                    return exposureInfo.getSpmd();
                }
            });
            EventTracker2.trackViewEventWithMap(view, exposureInfo.getUbtId(), new HashMap<String, Object>(properties));
        }
    }
}
