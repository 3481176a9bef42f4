/*
 * Static helpers behind the image bridge: opening a preview screen, launching an image picker,
 * mapping compression levels to JPEG-style quality, choosing a format from a file suffix, writing
 * a Bitmap to a file and rasterising a Drawable. Helpers that report do so by calling success or
 * failed on the JSContextAdapter they are given. startImageChooser picks one of two picker stacks,
 * PublishClient or PissarroService, and asks for the CAMERA runtime permission before any camera
 * use. getImageType and writeImageToFile are meant to be chained: a null format, already reported
 * as PARAM_ERR, makes the writer do nothing and return null.
 */
package me.ele.eriver.kit_windmill.bridge.image;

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

/**
 * 图片操作工具类
 */
public class ImageUtils  {
    private final static String TAG = "ImageUtils";
    /**
     * Quality values for Bitmap.compress on its 0–100 scale; compress levels 0 to 3 map onto them
     * in order.
     */
    private final static int IMAGE_LOW = 50;
    private final static int IMAGE_MEDIUM = 75;
    private final static int IMAGE_HIGH = 90;
    private final static int IMAGE_ORIGIN = 100;


    /**
     * Reports success with an empty map right after startActivity, not when the preview closes.
     */
    static void startImagePreview(JSContextAdapter context, JSONArray array, int
            imgIndex) {
        JSONObject data = new JSONObject();
        data.put("imgIndex", imgIndex);
        data.put("imgPath", array);
        // The JSON with imgIndex and imgPath is appended as raw text in the imgData query
        // parameter; the preview activity reads it from the Intent data.
        String url = "http://h5.m.taobao.com/rate/imagepreview.htm?imgData=" + data
                .toJSONString();
        Intent intent = new Intent(context.getContext(),
                SimpleImagePreviewActivity.class);
        intent.setData(Uri.parse(url));
        context.getContext().startActivity(intent);
        Map<String, Object> res = new ArrayMap<>();
        context.success(res);
    }

