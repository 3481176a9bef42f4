/*
 * Shows a shop name next to an indicator view, both inflated from a layout and bound right after
 * inflation. updateContent takes a StatusLabel: its visibility flag shows or removes the indicator
 * and its text fills the name, while getNameView lets callers style the name text directly.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.shopping.vo.home.StatusLabel;

public class ShopNameView extends LinearLayout {
    private static transient IpChange $ipChange;

    protected View awesomeIndicator;
    protected TextView nameView;

    /**
     * Must run after inflate, since it looks up child ids in the inflated layout; called before
     * that, it would leave both fields null.
     */
    void initButterKnife_ShopNameView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49088")) {
            ipChange.ipc$dispatch("49088", new Object[]{this, view});
            return;
        }

        awesomeIndicator = view.findViewById(R.id.awesome_indicator);
        nameView = (TextView) view.findViewById(R.id.name);
    }

    public ShopNameView(Context context) {
        this(context, null);
    }

    public ShopNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_shop_name, this);
        initButterKnife_ShopNameView(this);
    }

    public void updateContent(@NonNull StatusLabel statusLabel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49094")) {
            ipChange.ipc$dispatch("49094", new Object[]{this, statusLabel});
            return;
        }

        // GONE rather than INVISIBLE, so a hidden indicator frees its space in the row.
        awesomeIndicator.setVisibility(statusLabel.isVisible() ? VISIBLE : GONE);
        nameView.setText(statusLabel.getText());
    }

    public TextView getNameView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49080")) {
            return (TextView) ipChange.ipc$dispatch("49080", new Object[]{this});
        }

        return nameView;
    }
}
