/*
 * Builds a dialog anchored to the bottom of the screen that lists a caller-supplied set of strings
 * as tappable rows above a cancel button. The constructor stores the context and the list, then
 * setupWindow configures the window and runs initViews followed by populateItems, so the views
 * exist before rows are added to them. Taps are reported through an OnCallOptionListener whose
 * field is read at click time, so a listener set by setListener after construction still receives
 * them. Each method first asks AndroidInstantRuntime about its key and, when that is supported,
 * hands the call to the IpChange object instead of running its own body.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.order.ui.detail.mist.action.dialog.MaxHeightScrollView;
import me.ele.newretail.utils.DisplayUtil;

public class BottomCallDialog extends Dialog {
    private static transient /* synthetic */ IpChange $ipChange;
    private TextView cancelButton;
    protected LinearLayout container;
    private Context context;
    protected MaxHeightScrollView contentScroll;
    private List<String> options;
    private OnCallOptionListener listener;

    /**
     * onCancel arrives after the cancel button has already dismissed the dialog; onItemClick gets
     * the tapped row's text and its index in the options list, and a row tap does not dismiss the
     * dialog.
     */
    public interface OnCallOptionListener {
        void onCancel();

        void onItemClick(String str, int i);
    }

    /**
     * setupWindow runs from the constructor, so a subclass override of it, of initViews or of
     * populateItems executes before that subclass's own fields are initialized; options is
     * assigned first because populateItems reads it.
     */
    public BottomCallDialog(@NonNull Context context, List<String> list) {
        super(context);
        this.context = context;
        this.options = list;
        setupWindow();
    }

    protected void setupWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9384")) {
            ipChange.ipc$dispatch("9384", new Object[]{this});
            return;
        }
        Window window = getWindow();
        // Window features have to be requested before any content is set, and setContentView only
        // happens later, inside initViews.
        window.requestFeature(1);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        attributes.windowAnimations = R.style.BottomDialog_Animation;
        attributes.gravity = 80;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(17170445);
        // Order matters: populateItems fills the container that initViews looks up from the
        // inflated layout.
        initViews();
        populateItems();
    }

    protected void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9392")) {
            ipChange.ipc$dispatch("9392", new Object[]{this});
            return;
        }
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.nr_dialog_detail_call, null);
        this.cancelButton = (TextView) inflate.findViewById(R.id.nr_call_cancel);
        this.container = (LinearLayout) inflate.findViewById(R.id.layout_container);
        this.contentScroll = (MaxHeightScrollView) inflate.findViewById(R.id.content_scroll);
        // Caps the scroll area at 70% of the screen height, truncated toward zero by the cast; for
        // example, a 2000 px screen gives 1400 px.
        setContentMaxHeight((int) (DisplayUtil.getScreenHeight(getContext()) * 0.7));
        setContentView(inflate);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            /* class me.ele.newretail.order.ui.detail.widget.BottomCallDialog.AnonymousClass1 */
            private static transient /* synthetic */ IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9255")) {
                    ipChange.ipc$dispatch("9255", new Object[]{this, view});
                    return;
                }
                // The dialog is dismissed before the listener is told, and the listener is
                // optional, so cancelling works even when none was set.
                BottomCallDialog.this.dismiss();
                if (BottomCallDialog.this.listener != null) {
                    BottomCallDialog.this.listener.onCancel();
                }
            }
        });
    }

    protected void populateItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9398")) {
            ipChange.ipc$dispatch("9398", new Object[]{this});
            return;
        }
        try {
            // A null or empty list leaves the container as it is; otherwise the existing children
            // are removed first, so calling this again replaces the rows instead of appending
            // duplicates.
            if (this.options != null && this.options.size() > 0) {
                this.container.removeAllViews();
                for (int i = 0; i < this.options.size(); i++) {
                    String str = this.options.get(i);
                    TextView textView = new TextView(this.context);
                    textView.setTextSize(2, 18.0f);
                    textView.setGravity(17);
                    textView.setTextColor(Color.parseColor("#191919"));
                    textView.setText(str);
                    // These copies are final, so each click handler captures its own row's index
                    // and text rather than the changing loop variable.
                    final int i2 = i;
                    final String str2 = str;
                    textView.setOnClickListener(new View.OnClickListener() {
                        /* class me.ele.newretail.order.ui.detail.widget.BottomCallDialog.AnonymousClass2 */
                        private static transient /* synthetic */ IpChange $ipChange;

                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "9264")) {
                                ipChange.ipc$dispatch("9264", new Object[]{this, view});
                                return;
                            }
                            if (BottomCallDialog.this.listener != null) {
                                BottomCallDialog.this.listener.onItemClick(str2, i2);
                            }
                        }
                    });
                    // Rows get a fixed height of 55 dp, which is converted to pixels for the
                    // device density.
                    this.container.addView(textView, -1, ScreenUtil2.dpToPx(55.0f));
                    if (i < this.options.size()) {
                        View view = new View(this.context);
                        view.setBackgroundColor(Color.parseColor("#eeeeee"));
                        this.container.addView(view, -1, ScreenUtil2.dpToPx(0.5f));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnCallOptionListener onCallOptionListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9404")) {
            ipChange.ipc$dispatch("9404", new Object[]{this, onCallOptionListener});
            return;
        }
        // The field can be replaced or cleared at any time; handlers check it for null on every
        // tap.
        this.listener = onCallOptionListener;
    }

    /**
     * Only valid after initViews has assigned contentScroll, because calling it earlier would
     * dereference a null field.
     */
    protected void setContentMaxHeight(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9414")) {
            ipChange.ipc$dispatch("9414", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.contentScroll.setMaxHeight(i);
    }
}
