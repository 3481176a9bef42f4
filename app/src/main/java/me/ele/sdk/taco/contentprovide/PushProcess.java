/*
 * Hands a PushBinder to callers through this content provider and lets them watch for its death.
 * onCreate builds the binder once, and query wraps it in a BinderCursor for any URI.
 * linkToPushProcess queries the authority formed from the package name plus ".push.process", takes
 * the binder out of the cursor's extras, attaches a death recipient and closes the cursor. When
 * that binder dies, the recipient clears the registered flag, detaches itself and runs the lookup
 * again.
 */
package me.ele.sdk.taco.contentprovide;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import me.ele.foundation.AppContext;

public class PushProcess extends ContentProvider {
    private static final String TAG = "PushProcess";
    /**
     * The lookup runs only while this is false, and the death recipient sets it back to false
     * before relinking.
     */
    private static boolean registered = false;
    private PushBinder pushBinder;

    // Fetches the push process's binder through this provider and relinks when that process dies.
    public static void linkToPushProcess() {
        IBinder.DeathRecipient recipient = null;
        if (!registered) {
            Context context = AppContext.get();
            Uri uri = Uri.parse("content://" + context.getPackageName() + ".push.process");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            // The binder travels in the extras, so a null cursor or one without extras links
            // nothing.
            if (cursor != null && cursor.getExtras() != null) {
                final IBinder binder = BinderCursor.getBinder(cursor);
                if (binder != null) {
                    try {
                        recipient = new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied() {
                                registered = false;
                                binder.unlinkToDeath(this, 0);
                                linkToPushProcess();
                            }
                        };
                        binder.linkToDeath(recipient, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        binder.unlinkToDeath(recipient, 0);
                    }
                }
            }
            // Closed on every path once the binder, if any, has been read.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public PushProcess() {
    }

    @Override
    public boolean onCreate() {
        pushBinder = new PushBinder();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Arguments are ignored, and every call returns the single binder made in onCreate.
        return new BinderCursor(pushBinder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {

        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {

        return 0;
    }
}
