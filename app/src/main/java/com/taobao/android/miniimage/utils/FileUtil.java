/*
 * Writes image data into the shared MediaStore. insertImageIntoMediaStore creates a new image row,
 * then createImageInMediaStore copies raw bytes into it or writeBitmap compresses a Bitmap into
 * it. Each opens the row's content URI for read-write and afterwards broadcasts a media scan for
 * that URI. The copy overloads move the bytes: the stream form runs the buffered loop and the
 * descriptor form wraps a byte array and a file descriptor around it. Failures are printed and
 * reported only through a boolean or not at all.
 */
package com.taobao.android.miniimage.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static transient IpChange $ipChange;

    public static Uri insertImageIntoMediaStore(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253653")) {
            return (Uri) ipChange.ipc$dispatch("253653", new Object[]{context});
        }
        // The row is named after the current time in milliseconds and typed as JPEG; insert
        // returns its content URI, or null if the provider does not create the row.
        ContentValues values = new ContentValues();
        values.put("_display_name", Long.valueOf(System.currentTimeMillis()));
        values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        values.put("mime_type", "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253648")) {
            ipChange.ipc$dispatch("253648", new Object[]{inputStream, outputStream});
            return;
        }
        // Copies in 4096-byte chunks until read returns -1, writing only the bytesRead bytes
        // filled each time; neither stream is flushed or closed here, so the caller owns both.
        byte[] buf = new byte[4096];
        while (true) {
            int bytesRead = inputStream.read(buf);
            if (bytesRead != -1) {
                outputStream.write(buf, 0, bytesRead);
            } else {
                return;
            }
        }
    }

    public static void copy(ParcelFileDescriptor fileDescriptor, byte[] bytes) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253651")) {
            ipChange.ipc$dispatch("253651", new Object[]{fileDescriptor, bytes});
            return;
        }
        // Both streams opened here are closed on every path, the output one before any exception
        // is rethrown; the ParcelFileDescriptor itself is left open for the caller.
        InputStream is = new ByteArrayInputStream(bytes);
        try {
            FileOutputStream out = new FileOutputStream(fileDescriptor.getFileDescriptor());
            try {
                copy(is, out);
                out.close();
            } catch (Throwable th) {
                out.close();
                throw th;
            }
        } finally {
            is.close();
        }
    }

    public static boolean createImageInMediaStore(Context context, byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253652")) {
            return ((Boolean) ipChange.ipc$dispatch("253652", new Object[]{context, bytes})).booleanValue();
        }
        Uri photoContentUri = insertImageIntoMediaStore(context);
        boolean success = false;
        ParcelFileDescriptor pfd = null;
        try {
            // A FileNotFoundException is printed and leaves pfd null, which skips the copy and the
            // broadcast, so false is returned.
            pfd = context.getContentResolver().openFileDescriptor(photoContentUri, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (pfd != null) {
            try {
                copy(pfd, bytes);
                success = true;
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // success is true only when the descriptor opened and every byte was copied without an
        // IOException, and only then is the media scan broadcast sent.
        if (success) {
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            mediaScanIntent.setData(photoContentUri);
            context.sendBroadcast(mediaScanIntent);
        }
        return success;
    }

    public static void writeBitmap(Context context, Bitmap resultBitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253654")) {
            ipChange.ipc$dispatch("253654", new Object[]{context, resultBitmap});
            return;
        }
        // A null bitmap does nothing: no row is inserted and no broadcast is sent.
        if (resultBitmap != null) {
            Uri photoContentUri = insertImageIntoMediaStore(context);
            FileOutputStream resolver = null;
            ParcelFileDescriptor pfd = null;
            try {
                pfd = context.getContentResolver().openFileDescriptor(photoContentUri, "rw");
                resolver = new FileOutputStream(pfd.getFileDescriptor());
                // PNG is lossless, so the quality value 100 does not change the output.
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, resolver);
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                try {
                    // Whenever the output stream was created, it is flushed and closed and the
                    // scan broadcast is sent, even if compress threw. pfd is closed after that,
                    // and an IOException from these steps is printed rather than thrown.
                    if (resolver != null) {
                        resolver.flush();
                        resolver.close();
                        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        mediaScanIntent.setData(photoContentUri);
                        context.sendBroadcast(mediaScanIntent);
                    }
                    if (pfd != null) {
                        pfd.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
