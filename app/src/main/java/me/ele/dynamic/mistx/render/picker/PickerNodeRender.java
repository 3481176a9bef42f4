/*
 * Collects picker properties parsed from the template and applies them to a PickerView. isFlexProp
 * stores font size, plain or HTML item lists, selected index and item height in fields, and
 * applyStyles later turns them into pixel sizes and styled text lines for the view; when both
 * lists are set, the HTML list is shown. The node registers itself as the view's selection
 * listener, stores the chosen position and fires an on-change template event carrying that index.
 */
package me.ele.dynamic.mistx.render.picker;

import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class PickerNodeRender extends DisplayNode2 implements LoopView.OnItemSelectedListener {
    private static transient IpChange $ipChange;

    private List<String> items;
    private List<String> htmlItems;
    /**
     * Zero or less means no font size was given; applyStyles then uses 14 dp for HTML items and 22
     * dp for plain items.
     */
    private int fontSize = 0;
    /**
     * -1 until set; applyStyles clamps it to at least 0 before applying it.
     */
    private int selectedIndex = -1;
    /**
     * The index last applied to the view or last chosen by the user.
     */
    private int currentIndex = -1;
    private float itemHeight = Float.NaN;   // user specified item height, high priority
    /**
     * One object reused for every on-change event, so each event overwrites the selectedIndex
     * stored in it.
     */
    TemplateObject eventDetail = new TemplateObject();  // internal event detail object

    public PickerNodeRender(RenderNode2 element) {
        super(element);
    }

    @Override
    protected boolean isFlexProp(String name, Const.Type type, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78001")) {
            return (Boolean) change.ipc$dispatch("78001", new Object[]{this, name, type, value});
        }
        if ("font-size".equals(name)) {
            if (value instanceof Number) {
                // A numeric size goes through FlexDimension with unit 1 and the global scale; a
                // string is parsed with 22 as the fallback dimension.
                fontSize = FlexDimension
                        .getPixelValue(FlexDimension.create(((Number) value).floatValue(), 1), RenderNode2.scale);
            } else if (value instanceof String) {
                String rawVal = (String) value;
                long dimen = FlexParseUtil
                        .parseDimension(rawVal, FlexDimension.create(22.0), false);
                fontSize = FlexDimension.getPixelValue(dimen, RenderNode2.scale);
            }
            return false;
        } else if ("html-items".equals(name)) {
            //清空之前一份数据
            if (value instanceof List) {
                // Each element is stored as String.valueOf of itself, so numbers in the list
                // become their text.
                List list = (List) (value);
                if (!list.isEmpty()) {
                    htmlItems = new ArrayList<>(list.size());
                }
                for (Object o : list) {
                    htmlItems.add(String.valueOf(o));
                }
            }
            return true;
        } else if ("items".equals(name)) {
            if (value instanceof List) {
                //清空之前一份数据
                List list = (List) (value);
                if (!list.isEmpty()) {
                    items = new ArrayList<>(list.size());
                }
                for (Object o : list) {
                    items.add(String.valueOf(o));
                }
            }
            return true;
        } else if ("selected-index".equals(name)) {
            if (value instanceof Number) {
                // Fractional values are rounded, e.g. 2.6 selects 3; an unparsable string gives
                // -1.
                selectedIndex = Math.round(((Number) value).floatValue());
            } else if (value instanceof String) {
                selectedIndex = Math.round(ValueUtils.parseNumber((String) value, -1.0).floatValue());
            }
            return true;
        } else if ("item-height".equals(name)) {
            if (value instanceof Number) {
                itemHeight = ((Number) value).floatValue();
            } else if (value instanceof String) {
                // A string that parses to an undefined dimension resets the height to NaN, which
                // makes applyStyles use the 34 dp default.
                long val = FlexParseUtil.parseDimension((String) value, FlexDimension.UNDEFINED(), false);
                if (FlexDimension.isUndefinedL(val)) {
                    itemHeight = Float.NaN;
                } else {
                    itemHeight = (float) FlexDimension.num(val);
                }
            }
            return true;
        }
        return super.isFlexProp(name, type, value);
    }

    @Override
    public void applyStyles(View render, ViewGroup pView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77986")) {
            change.ipc$dispatch("77986", new Object[]{this, render, pView});
            return;
        }
        // The superclass styles run first; the picker-specific settings below are applied after
        // them.
        super.applyStyles(render, pView);
        MistContext context = this.element.getMistContext();
        DisplayMetrics metrics = context.getDisplayInfo().getDisplayMetrics();
        PickerView mPickerView = (PickerView) render;
        // The node's width, taken as dp, is converted to pixels with the display metrics.
        final int width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                this.element.getWidth(), metrics));
        mPickerView.setContentWidth(width);
        // NaN means no item height was given, so 34 dp is used.
        if (Float.isNaN(itemHeight)) {
            mPickerView
                    .setItemHeight(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, metrics)));
        } else {
            mPickerView.setItemHeight(Math
                    .round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight, metrics)));
        }
        if (htmlItems != null) {
            int size = fontSize;
            if (size <= 0) {
                size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics));
            }
            mPickerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            SpannableHelper.TextFormat textFormat = new SpannableHelper.TextFormat(RenderNode2.scale);
            textFormat.size = size;
            int count = htmlItems.size();
            List<CharSequence> txtValues = new ArrayList<>();
            MistContext mistContext = this.element.getMistContext();
            for (String txtValue : htmlItems) {
                // Each HTML item becomes a Spannable; image spans inside it are loaded at the text
                // size, with the picker view passed along to the load.
                Spannable ss = SpannableHelper.fromHtml(mistContext, txtValue, textFormat, null, null);
                MistImageSpan[] spans = ss.getSpans(0, ss.length(), MistImageSpan.class);
                for (MistImageSpan span : spans) {
                    span.loadImage(mistContext.env, null, size, mPickerView);
                }
                CharSequence value = ss;
                txtValues.add(value);
            }
            // HTML items are set with 0 text lines and plain items with 1.
            mPickerView.setTextLines(0);
            mPickerView.setValues(txtValues);
            // An unset selectedIndex of -1 becomes 0 here.
            currentIndex = Math.max(0, Math.min(selectedIndex, count));
            mPickerView.setCurrentSelectedIndex(currentIndex);
        } else if (items != null) {
            int size = fontSize;
            if (size <= 0) {
                size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, metrics));
            }
            mPickerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            SpannableHelper.TextFormat textFormat = new SpannableHelper.TextFormat(RenderNode2.scale);
            textFormat.size = size;
            int count = items.size();
            List<CharSequence> txtValues = new ArrayList<>();
            for (String txtValue : items) {
                // Plain items are styled with the same text format, built from the global scale
                // and the chosen pixel size.
                CharSequence value = SpannableHelper.fromTextCSSNode(this.element.getMistContext(), txtValue, textFormat);
                txtValues.add(value);
            }
            mPickerView.setTextLines(1);
            mPickerView.setValues((List<CharSequence>) txtValues);
            currentIndex = Math.max(0, Math.min(selectedIndex, count));
            mPickerView.setCurrentSelectedIndex(currentIndex);

        }
        // The listener is set even when neither list was given.
        mPickerView.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(int pos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78025")) {
            change.ipc$dispatch("78025", new Object[]{this, pos});
            return;
        }
        // The stored index follows the user's choice, so a later applyStyles call is unaffected by
        // it, as it recomputes from selectedIndex.
        currentIndex = pos;
        View view = this.element.getViewReference();
        eventDetail.put("selectedIndex", currentIndex);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("detail", eventDetail);
        // The event is fired against the node's current view reference with the shared detail
        // object.
        this.element.triggerTemplateEvent(view, "on-change", eventParams);
    }

}
