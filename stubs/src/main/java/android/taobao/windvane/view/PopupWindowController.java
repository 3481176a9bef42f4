// Stand-in for the web container's popup menu (android.taobao.windvane.view): the container SDK is not had here.
package android.taobao.windvane.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A menu of text items at the bottom of a view; each item's tag is its index, and a click closes the menu. */
public class PopupWindowController {
    private final View parent;
    private final PopupWindow window;

    public PopupWindowController(Context context, View parent, String[] items, final View.OnClickListener listener) {
        this.parent = parent;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; items != null && i < items.length; i++) {
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setTag(i);
            item.setOnClickListener(v -> {
                hide();
                if (listener != null) listener.onClick(v);
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        window = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
    }

    public void show() {
        if (parent != null && !window.isShowing()) window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void hide() {
        if (window.isShowing()) window.dismiss();
    }
}