    /**
     * useMultiple selects PublishClient, otherwise PissarroService. camera and album choose the
     * source, and setting neither reports PARAM_ERR. count is the maximum selection on both
     * routes; widthWeight and heightWeight are used only on the Pissarro route, as the crop aspect
     * ratio.
     */
    static void startImageChooser(final JSContextAdapter context, boolean useMultiple, final boolean camera, final boolean album, final boolean filter, int widthWeight, int heightWeight, int count) {
        if (useMultiple) {
            PublishConfig config = new PublishConfig.Builder()
                    .setMultiable(true)
                    .setVersion("1.0")
                    .setBizCode("mtopupload")
                    .setRequestFilter(filter)
                    .setMaxMultiCount(count)
                    .setRequestGraffiti(false)
                    .setRequestSticker(false)
                    .setRequestMosaic(false)
                    .build();
            final PublishClient publishClient = new PublishClient(context.getContext(), config);
            try {
                // The result callback is registered before any picker is shown. A registration
                // exception is only printed, and the picker is still opened.
                publishClient.registerRemoteCallback(new IServiceCallBack.Stub() {
                    @Override
                    public void onResult(List<Image> images) throws RemoteException {
                        // A null or empty result list produces neither a success nor a failure
                        // call.
                        if (images != null && images.size() > 0) {
                            JSONObject res = new JSONObject();
                            JSONArray arr = new JSONArray();
                            for (Image img : images) {
                                String path;
                                if (context.isAriverMode()) {
                                    path = LocalIdTool.get().encodeToLocalId(img.getImagePath());
                                } else {
                                    // The shared WMLFileManager singleton is given this Context
                                    // each time before resolving the relative path.
                                    WMLFileManager win = WMLFileManager.getInstance();
                                    win.setContext(context.getContext());
                                    path = win.getRelativePath(img.getImagePath());
                                }
                                arr.add(path);
                            }
                            res.put("apFilePaths", arr);
                            context.success(res);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (camera) {
                // The picker opens only inside the granted task. A denial reports NO_PERMISSION
                // with an empty object.
                PermissionProposer.buildPermissionTask(context.getContext(), new String[]{Manifest.permission.CAMERA}).setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        //有拍摄权限的情况下调用
                        if (camera) {
                            //允许使用拍摄的时候
                            try {
                                // With album also allowed, a choice dialog lets the user pick
                                // camera or gallery; otherwise the camera opens directly.
                                if (album) {
                                    //同时支持照相机和相册
                                    publishClient.showChoiceDialog();
                                } else {
                                    //不支持相册，支持相机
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
                }).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        //拍摄权限没有通过
                        JSONObject res = new JSONObject();
                        context.failed(Status.NO_PERMISSION, res);
                    }
                }).execute();
            } else {
                // Album alone opens the gallery without any permission request.
                if (album) {
                    try {
                        publishClient.callGallery();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Map<String, Object> res = new ArrayMap<>();
                    res.put("msg", "sourceType is wrong, neither of camera or album is detected");
                    context.failed(Status.PARAM_ERR, res);
                }
            }
        } else {
            final IService mService = new PissarroService(context.getContext());
            // Multiple selection is off only when count is 1. Cropping is on with the given aspect
            // ratio, for example 1 and 1 for a square. Stickers, graffiti and mosaic are disabled.
            final Config mConfig = new Config.Builder()
                    .setMultiple(count == 1 ? false : true)
                    .setDefinitionMode(2)
                    .setEnableFilter(filter)
                    .setAspectRatio(new AspectRatio(widthWeight, heightWeight))
                    .setEnableSticker(false)
                    .setEnableGraffiti(false)
                    .setEnableMosaic(false)
                    .setEnableClip(true)
                    .setMaxSelectCount(count)
                    .build();
            if (camera) {
                //允许使用拍摄的时候
                PermissionProposer.buildPermissionTask(context.getContext(), new String[]{Manifest.permission.CAMERA}).setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Each open gets a new ImageChooseCallback bound to this context, which
                        // reports the chosen paths or the cancellation.
                        if (album) {
                            //同时支持照相机和相册
                            mService.openCameraOrAlbum(mConfig, new ImageChooseCallback(context));
                        } else {
                            //不支持相册，支持相机
                            mService.openCamera(mConfig, new ImageChooseCallback(context));
                        }
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject res = new JSONObject();
                        context.failed(Status.NO_PERMISSION, res);
                    }
                }).execute();
            } else {
                if (album) {
                    mService.openAlbum(mConfig, new ImageChooseCallback(context));
                } else {
                    Map<String, Object> res = new ArrayMap<>();
                    res.put("msg", "sourceType is wrong, neither of camera or album is detected");
                    context.failed(Status.PARAM_ERR, res);
                }
            }
        }


    }

    /**
     * Maps level 0→50, 1→75, 2→90 and 3→100. Any other level, such as -1 or 4, is decided by the
     * network.
     */
    static int getImageQuality(int compressLevel, Context c) {
        switch (compressLevel) {
        case 0:
            return IMAGE_LOW;
        case 1:
            return IMAGE_MEDIUM;
        case 2:
            return IMAGE_HIGH;
        case 3:
            return IMAGE_ORIGIN;
        default:
            // 默认取决于网络：wifi 下为高质量，其他为中等质量
            return getImageQualityAccordingToNetwork(c);
        }
    }

    /**
     * A Wi-Fi network that is connected or connecting gives 90. Any other network, no network, or
     * a missing ConnectivityManager gives 75.
     */
    private static int getImageQualityAccordingToNetwork(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return IMAGE_HIGH;
                }
            }
        }
        return IMAGE_MEDIUM;
    }

    @Nullable
    static Bitmap.CompressFormat getImageType(String localPath, JSContextAdapter context) {
        // The suffix match is case-sensitive, so "photo.JPG" reports PARAM_ERR and returns null.
        if (localPath.endsWith(".jpg") || localPath.endsWith(".jpeg")) {
            return Bitmap.CompressFormat.JPEG;
        } else if (localPath.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (localPath.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        } else {
            Map<String, Object> res = new ArrayMap<>();
            res.put("msg", "image type is none of jpeg/jpg/web/png .");
            context.failed(Status.PARAM_ERR, res);
            return null;
        }
    }

    /**
     * Writes into outputDir under a random UUID name with no extension. path is set once compress
     * returns, whatever its boolean result. A RuntimeException or IOException reports EXCEPTION
     * with the stack trace text.
     */
    @Nullable
    static String writeImageToFile(JSContextAdapter context, int quality, File outputDir, Bitmap bitmap,
                                   Bitmap.CompressFormat format, boolean useBitmap) {
        String path = null;
        // A null format returns null without reporting again, because getImageType has already
        // called failed.
        if (format != null) {
            try {
                File file = new File(outputDir, UUID.randomUUID().toString());
                BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    bitmap.compress(format, quality, fos);
                    path = file.getAbsolutePath();
                } finally {
                    fos.close();
                }
            } catch (RuntimeException | IOException e) {
                Map<String, Object> res = new ArrayMap<>();
                res.put("msg", Log.getStackTraceString(e));
                context.failed(Status.EXCEPTION, res);
            } finally {
                // With useBitmap set, the bitmap is recycled whether or not the write worked, so
                // the caller must not touch it afterwards; otherwise the caller keeps ownership.
                if (useBitmap) {
                    bitmap.recycle();
                }
            }
        }
        return path;
    }

    @Nullable
    static Bitmap drawableToBitmap(Drawable drawable) {
        try {
            Bitmap bitmap;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, config);
            // 将drawable绘制到bitmap上
            Canvas canvas = new Canvas(bitmap);
            // Setting bounds to the full bitmap makes draw fill the whole canvas instead of the
            // drawable's earlier bounds.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "drawableToBitmap e:", e);
        }
        return null;
    }
}
