/*
 * Shows a server-driven Mist template in an order detail card. The holder wraps one SimpleMistView
 * in a FrameLayout, and bindOrder turns the order's joy JSON into a TemplateModel and hands it,
 * with the extra data, to that view. The static helpers read md5, url and version from the JSON
 * with fallbacks and build the MistTemplate, which is carried in the model's extern info under the
 * key mist_template.
 */
package me.ele.order.ui.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.Injector;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.model.MistTemplate;
import me.ele.order.biz.model.OrderDetail;

public class OrderJoyViewHolder extends BaseViewHolder {

    static {
        ReportUtil.addClassCallTime(1498651427);
    }

    private OrderDetail order;
    /**
     * Holds the joy data object from the last bind, compared by reference to skip redundant view
     * updates.
     */
    private JsonObject lastJsonData = null;
    private FrameLayout container;
    private SimpleMistView mistView;

    private OrderJoyViewHolder(View itemView) {
        super(itemView);
        container = (FrameLayout) itemView.findViewById(R.id.order_detail_info_sheet);

        // The Mist view is created once per holder and reused across binds.
        mistView = new SimpleMistView(getContext2());
        container.addView(mistView);

        Injector.inject(this);
    }

    public static OrderJoyViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_order_detail_joy, parent, false);
        return new OrderJoyViewHolder(itemView);
    }

    @Override
    public void bindOrder(OrderDetail order) {
        // Compares by reference: the same object skips the update, while a new object with equal
        // content still rebuilds. A null joy data on the first bind matches the initial null, so
        // nothing is rendered.
        if (this.lastJsonData != order.getJoyData()) {
            this.lastJsonData = order.getJoyData();
            TemplateModel model = createTemplateModel(order.getJoyJson(), "order_detail_joy");
            mistView.updateView(model, order.getJoyExtra());
        }
    }

    public static TemplateModel createTemplateModel(JSONObject json, String name) {
        // Missing fields fall back to empty md5 and url and to version "0".
        MistTemplate mistTemplate = createMistTemplate(name, getJsonString(json, "md5", ""), getJsonString(json, "url", ""), getJsonString(json, "version", "0"));
        Map<String, Object> externInfo = new HashMap<>();
        externInfo.put("mist_template", mistTemplate);
        return new TemplateModel(mistTemplate.getName(), null, externInfo);
    }

    /**
     * Returns the default when the JSON is null, lacks the key, or reading the key throws.
     */
    public static String getJsonString(JSONObject json, String key, String defaultValue) {
        try {
            if (json != null && json.containsKey(key)) {
                return json.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static MistTemplate createMistTemplate(String name, String md5, String url, String version) {
        MistTemplate mistTemplate = new MistTemplate();
        mistTemplate.name = name;
        mistTemplate.md5 = md5;
        mistTemplate.url = url;

        // A version that is not an integer, such as "1.2" or an empty string, leaves the version
        // at 0.
        int versionInt = 0;
        try {
            versionInt = Integer.parseInt(version);
        } catch (Exception e) {
            // 版本号无法解析时使用0
        }

        mistTemplate.version = versionInt;
        mistTemplate.type = MistTemplate.MistType.MIST;
        return mistTemplate;
    }
}
