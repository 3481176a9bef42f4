/*
 * Serves thumbnail bytes for media-store images and videos to an image loader through a custom URI
 * scheme. The two static builders encode the media type and id as the first two path segments and
 * the thumbnail kind as a query parameter. isSupported matches on the scheme alone, and
 * handleScheme decodes the URI in readThumbnail. readThumbnail first reads a stored thumbnail row
 * (looked up only below Android Q), then asks MediaStore to generate one and re-queries for the
 * row, and otherwise JPEG-encodes the returned bitmap.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class ThumbnailHandler implements LocalSchemeHandler {

    /**
     * Value of the first path segment; readThumbnail and requestThumbnail switch on it to pick the
     * image or video tables.
     */
    private static final int MEDIA_TYPE_IMAGE = 2;
    private static final int MEDIA_TYPE_VIDEO = 1;
    /**
     * Sentinel meaning no thumbnail row was found or none is usable yet.
     */
    private static final long NO_ID = Long.MIN_VALUE;
    private static final String QUERY_PARAM_KIND = "kind";
    public static final String SCHEME = "taopai-thumb";

    private static final String[] PROJECTION = {BaseColumns._ID};

    private final Context context;

    public ThumbnailHandler(Context context) {
        this.context = context;
    }

    /**
     * For id 42 and kind 1 this yields path segments "2" and "42" and the query kind=1, which
     * readThumbnail reads back as segments 0 and 1.
     */
    public static Uri getImageThumbnailUri(long id, int kind) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .appendPath("" + MEDIA_TYPE_IMAGE)
                .appendPath("" + id)
                .appendQueryParameter(QUERY_PARAM_KIND, kind + "")
                .build();
    }

    public static Uri getVideoThumbnailUri(long id, int kind) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .appendPath("" + MEDIA_TYPE_VIDEO)
                .appendPath("" + id)
                .appendQueryParameter(QUERY_PARAM_KIND, kind + "")
                .build();
    }

    @Override
    public boolean isSupported(String uri) {
        // Any parse failure counts as unsupported rather than escaping to the loader.
        try {
            final String scheme = Uri.parse(uri).getScheme();
            return SCHEME.equals(scheme);
        } catch (Exception ignored) {
            // Uri.parse() doesn't declare exception
        }
        return false;
    }

    @Override
    public ResponseData handleScheme(String uri) throws IOException {
        byte[] data;
        // Number-format, index and media-type errors from readThumbnail are wrapped so callers
        // only ever see IOException.
        try {
            data = readThumbnail(uri);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        return new ResponseData(data, 0, data.length);
    }

    private byte[] readThumbnail(String uri) throws Exception {
        final Uri parsed = Uri.parse(uri);
        final List<String> segments = parsed.getPathSegments();
        // A URI with fewer than two path segments throws here and surfaces as IOException.
        final long mediaId = Long.parseLong(segments.get(1));
        final int mediaType = Integer.parseInt(segments.get(0));
        final Uri baseUri;
        final String column;
        final int kind;
        switch (mediaType) {
            case MEDIA_TYPE_IMAGE:
                baseUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                column = MediaStore.Images.Thumbnails.IMAGE_ID;
                kind = MediaStore.Images.Thumbnails.MINI_KIND;
                break;
            case MEDIA_TYPE_VIDEO:
                baseUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                column = MediaStore.Video.Thumbnails.VIDEO_ID;
                kind = MediaStore.Video.Thumbnails.MINI_KIND;
                break;
            default:
                throw new IllegalArgumentException("invalid media type: " + mediaType);
        }
        final String kindString = parsed.getQueryParameter(QUERY_PARAM_KIND);
        // An explicit kind overrides the MINI_KIND default, and a non-numeric kind throws.
        final int thumbnailKind = kindString == null ? kind : Integer.parseInt(kindString);
        long thumbId = NO_ID;
        final ContentResolver resolver = context.getContentResolver();
        // thumbnail rows are only looked up before Android Q
        final boolean shouldFindThumbnail = !Util.isAtLeastQ();
        if (shouldFindThumbnail) {
            thumbId = findThumbnail(resolver, baseUri, column, mediaId);
        }
        // A stored row's file is returned as is; thumbId is reset first so that an IOException
        // while opening it falls through to generating a thumbnail.
        if (NO_ID != thumbId) {
            final Uri thumbUri = ContentUris.withAppendedId(baseUri, thumbId);
            thumbId = NO_ID;
            try (final InputStream in = resolver.openInputStream(thumbUri)) {
                return Util.toByteArray(in);
            } catch (IOException ignored) {}
        }
        final Bitmap bitmap;
        if (NO_ID == thumbId) {
            bitmap = requestThumbnail(resolver, mediaType, thumbnailKind, mediaId);
            // Generating usually stores a thumbnail row, so the lookup is repeated and that file
            // is preferred over re-encoding the bitmap.
            if (null != bitmap && shouldFindThumbnail) {
                thumbId = findThumbnail(resolver, baseUri, column, mediaId);
            }
        } else {
            bitmap = null;
        }
        // With no row, the generated bitmap itself is encoded as JPEG at quality 100, and it is
        // recycled even if compress throws.
        if (NO_ID == thumbId) {
            if (null == bitmap) {
                throw new FileNotFoundException();
            }
            try {
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                return out.toByteArray();
            } finally {
                bitmap.recycle();
            }
        }
        // The row's file will be used, so the bitmap is released before reading it.
        if (null != bitmap) {
            bitmap.recycle();
        }
        // Unlike the first read, an IOException here propagates to the caller.
        try (final InputStream in = resolver.openInputStream(ContentUris.withAppendedId(baseUri, thumbId))) {
            return Util.toByteArray(in);
        }
    }

    private static long findThumbnail(
            ContentResolver resolver,
            Uri baseUri,
            String column,
            long mediaId) {
        // Matches rows whose image or video id column equals mediaId, passed as a bound argument.
        final String sel = column + " = ?";
        try (final Cursor cursor = resolver.query(
                baseUri,
                PROJECTION,
                sel,
                new String[]{"" + mediaId},
                null)
        ) {
            final int columnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            // Returns the _ID of the first matching row; an empty cursor gives NO_ID.
            while (cursor.moveToNext()) {
                return cursor.getLong(columnIndex);
            }
        }
        return NO_ID;
    }

    private static Bitmap requestThumbnail(
            ContentResolver resolver,
            int mediaType,
            int kind,
            long id) {
        final Bitmap bitmap;
        // readThumbnail has already rejected other media types, so the default branch is reached
        // only by direct calls with an unknown type.
        switch (mediaType) {
            case MEDIA_TYPE_IMAGE:
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, kind, null);
                break;
            case MEDIA_TYPE_VIDEO:
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, kind, null);
                break;
            default:
                bitmap = null;
                break;
        }
        return bitmap;
    }

}
