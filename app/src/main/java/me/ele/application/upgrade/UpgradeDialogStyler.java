/*
 * Restyles an already built DesignDialog in place by looking up its title, content and button
 * views by id and changing their backgrounds, colors, text and drawables. The title's parent view
 * is treated as the dialog's container: it gets the upgrade background and is clipped to a 6dp
 * rounded rectangle. The title, the content text and both buttons are each styled independently,
 * and any view that is missing or is not a TextView is skipped. The views must already exist in
 * the dialog, and a RuntimeException anywhere stops the remaining steps without any report.
 */
package me.ele.application.upgrade;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import me.ele.R;
import me.ele.design.dialog.DesignDialog;

public final class UpgradeDialogStyler {

    private UpgradeDialogStyler() {
    }

    public static void applyUpgradeStyle(DesignDialog dialog) {
        try {
            // Only the title's direct parent is restyled as the container, and only when the title
            // is a TextView.
            View title = dialog.findViewById(R.id.title);
            if (title instanceof TextView) {
                if (title.getParent() instanceof View) {
                    View contentView = (View) title.getParent();
                    contentView.setBackgroundResource(R.drawable.upgrade_bg);
                    // The outline is recomputed from the view's current size each time it is
                    // requested, so the rounding follows layout changes; at density 3 the 6dp
                    // radius is 18px.
                    contentView.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 6f
                                    * view.getResources().getDisplayMetrics().density);
                        }
                    });
                    // Without clipping, the outline only affects shadows, and the background and
                    // children would still draw square corners.
                    contentView.setClipToOutline(true);
                }
                ((TextView) title).setTextColor(Color.rgb(17, 25, 45));
                ((TextView) title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                ((TextView) title).setTypeface(Typeface.DEFAULT_BOLD);
                float density = title.getResources().getDisplayMetrics().density;
                Drawable compoundDrawable = title.getResources().getDrawable(R.drawable.upgrade_decor);
                // The size is 68dp square, so at density 2 it is 136px; the bounds must be set
                // because setCompoundDrawables uses them as given.
                int height = Math.round(68f * density);
                compoundDrawable.setBounds(0, 0, height, height);
                ((TextView) title).setCompoundDrawables(null, null, null, compoundDrawable);
                ((TextView) title).setCompoundDrawablePadding(Math.round(12f * density));
            }

            View content = dialog.findViewById(R.id.content);
            if (content instanceof TextView) {
                ((TextView) content).setTextColor(Color.rgb(80, 96, 122));
            }

            // A single radius is computed once and shared by both button backgrounds.
            float cornerRadius = 6f * dialog.getContext().getResources().getDisplayMetrics().density;
            View positiveButton = dialog.findViewById(R.id.positive_btn);
            if (positiveButton instanceof TextView) {
                // Each button gets its own GradientDrawable, because views that share one drawable
                // instance also share its state.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.rgb(255, 98, 0));
                drawable.setCornerRadius(cornerRadius);
                positiveButton.setBackground(drawable);
                ((TextView) positiveButton).setTextColor(Color.WHITE);
            }

            View negativeButton = dialog.findViewById(R.id.negative_btn);
            if (negativeButton instanceof TextView) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.rgb(255, 242, 231));
                drawable.setCornerRadius(cornerRadius);
                negativeButton.setBackground(drawable);
                ((TextView) negativeButton).setTextColor(Color.rgb(255, 98, 0));
            }
        } catch (RuntimeException ignored) {
        }
    }
}
