package me.ele.sdk.taco.contentprovide;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

/**
 * An empty cursor whose extras carry a binder, so a content query can hand a binder across
 * processes.
 */
public class BinderCursor extends MatrixCursor {

    private static final String KEY_BINDER = "binder";

    private final Bundle extras = new Bundle();

    public BinderCursor(IBinder binder) {
        super(new String[]{"service"});
        extras.putBinder(KEY_BINDER, binder);
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    /**
     * Returns the binder carried by a cursor from PushProcess, or null when it carries none.
     */
    public static IBinder getBinder(Cursor cursor) {
        Bundle bundle = cursor.getExtras();
        return bundle == null ? null : bundle.getBinder(KEY_BINDER);
    }
}
