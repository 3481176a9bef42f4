/*
 * Turns a picker node's style values into fields on a per-node stub, then, when a view is bound,
 * pushes those fields into a PickerView and registers the stub as its selection listener.
 * handleStyle must therefore run before applyAttribute for the values to reach the view. The view
 * itself is built through the shared PickerViewCreator. When the user picks an item, the stub
 * records the index and fires "on-change", and the event detail built afterwards reports that
 * stored index as selectedIndex.
 */
package com.lorrezo.android.mist.flex.node.picker;

import android.content.Context;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.node.text.MistImageSpan;
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 将picker展示相关的逻辑都添加到这个节点中
 */
public class DisplayPickerNode extends DisplayAddonNode {
    /**
     * The only event name this node exposes; onItemSelected fires it by this same string.
     */
    static final String[] EVENT_LIST = { "on-change" };

    public DisplayPickerNode(MistContext mistContext) {
        super(mistContext, PickerAddonStub.class);
    }

    /**
     * Holds the parsed picker styles for one node and is also the wheel's selection listener, so
     * style state, current selection and event detail all live on this one object.
     */
    public static class PickerAddonStub extends AbsAddonStub implements LoopView.OnItemSelectedListener {

        protected String preloadType() {
            return "picker";
        }

        @Override
        public Object getViewTypeKey(DisplayAddonNode node) {
            return "picker-view";
        }

        @Override
        public boolean isReusable(DisplayAddonNode displayNode) {
            return true;
        }

        @Override
        public String[] eventNames() {
            return EVENT_LIST;
        }

        @Override
        public View createView(Context context, DisplayAddonNode node) {
            // Passes no render properties; PickerViewCreator ignores them and builds a new
            // PickerView.
            return PickerViewCreator.INSTANCE.createView(context, null);
        }

        /**
         * Font size in pixels; 0 means unset, which applyAttribute replaces with 14dp for HTML
         * items or 22dp for plain items.
         */
        private int fontSizePx = 0;
        /**
         * Requested index from the "selected-index" style; it is -1 until set and is raised to at
         * least 0 when applied.
         */
        private int selectedIndex = -1;
        /**
         * Index last applied to the view or reported by the wheel; this is the value that
         * on-change details carry.
         */
        private int currentSelectedIndex = -1;
        /**
         * Item height in dp; NaN means unset and becomes 34dp in applyAttribute.
         */
        private float itemHeight = Float.NaN;
        private List<String> itemList;
        private List<String> htmlItemList;
        /**
         * One detail object is reused for every event, and its selectedIndex entry is overwritten
         * each time.
         */
        TemplateObject eventDetailCache = new TemplateObject();

        @Override
        public boolean handleStyle(String name, Object value) {
            // font-size is stored, but this branch falls through to the final return false, so the
            // style is still reported as unhandled.
            if ("font-size".equals(name)) {
                if (value instanceof Number) {
                    fontSizePx = FlexDimension
                        .getPixelValue(FlexDimension.create(((Number)value).floatValue(), 1),
                            getDisplayNode().density);
                } else if (value instanceof String) {

                    String valueStr = (String)value;
                    // A string that cannot be parsed falls back to 22 before it is converted to
                    // pixels with the node density.
                    fontSizePx = FlexDimension.getPixelValue(FlexParseUtil
                            .parseDimension(valueStr, FlexDimension.create(22.0), false),
                        getDisplayNode().density);
                }

            } else if ("html-items".equals(name)) {
                if (value instanceof List) {
                    List list = (List) value;
                    // A new list is made only for a non-empty value; an empty value adds nothing
                    // and keeps whatever list was already held.
                    if (!list.isEmpty()) {
                        htmlItemList = new ArrayList<String>(list.size());
                    }
                    for (Object o : list) {
                        // Each entry is stored through String.valueOf, so non-string values keep
                        // their text form and a null entry becomes "null".
                        htmlItemList.add(String.valueOf(o));
                    }
                }
                return true;
            } else if ("items".equals(name)) {
                if (value instanceof List) {
                    List list = (List) value;
                    if (!list.isEmpty()) {
                        itemList = new ArrayList<String>(list.size());
                    }
                    for (Object o : list) {
                        itemList.add(String.valueOf(o));
                    }
                }
                return true;
            } else if ("selected-index".equals(name)) {
                if (value instanceof Number) {
                    // Fractional values round to the nearest index, so 2.6 becomes 3.
                    selectedIndex = Math.round(((Number)value).floatValue());
                } else if (value instanceof String) {
                    // Unparseable strings give -1.0, which rounds to -1 and is later raised to 0.
                    selectedIndex = Math.round(ValueUtils.parseNumber((String)value, -1.0).floatValue());
                }
                return true;
            } else if ("item-height".equals(name)) {
                if (value instanceof Number) {
                    itemHeight = ((Number)value).floatValue();
                } else if (value instanceof String) {
                    String valueStr = (String)value;
                    // The undefined default lets an unparseable string be told apart and mapped to
                    // NaN below.
                    long num = FlexParseUtil.parseDimension(valueStr, FlexDimension.UNDEFINED(), false);

                    if (FlexDimension.isUndefinedL(num)) {
                        itemHeight = Float.NaN;
                    } else {
                        itemHeight = (float)FlexDimension.num(num);
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean handleAttribute(String name, Object value) {
            return false;
        }

        @Override
        public void applyAttribute(View view, DisplayAddonNode node) {
            // Layout width and item height are treated as dp and turned into pixels with the
            // context's display metrics.
            DisplayMetrics dm = node.getMistContext().getDisplayInfo().getDisplayMetrics();
            PickerView pickerView = (PickerView)view;
            pickerView.setContentWidth((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                node.getLayoutResult().size[0], dm));

            // An unset height falls back to 34dp.
            if (Float.isNaN(itemHeight)) {
                pickerView.setItemHeight(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, dm)));

            } else {
                pickerView.setItemHeight(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemHeight,
                    dm)));
            }

            // HTML items take precedence; plain items are used only when no HTML list was set.
            if (htmlItemList != null) {
                int usedFontSize = fontSizePx;
                if (fontSizePx <= 0) {
                    usedFontSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm));
                }
                pickerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, usedFontSize);
                SpannableHelper.TextFormat format = new SpannableHelper.TextFormat(node.density);
                format.size = usedFontSize;

