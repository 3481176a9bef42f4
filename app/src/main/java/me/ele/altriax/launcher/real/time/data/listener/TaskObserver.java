/*
 * Adds key tracking to the procedure contract: keys can be added, removed and marked, alongside
 * flush and commit.
 */
package me.ele.altriax.launcher.real.time.data.listener;

import androidx.annotation.NonNull;

/**
 * 用于包含其他子业务的procedure，如task
 */
public interface TaskObserver extends BasicObserver,ProcedureListener {
    void addKey(@NonNull String key);

    void removeKey(@NonNull String key);

    void markKey(@NonNull String key);

    @Override
    void flush();

    void commit();
}
