/*
 * Static helpers for the publish flow: a ContentResolver query that turns any exception into null,
 * null-tolerant string equality, an Android version check, and a reader that drains a stream into
 * a byte array.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

    // 查询出错时返回 null
    @Nullable
    public static Cursor query(
            @NonNull ContentResolver contentResolver,
            @NonNull Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        try {
            // Any Throwable thrown by the resolver is swallowed, so callers must null-check the
            // result, and they own and must close any cursor returned.
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Throwable e) {

        }
        return null;
    }

    @Deprecated
    public static final boolean safeEqualsTo(String a, String b) {
        // Two nulls compare as unequal: safeEqualsTo(null, null) returns false, while ("a", "a")
        // returns true and ("a", null) returns false.
        if (a != null) {
            return a.equals(b);
        }
        if (b != null) {
            return b.equals(a);
        }
        return false;
    }

    @Deprecated
    public static boolean isAndroidQ() {
        return isAtLeastQ();
    }

    public static boolean isAtLeastQ() {
        // The test is strictly greater than P (API 28), so it returns true from API 29 onward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    // Reads the stream to its end and leaves it open.
    public static byte[] toByteArray(@NonNull InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in chunks of up to 8192 bytes until read returns -1. The whole content is held in
        // memory, so the array grows with the size of the input.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
