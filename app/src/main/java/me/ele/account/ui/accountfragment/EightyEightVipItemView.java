/*
 * Renders one horizontal row with an icon, a title and an optional right-hand text from an
 * EightyEightVipItemModel. Each constructor runs init(), which inflates the row layout, caches the
 * three child views, builds a debounced click listener and calls clear() to reset the row.
 * setModel(...) stores the model and clears the row. For a non-null model it then reports
 * exposure, fills the views and attaches the listener only when the model carries a clickListener.
 * The listener reads the stored model when tapped, so taps reach it only while a non-null model
 * with a listener is set.
 */
package me.ele.account.ui.accountfragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.DisplayUtils;
import me.ele.performance.core.AppMethodBeat;

public class EightyEightVipItemView extends LinearLayout {

    private static transient IpChange $ipChange;
    private SingleClickListener debouncedOnClickListener;
    private EleImageView iconView;
    /**
     * Last model passed to setModel; the click listener reads it at tap time, so the listener
     * never needs to be re-registered when the model changes.
     */
    private EightyEightVipItemModel model;
    private TextView rightView;
    private TextView titleView;

    /**
     * Fields are public and setModel reads them once, so later changes to icon, title or rightText
     * are not shown until setModel runs again. clickInfo and clickListener are read again on every
     * tap through the stored reference.
     */
    public static class EightyEightVipItemModel {
        public TrackerBuilder clickInfo;
        public EightyEightVipItemClickListener clickListener;
        public String desc;
        public TrackerBuilder exposeInfo;
        public ImageUrlBuilder icon;
        public String rightText;
        public String title;

        static {
            AppMethodBeat.i(36051);
            ReportUtil.addClassCallTime(1235328408);
            AppMethodBeat.o(36051);
        }

        public EightyEightVipItemModel() {
        }
    }

    /**
     * Receives the tapped view and the model that was current when the tap happened.
     */
    public interface EightyEightVipItemClickListener {
        void onClick(View view, EightyEightVipItemModel eightyEightVipItemModel);
    }

    static {
        AppMethodBeat.i(36059);
        ReportUtil.addClassCallTime(-1714684301);
        AppMethodBeat.o(36059);
    }

    /**
     * All four constructors call the matching superclass constructor and then init(), so the child
     * views exist before setModel can run.
     */
    public EightyEightVipItemView(Context context) {
        super(context);
        AppMethodBeat.i(36052);
        init();
        AppMethodBeat.o(36052);
    }

    public EightyEightVipItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(36053);
        init();
        AppMethodBeat.o(36053);
    }

    public EightyEightVipItemView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        AppMethodBeat.i(36054);
        init();
        AppMethodBeat.o(36054);
    }

    @TargetApi(21)
    public EightyEightVipItemView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        AppMethodBeat.i(36055);
        init();
        AppMethodBeat.o(36055);
    }

    public void setModel(EightyEightVipItemModel eightyEightVipItemModel) {
        AppMethodBeat.i(36056);
        // When the runtime supports key "24569", the call is handed to $ipChange and the body
        // below is skipped; every exit calls AppMethodBeat.o with the same id given to
        // AppMethodBeat.i.
        if (AndroidInstantRuntime.support(this.$ipChange, "24569")) {
            this.$ipChange.ipc$dispatch("24569", new Object[]{this, eightyEightVipItemModel});
            AppMethodBeat.o(36056);
            return;
        }
        this.model = eightyEightVipItemModel;
        // clear() runs before the null check, so a null model leaves an empty row with no click
        // listener instead of the previous content.
        clear();
        if (eightyEightVipItemModel == null) {
            AppMethodBeat.o(36056);
            return;
        }
        // Exposure is reported on every setModel call with a non-null model, including repeated
        // calls with the same model.
        TrackerBuilder.expose(this, this.model.exposeInfo);
        this.iconView.setImageUrl(eightyEightVipItemModel.icon);
        this.iconView.setImageUrl(eightyEightVipItemModel.icon);
        this.titleView.setText(eightyEightVipItemModel.title);
        // rightView stays GONE from clear() when rightText is null or empty; otherwise it is made
        // VISIBLE (0) and filled.
        if (!TextUtils.isEmpty(eightyEightVipItemModel.rightText)) {
            this.rightView.setVisibility(0);
            this.rightView.setText(eightyEightVipItemModel.rightText);
        }
        // Without a clickListener the row keeps the null listener from clear(), so taps are
        // neither tracked nor delivered.
        if (eightyEightVipItemModel.clickListener != null) {
            setOnClickListener(this.debouncedOnClickListener);
        }
        AppMethodBeat.o(36056);
    }

    protected void init() {
        AppMethodBeat.i(36057);
        if (AndroidInstantRuntime.support(this.$ipChange, "24561")) {
            this.$ipChange.ipc$dispatch("24561", new Object[]{this});
            AppMethodBeat.o(36057);
            return;
        }
        // Inflates into this view itself, so the children must exist before the findViewById calls
        // below.
        inflate(getContext(), R.layout.account_fragment_88_vip_item, this);
        // 0 is horizontal orientation and 16 is center-vertical gravity.
        setOrientation(0);
        setPadding(DisplayUtils.dp2px(12.0f), DisplayUtils.dp2px(11.0f), DisplayUtils.dp2px(12.0f), DisplayUtils.dp2px(11.0f));
        setGravity(16);
        this.iconView = (EleImageView) findViewById(R.id.account_fragment_88_vip_item_icon);
        this.titleView = (TextView) findViewById(R.id.account_fragment_88_vip_item_title);
        this.rightView = (TextView) findViewById(R.id.account_fragment_88_vip_item_right_view);
        // Created once per view and reused across setModel calls. It dereferences model without a
        // null check, which holds because it is attached only after a non-null model is set and
        // clear() detaches it.
        this.debouncedOnClickListener = new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(36050);
                ReportUtil.addClassCallTime(1455829568);
                AppMethodBeat.o(36050);
            }

            @Override // me.ele.base.utils.SingleClickListener
            public void onSingleClick(View view) {
                AppMethodBeat.i(36049);
                if (AndroidInstantRuntime.support(this.$ipChange, "24480")) {
                    this.$ipChange.ipc$dispatch("24480", new Object[]{this, view});
                    AppMethodBeat.o(36049);
                    return;
                }
                // The click is tracked before the callback runs, so tracking happens even if the
                // callback throws.
                TrackerBuilder.trackClick(view, EightyEightVipItemView.this.model.clickInfo);
                if (EightyEightVipItemView.this.model.clickListener != null) {
                    EightyEightVipItemView.this.model.clickListener.onClick(view, EightyEightVipItemView.this.model);
                }
                AppMethodBeat.o(36049);
            }
        };
        clear();
        AppMethodBeat.o(36057);
    }

    public void clear() {
        AppMethodBeat.i(36058);
        if (AndroidInstantRuntime.support(this.$ipChange, "24551")) {
            this.$ipChange.ipc$dispatch("24551", new Object[]{this});
            AppMethodBeat.o(36058);
            return;
        }
        // Resets everything setModel may change: background, icon, both texts, right text
        // visibility (8 is GONE) and the click listener.
        setBackgroundResource(R.drawable.account_fragment_88_vip_item_bg_bottom_corner);
        this.iconView.setImageUrl((String) null);
        this.titleView.setText((CharSequence) null);
        this.rightView.setText((CharSequence) null);
        this.rightView.setVisibility(8);
        setOnClickListener(null);
        AppMethodBeat.o(36058);
    }
}
