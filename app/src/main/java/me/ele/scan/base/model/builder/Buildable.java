package me.ele.scan.base.model.builder;

import androidx.annotation.NonNull;

/**
 * Something that hands back a builder holding its own values.
 */
public interface Buildable<Builder> {

    @NonNull
    Builder build();
}
