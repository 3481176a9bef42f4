/*
 * Shows an order's mission sheet through a Mist template. bindOrder serialises the sheet's Gson
 * JsonObject to a string and parses it with fastjson. It then hands the result, together with a
 * TemplateModel built from the order's template description, to a SimpleMistView placed inside the
 * holder's frame. The static helpers build that model and read md5, url and version with defaults.
 */
package me.ele.order.ui.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.GsonHolder;
import me.ele.base.ViewInjector;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.template.MistTemplate;
import me.ele.order.biz.model.OrderDetail;

public class OrderMissionViewHolder2 extends BaseViewHolder {

    private OrderDetail order;
    /**
     * Last sheet data bound, compared by reference to skip re-rendering the same object.
     */
    private JsonObject invoiceData = null;

    private FrameLayout sheetLayout;

    private SimpleMistView mistView;

    private OrderMissionViewHolder2(View itemView) {
        super(itemView);

        sheetLayout = (FrameLayout) itemView.findViewById(R.id.order_detail_mission2_sheet);

        // The Mist view is created in code and added to the sheet frame.
        mistView = new SimpleMistView(getContext2());
        sheetLayout.addView(mistView);

        ViewInjector.inject(this);
    }

    public static OrderMissionViewHolder2 create(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_order_detail_mission2, parent, false);
        return new OrderMissionViewHolder2(root);
    }

    @Override
    public void bindOrder(OrderDetail order) {

        // Missing sheet data leaves the previous content in place.
        if (order.getMissionSheetData() == null) {
            return;
        }

        if (order.getMissionSheetData() == this.invoiceData) {
            return;
        }

        this.invoiceData = order.getMissionSheetData();

        // The template name is fixed; only md5, url and version come from the order.
        TemplateModel m = createTemplateModel(order.getMissionSheetTemplate(), "order_detail_invoice");
        String invoiceDetailJson = GsonHolder.getGson().toJson(this.invoiceData);

        if (StringUtils2.isNotEmpty(invoiceDetailJson)) {
            // The cast assumes the serialised sheet is a JSON object at the top level.
            JSONObject viewData = (JSONObject) JSON.parse(invoiceDetailJson);
            if (viewData != null) {
                mistView.updateView(m, viewData);
            }
        }

    }

    /**
     * Stores the MistTemplate under the key "mist_template" in the model's attach data, and uses
     * the template's name as the model name.
     */
    public static TemplateModel createTemplateModel(com.alibaba.fastjson.JSONObject mistData, String templateName) {
        MistTemplate t = createMistTemplate(templateName,
            getStringOrDefault(mistData, "md5", ""),
            getStringOrDefault(mistData, "url", ""),
            getStringOrDefault(mistData, "version", "0"));

        Map<String, Object> attachData = new HashMap();
        attachData.put("mist_template", t);

        TemplateModel result = new TemplateModel(t.getName(), null, attachData);

        return result;

    }

    /**
     * Returns the default when json is null, the key is absent or getString throws; a key that is
     * present with a null value yields null.
     */
    public static String getStringOrDefault(com.alibaba.fastjson.JSONObject json, String key, String defaultValue) {
        String result = defaultValue;
        try {
            if (json  != null && json.containsKey(key)) {
                result = json.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static MistTemplate createMistTemplate(String name, String md5, String url, String versionStr) {
        MistTemplate t = new MistTemplate();
        t.name = name;
        t.md5 = md5;
        t.url = url;
        int version = 0;
        try {
            // For example, "3" gives 3, while "abc" or null stays 0.
            version = Integer.parseInt(versionStr);
        } catch(Exception e) {
            // not a number: version stays 0
        }
        t.version = version;
        t.type = MistTemplate.MistType.MIST;
        return t;
    }
}
