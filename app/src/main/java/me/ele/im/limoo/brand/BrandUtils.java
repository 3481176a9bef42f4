/*
 * Static helpers for the brand chat screen: Intent extra readers that tolerate nulls, status-bar
 * setup, image rotation and compression before sending, turning media-picker results into image or
 * video messages, lookups over group members and conversations, tracking calls, and creation of
 * pop-up, navigation and bottom-loader plugins from class names carried in the Intent. Picked
 * images go from handleMediaResult to sendImageFromSelectDiy. Rotated images then go through
 * rotatingImageAndSend, saveCompressBitmap and decodeSampledBitmap on a background executor, and
 * return to the UI thread through the callback. Each plugin helper reads the CUSTOM_DATA bundle
 * and a class-name extra and builds the object through EIMClassLoader. The class declares no
 * fields and keeps no state.
 */
package me.ele.im.limoo.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.material.EIMCommonCallBack;
import me.ele.im.base.material.RequestCommonBody;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.limoo.LIMRouter;
import me.ele.im.location.ShowLocateActivity;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.EIMNavigationCallback;
import me.ele.im.uikit.EIMPopAction;
import me.ele.im.uikit.EIMPopUpCallBack;
import me.ele.im.uikit.ImagePreviewActivity;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.camera.CameraUtils;
import me.ele.im.uikit.conversation.ConversationInfo;
import me.ele.im.uikit.internal.ExecutorManager;
import me.ele.im.uikit.internal.SystemUIUtils;
import me.ele.im.uikit.internal.UI;

public class BrandUtils {
    public static void setTranslucentStatusBar(Window window) {
        try {
            // Runs only on Lollipop and above with a window. It clears the translucent flag so
            // content is laid out behind a transparent bar instead, then asks SystemUIUtils for a
            // transparent color and the light status-bar style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && window != null) {
                int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.clearFlags(flag);
                window.addFlags(Integer.MIN_VALUE);
                window.getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                SystemUIUtils.setStatusBarColor(window, Color.TRANSPARENT);
                SystemUIUtils.setLightStatusBar(window, true);
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        return getStringExtra(intent, key, "");
    }

    /**
     * Returns "" instead of null in every case, including a null default or an extra stored as
     * null, so callers can use the result without null checks.
     */
    public static String getStringExtra(Intent intent, String key, String dafult) {
        if (intent == null
                || TextUtils.isEmpty(key)
                || intent.getExtras() == null
                || !intent.hasExtra(key)) {
            return getNonNullString(dafult);
        }
        return getNonNullString(intent.getStringExtra(key));
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean dafult) {
        if (intent == null
                || TextUtils.isEmpty(key)
                || intent.getExtras() == null
                || !intent.hasExtra(key)) {
            return dafult;
        }
        return intent.getBooleanExtra(key, dafult);
    }

    /**
     * Returns null when the extra is absent. A present extra is returned exactly as stored.
     */
    public static Serializable getSerializableExtra(Intent intent, String key) {
        if (intent == null
                || TextUtils.isEmpty(key)
                || intent.getExtras() == null
                || !intent.hasExtra(key)) {
            return null;
        }
        return intent.getSerializableExtra(key);
    }

    public static int getIntExtra(Intent intent, String key) {
        return getIntExtra(intent, key, 0);
    }

    /**
     * Unlike the other getters, only a null key falls back to the default here. An empty key is
     * still looked up in the intent.
     */
    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        if (intent == null || key == null) {
            return defaultValue;
        }
        return intent.getIntExtra(key, defaultValue);
    }

    public static void rotatingImageAndSend(final int degree,
            final String filePath,
            final Activity activity,
            final IMSendImageCallBack callBack) {
        // Weak references keep the background task from holding the activity or callback alive.
        // Either may be gone by the time the result arrives.
        final WeakReference<IMSendImageCallBack> callBackRef = new WeakReference<>(callBack);
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);

