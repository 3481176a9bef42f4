/*
 * Saves images handed over by the page into the device's picture gallery, asking for write-storage
 * permission first. Each non-empty source is either an http(s) URL downloaded through
 * EleImageLoader or a data: URI decoded from base64, and both paths end in saveImageInner.
 * saveImageInner writes through a pending MediaStore entry on API 29 and later, or to a JPEG file
 * in the public Pictures directory on older releases. Every outcome goes through notifyResult,
 * which builds a status map, so a request with several sources can produce several callbacks. A
 * denied permission produces a single failure callback.
 */
package me.ele.android.mega_kit.ability;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.alibaba.ability.env.IAbilityContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import me.ele.android.abilityidl.ability.AbsEleWVPhotoAbility;
import me.ele.android.abilityidl.ability.EleWVPhotoFilePhotoParams;
import me.ele.android.abilityidl.ability.EleWVPhotoLibraryPhotoParams;
import me.ele.android.abilityidl.ability.EleWVPhotoSaveImageParams;
import me.ele.android.abilityidl.ability.IEleWVPhotoSaveCallbackEvents;
import me.ele.android.abilityidl.ability.IEleWVPhotoTakeCallbackEvents;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.android.mega_kit.ability.permission.PermissionProposer;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;

/**
 * 相册能力
 */
public class EleWVPhotoAbility extends AbsEleWVPhotoAbility {
    private final String TAG = "EleWVPhotoAbility";

    /**
     * Overwritten on every saveImage call; the permission task reads this field when it runs, so a
     * later call can change the Context an earlier pending task uses.
     */
    Context mContext;

