/*
 * Fills one row from a DeprecationNotice. The description goes into the reason view, and a tap on
 * the prompt view opens the notice's URL through the router and then records the click.
 */
package me.ele.booking.ui.checkout.fee;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.DeprecationNotice;

public class FeeSpecAbandonItemViewHolder {
    @BindView(R.id.response)
    protected TextView promptView;
    @BindView(2131820931)
    protected TextView reasonView;

    public FeeSpecAbandonItemViewHolder(View convertView) {
        ViewInjector.bind(this, convertView);
    }

    public void bind(final DeprecationNotice notice) {
        this.reasonView.setText(notice.getDescription());
        // The listener captures this notice, so each bind replaces the tap target as well as the
        // text.
        this.promptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlRouter3.open(view.getContext(), notice.getUrl());
                // Tracking failures are caught and printed, so they cannot block the navigation
                // that has already been started.
                try {
                    ClickTracker.track(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
