/*
 * Turns this agent's block fields into a GateTheme once data is ready. If at least one of the four
 * styling values is present, it publishes a TabItemInfo on the event bus. The engine extra is read
 * only to set the info's title from the page name, and only when that extra is a PageController. A
 * non-Magex host or a block without fields posts nothing.
 */
package me.ele.newretail.common.biz.ui;

import android.text.TextUtils;

import me.ele.base.EventBusManager;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.newretail.common.base.cell.HeaderCellGroup;
import me.ele.newretail.common.biz.contract.PageController;
import me.ele.newretail.common.model.TabItemInfo;
import me.ele.newretail.gate.model.GateTheme;

public class BackgroundStyleAgent extends HeaderCellGroup {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        if (getHost() instanceof MagexHost) {
            MagexHost host = (MagexHost) getHost();
            // Read before the block is checked, but used only for the title on the posted info.
            Object extra = host.getEngine().getExtras().get("ActivityOrFragmentExtra");
            BlockModel model = host.getBlock(getAgentTag());
            if (model.getFields() != null) {
                GateTheme theme = model.getFields().toJavaObject(GateTheme.class);
                //only contain following key can send event to register bkg
                //backgroundImageUrl,scrollBackgroundImageUrl,subjectColor,selectColor
                if (TextUtils.isEmpty(theme.backgroundImageUrl)
                        && TextUtils.isEmpty(theme.scrollBackgroundImageUrl)
                        && TextUtils.isEmpty(theme.subjectColor)
                        && TextUtils.isEmpty(theme.selectColor)) {
                    return;
                }
                // Any one of the four values may still be empty here, because only the case where
                // all four are empty was filtered out.
                TabItemInfo info = new TabItemInfo(false, theme.backgroundImageUrl, theme.scrollBackgroundImageUrl, theme.subjectColor, theme.selectColor);
                if (extra instanceof PageController) {
                    info.setTitle(((PageController) extra).getPageName());
                }
                EventBusManager.getDefault().post(info);
            }
        }
    }
}
