/*
 * Drives image capture, album picking and cropping through system activities, and repacks YUV
 * camera frames into plain byte arrays. An instance keeps one target Uri, tempUri. byCamera or
 * byAlbum first prepares it: a MediaStore row on API 29 and up, or a FileProvider file in the
 * external icon folder below that. cutImage then writes the crop into it, and decodeBitmap or
 * getPath read the result back once the launched activity has returned. Results go to the fragment
 * if one was given, otherwise to the context, which must then be an Activity. The static helpers
 * copy a content Uri to a cache file, save a Bitmap as JPEG and repack Image planes, and share no
 * state with instances.
 */
package com.taobao.taolive.room.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {
    /**
     * When this is set and the runtime reports support for a method's id, every method in the
     * class hands its arguments to it and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Request codes for startActivityForResult: the crop launch uses 9, and both camera and album
     * launches use 8, so the caller's onActivityResult can tell the steps apart.
     */
    public static final int ACTIVITY_RESULT_CROP = 9;
    public static final int ACTIVITY_RESULT_PHOTO = 8;
    /**
     * Values for getDataFromImage's colorFormat. Any other value keeps the running offset and
     * stride, so the chroma planes follow the luma plane back to back.
     */
    public static final int COLOR_FormatI420 = 1;
    public static final int COLOR_FormatNV21 = 2;
    /**
     * Set only by getPhotoUri, below API 29, to the PNG file behind tempUri. getPath reads it on
     * those versions, so it is null until byCamera or byAlbum has run.
     */
    public File picFile;
    /**
     * Aspect ratio and output size sent to the crop activity. They default to 1:1 at 100 by 100
     * and change only through setSize.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private Context context;
    private Fragment fragment;
    private int outputX = 100;
    private int outputY = 100;
    /**
     * Shared target Uri. byCamera and byAlbum replace it on each call, cutImage writes its output
     * here and falls back to it as input, and decodeBitmap and getPath read it.
     */
    private Uri tempUri;

    static {
        ReportUtil.addClassCallTime(-1446563340);
    }

    /**
     * The context supplies the content resolver. When no fragment is given it is cast to Activity
     * to launch intents, so it must be an Activity for byCamera, byAlbum and cutImage to launch
     * anything.
     */
    public ImageUtils(Context context) {
        this.context = context;
    }

    /**
     * With a fragment, launches go through it, so results arrive in the fragment's
     * onActivityResult.
     */
    public ImageUtils(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Returns a File for the Uri on API 29 and up. A file: Uri maps straight to its path, while a
     * content: Uri is copied into the external cache directory and that copy is returned. Any
     * other scheme, a null Uri, an older API level or a failed copy gives null. The cache name
     * adds the current millis to a random whole number from 1000 to 2000 as numbers, then appends
     * the extension for the Uri's MIME type; for example, 5000000 + 1437 with image/jpeg gives
     * 5001437.jpg.
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93766")) {
            return (File) ipChange.ipc$dispatch("93766", new Object[]{uri, context});
        }
        InputStream inputStream;
        FileOutputStream fileOutputStream;
        File file = null;
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }
        if (uri == null) {
            return null;
        }
        if (uri.getScheme().equals("file")) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            ContentResolver contentResolver = context.getContentResolver();
            String fileName = System.currentTimeMillis() + Math.round(((Math.random() + 1.0d) * 1000.0d)) + "."
                    + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            File cacheFile;
            try {
                inputStream = contentResolver.openInputStream(uri);
                cacheFile = new File(context.getExternalCacheDir().getAbsolutePath(), fileName);
                fileOutputStream = new FileOutputStream(cacheFile);
                // android.os.FileUtils.copy exists only from API 29, which the early return above
                // guarantees.
                android.os.FileUtils.copy(inputStream, fileOutputStream);
            } catch (IOException e) {
                e.printStackTrace();
                // file is still null at this point, so a failed open or copy returns null.
                return file;
            }
            file = cacheFile;
            // Close failures are only logged; the copy has already completed, so the cache file is
            // still returned.
            try {
                fileOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Inserts a new JPEG row into the external MediaStore images table, named by the current
     * millis and, from API 29, placed under a fixed subfolder of Pictures. The returned Uri is
     * where the camera or crop activity writes.
     */
    private Uri createImageUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93707")) {
            return (Uri) ipChange.ipc$dispatch("93707", new Object[]{this});
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", System.currentTimeMillis() + "");
        if (Build.VERSION.SDK_INT >= 29) {
            contentValues.put("relative_path", "Pictures/preventpro");
        }
        contentValues.put("mime_type", "image/JPEG");
        return this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Prepares the target used below API 29. It creates the icon folder in external storage, or
     * empties the files in it if it already exists. It then names a new PNG after the calling
     * thread's CPU time in millis, wraps it with FileProvider, and stores both picFile and
     * tempUri. getUriForFile throws unless a provider with that authority covers this folder;
     * byCamera and byAlbum catch that.
     */
    private Uri getPhotoUri() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93739")) {
            return (Uri) ipChange.ipc$dispatch("93739", new Object[]{this});
        }
        File file = new File(Environment.getExternalStorageDirectory(), "/icon");
        if (!file.exists()) {
            file.mkdirs();
        } else {
            deleteDirWihtFile(file);
        }
        this.picFile = new File(file, SystemClock.currentThreadTimeMillis() + ".png");
        this.tempUri = FileProvider.getUriForFile(this.context, "com.taobao.taobao.interactProvider", this.picFile);
        return this.tempUri;
    }

    /**
     * Deletes every file under the directory, descending into subdirectories, but leaves the
     * directories themselves in place, the root included. A null, missing or non-directory
     * argument does nothing, and failed deletes are ignored.
     */
    private void deleteDirWihtFile(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93717")) {
            ipChange.ipc$dispatch("93717", new Object[]{this, file});
            return;
        }
        if (file != null && file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.isFile()) {
                        child.delete();
                    } else if (child.isDirectory()) {
                        deleteDirWihtFile(child);
                    }
                }
            }
        }
    }

    /**
     * Starts the camera capture activity with tempUri as the output extra, so the full photo lands
     * at that Uri rather than in the result intent. Flag 2 grants the camera write permission on
     * it. Any failure, such as a non-Activity context or a FileProvider error, is printed and
     * nothing is launched.
     */
    public void byCamera() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93702")) {
            ipChange.ipc$dispatch("93702", new Object[]{this});
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                this.tempUri = createImageUri();
            } else {
                this.tempUri = getPhotoUri();
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", this.tempUri);
            intent.addFlags(2);
            if (this.fragment != null) {
                this.fragment.startActivityForResult(intent, 8);
            } else {
                ((Activity) this.context).startActivityForResult(intent, 8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the image picker. The picked image's Uri comes back in the result intent, not in
     * tempUri. tempUri is still prepared here so that a later cutImage of the picked Uri has a
     * place to write the crop.
     */
    public void byAlbum() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93695")) {
            ipChange.ipc$dispatch("93695", new Object[]{this});
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                this.tempUri = createImageUri();
            } else {
                this.tempUri = getPhotoUri();
            }
            Intent intent = new Intent("android.intent.action.PICK", (Uri) null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (this.fragment != null) {
                this.fragment.startActivityForResult(intent, 8);
            } else {
                ((Activity) this.context).startActivityForResult(intent, 8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the crop activity on uri, or on tempUri when uri is null. The output always goes to
     * tempUri, so after a camera capture the photo is cropped in place. Flags 1 and 2 grant read
     * and write on the Uris, and return-data false asks for file output rather than a bitmap in
     * the result. Unlike byCamera, failures here are not caught, and the context cast needs an
     * Activity when no fragment is set.
     */
    public void cutImage(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93710")) {
            ipChange.ipc$dispatch("93710", new Object[]{this, uri});
            return;
        }
        if (uri == null) {
            uri = this.tempUri;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", this.aspectX);
        intent.putExtra("aspectY", this.aspectY);
        intent.putExtra("outputX", this.outputX);
        intent.putExtra("outputY", this.outputY);
        intent.putExtra("scale", true);
        intent.putExtra("output", this.tempUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(1);
        intent.addFlags(2);
        if (this.fragment != null) {
            this.fragment.startActivityForResult(intent, 9);
        } else {
            ((Activity) this.context).startActivityForResult(intent, 9);
        }
    }

    /**
     * Sets the crop extras used by the next cutImage; the values are not checked.
     */
    public void setSize(int aspectX, int aspectY, int outputX, int outputY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93758")) {
            ipChange.ipc$dispatch("93758", new Object[]{this, Integer.valueOf(aspectX), Integer.valueOf(aspectY),
                    Integer.valueOf(outputX), Integer.valueOf(outputY)});
            return;
        }
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    /**
     * Decodes the image at tempUri at full size. Returns null if tempUri is unset, the stream
     * cannot be opened, or the data is not a decodable image.
     */
    public Bitmap decodeBitmap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93713")) {
            return (Bitmap) ipChange.ipc$dispatch("93713", new Object[]{this});
        }
        Bitmap bitmap = null;
        try {
            if (this.tempUri != null) {
                bitmap = BitmapFactory.decodeStream(this.context.getContentResolver().openInputStream(this.tempUri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * From API 29, each call copies tempUri into a new cache file through uriToFileApiQ and
     * returns its path, or null. Below that it returns picFile's path, which needs byCamera or
     * byAlbum to have run first.
     */
    public String getPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93735")) {
            return (String) ipChange.ipc$dispatch("93735", new Object[]{this});
        }
        if (Build.VERSION.SDK_INT >= 29) {
            File uriToFileApiQ = uriToFileApiQ(this.tempUri, this.context);
            if (uriToFileApiQ != null) {
                return uriToFileApiQ.getAbsolutePath();
            }
            return null;
        }
        return this.picFile.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder under the external storage root, named
     * by the current local time to the second, and returns the file path, or null on an I/O
     * failure. Two calls within one second reuse the name, and the later file overwrites the
     * earlier. Errors other than IOException, such as a null bitmap, close the stream and
     * propagate.
     */
    public static String saveImageToGallery(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93744")) {
            return (String) ipChange.ipc$dispatch("93744", new Object[]{bitmap});
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "taoliveAnchor");
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())) + ".jpg";
        File imageFile = new File(file, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            String path = imageFile.getPath();
            // A failing close still returns the path, because the data was already flushed.
            try {
                fileOutputStream.close();
                return path;
            } catch (IOException e) {
                e.printStackTrace();
                return path;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (fileOutputStream == null) {
                return null;
            }
            try {
                fileOutputStream.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            if (fileOutputStream == null) {
                return null;
            }
            try {
                fileOutputStream.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            return null;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Copies the cropped planes of a YUV image into {@code data}, laid out as I420 or NV21
     * depending on {@code colorFormat}.
     */
    public static void getDataFromImage(byte[] data, Image image, int colorFormat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93722")) {
            ipChange.ipc$dispatch("93722", new Object[]{data, image, Integer.valueOf(colorFormat)});
            return;
        }
        // The output covers only the crop rectangle: width*height luma bytes, then two chroma
        // quarters, so data needs at least width*height*3/2 bytes. For example, 640x480 gives
        // 307200 luma bytes plus 76800 per chroma plane, 460800 in all.
        Rect cropRect = image.getCropRect();
        int width = cropRect.width();
        int height = cropRect.height();
        Image.Plane[] planes = image.getPlanes();
        // Scratch row for strided reads. It is sized by the luma row stride, which must hold a
        // chroma row's (planeWidth-1)*pixelStride+1 bytes.
        byte[] rowData = new byte[planes[0].getRowStride()];
        int offset = 0;
        int outputStride = 1;
        for (int plane = 0; plane < planes.length; plane++) {
            // Planes are taken as Y, U, V. For 640x480, I420 writes U at 307200 and V at 384000
            // (1.25 times the luma size), each packed. NV21 writes V at 307200 and U at 307201,
            // both with step 2, so they interleave as VUVU after the luma.
            if (plane == 0) {
                offset = 0;
                outputStride = 1;
            } else if (plane == 1) {
                if (colorFormat == COLOR_FormatI420) {
                    offset = width * height;
                    outputStride = 1;
                } else if (colorFormat == COLOR_FormatNV21) {
                    offset = (width * height) + 1;
                    outputStride = 2;
                }
            } else if (plane == 2) {
                if (colorFormat == COLOR_FormatI420) {
                    offset = (int) (width * height * 1.25);
                    outputStride = 1;
                } else if (colorFormat == COLOR_FormatNV21) {
                    offset = width * height;
                    outputStride = 2;
                }
            }
            ByteBuffer buffer = planes[plane].getBuffer();
            int rowStride = planes[plane].getRowStride();
            int pixelStride = planes[plane].getPixelStride();
            // chroma planes are subsampled by two in both directions
            int shift = plane == 0 ? 0 : 1;
            // Chroma planes use half the crop size and half its offsets, so an odd crop 641 wide
            // gives 320 chroma columns. The buffer starts at the crop's top-left sample: top row
            // times rowStride plus left column times pixelStride.
            int planeWidth = width >> shift;
            int planeHeight = height >> shift;
            ((Buffer) buffer).position((cropRect.top >> shift) * rowStride + (cropRect.left >> shift) * pixelStride);
            for (int row = 0; row < planeHeight; row++) {
                int length;
                // Contiguous samples bound for contiguous output are bulk-copied. Otherwise the
                // row is read into rowData and every pixelStride-th byte is picked. For planeWidth
                // 320 and pixelStride 2 that reads 639 bytes, ending on the last sample instead of
                // the padding after it.
                if (pixelStride == 1 && outputStride == 1) {
                    length = planeWidth;
                    buffer.get(data, offset, length);
                    offset += length;
                } else {
                    length = ((planeWidth - 1) * pixelStride) + 1;
                    buffer.get(rowData, 0, length);
                    for (int col = 0; col < planeWidth; col++) {
                        data[offset] = rowData[col * pixelStride];
                        offset += outputStride;
                    }
                }
                // Skips the rest of the stride to reach the next row, but not after the last row.
                // That row's buffer can end right after its final sample, so moving on would pass
                // the limit and throw.
                if (row < planeHeight - 1) {
                    ((Buffer) buffer).position(buffer.position() + rowStride - length);
                }
            }
        }
    }
}
