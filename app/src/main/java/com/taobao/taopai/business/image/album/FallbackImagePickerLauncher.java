/*
 * Runs a system image picker in place of the in-app gallery and turns what it returns into a list
 * of MediaImage objects for the next page. launch first asks for storage read permission. Only
 * when it is granted does doLaunch start a chooser for ACTION_GET_CONTENT or ACTION_PICK; on
 * denial it shows a toast and finishes the activity. The host activity must pass the picker's
 * result back through onImagePickerResult. That method converts each returned URI through toImage,
 * trims the list to maxCount and routes to an image page via toNextPage, or finishes the activity
 * if no usable image came back. The flags given at construction decide whether a file path is
 * looked up and whether image bounds are decoded.
 */
package com.taobao.taopai.business.image.album;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.android.pissarro.permission.PermissionGainer;
import com.taobao.taopai.business.ut.Tracker;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import me.ele.R;

public class FallbackImagePickerLauncher {

    private final Activity activity;
    /**
     * Upper bound on the images passed on; any value above 1 also asks the picker for multiple
     * selection.
     */
    private final int maxCount;
    /**
     * When set, images whose bounds can't be decoded are dropped and real width and height are
     * filled in; otherwise both stay 0.
     */
    private final boolean requiresImageSize;
    /**
     * When set, toImage tries to resolve the content URI to an existing file path and stores that
     * path instead of the URI string.
     */
    private final boolean preferFilePath;
    /**
     * Chooses ACTION_GET_CONTENT with CATEGORY_OPENABLE over ACTION_PICK on the MediaStore
     * external images collection.
     */
    private final boolean useActionGetContent;
    private Tracker tracker;

    public FallbackImagePickerLauncher(
            Activity activity,
            Tracker tracker,
            int maxCount,
            boolean requiresImageSize,
            boolean preferFilePath,
            boolean useActionGetContent) {
        this.activity = activity;
        this.tracker = tracker;
        this.maxCount = maxCount;
        this.requiresImageSize = requiresImageSize;
        this.preferFilePath = preferFilePath;
        this.useActionGetContent = useActionGetContent;
    }

    /**
     * Takes the tracker from Trackers.TRACKER and the three flags from OrangeUtil's image-gallery
     * fallback getters.
     */
    public FallbackImagePickerLauncher(Activity activity, int maxCount) {
        this(
                activity,
                Trackers.TRACKER,
                maxCount,
                OrangeUtil.getImageGalleryFallbackRequireImageSize(),
                OrangeUtil.getImageGalleryFallbackPreferFilePath(),
                OrangeUtil.getImageGalleryFallbackUseActionGetContent());
    }

