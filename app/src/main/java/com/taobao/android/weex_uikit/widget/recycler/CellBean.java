/*
 * Holds the state of one recycler cell: its template, data, sticky and colspan flags, and a cached
 * height. parse builds a bean from a JSON cell description and looks up or registers its template
 * in the adapter's mTemplateMap by tplId, so cells with the same tplId share one Template object.
 * The MUSCell constructor instead makes a node-backed bean that copies sticky and colspan from the
 * cell.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CellBean {
    private static transient IpChange $ipChange;
    public RecyclerAdapter.Template template;
    int id;
    public JSONObject data;
    /**
     * Set by parse only when it creates a template with a negative id whose url ends in "js".
     */
    boolean isWeex;
    /**
     * True only for beans built through the MUSCell constructor.
     */
    boolean isNode;
    MUSCell cell;
    boolean sticky;
    int stickyOffset;
    boolean colspan;
    /**
     * Returned by getCachedHeight until setCachedHeight replaces it.
     */
    int height = 600;

    static {
        ReportUtil.addClassCallTime(-1788826865);
    }

    public CellBean() {
    }

    public CellBean(MUSCell cell) {
        this.cell = cell;
        if (cell != null) {
            this.sticky = cell.sticky;
            // The MUSCell colspan is a number, and only a positive value turns the flag on, so 0
            // or -1 leave it false.
            this.colspan = cell.colspan > 0;
        }
        isNode = true;
    }

    public static CellBean parse(RecyclerAdapter adapter, int id, JSONObject cell) {
        if (AndroidInstantRuntime.support($ipChange, "104480")) {
            return (CellBean) $ipChange.ipc$dispatch("104480", new Object[]{adapter, id, cell});
        }
        CellBean bean = new CellBean();
        bean.id = id;
        bean.data = cell.getJSONObject("data");
        bean.sticky = cell.getBooleanValue("sticky");
        bean.colspan = cell.getBooleanValue("colspan");
        // stickyOffset is read from the nested data object, not from the cell itself, and
        // converted from dp to pixels with the application context.
        bean.stickyOffset = (int) MUSSizeUtil.dpToPX(MUSEnvironment.sApp, bean.data.getIntValue("stickyOffset"));

        int tplId = cell.getIntValue("tplId");
        // tplId 0 yields no bean, even though the fields above were already filled.
        if (tplId == 0) {
            return null;
        }
        RecyclerAdapter.Template template = adapter.mTemplateMap.get(tplId);
        if (template == null) {
            template = new RecyclerAdapter.Template();
            template.index = tplId;
            // A negative id carries its template inline under "tpl" with url and md5; a positive
            // id gets a Template with only index set.
            if (tplId < 0) {
                JSONObject tpl = cell.getJSONObject("tpl");
                if (tpl == null) {
                    return null;
                }
                template.url = tpl.getString("url");
                template.md5 = tpl.getString("md5");
                // isWeex is set only on the bean that first registers this template; later beans
                // with the same tplId find it in the map and keep isWeex false.
                if (template.url.endsWith("js")) {
                    bean.isWeex = true;
                }
            }
            // Stored here so the next cell with this tplId reuses the same Template.
            adapter.mTemplateMap.put(tplId, template);
        }
        bean.template = template;
        return bean;
    }

    public int getCachedHeight() {
        if (AndroidInstantRuntime.support($ipChange, "104449")) {
            return (int) $ipChange.ipc$dispatch("104449", new Object[]{this});
        }
        return height;
    }

    public void setCachedHeight(int height) {
        if (AndroidInstantRuntime.support($ipChange, "104503")) {
            $ipChange.ipc$dispatch("104503", new Object[]{this, height});
            return;
        }
        this.height = height;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "104513")) {
            return (String) $ipChange.ipc$dispatch("104513", new Object[]{this});
        }
        return "CellBean{" +
                "id=" + id +
                ", template=" + template +
                '}';
    }
}