    /**
     * 保存图片
     *
     * @param eleWVPhotoSaveImageParams   参数
     * @param iEleWVPhotoSaveCallbackEvents 回调
     */
    @Override
    public void saveImage(@NonNull IAbilityContext iAbilityContext,
        @NonNull EleWVPhotoSaveImageParams eleWVPhotoSaveImageParams,
        @NonNull IEleWVPhotoSaveCallbackEvents iEleWVPhotoSaveCallbackEvents) {
        try {
            this.mContext = iAbilityContext.getEnv().getContext();

            PermissionProposer.buildPermissionTask(mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Empty entries are skipped, and sources that start with neither http(s):
                        // nor data: are ignored without any callback.
                        for (String source : eleWVPhotoSaveImageParams.sources) {
                            if (TextUtils.isEmpty(source)) {
                                continue;
                            }
                            StringBuilder sb = new StringBuilder();
                            if (source.startsWith("http:") || source.startsWith("https:")) {
                                // Gives a name such as "url_<millis>.jpg", which is only the name
                                // reported back in the success map; the stored file gets its own
                                // timestamp name in saveImageInner or saveImageQ.
                                sb.append("url_").append(System.currentTimeMillis()).append(".jpg");
                                handleImage(mContext, source, sb.toString(),
                                    iEleWVPhotoSaveCallbackEvents);
                            } else if (source.startsWith("data:")) {
                                // base64
                                sb.append("base64_").append(System.currentTimeMillis()).append(".jpg");
                                handleImageBase64(mContext, source, sb.toString(),
                                    iEleWVPhotoSaveCallbackEvents);
                            }
                        }
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // Denial is reported once, no matter how many sources were requested.
                        notifyResult(false, null, iEleWVPhotoSaveCallbackEvents, "permission denied");
                    }
                }).execute();

        } catch (Exception e) {
            // Catches failures in reading the context or building the permission task; failures
            // inside the granted task are handled by the helpers it calls.
            ELMLoggingImpl.getInstance().tLogE(TAG, "saveImage", "saveImage failed: " + e.getMessage());
            notifyResult(false, null, iEleWVPhotoSaveCallbackEvents, e.getMessage());
        }
    }

    /**
     * A success sends {"status":"SUCCESS"} plus "fileName" when a name is present; a failure sends
     * {"status":"FAILED"} plus "msg" when non-empty, so a message-less exception yields only the
     * status.
     */
    private void notifyResult(boolean isSuccess, String filePath,
        IEleWVPhotoSaveCallbackEvents iEleWVPhotoSaveCallbackEvents, String msg) {
        HashMap<String, String> result = new HashMap<>();
        if (isSuccess) {
            result.put("status", "SUCCESS");
            if (!TextUtils.isEmpty(filePath)) {
                result.put("fileName", filePath);
            }
            iEleWVPhotoSaveCallbackEvents.onSuccess(result);
        } else {
            result.put("status", "FAILED");
            if (!TextUtils.isEmpty(msg)) {
                result.put("msg", msg);
            }
            iEleWVPhotoSaveCallbackEvents.onFailed(result);
        }
    }

    private void handleImage(Context context, String url, String fileName,
        final IEleWVPhotoSaveCallbackEvents iEleWVPhotoSaveCallbackEvents) {
        try {
            // The download is asynchronous: the listener reports the later result, while the catch
            // below covers only errors raised while setting up the request.
            EleImageLoader.load(url)
                .setListener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        // The super calls keep the base listener's own handling before this class
                        // saves or reports.
                        super.onSuccess(drawable);
                        saveImageInner(context, drawable.getBitmap(), fileName,
                            iEleWVPhotoSaveCallbackEvents);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);

                        ELMLoggingImpl.getInstance()
                            .tLogE(TAG, "handleImage", "handleImage onFailure: " + e.getMessage());
                        notifyResult(false, null, iEleWVPhotoSaveCallbackEvents, e.getMessage());
                    }
                })
                .fetch();
        } catch (Exception e) {
            ELMLoggingImpl.getInstance()
                .tLogE(TAG, "handleImage", "handleImage failed: " + e.getMessage());
            notifyResult(false, null, iEleWVPhotoSaveCallbackEvents, e.getMessage());
        }
    }

    private void handleImageBase64(Context context, String base64Data, String fileName,
        final IEleWVPhotoSaveCallbackEvents iEleWVPhotoSaveCallbackEvents) {
        try {
            if (!TextUtils.isEmpty(base64Data)) {
                // skip the data URI header before the comma
                byte[] bytes = Base64.decode(base64Data.substring(base64Data.indexOf(',') + 1), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                Bitmap bitmap = BitmapFactory.decodeStream(bais);
                saveImageInner(context, bitmap, fileName, iEleWVPhotoSaveCallbackEvents);
            }
        } catch (Exception e) {
            ELMLoggingImpl.getInstance()
                .tLogE(TAG, "handleImage", "handleImage failed: " + e.getMessage());
            notifyResult(false, null, iEleWVPhotoSaveCallbackEvents, e.getMessage());
        }
    }

    private void saveImageInner(Context context, Bitmap bitmap, String fileName,
        IEleWVPhotoSaveCallbackEvents iEleWVPhotoSaveCallbackEvents) {
        // API 29 (Android 10) needs the MediaStore path for shared storage; older releases write
        // straight into the public Pictures directory.
        if (Build.VERSION.SDK_INT >= 29) {
            if (!saveImageQ(context, bitmap)) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "saveImageInner", "saveImageQ failed");
                notifyResult(false, null, iEleWVPhotoSaveCallbackEvents, "saveImageQ failed");
                return;
            }
            notifyResult(true, fileName, iEleWVPhotoSaveCallbackEvents, null);
        } else {
            // Target file is <Pictures>/<current millis>.jpg.
            File appDir =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = null;
            boolean isSuccess = false;
            try {
                fos = new FileOutputStream(appDir);
                // Saved as JPEG at quality 100 whatever the source format was.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                // The media scan makes the new file appear in gallery apps.
                MediaScannerConnection.scanFile(context, new String[]{appDir.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
                notifyResult(true, fileName, iEleWVPhotoSaveCallbackEvents, null);
                isSuccess = true;
            } catch (FileNotFoundException e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "saveImageInner", "saveImageInner FileNotFoundException: " + e.getMessage());
            } catch (IOException e) {
                ELMLoggingImpl.getInstance().tLogE(TAG, "saveImageInner", "saveImageInner IOException: " + e.getMessage());
            }
            // Either caught exception leaves isSuccess false, so exactly one failure is reported.
            if (!isSuccess) {
                notifyResult(false, null, iEleWVPhotoSaveCallbackEvents, "saveImageInner failed");
            }
            // Closes the stream again for the case where an exception came after it was opened but
            // before the close above.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean saveImageQ(Context context, Bitmap bitmap) {
        FileOutputStream fos = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        // Entries land under the shared folder Pictures/wv_save_image.
        String MFolder = Environment.DIRECTORY_PICTURES + File.separator + "wv_save_image";
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The display name is the current millis with no extension; the MIME type marks it as a
        // JPEG.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // IS_PENDING 1 hides the entry from other apps until the write is done and the flag is
        // cleared below.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, MFolder);

        //外部存取模式
        Uri external = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        //插入图片信息
        Uri insertUri = resolver.insert(external, values);

        //保存图片
        try {
            if (insertUri == null) {
                new AndroidRuntimeException("android Q: save image error for uri is null").printStackTrace();
                return false;
            }

            // Opened in write mode "w" so the compressed bytes go straight into the new MediaStore
            // entry.
            parcelFileDescriptor = resolver.openFileDescriptor(insertUri, "w", null);
            fos = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (!isSuccess) {
                new AndroidRuntimeException("android Q: save image failed").printStackTrace();
                return false;
            }
            //处理完成
            values.clear();
            // The values are cleared first so that the update changes only IS_PENDING, which
            // publishes the finished image.
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(insertUri, values, null, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the pending row is deleted so no empty gallery entry is left behind.
            resolver.delete(insertUri, null, null);
            return false;
        } finally {
            // Runs after any return above: flushes and closes the stream, then the descriptor.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void takeFromLibrary(@NonNull IAbilityContext iAbilityContext,
        @NonNull EleWVPhotoLibraryPhotoParams eleWVPhotoLibraryPhotoParams,
        @NonNull IEleWVPhotoTakeCallbackEvents iEleWVPhotoTakeCallbackEvents) {
    }

    @Override
    public void takeFromFiles(@NonNull IAbilityContext iAbilityContext,
        @NonNull EleWVPhotoFilePhotoParams eleWVPhotoFilePhotoParams,
        @NonNull IEleWVPhotoTakeCallbackEvents iEleWVPhotoTakeCallbackEvents) {
    }
}
