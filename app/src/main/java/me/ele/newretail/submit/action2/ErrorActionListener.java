/*
 * Single-method callback interface that passes implementers a non-null ActionBtnWrapper.
 */
package me.ele.newretail.submit.action2;

import androidx.annotation.NonNull;

import me.ele.newretail.submit.action.model.ActionBtnWrapper;

public interface ErrorActionListener {
    void onAction(@NonNull ActionBtnWrapper wrapper);
}
