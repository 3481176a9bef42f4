/*
 * Receives a container config result: subclasses must handle success, whose response may be null,
 * and failure does nothing unless overridden.
 */
package me.ele.newretail.pack.ui.tab;

import androidx.annotation.Nullable;

import me.ele.newretail.pack.model.ContainerConfigResponse;

public abstract class ConfigCallback {
    public abstract void onSuccess(@Nullable ContainerConfigResponse response);

    public void onFailure(@Nullable Throwable error) {
    }
}
