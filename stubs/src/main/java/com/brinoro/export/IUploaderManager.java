/* Stand-in for the file uploader SDK: starts and cancels uploads. */
package com.brinoro.export;

import android.content.Context;
import android.os.Handler;

public interface IUploaderManager {
    boolean initialize(Context context, Object dependency);

    /** Starts the upload; the listener hears it on the handler's thread (the main thread when null). */
    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);

    boolean cancelAsync(IUploaderTask task);
}
