/*
 * Click listener that forwards a tap on the anonymous-call title to AnonymousView.onTitleClicked,
 * passing the tapped view along. The debouncing base class can drop a click that arrives while an
 * earlier one is still being handled.
 */
package me.ele.booking.ui.checkout.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class AnonymousView_ViewBinding_TitleListener extends DebouncingOnClickListener {
    public final AnonymousView target;
    public final AnonymousView_ViewBinding binding;

    public AnonymousView_ViewBinding_TitleListener(AnonymousView_ViewBinding binding, AnonymousView target) {
        InstantFixClassMap.get(16642, 83915);
        this.binding = binding;
        this.target = target;
    }

    public void doClick(View view) {
        // A registered replacement receives the click in place of the view.
        IncrementalChange incrementalChange = InstantFixClassMap.get(16642, 83916);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(83916, this, view);
        } else {
            target.onTitleClicked(view);
        }
    }
}
