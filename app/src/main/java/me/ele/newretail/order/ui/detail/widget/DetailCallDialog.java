/*
 * Shows a bottom-anchored, full-width dialog that lists the given strings as tappable rows above a
 * cancel button. The constructor configures the window, inflates the layout and builds the rows in
 * one pass. The listener is read only when a row or cancel is tapped, so setListener may be called
 * any time before the user taps.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.order.ui.detail.mist.action.dialog.MaxHeightScrollView;
import me.ele.newretail.utils.DensityUtil;

public class DetailCallDialog extends Dialog {

    protected MaxHeightScrollView  contentScroll;
    protected LinearLayout         container;
    private TextView               cancelView;
    private ItemSelectListener     listener;
    private List<String> items;
    private Context                context;

    /**
     * The items list is read once while the constructor runs; changing it afterwards does not
     * rebuild the rows.
     */
    public DetailCallDialog(@NonNull Context context, List<String> items) {
        super(context);
        this.context = context;
        this.items = items;
        setupWindow();
    }

    /**
     * Runs from the constructor, so subclasses overriding it or the methods it calls run before
     * their own fields are set.
     */
    protected void setupWindow() {

        Window window = getWindow();
        // Must come before initViews, because Android rejects window features requested after
        // setContentView adds content.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.BottomDialog_Animation;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // A transparent window background lets the inflated layout supply its own background and
        // corners.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
        populateItems();
    }

    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nr_dialog_detail_call, null);
        cancelView = (TextView) view.findViewById(R.id.nr_call_cancel);
        container = (LinearLayout) view.findViewById(R.id.layout_container);
        contentScroll = (MaxHeightScrollView) view.findViewById(R.id.content_scroll);

        // Caps the scroll area at 70% of screen height, e.g. 2000 px gives 1400 px, so long lists
        // scroll instead of pushing the cancel button off screen.
        setContentMaxHeight((int) (DensityUtil.getScreenHeight(getContext()) * 0.7));
        setContentView(view);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses before notifying, so onCancel runs with the dialog already
                // closing.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    protected void populateItems() {
        try {
            if (items != null && items.size() > 0) {
                // Clears any views the layout or an earlier call put there before adding rows.
                container.removeAllViews();
                for (int i = 0; i < items.size(); i++) {
                    final String item = items.get(i);
                    // Copies of the loop values, so each click listener keeps the item and
                    // position it was built for.
                    final int index = i;
                    TextView itemText = new TextView(context);
                    itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    itemText.setGravity(Gravity.CENTER);
                    itemText.setTextColor(Color.parseColor("#191919"));
                    itemText.setText(item);
                    itemText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an item does not dismiss the dialog; the listener must do
                            // that if needed.
                            if (listener != null) {
                                listener.onItemClick(item, index);
                            }
                        }
                    });
                    // Each row is 55 dp tall and each separator 0.5 dp.
                    container.addView(itemText, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(55));

                    if (i < items.size()) {
                        View splitLineView = new View(context);
                        splitLineView.setBackgroundColor(Color.parseColor("#eeeeee"));
                        container.addView(splitLineView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(0.5f));
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is only logged, and rows added before it stay in the container.
            e.printStackTrace();
        }
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    protected void setContentMaxHeight(int height) {
        contentScroll.setMaxHeight(height);
    }

    public interface ItemSelectListener {
        void onItemClick(String item, int i);
        void onCancel();
    }

}
