/*
 * Rewrites the support tags in a restaurant card's business data before rendering. It works out
 * which tags fit on one line and stores them as firstLineSupportTags, then orders both lists by
 * their numeric type. Layout sizes come from a SupportTagLayout filled from the first entry of the
 * template's vars, and they keep their defaults when that entry or a key is missing. A marker
 * written into the data makes each data object be processed at most once.
 */
package me.ele.newretail.utils;

import android.graphics.Paint;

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
import me.ele.log.LogFacade;

public class SupportTagHelper {

    private static transient IpChange $ipChange;

    public static final String logTag = "TagUtil";
    public static final String logPage = "HomePage";

    public static final String supportTagsKey = "supportTags";
    public static final String hasSortedKey = "__st_has_sorted";
    public static final String firstLineSupportTagsKey = "firstLineSupportTags";
    public static final String restaurantKey = "restaurant";
    public static final String typeKey = "type";
    public static final String textKey = "text";
    public static final String iconKey = "icon";

    public static final String varsKey = "vars";

    public static final String restaurantControllerName = "ESPRestaurantTemplateController";

    public static void handleSupportTags(MistItem mistItem) {

        IpChange change = $ipChange;
        // When the runtime reports a handler for this id, the call goes to $ipChange and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(change, "7616")) {
            change.ipc$dispatch("7616", new Object[]{mistItem});
            return;
        }

        // Each guard returns silently, so items from other templates, or items without JSON data
        // or an expression context, pass through unchanged.
        if (mistItem == null || mistItem.getTemplateModel() == null) {
            return;
        }

        // This cast sits outside the try, so a template model whose implementation is not
        // MistTemplateModelImpl throws to the caller.
        MistTemplateModelImpl implement = (MistTemplateModelImpl) mistItem.getTemplateModel().getImplement();
        if (implement == null || !restaurantControllerName.equals(implement.getControllerClassName())) {
            return;
        }

        Object bizData = mistItem.getBizData();
        if (!(bizData instanceof JSONObject)) {
            return;
        }
        JSONObject jData = (JSONObject) bizData;

        ExpressionContext expressionContext = mistItem.getExpressionContext();
        if (expressionContext == null) {
            return;
        }

