/*
 * Single-method callback that delivers one non-null result of type T.
 */
package me.ele.account.dinamic;

import androidx.annotation.NonNull;

public interface DinamicCallback<T> {
    void onResult(@NonNull T t);
}
