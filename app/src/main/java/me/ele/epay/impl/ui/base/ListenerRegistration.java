package me.ele.epay.impl.ui.base;

import androidx.annotation.NonNull;

import me.ele.epay.mtop.model.Validatable;

/**
 * Keeps the listeners that hear of post-payment actions.
 */
public interface ListenerRegistration<T extends Validatable> {

    boolean addListener(@NonNull PostActionListener<T> listener);

    boolean removeListener(@NonNull PostActionListener<T> listener);

    void clear();
}
