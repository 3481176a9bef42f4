/*
 * Static helpers for the search result page: filtering template descriptors parsed from JSON
 * against known template beans, wrapping a datasource as a widget holder, and building the tab
 * background drawable. The methods share no state.
 */
package me.ele.search.page.result.esearch;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.muise.template.TemplateInfo;
import me.ele.search.page.result.SearchResultStyle;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.xsearch.XSearchDatasource;

public class ResultViewHelper {

    /**
     * Both arguments must be non-null because size() is called on each; if either is empty, a new
     * empty list is returned without parsing.
     */
    public static List<TemplateInfo> filterTemplates(JSONArray array, Map<String, TemplateBean> templateBeanMap) {
        List<TemplateInfo> list = new ArrayList<>();
        if (array.size() != 0 && templateBeanMap.size() != 0) {
            List<TemplateInfo> templateInfo = array.toJavaList(TemplateInfo.class);
            Iterator<TemplateInfo> iterator = templateInfo.iterator();
            while (iterator.hasNext()) {
                TemplateInfo next = iterator.next();
                // An entry stays only if its templateName is a key of the map, e.g. names a, b, c
                // against keys {a, c} leave a and c in array order.
                if (!templateBeanMap.containsKey(next.templateName)) {
                    iterator.remove();
                }
            }
            return templateInfo;
        }
        return list;
    }

    /**
     * The holder supplies only the datasource's core; findView gives null for every node ID.
     */
    public static IWidgetHolder createWidgetHolder(final XSearchDatasource datasource) {
        return new IWidgetHolder() {

            @Override
            public SCore getCore() {
                return datasource.getCore();
            }

            @Override
            public View findView(int nodeID) {
                return null;
            }

        };
    }


    public static Drawable createTabBackground() {
        // Vertical gradient from white at the top to the result background colour at the bottom.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.WHITE, SearchResultStyle.BACKGROUND_COLOR});
        float radius = SearchViewUtils2.getCornerRadius();
        // The first two corner arguments get the shared radius and the last two are zero.
        gradientDrawable.setCornerRadii(SearchResultStyle.cornerRadii(radius, radius, 0, 0));
        return gradientDrawable;
    }

}
