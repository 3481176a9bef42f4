/*
 * Collects picker attributes from the template (font size, plain or HTML item lists, selected
 * index and item height) into fields while properties are parsed, then pushes them onto a
 * PickerView when the node is bound to its view. It also relays each user selection back to the
 * template as an on-change event. applyToView reads only the stored fields, so properties must be
 * parsed before it runs. currentIndex is shared between applying and selecting. When both
 * html-items and items are present, only the HTML list is shown.
 */
package me.ele.dynamic.mistx.render.picker;

import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.picker.LoopView;
import com.lorrezo.android.mist.flex.node.picker.PickerView;
import com.lorrezo.android.mist.flex.node.text.MistImageSpan;
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;
import com.lorrezo.dynamic.mistx.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.ViewAttributes;

public class PickerValueRenderPerformer extends ViewAttributes implements LoopView.OnItemSelectedListener {

    /**
     * Stays null until a non-empty items list is parsed; an empty list leaves the previous value
     * unchanged.
     */
    private List<String> items;
    /**
     * Same rule as items. A non-null value here takes precedence over items in applyToView.
     */
    private List<String> htmlItems;
    /**
     * Pixel size; 0 means unset, so applyToView falls back to 14dp for HTML items or 22dp for
     * plain items.
     */
    private int fontSize = 0;
    /**
     * Requested index, -1 until set; applyToView clamps negatives to 0.
     */
    private int selectedIndex = -1;
    private int currentIndex = -1;
    /**
     * Item height in dp; NaN means unset, and applyToView then uses 34dp.
     */
    private float itemHeight = Float.NaN;
    /**
     * One detail object is reused for every selection event; only its selectedIndex entry is
     * rewritten.
     */
    TemplateObject eventDetail = new TemplateObject();

    public PickerValueRenderPerformer(RenderNode2 rn) {
        super(rn);
    }

    @Override
    protected boolean isLayoutProperty(String property, Const.Type type, Object value) {
        if ("font-size".equals(property)) {
            if (value instanceof Number) {
                fontSize = FlexDimension.getPixelValue(FlexDimension.create(((Number) value).floatValue(), 1), RenderNode2.scale);
            } else if (value instanceof String) {
                // A string dimension is parsed with 22.0 as the fallback and then scaled to pixels
                // like the numeric case.
                long result = FlexParseUtil.parseDimension((String) value, FlexDimension.create(22.0), false);
                fontSize = FlexDimension.getPixelValue(result, RenderNode2.scale);
            }
            return false;
        } else if ("html-items".equals(property)) {
            if (value instanceof List) {
                List list = (List) value;
                // The list is allocated only when non-empty, so an empty list adds nothing and
                // leaves the field as it was.
                if (!list.isEmpty()) {
                    htmlItems = new ArrayList<String>(list.size());
                }
                for (Object obj : list) {
                    htmlItems.add(String.valueOf(obj));
                }
            }
            return true;
        } else if ("items".equals(property)) {
            if (value instanceof List) {
                List list = (List) value;
                if (!list.isEmpty()) {
                    items = new ArrayList<String>(list.size());
                }
                for (Object obj : list) {
                    items.add(String.valueOf(obj));
                }
            }
            return true;
        } else if ("selected-index".equals(property)) {
            if (value instanceof Number) {
                // Fractional indexes are rounded, so 2.6 selects item 3.
                selectedIndex = Math.round(((Number) value).floatValue());
            } else if (value instanceof String) {
                // Unparseable strings yield -1, which applyToView later clamps to index 0.
                Number result = ValueUtils.parseNumber((String) value, -1.0);
                selectedIndex = Math.round(result.floatValue());
            }
            return true;
        } else if ("item-height".equals(property)) {
            if (value instanceof Number) {
                itemHeight = ((Number) value).floatValue();
            } else if (value instanceof String) {
                long result = FlexParseUtil.parseDimension((String) value, FlexDimension.UNDEFINED(), false);
                // An undefined dimension resets the height to NaN so the 34dp default applies
                // again.
                if (FlexDimension.isUndefinedL(result)) {
                    this.itemHeight = Float.NaN;
                } else {
                    this.itemHeight = (float) FlexDimension.num(result);
                }
            }
            return true;
        }
        return super.isLayoutProperty(property, type, value);
    }

    @Override
    public void applyToView(View view, ViewGroup transHost) {
        super.applyToView(view,transHost);
        DisplayMetrics displayMetrics = node.getMistContext().getDisplayInfo().getDisplayMetrics();
        PickerView pickerView = (PickerView) view;
        // The node width is treated as dp and converted to pixels for the picker's content width.
        pickerView.setContentWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, node.getWidth(), displayMetrics));
        // For example, at a density of 3.0 the 34dp default becomes 102px.
        if (Float.isNaN(itemHeight)) {
            pickerView.setItemHeight(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34.0F, displayMetrics)));
        } else {
            pickerView.setItemHeight(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.itemHeight, displayMetrics)));
        }
        if (htmlItems != null) {
            int tSize = this.fontSize;
            if(tSize <= 0){
                tSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0F, displayMetrics));
            }
            pickerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
            final SpannableHelper.TextFormat format = new SpannableHelper.TextFormat(RenderNode2.scale);
            format.size = tSize;
            int size = this.htmlItems.size();
            List<CharSequence> htmlForms = new ArrayList<>();
            MistContext mistContext = node.getMistContext();
            // Each HTML string is turned into a spannable with the shared format.
            for(String htmlForm: this.htmlItems){
                Spannable spannable = SpannableHelper.fromHtml(mistContext, htmlForm, format, null, null);
                // Every embedded image span is loaded at the text size, and the picker view is
                // passed as the last argument.
                MistImageSpan[] spanArr = spannable.getSpans(0, spannable.length(), MistImageSpan.class);
                for(MistImageSpan mistImageSpan: spanArr){
                    mistImageSpan.loadImage(mistContext.env, null, tSize, pickerView);
                }
                htmlForms.add(spannable);
            }
            pickerView.setTextLines(0);
            pickerView.setValues(htmlForms);
            // Clamps the requested index from below, so -1 becomes 0, while 2 with five items
            // stays 2.
            this.currentIndex = Math.max(0, Math.min(this.selectedIndex, size));
            pickerView.setCurrentSelectedIndex(this.currentIndex);
        }
        else if (this.items != null) {
            int tSize = fontSize;
            if(tSize <= 0){
                tSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.0F, displayMetrics));
            }
            pickerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
            final SpannableHelper.TextFormat format = new SpannableHelper.TextFormat(RenderNode2.scale);
            format.size = tSize;
            int size = items.size();
            List<CharSequence> itemsFormat = new ArrayList<>();
            for(String item: this.items){
                // Plain items go through the CSS text helper instead of the HTML parser.
                itemsFormat.add(SpannableHelper.fromTextCSSNode(node.getMistContext(), item, format));
            }
            pickerView.setTextLines(1);
            pickerView.setValues(itemsFormat);
            this.currentIndex = Math.max(0, Math.min(this.selectedIndex, size));
            pickerView.setCurrentSelectedIndex(this.currentIndex);
        }
        // The listener is registered on every apply, even when neither list was set.
        pickerView.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(int index) {
        currentIndex = index;
        View view = node.getViewReference();
        eventDetail.put("selectedIndex", currentIndex);
        Map<String, Object> params = new HashMap<>();
        params.put("detail", eventDetail);
        node.triggerTemplateEvent(view, "on-change", params);
    }
}
