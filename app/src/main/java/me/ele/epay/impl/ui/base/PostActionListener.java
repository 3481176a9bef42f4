package me.ele.epay.impl.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.mtop.model.Validatable;

/**
 * Hears of the actions sent under its key. The four callbacks are the primary to quaternary
 * actions of the sender.
 */
public interface PostActionListener<T extends Validatable> {

    /**
     * Compared with equals() against the key given when dispatching.
     */
    @Nullable
    String getKey();

    void onPrimary(@NonNull String errorCode, @Nullable T data, @Nullable Bundle bundle);

    void onSecondary(@NonNull String errorCode, @Nullable T data, @Nullable Bundle bundle);

    void onTertiary(@NonNull String errorCode, @Nullable T data, @Nullable Bundle bundle);

    void onQuaternary(@NonNull String errorCode, @Nullable T data, @Nullable Bundle bundle);
}
