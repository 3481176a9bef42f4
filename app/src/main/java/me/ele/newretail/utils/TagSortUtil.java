/*
 * Reorders a restaurant card's support tags by their numeric type and works out which tags fit on
 * the card's first line. sortSupportTags accepts only template items whose controller is
 * CONTROLLER_CLASS_NAME and whose business data is a JSONObject. It reads tag sizing from the
 * template's vars into a TagStyle, measures each tag's text with a Paint, and writes both the
 * sorted full list and the sorted first-line list back into the restaurant object. A marker stored
 * in the business data makes a given data object go through this work once.
 */
package me.ele.newretail.utils;

import android.graphics.Paint;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;
import me.ele.log.LogUtil2;

public class TagSortUtil {
    private static transient IpChange $ipChange;

    public static final String LOG_MODULE = "HomePage";
    public static final String LOG_TAG = "TagUtil";
    public static final String SUPPORT_TAGS_KEY = "supportTags";
    /**
     * Marker put into the business data. When it is present with value true, sortSupportTags
     * returns early.
     */
    public static final String HAS_SORTED_KEY = "__st_has_sorted";
    public static final String FIRST_LINE_SUPPORT_TAGS_KEY = "firstLineSupportTags";
    public static final String RESTAURANT_KEY = "restaurant";
    public static final String TYPE_KEY = "type";
    public static final String TEXT_KEY = "text";
    public static final String ICON_KEY = "icon";
    public static final String VARS_KEY = "vars";
    public static final String CONTROLLER_CLASS_NAME = "ESPRestaurantTemplateController";

    public static void sortSupportTags(MistItem item) {
    IpChange $ipChange = TagSortUtil.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14431")) {
      Object[] objArr = {item};
      $ipChange.ipc$dispatch("14431", objArr);
      return;
    }
        if (item == null || item.getTemplateModel() == null) {
            return;
        }

        MistTemplateModelImpl templateModel = (MistTemplateModelImpl) item.getTemplateModel().getImplement();
        // Items built from any other template controller are left untouched.
        if (templateModel == null || !CONTROLLER_CLASS_NAME.equals(templateModel.getControllerClassName())) {
            return;
        }

        Object bizDataObject = item.getBizData();
        if (!(bizDataObject instanceof JSONObject)) {
            return;
        }

        JSONObject bizData = (JSONObject) bizDataObject;

        ExpressionContext context = item.getExpressionContext();
        if (context == null) {
            return;
        }

