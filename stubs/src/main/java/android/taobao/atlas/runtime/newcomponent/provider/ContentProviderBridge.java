// Stand-in for the bundle framework's provider bridge (android.taobao.atlas.runtime.newcomponent.provider
// .ContentProviderBridge): the framework hands calls on to the provider of a bundle loaded into the
// app; no bundles are loaded here, so there is no provider to hand on to and each call finds nothing.
package android.taobao.atlas.runtime.newcomponent.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class ContentProviderBridge extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
