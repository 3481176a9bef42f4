/*
 * Gives callers a publishing API that forwards work to a PublishManagerService, reached by binding
 * to ServiceHostService, and turns that service's job callbacks into per-publication status
 * streams. The constructor wraps the inner connection in a cached Single and subscribes at once,
 * so binding starts immediately and every later publish, cancel or remove reuses the same bound
 * service. Job updates and finishes arrive through the connection's client callbacks and are
 * pushed into BehaviorSubjects keyed by publication id. A status is delivered only if a subject
 * already exists for that id. close drops the client registration and the binding.
 */
package com.taobao.taopai.publish;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.workspace.app.ServiceHostService;
import com.taobao.tixel.api.function.Consumer;
import com.brinoro.export.IUploaderManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;

public final
class DefaultPublishManager
    implements PublishManager
{
    private static final String TAG = "DefaultPublishManager";

    /**
     * Serves three roles at once: it is the ServiceConnection, the service's client for job
     * callbacks, and the source of the Single. subscribe starts bindService, and
     * onServiceConnected completes the Single with the service.
     */
    public final class Connection
        implements
            ServiceConnection,
            PublishManagerService.Client,
            SingleOnSubscribe<PublishManagerService>
    {
        private final Context context;

        private PublishManagerService service;

        private SingleEmitter<PublishManagerService> emitter;

        public Connection(Context context) {
            this.context = context;
        }

        /**
         * unbindService runs even when no service is held.
         */
        public void close() {
            if (null != service) {
                service.removeClient(this);
                service = null;
            }

            context.unbindService(this);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.d(TAG, "service connected ");
            // The binder is cast directly, so the bound action must hand back a
            // PublishManagerService as its IBinder, or this throws ClassCastException.
            PublishManagerService service = (PublishManagerService) binder;
            service.addClient(this);

            // Completes the Single passed to subscribe; cache() in the constructor gives this same
            // service to every later subscriber.
            emitter.onSuccess(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        @Override
        public void subscribe(SingleEmitter<PublishManagerService> emitter) throws Exception {
            // Stored so onServiceConnected, which fires later, can deliver the service to this
            // subscription.
            this.emitter = emitter;

            Intent intent = new Intent(context, ServiceHostService.class);
            intent.setAction("com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER");

            // BIND_AUTO_CREATE creates the service while the binding exists; the other flags tie
            // the service process's importance to this client.
            final boolean result = context.bindService(intent, this,
                Context.BIND_AUTO_CREATE
                    | Context.BIND_ABOVE_CLIENT
                    | Context.BIND_IMPORTANT
                    | Context.BIND_ADJUST_WITH_ACTIVITY);

            // Throwing here makes the Single fail, and cache() replays that error to every later
            // caller instead of retrying the bind.
            if (!result) {
                throw new RuntimeException("service not connected");
            }
        }

        @Override
        public void onJobUpdate(Publication publication, PublicationStatus status) {
            doJobUpdate(publication, status);
        }

        @Override
        public void onJobFinish(Publication publication, PublicationStatus status) {
            doJobFinish(publication, status);
        }
    }


    private final Single<PublishManagerService> serviceSingle;
    /**
     * Entries are added but never removed in this class, so a lookup for a finished id returns its
     * already completed subject.
     */
    private final HashMap<String, BehaviorSubject<PublicationStatus>> subjects;
    private final Connection connection;
    private final PublishModuleTracker tracker;


    /**
     * @hide
     */
    @SuppressLint("CheckResult")
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public DefaultPublishManager(Context context, PublishModuleTracker tracker) {
        this.subjects = new HashMap<>();
        this.tracker = tracker;
        this.connection = new Connection(context);
        // subscribeOn keeps bindService on the main thread, and cache() makes the binding happen
        // only once.
        this.serviceSingle = Single.create(connection)
            .subscribeOn(AndroidSchedulers.mainThread())
            .cache();

        // Subscribing eagerly starts binding now rather than on the first publish; both handlers
        // ignore the outcome, which stays available through the cache.
        serviceSingle.subscribe(service -> {

        }, throwable -> {

        });
    }

    @Override
    public Observable<? extends PublicationStatus> createSimpleJob(@NonNull MutablePublication publication) {
        // Does not use the bound service: the job is built directly from the uploader manager,
        // with a handler on the main looper.
        final IUploaderManager uploaderManager = ServiceHostService.getUploaderManager();
        final Handler main = new Handler(Looper.getMainLooper());

        return PublishManagerService.createJob(uploaderManager, publication, tracker, main);
    }

    @NonNull
    public Single<Publication> publish(@NonNull Consumer<MutablePublication> customizer) {
        // Registers a status subject for the new id right after publishing, so later service
        // callbacks for it are not dropped.
        return serviceSingle.map(service -> {
            final Publication publication = service.publish(customizer);
            getPublicationStatusObservable(publication.getId());
            return publication;
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public void cancelPublication(@NonNull String id) {
        // Result and any error are discarded.
        serviceSingle.map(service -> {
            return service.cancelPublication(id);

        }).subscribeOn(AndroidSchedulers.mainThread())
            .subscribe((publication, throwable) -> {

            });
    }

    public void removePublication(@NonNull String id) {
        serviceSingle.map(service -> {
            service.removePublication(id);
            return id;
        }).subscribeOn(AndroidSchedulers.mainThread())
            .subscribe((id_, throwable) -> {

            });
    }

    /**
     * Example: the first call for id "a" creates and stores a subject, and a second call returns
     * that same subject.
     */
    @Nullable
    public Observable<PublicationStatus> getPublicationStatusObservable(String id) {
        final BehaviorSubject<PublicationStatus> subject = subjects.get(id);
        if (null != subject) {
            return subject;
        }

        final BehaviorSubject<PublicationStatus> newSubject = BehaviorSubject.create();
        subjects.put(id, newSubject);

        return newSubject;
    }

    @Override
    public void close() {
        connection.close();
    }

    /**
     * Called when the job of {@code publication} reports a new status.
     */
    private void doJobUpdate(Publication publication, PublicationStatus status) {
        // Updates for ids with no registered subject are dropped.
        final String id = publication.getId();
        final BehaviorSubject<PublicationStatus> subject = subjects.get(id);
        if (null != subject) {
            subject.onNext(status);
        }
    }

    private void doJobFinish(Publication publication, PublicationStatus status) {
        final String id = publication.getId();
        final BehaviorSubject<PublicationStatus> subject = subjects.get(id);
        if (null != subject) {
            // The final status is emitted before completion, so current subscribers see it before
            // the stream ends.
            subject.onNext(status);
            subject.onComplete();
        }
    }

}