        try {
            // getBoolean yields null when the marker is absent, and that counts as not yet sorted.
            Boolean stHasSorted = bizData.getBoolean(HAS_SORTED_KEY);
            if (stHasSorted != null && stHasSorted) {
                LogUtil2.log(LOG_MODULE, LOG_TAG, Log.INFO, "data stHasSorted = true, reject");
                return;
            }
            // The marker is set before any of the checks below. Data without a restaurant or tag
            // list, or data whose processing throws, is still marked and is not tried again.
            bizData.put(HAS_SORTED_KEY, true);

            TagStyle tagStyle = new TagStyle();
            TemplateObject modelData = templateModel.getTemplateLayout();

            // Only the first object of the template's vars array supplies sizes. Without it,
            // TagStyle keeps its defaults of 250 width, 10 font size, 4 and 4 padding and 3
            // spacing.
            if (modelData.containsKey(VARS_KEY)) {
                TemplateObjectArray temVarsArray = (TemplateObjectArray) modelData.get(VARS_KEY);
                if (temVarsArray != null && temVarsArray.size() > 0) {
                    TemplateObject varsProperties = (TemplateObject) temVarsArray.get(0);
                    tagStyle.applyStyles(context, varsProperties);
                }
            }

            JSONObject restaurant = bizData.getJSONObject(RESTAURANT_KEY);
            if (restaurant == null) {
                return;
            }

            JSONArray supportTags = restaurant.getJSONArray(SUPPORT_TAGS_KEY);
            if (supportTags == null) {
                return;
            }

            JSONArray firstLineSupportTags = new JSONArray();
            // The TagStyle sizes are in dp, except the font size, which is in sp. They are turned
            // into pixels here so they compare with Paint.measureText.
            float residualContentWidth = ScreenUtil2.dpToPxRounded(tagStyle.contentWidth);
            float fontPx = ScreenUtil2.spToPx(tagStyle.fontSize);
            float paddingLeftPx = ScreenUtil2.dpToPxRounded(tagStyle.paddingLeft);
            float paddingRightPx = ScreenUtil2.dpToPxRounded(tagStyle.paddingRight);
            float hSpacingPx = ScreenUtil2.dpToPxRounded(tagStyle.hSpacing);

            // collect the tags that still fit into the first line
            for (int i = 0; i < supportTags.size(); i++) {
                JSONObject tagObj = supportTags.getJSONObject(i);
                String tagText = tagObj.getString(TEXT_KEY);

                Paint paint = new Paint();
                paint.setTextSize(fontPx);
                // Spacing is subtracted before every tag, the first one included. For example, at
                // density 2 the default 250dp gives 500px; a tag whose text measures 40px costs
                // 6px of spacing plus round(40 + 8 + 8) = 56px, leaving 438px.
                residualContentWidth -= hSpacingPx;
                int tagWidth = (int) Math.round(paint.measureText(tagText) + paddingLeftPx + paddingRightPx);
                residualContentWidth -= tagWidth;

                // The first tag that overflows ends the scan, so a shorter tag after it is not
                // tried. The first line is thus a prefix of the list in its incoming order.
                if (residualContentWidth >= 0) {
                    firstLineSupportTags.add(tagObj);
                } else {
                    break;
                }
            }

            // The full list is sorted by type only after the first-line prefix was chosen. Which
            // tags make the first line therefore depends on the incoming order, not on type.
            JSONArray newSupportTags = sortTagsByType(supportTags);
            if (newSupportTags != null) {
                supportTags = sortTagsByType(newSupportTags);
                restaurant.put(SUPPORT_TAGS_KEY, supportTags);
            }
            // The first-line tags are then sorted by type on their own and stored under
            // FIRST_LINE_SUPPORT_TAGS_KEY.
            newSupportTags = sortTagsByType(firstLineSupportTags);
            if (newSupportTags != null) {
                restaurant.put(FIRST_LINE_SUPPORT_TAGS_KEY, newSupportTags);
            }
        } catch (Throwable e) {
            // If measuring fails, for example on a tag without text or an entry that is not an
            // object, the error is logged here and the restaurant's tags stay as they were.
            LogUtil2.logError2(LOG_MODULE, LOG_TAG, "handleSupportTags shop list", e);
        }
    }

    private static JSONArray sortTagsByType(JSONArray suppportTags) {
    IpChange $ipChange = TagSortUtil.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "14456")) {
      Object[] objArr = {suppportTags};
      return (JSONArray) $ipChange.ipc$dispatch("14456",
          objArr);
    }
        // Returns a new array and leaves the input's order as it was. Null entries are dropped
        // from the result.
        if (suppportTags == null) {
            return null;
        }

        List<JSONObject> jsons = new ArrayList<JSONObject>();
        for (int i = 0; i < suppportTags.size(); i++) {
            JSONObject json = suppportTags.getJSONObject(i);
            if (json != null) {
                jsons.add(json);
            }
        }

        JSONArray newSupportTags = new JSONArray();

        Collections.sort(jsons, new Comparator<JSONObject>() {
            private static transient IpChange $ipChange;

            public int compare(JSONObject obj1, JSONObject obj2) {
            IpChange $ipChange2 = $ipChange;
            if (AndroidInstantRuntime.support($ipChange2, "14359")) {
                Object[] objArr = {this, obj1, obj2};
                return
                    (Integer) $ipChange2.ipc$dispatch("14359", objArr);
            }
                // Sorts ascending by "type", with a missing type counting as 0 through
                // getIntValue. Collections.sort is stable, so types [3, 1, 3, 0] come out as [0,
                // 1, 3, 3], with the two 3s in their original order. A type that cannot be read as
                // an int makes the pair compare equal.
                int type1;
                int type2;
                try {
                    type1 = obj1.getIntValue(TYPE_KEY);
                    type2 = obj2.getIntValue(TYPE_KEY);
                } catch (Throwable e) {
                    return 0;
                }
                return type1 - type2;
            }
        });

        newSupportTags.addAll(jsons);
        return newSupportTags;
    }
}
