/*
 * Saves a bitmap into a new timestamped file in the app's private files directory and then adds
 * that image to the system media store. compressToPath gets a fresh file from createImageFile,
 * which builds the name and relies on createFile for the directories and the file itself. It then
 * writes the compressed bitmap and returns the absolute path, or null on failure. notifyGallery
 * takes such a path, copies the image into MediaStore and broadcasts a media-scan intent. Every
 * method except the constructor first offers its call to the static $ipChange hook. Errors become
 * ComponentLogger warnings instead of exceptions.
 */
package me.ele.component.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.ele.component.logging.ComponentLogger;
import me.ele.component.share.api.BitmapSaver;

public final class DefaultShareBitmapSaver implements BitmapSaver {
    /**
     * When AndroidInstantRuntime.support accepts a method's key, that method returns what
     * ipc$dispatch gives and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "DefaultShareBitmapSaver";
    /**
     * Supplies the files directory, the content resolver and the broadcast sender.
     */
    @NonNull
    private final Context context;

    public DefaultShareBitmapSaver(@NonNull Context context) {
        this.context = context;
    }

    @Override
    @Nullable
    public String compressToPath(@NonNull Bitmap bitmapForSave, Bitmap.CompressFormat format, int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57228")) {
            // Arguments are boxed into an Object array with this first, and the result is cast
            // back to String.
            return (String) ipChange.ipc$dispatch("57228", new Object[]{this, bitmapForSave, format, Integer.valueOf(quality)});
        } else if (bitmapForSave.isRecycled()) {
            // A recycled bitmap cannot be compressed, so it is rejected before any file is
            // created.
            logError("---[saveToGallery]---bitmap-is-recycled---");
            return null;
        } else {
            // Declared outside the try so the finally block can close it on every exit path.
            FileOutputStream fileOutputStream = null;
            try {
                File imageFile = createImageFile();
                // Null here means the directory could not be made or a file with that name already
                // exists.
                if (imageFile == null) {
                    logError("---[saveToGallery]---createImageFile-return-null---");
                    return null;
                }
                fileOutputStream = new FileOutputStream(imageFile);
                // Quality is passed through unchanged; Android ignores it for lossless PNG.
                bitmapForSave.compress(format, quality, fileOutputStream);
                fileOutputStream.flush();
                return imageFile.getAbsolutePath();
            } catch (Throwable th) {
                // Catching Throwable turns any failure, including an IOException from
                // createNewFile, into a logged warning and a null result.
                logError("---[saveToGallery]---error---" + th);
                return null;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        // A failed close is only logged, and the path already chosen in the try is
                        // still returned.
                        fileOutputStream.close();
                    } catch (IOException e) {
                        logError("---[saveToGallery]---closeError---" + e);
                    }
                }
            }
        }
    }

    @Override
    public void notifyGallery(@NonNull String imagePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57209")) {
            ipChange.ipc$dispatch("57209", new Object[]{this, imagePath});
            return;
        }
        try {
            File file = new File(imagePath);
            try {
                // Copies the file into the shared image collection, titled with the file name and
                // with no description; a missing file is printed and the scan broadcast still goes
                // out.
                MediaStore.Images.Media.insertImage(this.context.getContentResolver(), file.getAbsolutePath(), file.getName(), (String) null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Asks the media scanner to index the file through a file URI built from the same
            // path.
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            mediaScanIntent.setData(Uri.fromFile(file));
            this.context.sendBroadcast(mediaScanIntent);
        } catch (Throwable t) {
            // Any other failure is logged and never reaches the caller.
            logError("---[notifyGallery]---error" + t);
        }
    }

    private File createImageFile() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57219")) {
            return (File) ipChange.ipc$dispatch("57219", new Object[]{this});
        }
        // The timestamp has one-second resolution, so a second save within the same second finds
        // the file already there and gets null. The extension is .png even when compressToPath is
        // given another format.
        String filename = "__eleme_share_poster__" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png";
        // The result looks like <files dir>/Pictures/eleme/__eleme_share_poster__<stamp>.png.
        return createFile(this.context.getFileStreamPath(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/eleme/" + filename);
    }

    @Nullable
    private File createFile(@Nullable String imagePathName) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57215")) {
            return (File) ipChange.ipc$dispatch("57215", new Object[]{this, imagePathName});
        }
        File imageFile = new File(imagePathName);
        File parent = imageFile.getParentFile();
        // Directories are made only when missing, and a bare name with no parent skips this step.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            logError("---[createFile]---parent.mkdirs-return-false---" + parent);
            return null;
        } else if (imageFile.createNewFile()) {
            return imageFile;
        } else {
            return null;
        }
    }

    private static void logError(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57225")) {
            ipChange.ipc$dispatch("57225", new Object[]{message});
            return;
        }
        ComponentLogger.warn(TAG, message);
    }
}
