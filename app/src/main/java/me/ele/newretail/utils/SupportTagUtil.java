/*
 * Reorders the support tags of restaurant cards rendered by a MIST template before display.
 * handleSupportTags accepts only items driven by the restaurant controller with JSON object
 * business data, and reads tag metrics from the template's first vars entry through
 * TagLayoutParser. It then measures each tag's text to find how many fit on a single line. Both
 * the full tag array and that first-line subset are written back into the restaurant object, each
 * sorted by type. A marker key makes the work happen once per data object, and exceptions are
 * logged rather than thrown.
 */
package me.ele.newretail.utils;

import android.graphics.Paint;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.ele.base.utils.ScreenUtils2;
import me.ele.log.LogFacade;

public class SupportTagUtil {
    public static final String LOG_MODULE = "HomePage";
    public static final String LOG_TAG = "TagUtil";

    public static final String KEY_SUPPORT_TAGS = "supportTags";
    public static final String KEY_HAS_SORTED = "__st_has_sorted";
    public static final String KEY_FIRST_LINE_SUPPORT_TAGS = "firstLineSupportTags";
    public static final String KEY_RESTAURANT = "restaurant";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TEXT = "text";
    public static final String KEY_ICON = "icon";
    public static final String KEY_VARS = "vars";
    public static final String RESTAURANT_CONTROLLER_CLASS = "ESPRestaurantTemplateController";


    public static void handleSupportTags(MistItem mistItem) {
        if (mistItem == null || mistItem.getTemplateModel() == null) {
            return;
        }
        MistTemplateModelImpl mistModel = (MistTemplateModelImpl) mistItem.getTemplateModel().getImplement();
        if (mistModel == null) {
            return;
        }
        if (!RESTAURANT_CONTROLLER_CLASS.equals(mistModel.getControllerClassName())) {
            return;
        }
        Object bizDataObj = mistItem.getBizData();
        if (!(bizDataObj instanceof JSONObject)) {
            return;
        }
        JSONObject data = (JSONObject) bizDataObj;

        ExpressionContext expressionContext = mistItem.getExpressionContext();
        if (expressionContext == null) {
            return;
        }

        //判断是否已经做过处理
        try {
            Boolean stHasSorted = data.getBoolean(KEY_HAS_SORTED);
            if (stHasSorted != null && stHasSorted) {
                LogFacade.logLong(LOG_MODULE,LOG_TAG, Log.INFO,"data stHasSorted = true, reject");
                return;
            }
            // Set before any layout or sorting work, so a data object that fails midway is still
            // marked and will not be retried.
            data.put(KEY_HAS_SORTED, true);

            // 解析layout vars
            TagLayoutParser layoutParser = new TagLayoutParser();
            TemplateObject modelLayout = mistModel.getTemplateLayout();
            if (modelLayout.containsKey(KEY_VARS)) {
                TemplateObjectArray layoutVars = (TemplateObjectArray) modelLayout.get(KEY_VARS);
                if (layoutVars != null && layoutVars.size() > 0) {
                    // Only the first vars entry is consulted; keys missing there leave
                    // TagLayoutParser's defaults in place.
                    TemplateObject varsObj = (TemplateObject) layoutVars.get(0);
                    layoutParser.applyTagLayout(expressionContext,varsObj);
                }
            }

            // 标签排序功能
            JSONObject restaurant = data.getJSONObject(KEY_RESTAURANT);
            if (restaurant != null) {
                JSONArray allTags = restaurant.getJSONArray(KEY_SUPPORT_TAGS);
                if (allTags != null) {
                    JSONArray firstLineTags = new JSONArray();

                    float contentWidth = layoutParser.contentWidth;
                    float fontSize = layoutParser.fontSize;
                    float paddingLeft = layoutParser.paddingLeft;
                    float paddingRight = layoutParser.paddingRight;
                    float hSpacing = layoutParser.hSpacing;


                    // Layout values are in dp and font size in sp; all are converted to pixels so
                    // they can be compared with Paint measurements. left starts as the full line
                    // width and shrinks as tags are placed.
                    float left = ScreenUtils2.dp2pxRounded(contentWidth);
                    float sp = ScreenUtils2.sp2px(fontSize);
                    float pl = ScreenUtils2.dp2pxRounded(paddingLeft);
                    float pr = ScreenUtils2.dp2pxRounded(paddingRight);
                    float hs = ScreenUtils2.dp2pxRounded(hSpacing);

                    for (int i = 0; i < allTags.size(); i++) {
                        JSONObject item = allTags.getJSONObject(i);
                        String content = item.getString(KEY_TEXT);
                        // A Paint set to the converted font size measures the text, and both
                        // paddings are added to get the tag's box width.
                        Paint p = new Paint();
                        p.setTextSize(sp);
                        float tagContentWidth = p.measureText(content) + pl + pr;
                        // Spacing is subtracted for every tag, the first included. Example: with
                        // left at 500px, spacing 6px, 8px padding per side and text measuring
                        // 40px, the tag takes 56px and left becomes 438px.
                        left = left - hs - Math.round(tagContentWidth);
                        // The first tag that does not fit ends the loop, so the first line is
                        // always a leading run of tags in their original order, even if a later
                        // tag is shorter.
                        if (left >= 0) {
                            firstLineTags.add(item);
                        } else {
                            break;
                        }
                    }

                    // 对全部的标签数组排序
                    JSONArray r = sortByType(allTags);
                    if (r != null) {
                        restaurant.put(KEY_SUPPORT_TAGS, sortByType(r));
                    }
                    // 对第一行需要显示的标签数组排序
                    r = sortByType(firstLineTags);
                    if (r != null) {
                        restaurant.put(KEY_FIRST_LINE_SUPPORT_TAGS, r);
                    }
                }
            }

        } catch (Throwable e) {
            LogFacade.logError(LOG_MODULE, LOG_TAG, "handleSupportTags shop list", e);
        }
    }

    /**
     * Builds a new array from the non-null objects of the input, sorted ascending by their type
     * value; the input array itself is not reordered.
     */
    private static JSONArray sortByType(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<JSONObject> allTags = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            if (object != null) {
                allTags.add(object);
            }
        }

        JSONArray tags = new JSONArray();
        // Collections.sort is stable, so tags with the same type keep their relative order; for
        // types 2, 1, 2 the result is 1, 2, 2 with the two type-2 tags in input order.
        Collections.sort(allTags, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByType((JSONObject) o1, (JSONObject) o2);
            }

            public int compareByType(JSONObject f, JSONObject s) {
                int fType;
                int sType;
                try {
                    // fastjson's getIntValue yields 0 for a missing type, which sorts such tags
                    // ahead of positive types; a type that cannot be read as an int makes the pair
                    // compare as equal.
                    fType = f.getIntValue(KEY_TYPE);
                    sType = s.getIntValue(KEY_TYPE);
                } catch (Throwable e) {
                    return 0;
                }
                return fType - sType;
            }
        });

        tags.addAll(allTags);
        return tags;
    }

}
