/*
 * Keeps a registry of upload jobs: it builds each one from a MutablePublication filled in by the
 * caller, starts it on the handler, and passes its progress and completion to weakly held clients.
 * Every public method except the two job callbacks first checks that it runs on the looper thread
 * of the Handler created in the constructor, because the job map and client list have no locking.
 * publish validates and registers a job, then starts it with this object as its callback. The
 * static createJob wraps a single job in an Observable without registering it here.
 */
package com.taobao.taopai.publish;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.CollectionUtil;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.function.Consumer;
import com.brinoro.export.IUploaderManager;

import io.reactivex.Observable;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PublishManagerService
	extends Binder
	implements JobCallback, Closeable
{
	private static final String TAG = "PublishManagerService";
	private final PublishModuleTracker tracker;

	private final IUploaderManager uploaderManager;

	/**
	 * Keyed by the UUID string from createJobId; entries are added only in publish.
	 */
	private final HashMap<String, UploaderPublicationJob> activeJobs = new HashMap<>();

	/**
	 * Weak references let a client that is unreachable elsewhere be collected without calling
	 * removeClient; cleared references are pruned on add and remove, and skipped when notifying.
	 */
	private final ArrayList<WeakReference<Client> > clients = new ArrayList<>();

	private final Handler handler;

	public PublishManagerService(Context context, IUploaderManager manager, PublishModuleTracker tracker) {
		// The no-argument Handler binds to the constructing thread's looper, making that thread
		// the only one mutationGuard accepts.
		this.handler = new Handler();
		this.uploaderManager = manager;
		this.tracker = tracker;
	}

	@Override
	public void close() {
		mutationGuard();
	}

    @Nullable
    public Publication findPublication(@NonNull String jobId) {
    	mutationGuard();
		final UploaderPublicationJob job = activeJobs.get(jobId);
    	return job != null ? job.getPublication() : null;
    }

	public Publication publish(Consumer<MutablePublication> consumer) {
		Log.d(TAG, "creating a new publish job");

		mutationGuard();

		final MutablePublication publication = new MutablePublication();
		// The consumer fills in the fields before an id exists; sanityCheck then throws before
		// anything is registered, tracked or started.
		consumer.accept(publication);

		final String jobId = createJobId();
		final UploaderPublication uploaderPublication = new UploaderPublication(jobId, publication);
		sanityCheck(uploaderPublication);

		final UploaderPublicationJob job = new UploaderPublicationJob(uploaderManager, uploaderPublication);

		// Registered and tracked before start, so findPublication can see the job once publish
		// returns.
		activeJobs.put(jobId, job);
		tracker.onPublishStart(uploaderPublication);

		job.start(this, handler);

		return uploaderPublication;
	}

    @NonNull
    public String cancelPublication(@NonNull String jobId) {
        mutationGuard();

        final UploaderPublicationJob job = activeJobs.get(jobId);
        if (null != job) {
            job.cancel();
        }

        // Returns the given id whether or not a job was found.
        return jobId;
    }

    public void removePublication(@NonNull String jobId) {
        mutationGuard();

        final UploaderPublicationJob job = activeJobs.get(jobId);
        if (null != job) {
            job.cancel();
        }
    }

	public void addClient(@NonNull Client client) {
		mutationGuard();
		removeStaleClients();

		// Comparison is by identity, so adding the same client twice keeps one entry.
		if (null == CollectionUtil.findFirst(clients, (c) -> c.get() == client)) {
			clients.add(new WeakReference<>(client));
		}
	}

	public void removeClient(@NonNull Client client) {
		mutationGuard();
		removeStaleClients();
		CollectionUtil.removeFirst(clients, (c) -> c.get() == client);
	}

    @Override
    public void onJobUpdate(UploaderPublicationJob job) {

        // Callbacks skip mutationGuard; clients whose referent was collected are skipped here but
        // not removed.
        for (final WeakReference<Client> clientRef : clients) {
            final Client client = clientRef.get();
            if (null != client) {
                client.onJobUpdate(job.getPublication(), job);
            }
        }
    }

    @Override
    public void onJobFinish(UploaderPublicationJob job) {
		// The tracker hears of the end before any client does.
		tracker.onPublishEnd(job.getPublication(), job);

        for (final WeakReference<Client> clientRef : clients) {
            final Client client = clientRef.get();
            if (null != client) {
                client.onJobFinish(job.getPublication(), job);
            }
        }
    }

    private void removeStaleClients() {
		CollectionUtil.removeAll(clients, (c) -> c.get() == null);
	}

	private void mutationGuard() {
		// the data structures are not thread safe,
		// so all calls must be made on the handler's looper thread
		if (Thread.currentThread() != handler.getLooper().getThread()) {
			throw new CalledFromWrongThreadException();
		}
	}

	static
	Observable<? extends PublicationStatus> createJob(IUploaderManager uploaderManager, MutablePublication publication, PublishModuleTracker tracker, Handler handler) {
		final String jobId = createJobId();
		final UploaderPublication uploaderPublication = new UploaderPublication(jobId, publication);
		// Nothing starts until subscription; the id is fixed per createJob call, so each
		// subscription starts a new job sharing that id.
		return Observable.create(emitter -> {
			JobCallback callback = new JobCallback() {
									@Override
									public void onJobUpdate(UploaderPublicationJob job) {
										emitter.onNext(job);
									}

									@Override
									public void onJobFinish(UploaderPublicationJob job) {
										tracker.onPublishEnd(job.getPublication(), job);
										emitter.onComplete();
									}
								};

            UploaderPublicationJob job = new UploaderPublicationJob(uploaderManager, uploaderPublication);

            job.start(callback, handler);

            // Disposing the subscription cancels the job; on this path tracker.onPublishEnd is
            // called but onPublishStart is not.
            emitter.setCancellable(() -> job.cancel());
        });
	}

	@NonNull
	private static String createJobId() {
		return UUID.randomUUID().toString();
	}

	private static void sanityCheck(UploaderPublication publication)
		throws IllegalArgumentException
	{
		// TextUtils.isEmpty treats null and an empty string alike.
		if (TextUtils.isEmpty(publication.getBizScene())) {
			throw new IllegalArgumentException("bizScene not set");
		}
    }

	/**
	 * Both methods receive the job itself as the status argument.
	 */
	interface Client
	{
		public void onJobUpdate(Publication publication, PublicationStatus status);

		public void onJobFinish(Publication publication, PublicationStatus status);
	}
}
