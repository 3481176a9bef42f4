/*
 * Connects a SearchView to its child views. The constructor looks up each required view by id,
 * stores it in the target's fields, and wires the up-word container to the target's onClickUpWord.
 * unbind clears those fields and the click listener, and can run only once per binding.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.search.R;
import me.ele.search.views.custom.TextViewWatcher;

public class SearchView_ViewBinding<T extends SearchView> implements Unbinder {
    public T target;

    /**
     * Kept so unbind can remove the listener it installed.
     */
    private View clickableView;

    @UiThread
    public SearchView_ViewBinding(final T target, View source) {
        this.target = target;

        target.vBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'vBack'", ImageView.class);
        target.vEditor = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'vEditor'", SearchClearEditText.class);
        target.vSearch = Utils.findRequiredViewAsType(source, R.id.search_text_view, "field 'vSearch'", TextViewWatcher.class);
        target.vSearchAddress = Utils.findRequiredViewAsType(source, R.id.search_address, "field 'vSearchAddress'", LinearLayout.class);
        target.vScanQRCode = Utils.findRequiredViewAsType(source, R.id.search_scan_qr_code, "field 'vScanQRCode'", ImageView.class);
        // The container is looked up once and used both as the field and as the click source.
        clickableView = Utils.findRequiredView(source, R.id.up_word_container, "field 'vUpwordContainer' and method 'onClickUpWord'");
        target.vUpwordContainer = Utils.castView(clickableView, R.id.up_word_container, "field 'vUpwordContainer'", LinearLayout.class);
        // The debouncing listener keeps rapid repeat taps from each calling onClickUpWord.
        clickableView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUpWord();
            }
        });
        target.vUpword = Utils.findRequiredViewAsType(source, R.id.up_word, "field 'vUpword'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vBack = null;
        target.vEditor = null;
        target.vSearch = null;
        target.vSearchAddress = null;
        target.vScanQRCode = null;
        target.vUpwordContainer = null;
        target.vUpword = null;

        // Removing the listener drops its reference to the target.
        clickableView.setOnClickListener(null);
        clickableView = null;

        this.target = null;
    }
}
