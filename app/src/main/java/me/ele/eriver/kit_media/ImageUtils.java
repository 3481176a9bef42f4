/*
 * Static helpers that connect a JavaScript media API to native image screens and bitmap encoding,
 * sending results back through the JSContextAdapter's success and failed callbacks. Image
 * selection has two flows. The multi flow uses a PublishClient with a remote callback. The other
 * flow uses a PissarroService with an ImageChooseCallback. Both flows ask for the camera
 * permission first whenever the camera is requested. The save helpers compose: getImageQuality
 * yields a compress quality and getImageType a CompressFormat, which are the inputs
 * writeImageToFile takes to encode a bitmap into a randomly named file.
 */
package me.ele.eriver.kit_media;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.alibaba.ariver.commonability.file.proxy.LocalIdTool;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentetra.mini_media_common.JSContextAdapter;
import com.taobao.android.miniimage.ui.SimpleImagePreviewActivity;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.PissarroService;
import com.taobao.interact.publish.service.IServiceCallBack;
import com.taobao.interact.publish.service.Image;
import com.taobao.interact.publish.service.PublishClient;
import com.taobao.interact.publish.service.PublishConfig;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;
import com.taobao.windmill.rt.runtimepermission.PermissionProposer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Compress quality values on Bitmap.compress's 0–100 scale; getImageQuality maps levels 0–3
     * onto them in order, and the network fallback only ever picks MEDIUM or HIGH.
     */
    private static final int IMAGE_LOW = 50,
            IMAGE_MEDIUM = 75,
            IMAGE_HIGH = 90,
            IMAGE_ORIGIN = 100;


    /**
     * Opens the preview activity with the paths and starting index packed into a JSON object under
     * imgIndex and imgPath, carried in the imgData query parameter of the intent's data URI.
     * Success with an empty map is reported as soon as the activity is started, not when the
     * preview closes.
     */
    static void startImagePreview(final JSContextAdapter adapter, final JSONArray imagePaths,
                                  final int currentImageIndex) {
        JSONObject imgData = new JSONObject();
        imgData.put("imgIndex", currentImageIndex);
        imgData.put("imgPath", imagePaths);
        String url = "http://h5.m.taobao.com/rate/imagepreview.htm?imgData=" + imgData.toJSONString();
        Intent intent = new Intent(adapter.getContext(), SimpleImagePreviewActivity.class);
        intent.setData(Uri.parse(url));
        adapter.getContext().startActivity(intent);
        adapter.success(new ArrayMap<String, Object>());
    }

    /**
     * Opens a camera or album picker and later reports the chosen files. Requesting the camera
     * first asks for the camera permission, and a denial reports NO_PERMISSION. With neither
     * camera nor album set, PARAM_ERR is reported at once and nothing opens. isMulti picks the
     * PublishClient flow; otherwise the PissarroService flow runs, where aspectX and aspectY set
     * the crop ratio.
     */
    static void startImageChooser(final JSContextAdapter context, boolean isMulti,
                                  final boolean camera, final boolean album,
                                  boolean enableFilter,
                                  int aspectX, int aspectY, int maxSelectCount) {
        if (isMulti) {
            // Multi mode allows up to maxSelectCount picks and turns the filter on only when
            // requested, with graffiti, sticker and mosaic editing switched off.
            PublishConfig config = new PublishConfig.Builder()
                    .setMultiable(true)
                    .setVersion("1.0")
                    .setBizCode("mtopupload")
                    .setRequestFilter(enableFilter)
                    .setMaxMultiCount(maxSelectCount)
                    .setRequestGraffiti(false)
                    .setRequestSticker(false)
                    .setRequestMosaic(false)
                    .build();

            final PublishClient publishClient = new PublishClient(context.getContext(), config);

            try {
                // The result callback is registered before any picker is launched so chosen images
                // have a receiver; a registration exception is only printed and the picker still
                // opens.
                publishClient.registerRemoteCallback(new IServiceCallBack.Stub() {
                    @Override
                    public void onResult(List<Image> list) throws RemoteException {
                        // A null or empty result list reports nothing, so the caller hears neither
                        // success nor failure in that case.
                        if (list != null && list.size() > 0) {
                            JSONObject o = new JSONObject();
                            JSONArray imagePaths = new JSONArray();
                            for (Image image : list) {
                                String aPath;
                                // In Ariver mode each absolute path is encoded into a local id;
                                // otherwise WMLFileManager is given the context first and then
                                // converts the path to its relative form.
                                if (context.isAriverMode()) {
                                    aPath = LocalIdTool.get().encodeToLocalId(image.getImagePath());
                                } else {
                                    WMLFileManager manager = WMLFileManager.getInstance();
                                    manager.setContext(context.getContext());
                                    aPath = manager.getRelativePath(image.getImagePath());
                                }
                                imagePaths.add(aPath);
                            }
                            // Paths keep the order the service returned them in.
                            o.put("apFilePaths", imagePaths);
                            context.success(o);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (camera) {
                PermissionProposer.buildPermissionTask(context.getContext(),
                        new String[]{Manifest.permission.CAMERA})
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                if (camera) {
                                    try {
                                        // After the permission is granted, camera plus album shows
                                        // a choice dialog, while camera alone opens the camera
                                        // directly.
                                        if (album) {
                                            publishClient.showChoiceDialog();
                                        } else {
                                            publishClient.callCamera();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (album) {
                                        try {
                                            publishClient.callGallery();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            publishClient.showChoiceDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                // A refused camera permission fails the call with an empty JSON
                                // body.
                                context.failed(Status.NO_PERMISSION, new JSONObject());
                            }
                        })
                        .execute();
            } else {
                // Without the camera no permission is needed, so the gallery opens directly.
                if (album) {
                    try {
                        publishClient.callGallery();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Map<String, Object> errMsg = new ArrayMap<>();
                    errMsg.put("msg", "sourceType is wrong, neither of camera or album is detected");
                    context.failed(Status.PARAM_ERR, errMsg);
                }

            }
        } else {
            // A maxSelectCount of 1 switches multiple selection off; any other value, including 0,
            // leaves it on. Each branch below hands the service a new ImageChooseCallback built on
            // this adapter.
            final IService mService = new PissarroService(context.getContext());
            final Config config = new Config.Builder()
                    .setMultiple(maxSelectCount != 1) // 是否可以多选
                    .setDefinitionMode(2) // 图片质量模式
                    .setEnableFilter(enableFilter)
                    .setAspectRatio(new AspectRatio(aspectX, aspectY))// 裁剪框比例
                    .setEnableSticker(false) // 是否可选用贴纸
                    .setEnableGraffiti(false) // 是否可以涂鸦
                    .setEnableMosaic(false) // 是否可以打马赛克
                    .setEnableClip(true)// 是否可以裁剪
                    .setMaxSelectCount(maxSelectCount)// 最多选多少张
                    .build();
            if (camera) {
                PermissionProposer.buildPermissionTask(context.getContext(),
                        new String[]{Manifest.permission.CAMERA})
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                // After the grant, album alongside camera lets the service offer
                                // both sources; camera alone opens only the camera.
                                if (album) {
                                    mService.openCameraOrAlbum(config, new ImageChooseCallback(context));
                                } else {
                                    mService.openCamera(config, new ImageChooseCallback(context));
                                }
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                context.failed(Status.NO_PERMISSION, new JSONObject());
                            }
                        })
                        .execute();
            } else {
                if (album) {
                    mService.openAlbum(config, new ImageChooseCallback(context));
                } else {
                    // Same parameter error as in the multi branch, sent before any service screen
                    // opens.
                    Map<String, Object> errMsg = new ArrayMap<>();
                    errMsg.put("msg", "sourceType is wrong, neither of camera or album is detected");
                    context.failed(Status.PARAM_ERR, errMsg);
                }
            }
        }
    }

    /**
     * Maps a level to a quality: 0→50, 1→75, 2→90, 3→100. Any other value, e.g. -1 or 4, defers to
     * the network check, which gives 90 on Wi-Fi and 75 otherwise.
     */
    static int getImageQuality(int imageQualityLevel, Context context) {
        int quality;
        switch (imageQualityLevel) {
            case 0:
                quality = IMAGE_LOW;
                break;
            case 1:
                quality = IMAGE_MEDIUM;
                break;
            case 2:
                quality = IMAGE_HIGH;
                break;
            case 3:
                quality = IMAGE_ORIGIN;
                break;
            default:
                quality = getImageQualityAccordingToNetwork(context);
        }
        return quality;
    }

    /**
     * Chooses the encoder from the path's suffix, with both .jpg and .jpeg mapping to JPEG. The
     * check is case-sensitive, so "photo.JPG" or a path with no suffix reports PARAM_ERR and
     * returns null, which writeImageToFile treats as a no-op.
     */
    @Nullable
    static Bitmap.CompressFormat getImageType(String filePath, JSContextAdapter context) {
        Bitmap.CompressFormat type;
        if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg")) {
            type = Bitmap.CompressFormat.JPEG;
        } else {
            if (filePath.endsWith(".png")) {
                type = Bitmap.CompressFormat.PNG;
            } else {
                if (filePath.endsWith(".webp")) {
                    type = Bitmap.CompressFormat.WEBP;
                } else {
                    type = null;
                    Map<String, Object> errMsg = new ArrayMap<>();
                    errMsg.put("msg", "image type is none of jpeg/jpg/web/png .");
                    context.failed(Status.PARAM_ERR, errMsg);
                }
            }
        }
        return type;
    }

    /**
     * @return 压缩后图片文件的路径
     */
    @Nullable
    static String writeImageToFile(JSContextAdapter context, int quality, File cacheFileParent,
                                   Bitmap bitmap, Bitmap.CompressFormat type, boolean recycle) {
        String savedPath = null;
        // A null format returns before any file is created, and the bitmap stays unrecycled even
        // when recycle is set, because the finally below is never reached.
        if (type == null) {
            return null;
        }
        try {
            // The file name is a random UUID with no extension inside cacheFileParent, which must
            // already exist, or the FileOutputStream constructor throws and the failure is
            // reported below.
            File cacheFile = new File(cacheFileParent, UUID.randomUUID().toString());
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
                bitmap.compress(type, quality, bos);
                // The path is recorded only after compress returns, so an exception thrown while
                // encoding leaves savedPath null.
                savedPath = cacheFile.getAbsolutePath();
            } finally {
                if (bos != null) {
                    bos.close();
                }
            }
        } catch (RuntimeException | IOException e) {
            Map<String, Object> errMsg = new ArrayMap<>();
            errMsg.put("msg", Log.getStackTraceString(e));
            context.failed(Status.EXCEPTION, errMsg);
        } finally {
            // Recycling happens whether the write succeeded or failed, so a caller passing
            // recycle=true must not use the bitmap afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
        return savedPath;
    }

    /**
     * 从网络状态判定输出图片的质量
     */
    private static int getImageQualityAccordingToNetwork(Context context) {
        // Starts at 75 and rises to 90 only for an active Wi-Fi network that is connected or
        // connecting. No connectivity service, no active network, or mobile data all give 75.
        int imageQuality = IMAGE_MEDIUM;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                imageQuality = IMAGE_HIGH;
            }
        }
        return imageQuality;
    }

    // Drawable 转 Bitmap
    @Nullable
    static Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable at its intrinsic size onto a new bitmap. Drawables without an
        // intrinsic size report -1, which makes createBitmap throw. That case, like a null
        // drawable, ends in a logged error and a null result.
        try {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Opaque drawables get the 16-bit RGB_565 format, with no alpha channel, at half the
            // memory of ARGB_8888; anything translucent or transparent keeps alpha.
            Bitmap.Config config =
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before drawing, because a drawable paints into its bounds and the
            // default empty bounds would leave the bitmap blank.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "drawableToBitmap e:", e);
            return null;
        }
    }
}