        try {
            Boolean hasSorted = jData.getBoolean(hasSortedKey);
            // Binding the same data object again is skipped because of this marker.
            if (hasSorted != null && hasSorted == true) {
                LogFacade.logMessage(logPage, logTag, 4, "data stHasSorted = true, reject");
                return;
            }
            // The marker is set before any work, so if a later step throws, the data stays marked,
            // is never retried, and keeps whatever was written up to that point.
            jData.put(hasSortedKey, true);

            SupportTagLayout layout = new SupportTagLayout();

            TemplateObject layoutTemplate = implement.getTemplateLayout();
            // Only the first vars entry is read; with no vars the layout keeps its defaults of 250
            // dp width, 10 sp font, 4 dp paddings and 3 dp spacing.
            if (layoutTemplate.containsKey(varsKey)) {
                TemplateObjectArray vars = (TemplateObjectArray) layoutTemplate.get(varsKey);
                if (vars != null && vars.size() > 0) {
                    TemplateObject varItem = (TemplateObject) vars.get(0);

                    layout.apply(expressionContext, varItem);

                }
            }

            JSONObject jRestaurant = jData.getJSONObject(restaurantKey);
            if (jRestaurant == null) {
                return;
            }

            JSONArray supportTags = jRestaurant.getJSONArray(supportTagsKey);
            if (supportTags == null) {
                return;
            }

            JSONArray firstLineSupportTags = new JSONArray();

            float maxWith = layout.contentWidth;
            float fontSize = layout.fontSize;
            float paddingLeft = layout.paddingLeft;
            float paddingRight = layout.paddingRight;
            float hSpacing = layout.hSpacing;

            // count holds the remaining line width in pixels, and each tag's cost is spent from
            // it.
            float count = ScreenUtil2.dpToPxDirect(maxWith);

            float fontPx = ScreenUtil2.spToPx(fontSize);
            float paddingLeftPx = ScreenUtil2.dpToPxDirect(paddingLeft);
            float paddingRightPx = ScreenUtil2.dpToPxDirect(paddingRight);
            float hSpacingPx = ScreenUtil2.dpToPxDirect(hSpacing);

            // keep the tags that still fit into the first line
            for (int i = 0; i < supportTags.size(); i++) {
                JSONObject jTag = supportTags.getJSONObject(i);
                String text = jTag.getString(textKey);

                // A fresh Paint is made for each tag with only the converted font size set, so
                // text is measured in the default typeface.
                Paint paint = new Paint();
                paint.setTextSize(fontPx);
                Float textWidth = paint.measureText(text);

                // Each tag costs the spacing plus its text width and both paddings, rounded, and
                // the spacing is charged even for the first tag. For example, at 2 px per dp a 250
                // dp line gives 500 px, and a tag whose text measures 40 px costs 6 + round(40 + 8
                // + 8) = 62, leaving 438.
                count -= (hSpacingPx + Math.round(textWidth + paddingLeftPx + paddingRightPx));
                // A tag that leaves exactly 0 still fits. The loop stops at the first tag that
                // overflows, so shorter tags after it are never tried, and a null tag or text ends
                // processing through the catch.
                if (count >= 0) {
                    firstLineSupportTags.add(jTag);

                } else {
                    break;
                }
            }


            // sort
            JSONArray sortSupportTags = sortTagsByType(supportTags);
            // The stored list is a new array ordered by type with null entries dropped; the sort
            // is stable, so tags of equal type keep their relative order.
            if (sortSupportTags != null) {
                jRestaurant.put(supportTagsKey, sortTagsByType(sortSupportTags));
            }


            // The first-line set was chosen in the original order and is only sorted afterwards,
            // so sorting never changes which tags make the first line.
            JSONArray sortFirstLineSupportTags = sortTagsByType(firstLineSupportTags);
            if (sortFirstLineSupportTags != null) {
                jRestaurant.put(firstLineSupportTagsKey, sortFirstLineSupportTags);
            }

        } catch (Throwable e) {
            // The failure is logged rather than rethrown, leaving the data marked and possibly
            // with only one of the two lists rewritten.
            LogFacade.logError(logPage, logTag, "handleSupportTags shop list", e);
        }
    }


    /**
     * Returns a new array of the non-null tags in ascending type order, or null for null input;
     * the input array itself is left in its original order.
     */
    private static JSONArray sortTagsByType(JSONArray supportTags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7635")) {
            return (JSONArray) change.ipc$dispatch("7635", new Object[]{supportTags});
        }

        if (supportTags == null) {
            return null;
        }

        // sort
        List<JSONObject> sourceList = new ArrayList<>();
        for (int i = 0; i < supportTags.size(); i++) {
            JSONObject jTag = supportTags.getJSONObject(i);
            if (jTag != null) {
                sourceList.add(jTag);
            }
        }

        JSONArray arrayList = new JSONArray();
        Collections.sort(sourceList, new Comparator<Object>() {

            private static transient IpChange $ipChange;

            @Override
            public int compare(Object o, Object t1) {
                return compareByType((JSONObject) o, (JSONObject) t1);
            }

            public int compareByType(JSONObject s, JSONObject e) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7668")) {
                    return ((Integer) change.ipc$dispatch("7668", new Object[]{this, s, e})).intValue();
                }

                try {
                    // fastjson's getIntValue yields 0 for a missing type, so untyped tags sort as
                    // type 0; types 3, missing and 1 end up ordered as missing, 1, 3. A type that
                    // cannot be read as an int makes the pair compare equal.
                    int sType = s.getIntValue(typeKey);
                    int eType = e.getIntValue(typeKey);
                    return sType - eType;
                } catch (Throwable e1) {
                    return 0;
                }
            }
        });


        arrayList.addAll(sourceList);
        return arrayList;
    }

}
