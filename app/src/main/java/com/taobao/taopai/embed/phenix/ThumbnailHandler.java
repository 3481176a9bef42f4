/*
 * Serves MediaStore thumbnails to the Phenix image loader under a private URI scheme. The static
 * builders put a media type (1 video, 2 image) and a MediaStore id into the two path segments,
 * plus a kind query parameter. isSupported claims URIs with that scheme, and handleScheme decodes
 * them through readThumbnail. Below Android Q it first reads an existing thumbnail record.
 * Otherwise, or if that read fails, it asks MediaStore for a thumbnail bitmap, checks again for a
 * record, and as a last resort returns the bitmap encoded as JPEG. The only state is the Context
 * used to reach the ContentResolver.
 */
package com.taobao.taopai.embed.phenix;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.taopai.business.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ThumbnailHandler implements LocalSchemeHandler {

    public static final String SCHEME = "taopai-thumb";

    private static final String QUERY_PARAM_KIND = "kind";

    private static final int MEDIA_TYPE_VIDEO = 1;
    private static final int MEDIA_TYPE_IMAGE = 2;
    /**
     * Sentinel for "no thumbnail row found", compared by value throughout readThumbnail, so a real
     * row id equal to Long.MIN_VALUE would be treated as missing.
     */
    private static final long NO_ID = Long.MIN_VALUE;

    /**
     * Only the row id is read; it is appended to the thumbnails table URI to open the stored
     * thumbnail file.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID
    };

    private final Context context;

    public ThumbnailHandler(Context context) {
        this.context = context;
    }

    /**
     * For image 42 with kind 1 this yields path segments [2, 42] and kind=1; readThumbnail expects
     * the type in segment 0 and the id in segment 1, so both builders must keep that order.
     */
    public static Uri getImageThumbnailUri(long id, int kind) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .appendPath(String.valueOf(MEDIA_TYPE_IMAGE))
                .appendPath(String.valueOf(id))
                .appendQueryParameter(QUERY_PARAM_KIND, String.valueOf(kind))
                .build();
    }

    public static Uri getVideoThumbnailUri(long id, int kind) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .appendPath(String.valueOf(MEDIA_TYPE_VIDEO))
                .appendPath(String.valueOf(id))
                .appendQueryParameter(QUERY_PARAM_KIND, String.valueOf(kind))
                .build();
    }

    @Override
    public boolean isSupported(String uri) {
        String scheme;

        // Any exception while parsing counts as unsupported instead of propagating to the loader.
        try {
            scheme = Uri.parse(uri).getScheme();
        } catch (Exception e) {
            return false;
        }

        return SCHEME.equals(scheme);
    }

    @Override
    public ResponseData handleScheme(String uri) throws IOException {
        byte[] ret;

        // IOExceptions pass through unchanged; anything else (bad path segments, unknown media
        // type, query failures) is wrapped, so the caller only ever sees IOException.
        try {
            ret = readThumbnail(uri);
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IOException(ex);
        }

        // The response covers the whole array from offset 0.
        return new ResponseData(ret, 0, ret.length);
    }

    private byte[] readThumbnail(String uri) throws Exception {
        long sourceId;
        int sourceMediaType;
        long thumbnailId = NO_ID;
        Uri thumbnailMediaUri;
        Uri thumbnailUri;
        Bitmap bitmap = null;
        String mediaIdColumnName;
        int kind;

        Uri parsed = Uri.parse(uri);
        // A URI with fewer than two segments or with non-numeric ones throws below, and
        // handleScheme turns that into an IOException.
        List<String> pathSegments = parsed.getPathSegments();

        // check media type
        sourceId = Long.parseLong(pathSegments.get(1));
        sourceMediaType = Integer.parseInt(pathSegments.get(0));
        // Both the thumbnails table and the column linking a thumbnail row to its source item
        // depend on the media type; any type other than 1 or 2 is rejected.
        switch (sourceMediaType) {
            case MEDIA_TYPE_VIDEO:
                thumbnailMediaUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                mediaIdColumnName = MediaStore.Video.Thumbnails.VIDEO_ID;
                break;
            case MEDIA_TYPE_IMAGE:
                thumbnailMediaUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                mediaIdColumnName = MediaStore.Images.Thumbnails.IMAGE_ID;
                break;
            default:
                throw new IllegalArgumentException("invalid media type: " + sourceMediaType);
        }
        String kindString = parsed.getQueryParameter(QUERY_PARAM_KIND);
        // A missing kind falls back to the video MINI_KIND constant, which is then used for images
        // as well; a non-numeric kind throws NumberFormatException.
        if (null == kindString) {
            kind = MediaStore.Video.Thumbnails.MINI_KIND;
        } else {
            kind = Integer.parseInt(kindString);
        }

        ContentResolver resolver = context.getContentResolver();

        // From Android Q on, both record lookups are skipped and thumbnailId stays NO_ID, so the
        // result always comes from the requested bitmap.
        boolean limitedStorageScope = !BuildCompat.isAtLeastQ();

        // thumbnail records are only looked up before Android Q
        if (limitedStorageScope) {
            thumbnailId = findThumbnail(resolver, thumbnailMediaUri, mediaIdColumnName, sourceId);
        }

        if (NO_ID != thumbnailId) {
            /* we have a cached thumbnail */
            thumbnailUri = ContentUris.withAppendedId(thumbnailMediaUri, thumbnailId);

            // The row can exist while its file cannot be opened; that failure is swallowed so the
            // bitmap request below still gets a chance.
            try {
                try (
                        InputStream inputStream = resolver.openInputStream(thumbnailUri)
                ) {
                    return IOUtil.toByteArray(inputStream);
                }
            } catch (IOException ex) {
                // cached thumbnail could not be read
                thumbnailId = NO_ID;
            }
        }

        if (NO_ID == thumbnailId) {
            /* there is no thumbnail record for the media item */
            bitmap = requestThumbnail(resolver, sourceMediaType, kind, sourceId);

            // try to recover
            if (bitmap != null && limitedStorageScope) {
                // Requesting the thumbnail may have added a record; if one is now found, the
                // stored file is returned instead of re-encoding the bitmap.
                thumbnailId = findThumbnail(resolver, thumbnailMediaUri, mediaIdColumnName, sourceId);
            }
        }

        /* read cached thumbnail */
        if (NO_ID != thumbnailId) {
            // Once a record is found the bitmap is no longer needed, so it is recycled first; an
            // IOException from this second read is not caught and reaches handleScheme.
            if (null != bitmap) {
                bitmap.recycle();
            }

            thumbnailUri = ContentUris.withAppendedId(thumbnailMediaUri, thumbnailId);

            try (
                    InputStream inputStream = resolver.openInputStream(thumbnailUri)
            ) {
                return IOUtil.toByteArray(inputStream);
            }
        }

        /* write result directly, without caching */
        if (null != bitmap) {
            try {
                // Quality 100 keeps the most detail; the finally block recycles the bitmap whether
                // or not compression succeeds.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        outputStream
                );

                return outputStream.toByteArray();
            } finally {
                bitmap.recycle();
            }
        }

        // otherwise we have problems
        throw new FileNotFoundException();
    }

    /**
     * Returns the _ID of the first thumbnail row whose source-id column equals id, or NO_ID when
     * the query yields no rows; the id goes in as a bound selection argument, not concatenated
     * into the clause.
     */
    private static long findThumbnail(ContentResolver resolver, Uri uri, String column, long id) {
        String whereClause = column + " = ?";

        try (
                Cursor cursor = resolver.query(uri, PROJECTION, whereClause, new String[]{ String.valueOf(id) }, null)
        ) {
            int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            if (!cursor.moveToNext()) {
                return NO_ID;
            }

            return cursor.getLong(index);
        }
    }

    /**
     * Returns null for an unknown media type, which readThumbnail handles like a request that
     * produced no bitmap.
     */
    private static Bitmap requestThumbnail(ContentResolver resolver, int sourceMediaType, int kind, long id)
    {
        switch (sourceMediaType) {
            case MEDIA_TYPE_VIDEO:
                return MediaStore.Video.Thumbnails.getThumbnail(resolver, id, kind, null);
            case MEDIA_TYPE_IMAGE:
                return MediaStore.Images.Thumbnails.getThumbnail(resolver, id, kind, null);
            default:
                return null;
        }
    }
}
