package me.ele.epay.impl.ui.view.post.field;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * A view that shows one item and is first set up in the activity's view tree.
 */
public interface DataView<T> extends DataView2<T> {

    void init(@NonNull Activity activity, @NonNull ViewGroup parent);
}
