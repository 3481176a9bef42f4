/*
 * A ContentProvider whose overridden delete, insert, onCreate, query, update and getType are all
 * native; NAME is a fixed identifier string. When the provider is declared in the manifest,
 * Android creates it while the app process starts and calls onCreate before Application.onCreate,
 * so the static SLoad call runs early in start-up.
 */
package me.ele.quicksparrow;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class InitProvider extends ContentProvider {
    public static final String NAME = "sparrow-init-provider";

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    @Override
    public native int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs);

    @Nullable
    @Override
    public native Uri insert(@NonNull Uri uri, @Nullable ContentValues values);

    /**
     * Android calls this on the main thread and treats true as a successful load, so slow work
     * here delays app start.
     */
    @Override
    public native boolean onCreate();

    @Nullable
    @Override
    public native Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder);

    @Override
    public native int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs);

    @Nullable
    @Override
    public native String getType(@NonNull Uri uri);
}
