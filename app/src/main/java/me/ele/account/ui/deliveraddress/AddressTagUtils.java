package me.ele.account.ui.deliveraddress;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.ele.R;
import me.ele.component.widget.AddressTagStyles;

/**
 * The tag of a delivery address ("家", "公司", "学校" …) as a small coloured label. Colours and
 * shape come from AddressTagStyles, so every screen draws a tag alike.
 */
public class AddressTagUtils {

    private AddressTagUtils() {
    }

    /**
     * A filled round rectangle of the given colour value and corner radius in pixels.
     */
    public static Drawable createBackground(int color, float radius) {
        return AddressTagStyles.createRoundRect(color, radius);
    }

    /**
     * The colour resource for a tag text; an unknown tag takes the school colour.
     */
    public static int getColorResId(String tag) {
        return AddressTagStyles.getAddressTagColor(tag == null ? "" : tag);
    }

    /**
     * Shows the tag text on its colour, or hides the view when there is no tag. The text stays
     * readable from the view afterwards.
     */
    public static void showTag(TextView view, String tag) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            view.setText("");
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(tag);
        view.setVisibility(View.VISIBLE);
        int color = view.getResources().getColor(getColorResId(tag));
        float radius = view.getResources().getDimension(R.dimen.corner_radius_zie);
        view.setBackgroundDrawable(createBackground(color, radius));
    }
}