        ExecutorManager.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Decoding, rotating and saving run off the UI thread on the shared executor.
                final File file = saveCompressBitmap(degree, filePath, activityRef);
                if (file != null) {
                    UI.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the result when the activity has been collected or is
                            // finishing, so sendImage is only called for a live screen.
                            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                                return;
                            }
                            if (callBackRef.get() != null) {
                                callBackRef.get().sendImage(file);
                            }
                        }
                    });
                } else {
                    // Uses the strong activity parameter rather than the weak one to show the
                    // failure toast.
                    UI.showToast(activity, "发送图片失败");
                }
            }
        });
    }

    /**
     * Returns null when the source cannot be decoded. Otherwise it writes a JPEG at quality 80
     * through CameraUtils.save and returns whatever file that produces.
     */
    public static File saveCompressBitmap(int degree,
            String filePath,
            WeakReference<? extends Activity> activityRef) {
        Bitmap bitmap = decodeSampledBitmap(degree, filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        return CameraUtils.save(os.toByteArray(), activityRef);
    }

    /**
     * Decodes in two passes. The first reads only the dimensions, the second decodes at the chosen
     * sample size, and the result is then rotated by degree. Any exception gives null.
     */
    private static Bitmap decodeSampledBitmap(int degree, String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options); // 加载BitmapOptions即可
            options.inSampleSize = calculateInSampleSize(options);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = CameraUtils.rotaingImageView(degree,
                    BitmapFactory.decodeFile(filePath, options)); // 旋转图片
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Picks the sample size so the longer side is divided down toward 1024. For example, 3000x4000
     * gives round(2.93+0.5)=3 and round(3.91+0.5)=4, so 4. 500x500 gives 1. Exactly 1024 gives
     * round(1.5)=2. Unknown sizes of 0 give round(0.5)=1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options) {
        int width = options.outWidth;
        int height = options.outHeight;
        final int minSideLength = 1024;
        return Math.max(Math.round(width / (float) minSideLength + 0.5f),
                Math.round(height / (float) minSideLength + 0.5f));
    }

    public static void trackPageRenderPv() {
        // Logs one render page view with a cost of 0. The anonymous HashMap subclasses fill the
        // metric and detail maps inline.
        Apf2Utils.logCustom("limoo_render_pv",
                new HashMap<String, Number>() {
                    {
                        put("pv", 1);
                        put("pv_cost", 0);
                    }
                },
                new HashMap<String, Object>() {
                    {
                        put("detail", "Page View");
                    }
                });
    }

    public static void showLocateActivity(Activity activity, LatLng location, String suggestTitle,
            String suggestAddress) {
        // Does nothing for a missing or finishing activity or a null location. The title and
        // address are passed on even when null.
        if (activity != null && !activity.isFinishing() && location != null) {
            Intent intent = new Intent(activity, ShowLocateActivity.class);
            intent.putExtra("location", location);
            intent.putExtra("suggest_title", suggestTitle);
            intent.putExtra("suggest_address", suggestAddress);
            activity.startActivity(intent);
        }
    }

    public static List<EIMGroupMember> getCurCidMember(List<EIMGroupMember> selectedList,
            String cid) {
        // Returns the input list itself, not a copy, when it is null or empty or when cid is
        // empty. Otherwise it builds a new list of the non-null members whose group id equals cid.
        if (CollectionUtils.isEmpty(selectedList) || TextUtils.isEmpty(cid)) {
            return selectedList;
        }
        List<EIMGroupMember> result = new ArrayList<>();
        for (EIMGroupMember member : selectedList) {
            if (member == null) {
                continue;
            }
            if (cid.equals(member.getGroupId())) {
                result.add(member);
            }
        }
        return result;
    }

    /**
     * True only for a list of exactly one non-null member whose id is non-empty and begins with
     * "9". Every other case, including any exception, gives false.
     */
    public static boolean isAddRobot(List<EIMGroupMember> selectedList) {
        try {
            if (selectedList != null && selectedList.size() == 1) {
                if (selectedList.get(0) == null) {
                    return false;
                }
                EIMGroupMember member = selectedList.get(0);
                if (TextUtils.isEmpty(member.getId())) {
                    return false;
                }
                return member.getId().startsWith("9");
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Returns "" when nothing matches or an exception occurs. Shop ids come from ids that start
     * with "3", are longer than three characters, and have their first two characters removed. For
     * example, "3012345" gives "12345".
     */
    public static String resetShopId(ConversationInfo conversationInfo) {
        String shopId = "";
        try {
            if (conversationInfo != null && conversationInfo.getRawConversation() != null) {
                EIMConversation conversation = conversationInfo.getRawConversation();
                // Extra-large groups take the id from the owner id. Other groups scan the member
                // list and return the first member id that qualifies.
                if (conversation.isExtraLargeGroup()) {
                    String ownerId = conversation.getOwnerId();
                    if (!TextUtils.isEmpty(ownerId) && ownerId.startsWith("3") && ownerId.length() > 3) {
                        shopId = ownerId.substring(2);
                    }
                } else {
                    List<EIMGroupMember> members = conversation.getEimGroupMembers();
                    if (members != null && members.size() > 0) {
                        for (EIMGroupMember member : members) {
                            if (member == null || member.getId() == null) {
                                continue;
                            }
                            String id = member.getId();
                            if (!id.startsWith("3") || id.length() <= 3) {
                                continue;
                            }
                            return id.substring(2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shopId;
    }

    public static void trackPageDisappear(final Activity activity, final String pageName,
            final String pageParam,
            final String conversationId, final String bizType, final String shopId) {
        // Tracking is skipped without an activity. The biz type and shop id are added to the
        // default map for the conversation before the disappear event is sent.
        if (activity != null) {
            Map<String, String> map = EIMUTManager.getDefaultMap(conversationId);
            map.put("lbehavor_biztype", bizType);
            map.put("shopid", shopId);
            EIMUTManager.getInstance().trackPageDisappear(activity, pageName, pageParam, map);
        }
    }

    public static void openIMagePreviewPage(BrandIMActivity activity, String url, int width,
            int height) {
        if (activity != null && !activity.isFinishing() && url != null) {
            // Copies the four loader and callback class-name extras from the current screen's
            // intent so the preview screen can rebuild the same adapters, then adds the image url
            // and size.
            Intent intent = activity.getIntent();
            Intent target = new Intent(activity,
                    ImagePreviewActivity.class);
            target.putExtra("me.ele.im.extra.CLASS_LOADER",
                    intent.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
            target.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER",
                    intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
            target.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER",
                    intent.getStringExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER"));
            target.putExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK",
                    intent.getStringExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK"));
            target.putExtra("me.ele.im.PREVIEW.IMAGE_URL", url);
            target.putExtra("me.ele.im.PREVIEW.IMAGE_WIDTH", width);
            target.putExtra("me.ele.im.PREVIEW.IMAGE_HEIGHT", height);
            activity.startActivity(target);
        }
    }

    public static void handleMediaResult(Intent data, MessageController controller,
            Activity activity,
            IMSendImageCallBack imSendImageCallBack) {
        // Returns silently on a missing controller, activity, result data or extras. The picker
        // reports its media kind in "type" and its entries in the "result" list.
        if (controller == null || data == null || data.getExtras() == null || activity == null) {
            return;
        }
        String type = data.getExtras().getString("type");
        ArrayList<String> results = data.getExtras().getStringArrayList("result");
        if (results != null && !results.isEmpty()) {
            // Each image entry is a file path. Each video entry is a JSON object holding path,
            // coverPath and duration.
            if ("image".equals(type)) {
                for (String result : results) {
                    sendImageFromSelectDiy(result, controller, activity, imSendImageCallBack);
                }
            } else if ("video".equals(type)) {
                for (String result : results) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject != null) {
                        String path = (String) jsonObject.get("path");
                        String cover = (String) jsonObject.get("coverPath");
                        // Duration is converted to text and then parsed, so a number 15 and a
                        // string "15" both give 15L. An entry without a duration makes
                        // Long.parseLong throw out of this method.
                        long duration = Long.parseLong(jsonObject.get("duration") + "");
                        // Entries without a path are skipped. A null cover is still passed to
                        // sendVideoMessage.
                        if (path != null) {
                            controller.sendVideoMessage(Uri.fromFile(new File(path)), cover,
                                    duration);
                        }
                    }
                }
            }
        }
    }


    private static void sendImageFromSelectDiy(String path, MessageController controller,
            Activity activity,
            IMSendImageCallBack imSendImageCallBack) {
        if (TextUtils.isEmpty(path) || activity == null || controller == null) {
            return;
        }
        // An unrotated picture is sent straight from its path. A rotated one is re-encoded in the
        // background and reaches the chat through imSendImageCallBack instead of the controller.
        int degress = CameraUtils.readPictureDegree(path);
        if (degress == 0) {
            if (!path.startsWith("file://")) {
                path = "file://" + path;
            }
            controller.sendImageMessage(Uri.parse(path));
        } else {
            rotatingImageAndSend(degress, path, activity, imSendImageCallBack);
        }
    }

    public static void setUpShowPopUp(Context context, Intent intent,
            EIMClassLoader eimClassLoader) {
        // The pop-up class named in the SHOW_POP extra is loaded with the CUSTOM_DATA bundle and
        // built through its no-argument constructor. A missing name or any loading failure ends
        // the call without showing anything.
        if (context == null || intent == null || eimClassLoader == null) {
            return;
        }
        String className = intent.getStringExtra("me.ele.im.extra.SHOW_POP");
        if (TextUtils.isEmpty(className)) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        EIMPopUpCallBack eimPopUpCallBack;
        try {
            eimPopUpCallBack = (EIMPopUpCallBack) eimClassLoader.loadClass(bundle, className)
                    .newInstance();
            if (eimPopUpCallBack == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // The action handler passed to the pop-up ignores every action it receives.
        eimPopUpCallBack.onShowPop(context, bundle, new EIMPopAction() {
            @Override
            public void action(int action, Object data) {
                // no action handled here
            }
        });
    }

    public static EIMNavigationCallback getMenuCallback(EIMClassLoader eimClassLoader,
            Intent intent) {
        // Returns null when no class name or loader is given. A failure to load or instantiate the
        // class, or a null intent, is rethrown wrapped in a RuntimeException.
        try {
            Bundle bundle = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
            String className = intent.getStringExtra("me.ele.im.extra.NAVIGATION_CALLBACK");
            if (TextUtils.isEmpty(className) || eimClassLoader == null) {
                return null;
            }
            EIMNavigationCallback navigationCallback = (EIMNavigationCallback) eimClassLoader
                    .loadClass(bundle, className)
                    .newInstance();
            return navigationCallback;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void requestBottomScheme(final Context context,
            final EIMBrandBottomLoader brandBottomLoader,
            final String brandServiceId, final String industryType, int type) {
        // Type 100 queries the member-center URL and reads "memberShipUrl". Type 101 queries
        // nearby shops and reads "scheme". Any other type returns without sending a request.
        if (context == null || brandBottomLoader == null || brandServiceId == null) {
            return;
        }
        final boolean isPersonCenter;
        if (type == 100) {
            isPersonCenter = true;
        } else if (type == 101) {
            isPersonCenter = false;
        } else {
            return;
        }

        HashMap<String, Object> apiBody = new HashMap<>();
        apiBody.put("type", type);
        apiBody.put("app", "eleme");
        apiBody.put("industryType", industryType);
        apiBody.put("brandServiceId", brandServiceId);
        RequestCommonBody commonBody = RequestCommonBody.createBody(
                context, apiBody,
                isPersonCenter
                        ? "mtop.alsc.member.prod.member.membercenter.url.query"
                        : "mtop.alsc.impaas.queryNearbyShopAddressForWithAuth");
        // A non-empty URL from the response is opened through LIMRouter. An empty response, a
        // missing key or a failed request shows a toast whose text depends on the mode.
        brandBottomLoader.load(commonBody, new EIMCommonCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                String scheme = null;
                if (data != null) {
                    scheme = data.getString(isPersonCenter ? "memberShipUrl" : "scheme");
                }
                if (!TextUtils.isEmpty(scheme)) {
                    LIMRouter.excuteScheme(context, scheme, null);
                } else {
                    error();
                }
            }

            @Override
            public void onFail(JSONObject data) {
                error();
            }

            private void error() {
                UI.showToast(context, isPersonCenter ? "出错了，请重试" : "附近暂无店铺，换个地址试试");
            }
        });
    }

    /**
     * Returns null when the intent has no loader class name, or when loading fails for any reason,
     * including a null intent or class loader.
     */
    public static EIMBrandBottomLoader setupBrandBottomLoader(final Intent intent,
            final EIMClassLoader classLoader) {
        try {
            Bundle bundle = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
            String className = intent.getStringExtra("me.ele.im.extra.EXTRA_BRAND_BOTTOM_LOADER");
            if (!TextUtils.isEmpty(className)) {
                return (EIMBrandBottomLoader) classLoader.loadClass(bundle, className).newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getNonNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Parses the business remote extension and reads "conversation_type". The result is "" for a
     * null conversation, a parse failure or a missing key, and null if the key holds null.
     */
    public static String getConversationTypeFromBusiness(EIMConversation mConversation) {
        String conversationType = "";
        if (mConversation != null) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(mConversation
                        .getRemoteExtFromBussiness(""));
                if (jsonObject != null && jsonObject.containsKey("conversation_type")) {
                    conversationType = jsonObject.getString("conversation_type");
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        return conversationType;
    }
}