                int size = htmlItemList.size();
                List<CharSequence> charSequenceList = new ArrayList<CharSequence>();
                MistContext mistContext = getDisplayNode().getMistContext();

                for (String htmlItem : htmlItemList) {
                    // Each item is parsed as HTML at the chosen size, and its image spans start
                    // loading with the picker view passed along, whose onSuccess redraws the wheel
                    // once an image arrives.
                    Spannable spannable = SpannableHelper.fromHtml(mistContext, htmlItem, format, null, null);
                    MistImageSpan[] imageSpans = spannable.getSpans(0, spannable.length(), MistImageSpan.class);
                    for (MistImageSpan imageSpan : imageSpans) {
                        imageSpan.loadImage(mistContext.env, null, usedFontSize, pickerView);
                    }
                    charSequenceList.add(spannable);
                }

                // Zero lifts the line limit so rich items can wrap.
                pickerView.setTextLines(0);
                pickerView.setValues(charSequenceList);
                // Clamps the requested index so negative values, including the default -1, select
                // the first item; the result is also kept for event details.
                currentSelectedIndex = Math.max(0, Math.min(selectedIndex, size));
                pickerView.setCurrentSelectedIndex(currentSelectedIndex);

            } else if (itemList != null) {
                int usedFontSize = fontSizePx;
                if (fontSizePx <= 0) {
                    usedFontSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, dm));
                }

                pickerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, usedFontSize);
                SpannableHelper.TextFormat format = new SpannableHelper.TextFormat(node.density);
                format.size = usedFontSize;
                int size = itemList.size();
                List<CharSequence> charSequenceList = new ArrayList<CharSequence>();
                for (String item : itemList) {
                    charSequenceList.add(SpannableHelper.fromTextCSSNode(getDisplayNode().getMistContext(), item,
                        format));
                }

                // Plain items are limited to one line each.
                pickerView.setTextLines(1);
                pickerView.setValues(charSequenceList);
                currentSelectedIndex = Math.max(0, Math.min(selectedIndex, size));
                pickerView.setCurrentSelectedIndex(currentSelectedIndex);
            }

            // The listener is set on every call, so a view that is bound again reports to this
            // stub.
            pickerView.setOnItemSelectedListener(this);

        }

        @Override
        public void onItemSelected(int index) {
            // The index is stored before the event fires so that a detail built for this event
            // reads the new value.
            currentSelectedIndex = index;
            View triggerView = getDisplayNode().getCurrentView();
            getDisplayNode().triggerEvent(triggerView, "on-change", null);
        }

        @Override
        public TemplateObject createEventDetail(NodeEvent nodeEvent) {
            // The index is boxed into the shared detail object.
            eventDetailCache.put("selectedIndex", currentSelectedIndex);
            return eventDetailCache;
        }
    }

}
