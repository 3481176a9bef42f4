/*
 * Declares a data source that reports to a non-null RequestCallback.
 */
package me.ele.echeckout.ultronage.base;

import androidx.annotation.NonNull;

public interface DataRequester {

    void request(@NonNull RequestCallback callback);
}
