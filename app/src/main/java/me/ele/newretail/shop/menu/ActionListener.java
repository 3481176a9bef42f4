/*
 * Callbacks for action, secondary and tertiary view clicks, and for action text.
 */
package me.ele.newretail.shop.menu;

import android.view.View;

public interface ActionListener {
    void onTertiaryClick(View view);

    void onSecondaryClick(View view);

    void onActionClick(View view);

    void onActionText(String text);
}
