/*
 * A checkable text chip that shows one collected place: an optional type label with a separator,
 * the place name, and an optional distance. The constructor fixes padding, text size, the
 * selector-based text color and the background once. render then sets the selected state, bolds
 * the text when selected, and colors the separator and distance spans to match that state.
 */
package me.ele.address.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import me.ele.R;
import me.ele.address.entity.CollectionPoi;
import me.ele.address.util.ElderDensityUtils;

public class CollectionPoiView extends AppCompatCheckedTextView {

    public CollectionPoiView(Context context) {
        this(context, null);
    }

    public CollectionPoiView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public CollectionPoiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Padding of 12dp horizontally and 7dp vertically is converted with ElderDensityUtils; the
        // text color is a color state list, so it follows the selected state set in render.
        setGravity(Gravity.CENTER_VERTICAL);
        int hpad = ElderDensityUtils.dpToPx(context, 12.0F);
        int vpad = ElderDensityUtils.dpToPx(context, 7.0F);
        setPaddingRelative(hpad, vpad, hpad, vpad);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(getResources().getColorStateList(R.color.address_selector_widget_collection_poi_main_text));
        setBackgroundResource(R.drawable.address_selector_widget_collection_poi_bg);
    }

    public void render(CollectionPoi poi) {
        if (poi == null) {
            // A null poi leaves the view showing whatever it rendered before.
            return;
        }

        boolean selected = poi.isSelected();
        // The selected state switches the state-list text color and background, and fake bold on
        // the paint thickens the glyphs without changing the typeface.
        setSelected(selected);
        getPaint().setFakeBoldText(selected);

        StringBuilder texts = new StringBuilder();
        if (poi.isSeb()) {
            texts.append(getResources().getString(R.string.address_poi_type_seb))
                    .append(" | ");
        }
        texts.append(poi.getCollectionName());

        String distance = poi.getDistance();
        if (!TextUtils.isEmpty(distance)) {
            texts.append(" ").append(distance);
        }

        String text = texts.toString();
        SpannableString pois = new SpannableString(text);
        if (poi.isSeb()) {
            int lineColor = selected ? getResources().getColor(R.color.address_collection_poi_line_select) :
                    getResources().getColor(R.color.address_collection_poi_line_normal);
            // Colors only the character at index 4 of the text, which begins with the type label
            // and the " | " separator.
            pois.setSpan(new ForegroundColorSpan(lineColor), 4, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(distance)) {
            int disColor = selected ? getResources().getColor(R.color.address_collection_poi_sub_select) :
                    getResources().getColor(R.color.address_collection_poi_sub_normal);
            // The distance is appended last, so its span ends at the text's end: name Home with
            // distance 1.2km gives "Home 1.2km", spanning 5 to 10.
            int indexStart = text.length() - distance.length();
            int indexEnd = text.length();
            pois.setSpan(new ForegroundColorSpan(disColor), indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        setText(pois);
    }
}
