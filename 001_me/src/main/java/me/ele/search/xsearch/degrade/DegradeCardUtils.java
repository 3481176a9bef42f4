/*
 * Replaces a Muise search result cell with a cell of its template's fallback type, then tells
 * listeners and sends a tracking event. degradeCell checks in turn that the datasource, core, bean
 * and bean type exist, that the template names a fallback type, that the index is inside the
 * current cell list, and that the cell there is still the same bean. Any failed check logs and
 * returns without changing anything. reportDegrade runs only after the replacement cell has been
 * parsed, stored and announced.
 */
package me.ele.search.xsearch.degrade;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.parse.TypedParserRegistration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class DegradeCardUtils {
    /**
     * Runtime dispatch hook: when it supports a method's id, that method passes its arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "DegradeCardUtils";

    /**
     * cellIndex must point at muiseCellBean inside the datasource's total result. errMsg and
     * tVersion are not used for the swap; they are only passed on to reportDegrade.
     */
    public static void degradeCell(XSearchDatasource xSearchDatasource, SCore sCore, MuiseCellBean muiseCellBean, int cellIndex, String errMsg, String tVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3982")) {
            ipChange.ipc$dispatch("3982", new Object[]{xSearchDatasource, sCore, muiseCellBean, Integer.valueOf(cellIndex), errMsg, tVersion});
        } else if (xSearchDatasource != null && sCore != null && muiseCellBean != null && !StringUtils2.isEmpty(muiseCellBean.type)) {
            // This cast assumes the total result is a MutableSearchResult. A non-null result of
            // another type throws ClassCastException before any of the checks below run.
            MutableSearchResult mutableSearchResult = (MutableSearchResult) xSearchDatasource.getTotalSearchResult();
            String itemType = muiseCellBean.type;
            // The template looked up by the cell's type supplies dItemType, the type the cell is
            // turned into. Without a template or with an empty dItemType, there is nothing to
            // degrade to.
            TemplateBean template = xSearchDatasource.getTemplate(itemType);
            if (mutableSearchResult == null || template == null || StringUtils2.isEmpty(template.dItemType)) {
                LogUtil2.verbose(TAG, "degrade failed, not support");
                return;
            }
            List<BaseCellBean> cellBeans = mutableSearchResult.getCells();
            // Example: with 10 cells, indexes 0 to 9 pass, while -1 or 10 log "out of index" and
            // return.
            if (cellIndex < 0 || cellIndex >= cellBeans.size()) {
                LogUtil2.verbose(TAG, "degrade failed, out of index");
                return;
            }
            BaseCellBean baseCellBean = cellBeans.get(cellIndex);
            // This is an identity check. If the list has changed since the error and another cell
            // now sits at cellIndex, nothing is replaced.
            if (baseCellBean == muiseCellBean) {
                try {
                    // The type marker is set on a clone of the model, not on the bean's own model.
                    // The cell parser registry then builds a new cell of the fallback type from
                    // that clone, sharing the same search result.
                    JSONObject clone = muiseCellBean.mMuiseBean.model.clone();
                    TypedParserRegistration.setTypeForBean(clone, template.dItemType);
                    cellBeans.set(cellIndex, sCore.cellParserRegistration().parse(clone, mutableSearchResult, null));
                    LogUtil2.verbose(TAG, "degrade " + itemType + " to " + template.dItemType);
                    // Announces one changed cell starting at cellIndex, so that only that position
                    // is rebound.
                    xSearchDatasource.postEvent(SearchEvent.CellChanged.create(cellIndex, 1));
                    reportDegrade(itemType, template.dItemType, errMsg, tVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil2.verbose(TAG, "degrade failed, not same cell");
            }
        }
    }

    /**
     * degradeCell passes the original cell type as dItemType and the fallback type as tItemType.
     * Both go out as tags together with tVersion and a fixed sVersion, while errMsg is sent as an
     * argument of the event.
     */
    public static void reportDegrade(String dItemType, String tItemType, String errMsg, String tVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4012")) {
            ipChange.ipc$dispatch("4012", new Object[]{dItemType, tItemType, errMsg, tVersion});
            return;
        }
        Map<String, String> tags = new HashMap<>();
        tags.put("dItemType", dItemType);
        tags.put("tItemType", tItemType);
        tags.put("tVersion", tVersion);
        tags.put("sVersion", "15.0");
        Map<String, Object> args = new HashMap<>();
        args.put("errMsg", errMsg);
        APFAnswers.getInstance().trackClickWithBuilder("search_weex_render_degradation", args, tags, "Eleme_Search", LogLevel2.Info);
    }
}
