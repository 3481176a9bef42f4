/*
 * Lets an object produce a non-null result of its type parameter through build.
 */
package me.ele.epay.impl.ui.view.post.base;

import androidx.annotation.NonNull;

public interface Buildable<Builder> {

    @NonNull
    Builder build();
}
