/*
 * Abstract log sink with one method per level: verbose, debug, info, warn and error. Each takes a
 * tag, a message and an optional throwable, and Log forwards every call to one instance.
 */
package com.taobao.tixel.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @hide
 */
public abstract class Logger {
    public abstract void v(@NonNull String tag, @NonNull String message, @Nullable Throwable t);

    public abstract void d(@NonNull String tag, @NonNull String message, @Nullable Throwable t);

    public abstract void i(@NonNull String tag, @NonNull String message, @Nullable Throwable t);

    public abstract void w(@NonNull String tag, @NonNull String message, @Nullable Throwable t);

    public abstract void e(@NonNull String tag, @NonNull String message, @Nullable Throwable t);

}