    /**
     * The picker is started only after READ_EXTERNAL_STORAGE is granted, and its result reaches
     * the host activity's onActivityResult under requestCode.
     */
    public void launch(int requestCode) {

        final String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        final String rationale = activity.getString(R.string.taopai_pissarro_album_rational_str);
        PermissionGainer.buildPermissionTask(activity, permissions)
                .setRationalStr(rationale)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        doLaunch(requestCode);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastShow(activity, R.string.taopai_pissarro_album_rational_str);
                        // No picker was started on this path, so finishing is what closes the host
                        // page.
                        activity.finish();
                    }
                })
                .execute();
    }

    private void doLaunch(int requestCode) {

        final Intent intent;
        if (useActionGetContent) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            if (maxCount > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (maxCount > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        intent.setType("image/*");
        // EXTRA_LOCAL_ONLY asks the picker to offer only content already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // Wrapping the intent in a chooser lets the user pick among the apps that handle it, under
        // the taopai_label_pick_image title.
        final Intent chooser = Intent.createChooser(
                intent,
                activity.getString(R.string.taopai_label_pick_image)
        );
        activity.startActivityForResult(chooser, requestCode);
    }

    /**
     * nextRequestCode is used for the page opened by toNextPage, so the host can tell that page's
     * result from the picker's. A non-OK result, or one that yields no usable image, finishes the
     * activity.
     */
    public void onImagePickerResult(int resultCode, Intent intent, int nextRequestCode) {
        if (Activity.RESULT_OK == resultCode) {
            final ArrayList<MediaImage> list = toImageList(activity, intent);
            if (!list.isEmpty()) {
                final int count = list.size();

                // Example: with maxCount 3 and 5 images returned, the event and toast report
                // actual=5. The last two entries are then removed, so the first three in picker
                // order go on.
                if (count > maxCount) {
                    doImageCountLimitExceeded(count);

                    while (list.size() > maxCount) {
                        list.remove(list.size() - 1);
                    }
                }
                toNextPage(list, nextRequestCode);
                return;
            }
        }
        toPreviousPage(activity);
    }

    /**
     * Reports the overflow to the tracker, then toasts the limit. A failing toast is sent to the
     * tracker as an error, so result handling still goes on.
     */
    private void doImageCountLimitExceeded(int count) {
        tracker.sendMessage(
                "IMAGE_COUNT_LIMIT_EXCEEDED",
                "",
                null,
                "limit=" + maxCount + " actual=" + count);
        try {
            ToastUtil.toastShow(activity, R.string.taopai_toast_image_count_limit_exceeded, maxCount);
        } catch (Throwable error) {
            tracker.sendError(error);
        }
    }

    /**
     * Multi-select results arrive in ClipData and a single pick in getData. The single URI is read
     * only when ClipData gave no usable image, so a picker that fills both doesn't add a
     * duplicate. A null intent gives an empty list.
     */
    @NonNull
    private ArrayList<MediaImage> toImageList(Context context, Intent intent) {
        final ArrayList<MediaImage> list = new ArrayList<>();
        if (null != intent) {
            final ClipData clipData;
            if (null != (clipData = intent.getClipData())) {
                for (int i = 0, n = clipData.getItemCount(); i < n; i++) {
                    final ClipData.Item item = clipData.getItemAt(i);
                    if (null != item) {
                        final Uri uri = item.getUri();
                        if (null != uri) {
                            final MediaImage image = toImage(context, uri, null);
                            if (null != image) {
                                list.add(image);
                            }
                        }
                    }
                }
            }
            if (list.isEmpty()) {
                // Only this path passes the intent's type; ClipData items get image/jpeg from
                // toImage.
                final MediaImage image = toImage(context, intent.getData(), intent.getType());
                if (null != image) {
                    list.add(image);
                }
            }
        }

        return list;
    }

    /**
     * Returns null for a null uri, or when sizes are required and neither the file nor the URI
     * stream decodes to positive bounds. The stored path is the resolved file path when one was
     * found, else the URI string; Long.MIN_VALUE, 0 and an empty string are passed to MediaImage
     * as fixed values.
     */
    @Nullable
    private MediaImage toImage(
            @NonNull Context context,
            @Nullable Uri uri,
            @Nullable String mimeType) {

        if (null == uri) {
            return null;
        }

        String path = null;
        if (preferFilePath) {
            // A failed lookup is reported to the tracker and leaves path null, so the URI string
            // is used instead.
            try {
                path = getFilePath(context, uri);
            } catch (Throwable error) {
                tracker.sendError(error);
            }
        }

        final int width;
        final int height;
        if (requiresImageSize) {
            BitmapFactory.Options bitmapInfo;
            // When a path is known the file is decoded first; if that fails, the URI stream is
            // tried before the image is dropped.
            if (null != path && null != (bitmapInfo = getBitmapInfo(path))) {
                width = bitmapInfo.outWidth;
                height = bitmapInfo.outHeight;
            } else if (null != (bitmapInfo = getBitmapInfo(context, uri))) {
                width = bitmapInfo.outWidth;
                height = bitmapInfo.outHeight;
            } else {
                return null;//no image
            }
        } else {
            width = 0;
            height = 0;
        }

        if (null == mimeType) {
            mimeType = "image/jpeg";
        }
        return new MediaImage(Long.MIN_VALUE, path == null ? uri.toString() : path, 0, "", mimeType, width, height);
    }

    /**
     * Queries the MediaStore DATA column for the URI. The first row's value is returned only when
     * it names an existing regular file; an empty cursor or a missing file is logged with the URI
     * and path and gives null. A provider without the column makes getColumnIndexOrThrow throw,
     * which toImage catches.
     */
    private String getFilePath(Context context, Uri uri) throws Throwable {
        final String[] columns = new String[]{
                MediaStore.Images.Media.DATA
        };
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {

            final String path;
            final int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(idx);
            } else {
                path = null;
            }
            if (path != null && new File(path).isFile()) {
                return path;
            } else {
                tracker.sendMessage("CONTENT_URI_FILE_PATH",
                        "",
                        "uri=" + uri + " path=" + path);
                return null;
            }
        }
    }

    private BitmapFactory.Options getBitmapInfo(String filePath) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels;
            // non-positive bounds mean the file didn't decode as an image, so null is returned.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            return options.outWidth > 0 && options.outHeight > 0
                    ? options
                    : null;
        } catch (Throwable error) {
            tracker.sendError(error);
            return null;
        }
    }

    /**
     * Same bounds-only decode, read from the content resolver's stream; try-with-resources closes
     * the stream, and open or decode failures are reported and give null.
     */
    private BitmapFactory.Options getBitmapInfo(Context context, Uri uri) {
        try {
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(stream, null, options);
                return options.outWidth > 0 && options.outHeight > 0
                        ? options
                        : null;
            }
        } catch (Throwable error) {
            tracker.sendError(error);
            return null;
        }
    }

    private static void toPreviousPage(Activity activity) {
        activity.finish();
    }

    /**
     * Picks the target page from the TaopaiParams in the host intent's extras. The degrade flag is
     * checked first, then the onion fitting-room scene, then the puzzle scene, and otherwise the
     * page for bizScene is used. Paths go out as pic_path, and the MediaImage list is added as
     * PREVIEW_CHECKED only when toOtherBundle() is false.
     */
    public void toNextPage(ArrayList<MediaImage> list, int requestCode) {
        String uniSence = "";
        String pageurl = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
        final Bundle bundle = getArguments();
        TaopaiParams params = (TaopaiParams) bundle.getSerializable("pissaro_taopai_param");
        if (params != null) {
            uniSence = params.uniSence;
            if (params.isDegradeTaopai) {
                pageurl = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
            } else if (params.isOnionFittingRoomBizScene()) {
                pageurl = PageUrlConstants.POST_PHOTO_PAGE_URL;
            } else if ("puzzle".equals(uniSence)) {
                //添加拼接页的跳转。
                pageurl = PageUrlConstants.UNIPUBLISH_PUZZLE;
            } else {
                pageurl = PageUrlConstants.getImageEditPage(params.bizScene, activity);
            }
        }

        Bundle args = new Bundle();
        args.putSerializable("pissaro_taopai_param", params);
        String[] pictures = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            pictures[i] = list.get(i).getPath();
        }
        args.putStringArray("pic_path", pictures);

        if (!params.toOtherBundle()) {
            args.putParcelableArrayList("PREVIEW_CHECKED", list);
        }

        // The host activity matches requestCode in onActivityResult to pass this page's result on.
        TPControllerManager.getInstance(activity).nextTo(pageurl, args, requestCode);

    }

    /**
     * A missing intent, no extras or a failure while reading extras all yield an empty Bundle
     * rather than null.
     */
    @NonNull
    private Bundle getArguments() {
        final Intent intent = activity.getIntent();
        Bundle bundle = null;
        if (intent != null) {
            try {
                bundle = intent.getExtras();
            } catch (Throwable error) {
            }
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        return bundle;
    }
}
