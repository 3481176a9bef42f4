/*
 * Forwards refresh requests to a MageX engine, but only when the given event context provider is a
 * MageXEngineV2; for any other provider it does nothing. refreshAll asks the engine to refresh
 * everything. refreshCells first resolves a single cell model and refreshes just that cell. The
 * instance comes from BaseApplication's lookup rather than from direct construction.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.component.magex2.c.EventContext.EventContextProvider;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.f.CellComponentModel;
import me.ele.component.magex2.f.ComponentModel;
import me.ele.component.magex2.f.WrapperComponentModel;

@Singleton
public class MagexHelper {

    public static MagexHelper getInstance() {
        return BaseApplication.getInstance(MagexHelper.class);
    }

    public void refreshAll(EventContextProvider eventContextProvider) {
        if (eventContextProvider instanceof MageXEngineV2) {
            ((MageXEngineV2) eventContextProvider).refresh();
        }
    }

    /**
     * The cell model is either used as given or taken from a wrapper's cellModel. Any other type,
     * a null model or a wrapper with no cell leaves it null, so nothing is refreshed.
     */
    public void refreshCells(EventContextProvider eventContextProvider, ComponentModel componentModel) {
        if (eventContextProvider instanceof MageXEngineV2) {
            CellComponentModel cellcomponentModel = null;
            if (componentModel instanceof CellComponentModel) {
                cellcomponentModel = (CellComponentModel) componentModel;
            } else if (componentModel instanceof WrapperComponentModel) {
                cellcomponentModel = ((WrapperComponentModel) componentModel).cellModel;
            }

            if (cellcomponentModel != null) {
                ((MageXEngineV2) eventContextProvider).refreshCell(cellcomponentModel);
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(179267140);
    }
}
