/*
 * Exposes a non-null builder object of the Builder type parameter.
 */
package me.ele.scan.util.function.provider;

import androidx.annotation.NonNull;

public interface BuilderSource<Builder> {

    @NonNull
    Builder getBuilder();

}
