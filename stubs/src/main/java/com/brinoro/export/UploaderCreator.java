/* Stand-in for the file uploader SDK: the upload server is not here, so every upload starts and then fails
   as with no network (code "-1", "network unavailable"); a cancelled upload that has not failed yet is
   reported cancelled instead. */
package com.brinoro.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class UploaderCreator {
    private static final IUploaderManager MANAGER = new NoNetworkUploader();

    public static IUploaderManager get() {
        return MANAGER;
    }

    private static final class NoNetworkUploader implements IUploaderManager {
        private final Map<IUploaderTask, ITaskListener> pending = new HashMap<>();
        private final Map<IUploaderTask, Handler> handlers = new HashMap<>();

        @Override
        public boolean initialize(Context context, Object dependency) {
            if (context != null) {
                UploaderGlobal.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            return true;
        }

        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            if (task == null || listener == null) {
                return false;
            }
            final Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
            synchronized (this) {
                pending.put(task, listener);
                handlers.put(task, h);
            }
            h.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(task);
                    if (take(task) != null) {
                        listener.onFailure(task, new TaskError("-1", "", "network unavailable"));
                    }
                }
            });
            return true;
        }

        private synchronized ITaskListener take(IUploaderTask task) {
            handlers.remove(task);
            return pending.remove(task);
        }

        @Override
        public boolean cancelAsync(final IUploaderTask task) {
            final Handler h;
            synchronized (this) {
                h = handlers.get(task);
            }
            final ITaskListener listener = take(task);
            if (listener == null) {
                return false;
            }
            h.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel(task);
                }
            });
            return true;
        }
    }
}
