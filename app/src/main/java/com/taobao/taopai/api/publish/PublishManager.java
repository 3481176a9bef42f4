/*
 * Entry point for publishing: createSimpleJob turns a publication into an Observable of status
 * updates, and close releases the manager.
 */
package com.taobao.taopai.api.publish;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import java.io.Closeable;

public interface PublishManager extends Closeable {
    @NonNull
    Observable<? extends PublicationStatus> createSimpleJob(@NonNull MutablePublication publication);

    /**
     * Release manager resources.
     */
    @Override
    void close();

}
