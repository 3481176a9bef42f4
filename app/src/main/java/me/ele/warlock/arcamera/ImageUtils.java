/*
 * Image helpers for three jobs: writing JPEG bytes to a new uniquely named file in the app cache,
 * launching a gallery pick, and turning the pick result into a Uri and then a file path.
 * pickImageFromGallery and parsePickResult are paired through the request code 16. The activity's
 * result callback must therefore hand its arguments to parsePickResult, whose Uri can then go to
 * getRealPathFromUri.
 */
package me.ele.warlock.arcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import p.r.o.x.y.PrivacyApi;

public class ImageUtils {

    /**
     * This is the request code shared by the pick launch and its result check. Any other code
     * makes parsePickResult return null.
     */
    private static final int REQUEST_PICK_IMAGE = 16;

    /**
     * 将 jpeg 图片数据保存到缓存目录下新建的临时文件中
     *
     * @param data    jpeg 图片数据
     * @param context 上下文
     * @return 文件的绝对路径，失败时为 null
     */
    public static String saveJpegToCache(byte[] data, Context context) {

        if (context == null) {
            return null;
        }
        File file = createImageFile(context);

        if (file == null) {
            return null;
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // A null data array throws here and is caught as Throwable, so the method returns
            // null. The empty temp file already created stays in the cache.
            bos.write(data, 0, data.length);
            bos.flush();
            return file.getAbsolutePath();
        } catch (Throwable e) {

            return null;
        } finally {

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static File createImageFile(Context context) {
        // Create an image file name

        try {
            // Locale.US keeps the date digits ASCII whatever the device locale is.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            // createTempFile inserts a random number between prefix and suffix, giving names like
            // JPEG_yyyyMMdd_HHmmss_<random>.jpg. Two saves in the same second therefore still get
            // distinct files.
            File image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    context.getCacheDir()      /* directory */
            );
            return image;
        } catch (IOException e) {
        }
        // An IOException, such as an unusable cache directory, ends up as null here, and
        // saveJpegToCache passes that null on.
        return null;
    }

    /**
     * 启动一个页面，选择系统图库中的图片
     *
     * @param activity 发起页面
     */
    public static void pickImageFromGallery(Activity activity) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        // resolveActivity is null when no installed app handles image picking. In that case a
        // toast is shown instead of starting the activity.
        if (pickIntent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未找到可用的图库应用", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * 解析 pickImageFromGallery 的调用结果
     *
     * @param context     上下文
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     * @return data to Uri
     */
    public static Uri parsePickResult(Context context, int requestCode, int resultCode, Intent data) {

        // resultCode is not checked. On a cancelled pick, data is typically null, so getData
        // throws, the Throwable is caught, and the method returns null.
        if (requestCode != REQUEST_PICK_IMAGE) {
            return null;
        }

        try {
            return data.getData();
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * 获取 uri 的真实文件路径
     *
     * @param context    上下文
     * @param contentUri 图片 uri
     * @return 文件路径
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {

        Cursor cursor = PrivacyApi.query(context.getContentResolver(), contentUri, null, null, null, null);
        if (cursor == null) {
            // With no cursor, the Uri's own path is returned, which for a file Uri is the file
            // path.
            return contentUri.getPath();
        }
        cursor.moveToFirst();
        // Only the first row's MediaStore DATA column is read, since one content Uri is expected
        // to match a single image row.
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String realPath = cursor.getString(idx);
        cursor.close();
        return realPath;
    }
}
