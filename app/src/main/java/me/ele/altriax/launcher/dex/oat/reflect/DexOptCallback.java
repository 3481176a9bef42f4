package me.ele.altriax.launcher.dex.oat.reflect;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Outcome of a dex optimisation that RDexOat asks the package service for: the shell command's
 * result code and bundle, or the error that stopped it.
 */
public interface DexOptCallback {
    void onSuccess(int resultCode, @Nullable Bundle resultData);

    void onError(@NonNull Throwable t);
}
