/*
 * Adapts Phenix image loads to RxJava. fetchUrl loads a URL with releasable drawables, and fetch
 * turns a local file path into a Phenix file URL first. prefetch loads the image, releases the
 * drawable, and completes without a value. Each PhenixJob registers itself as its emitter's
 * cancellable when it is constructed. It keeps the ticket from its fetch so that disposal can
 * cancel the load, and it routes success and failure events to the emitter.
 */
package com.taobao.taopai.reactive.android;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Cancellable;

import java.io.File;
import java.io.IOException;

public class PhenixJob implements IPhenixListener<SuccPhenixEvent>, Cancellable {

    public static Completable prefetch(Phenix phenix, File file) {
        // The drawable never reaches a prefetch subscriber, so a releasable one is released as
        // soon as it arrives.
        return fetch(phenix, file).doOnSuccess(success -> {
            BitmapDrawable drawable = success.getDrawable();
            if (drawable instanceof ReleasableBitmapDrawable) {
                ((ReleasableBitmapDrawable)drawable).release();
            }
        }).toCompletable();
    }

    public static Single<SuccPhenixEvent> fetch(Phenix phenix, File file) {
        return fetchUrl(phenix, SchemeInfo.wrapFile(file.getAbsolutePath()));
    }

    public static Single<SuccPhenixEvent> fetchUrl(Phenix phenix, String url) {
        return Single.create(emitter -> {
            // Asks Phenix for releasable drawables, which the release calls in prefetch and
            // onHappen check for.
            new PhenixJob(emitter).fetch(phenix.load(url).releasableDrawable(true));
        });
    }

    private final SingleEmitter<SuccPhenixEvent> emitter;
    private PhenixTicket ticket;

    public PhenixJob(SingleEmitter<SuccPhenixEvent> emitter) {
        this.emitter = emitter;
        emitter.setCancellable(this);
    }

    public PhenixTicket fetch(PhenixCreator creator) {
        return ticket = creator
                .succListener(this)
                .failListener(this::onFailure)
                .fetch();
    }

    @Override
    public void cancel() {
        final PhenixTicket ticket = this.ticket;
        // Disposal can arrive before fetch has stored a ticket; in that case there is no load to
        // cancel yet.
        if (ticket == null) {
            return;
        }
        ticket.cancel();
    }

    private boolean onFailure(FailPhenixEvent event) {
        // A failure after disposal is dropped; otherwise the Phenix result code becomes the
        // IOException message.
        if (!emitter.isDisposed()) {
            emitter.onError(new IOException("" + event.getResultCode()));
        }
        return true;
    }

    @Override
    public boolean onHappen(SuccPhenixEvent success) {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(success);
        } else {
            // When the subscriber has already disposed, nobody will take the drawable, so a
            // releasable one is released here instead of being left held.
            BitmapDrawable drawable = success.getDrawable();
            if (drawable instanceof ReleasableBitmapDrawable) {
                ((ReleasableBitmapDrawable)drawable).release();
            }
        }
        return true;
    }

}
