/*
 * Click callback that receives the clicked view and the item data, which may be null.
 */
package me.ele.scan.ui.view.item;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OnItemClickListener<T> {
    void onItemClick(@NonNull View v, @Nullable T data);
}
