/*
 * Builds a row of three fixed text labels with " | " separators between them, styles them from the
 * inherited style when one is present, and routes their touches and clicks to the inherited
 * dynamic click listener. The constructor creates the views and adds them to one container that is
 * sized by getWidgetLayoutParams. initialize then sets the text and colours, and
 * bindClickListeners wires the events.
 */
package com.lorradex.vt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorradex.meta.VersionInfo;
import com.lorradex.fat.DynamicLayoutUnit;

@VersionInfo(value = {0, 1, 68, 2050})
public class DynamicPrivacyView extends DynamicBaseWidgetImp {

    public TextView privacyText;
    public TextView permissionText;
    public TextView functionText;
    public LinearLayout container;
    public TextView firstSeparator;
    public TextView secondSeparator;

    // Sized from the inherited layoutWidth and layoutHeight. The constructor uses it for the
    // container.
    @Override
    public FrameLayout.LayoutParams getWidgetLayoutParams() {
        return new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
    }

    public DynamicPrivacyView(Context context, DynamicRootView rootView, DynamicLayoutUnit materialMeta) {
        super(context, rootView, materialMeta);
        this.privacyText = new TextView(widgetContext);
        this.permissionText = new TextView(widgetContext);
        this.functionText = new TextView(widgetContext);
        this.container = new LinearLayout(widgetContext);
        this.firstSeparator = new TextView(widgetContext);
        this.secondSeparator = new TextView(widgetContext);
        // Only the three labels get tags. The two separators stay untagged.
        privacyText.setTag(9);
        permissionText.setTag(10);
        functionText.setTag(12);
        // The add order fixes the left-to-right order: function label, separator, permission
        // label, separator, privacy label. This relies on the LinearLayout default horizontal
        // orientation.
        container.addView(functionText);
        container.addView(secondSeparator);
        container.addView(permissionText);
        container.addView(firstSeparator);
        container.addView(privacyText);
        addView(container, getWidgetLayoutParams());
    }

    @Override
    public boolean initialize() {
        functionText.setText("功能");
        permissionText.setText("权限");
        firstSeparator.setText(" | ");
        secondSeparator.setText(" | ");
        privacyText.setText("隐私");
        // With a style, the three labels take its colour and size. The separators take only the
        // colour, so they keep the default TextView text size in both branches.
        if (style != null) {
            functionText.setTextColor(style.getTextColor());
            functionText.setTextSize(style.getTextSize());

            permissionText.setTextColor(style.getTextColor());
            permissionText.setTextSize(style.getTextSize());

            firstSeparator.setTextColor(style.getTextColor());
            secondSeparator.setTextColor(style.getTextColor());

            privacyText.setTextColor(style.getTextColor());
            privacyText.setTextSize(style.getTextSize());
        } else {
            functionText.setTextColor(Color.WHITE);
            functionText.setTextSize(12);

            permissionText.setTextColor(Color.WHITE);
            permissionText.setTextSize(12);

            firstSeparator.setTextColor(Color.WHITE);
            secondSeparator.setTextColor(Color.WHITE);

            privacyText.setTextColor(Color.WHITE);
            privacyText.setTextSize(12);
        }
        return false;
    }

    @Override
    public boolean bindClickListeners() {
        // The same listener object is cast to both the touch and click interfaces, so it must
        // implement both. The separators and the container get no listeners.
        privacyText.setOnTouchListener((View.OnTouchListener) getDynamicClickListener());
        privacyText.setOnClickListener((View.OnClickListener) getDynamicClickListener());
        permissionText.setOnTouchListener((View.OnTouchListener) getDynamicClickListener());
        permissionText.setOnClickListener((View.OnClickListener) getDynamicClickListener());
        functionText.setOnTouchListener((View.OnTouchListener) getDynamicClickListener());
        functionText.setOnClickListener((View.OnClickListener) getDynamicClickListener());
        return true;
    }

}
