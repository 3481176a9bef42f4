/*
 * Captures a Mist item's rendered view as a PNG snapshot saved as text on disk, and registers two
 * node actions on the item. The snapshot action finds a view from the event's item, checks a
 * config switch, and passes the view to the static snapshot method, whose callback it maps onto
 * the node action callback. The frame action asks whatever position provider the scene card
 * listener manager holds for a frame map and passes it back. The snapshot method draws the view
 * into a bitmap, encodes it as a base64 PNG data URI and writes that text under the external cache
 * directory.
 */
package me.ele.homepage.emagex.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.io.FileUtils2;
import me.ele.component.mist.ItemController;
import me.ele.component.mist.util.MistLogger;
import me.ele.homepage.emagex.card.scenev2.SceneCardListenerManager;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;

public class PopItemController extends ItemController {

    private static final String TAG = "PopItemController";

    public PopItemController(MistItem item) {
        // Registering both actions here means every item built with this controller can answer
        // either action from its templates.
        super(item);
        registerAction(new SceneCardFrameAction());
        registerAction(new ShotScreenAction());
    }

    /**
     * A null or unmeasured view is reported through onFailure before anything is drawn, because a
     * bitmap needs a nonzero width and height.
     */
    public static void popsSnapshotShare(View needShotView, boolean supportAlpha, String fileName,
                                         PopSnapshotCallback popSnapshotCallback) {
        if (needShotView == null || needShotView.getWidth() == 0 || needShotView.getHeight() == 0) {
            Log.i(TAG, "loadBitmap w or h = 0");
            if (popSnapshotCallback != null) {
                popSnapshotCallback.onFailure();
            }
            return;
        }

        // The gradient background and a 10 dp rounded outline are set on the view itself before
        // drawing, so they appear in the captured image and stay on the view after the call
        // returns.
        GradientDrawable dd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#72E6FC"), Color.parseColor("#C6DFFE")});
        needShotView.setBackground(dd);
        needShotView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtil2.dpToPxRounded(10.0F));
            }
        });
        needShotView.setClipToOutline(true);

        try {
            // Without alpha the bitmap uses two bytes per pixel instead of four: a 300 by 200 view
            // needs 120,000 bytes as RGB_565 versus 240,000 as ARGB_8888.
            Bitmap.Config config = supportAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap sourceBitmap = Bitmap.createBitmap(needShotView.getWidth(), needShotView.getHeight(), config);
            needShotView.draw(new Canvas(sourceBitmap));

            try {
                String base64 = HomePageUtils.encodeBase64(HomePageUtils.toPngBytes(sourceBitmap));
                if (TextUtils.isEmpty(base64)) {
                    Log.i(TAG, "loadBitmap base64 empty");
                    if (popSnapshotCallback != null) {
                        popSnapshotCallback.onFailure();
                    }
                    return;
                }

                // The file stores this data URI as text rather than raw PNG bytes, so whoever
                // reads it gets a ready image source string.
                String dataUri = "data:image/png;base64," + base64;
                File externalFile = BaseApplication.get().getApplicationContext().getExternalCacheDir();
                if (externalFile == null) {
                    Log.i(TAG, "loadBitmap extrnal file is null");
                    if (popSnapshotCallback != null) {
                        popSnapshotCallback.onFailure();
                    }
                    return;
                }

                // fileName is resolved relative to the external cache directory and may contain
                // subdirectories, as the snapshot action's fixed path does.
                File destFile = new File(externalFile.getAbsolutePath(), fileName);
                FileUtils2.writeString(destFile, dataUri, "UTF-8", false);

                if (popSnapshotCallback != null) {
                    popSnapshotCallback.onSuccess();
                }
            } catch (Throwable e) {
                AppLogger.logErrorThrowable("HomePage", TAG, e, "");
            } finally {
                // Recycling in finally releases the bitmap's pixel memory whether encoding and
                // writing succeed, return early or throw.
                if (!sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                }
            }
        } catch (Throwable e) {
            // The outer catch covers bitmap allocation and drawing, for example an
            // OutOfMemoryError on a large view, and reports them as a failure.
            Log.e(TAG, "loadBitmap has except");
            if (popSnapshotCallback != null) {
                popSnapshotCallback.onFailure();
            }
        }
    }

    /**
     * Node action that snapshots the popup view for sharing: it rejects events without an item
     * context, answers "switch close" when the share switch in the home config is off, and writes
     * the capture without alpha to one fixed file name, so every capture targets the same path.
     */
    public class ShotScreenAction extends CallbackableNodeAction {

        private static final String LOG_TAG = "ShotScreenAction";

        public ShotScreenAction() {
        }

        @Override
        public void invoke(final NodeEvent event, String name, Object data, final NodeActionCallback callback) {

            if (event == null || event.context == null || event.context.getMistItem() == null) {
                MistLogger.logError(LOG_TAG, "context is null");
                callback.error(event, "context is null");
                return;
            }

            if (!HomeConfigManager.getInstance().isYoloShareEnabled()) {
                callback.error(event, "switch close");
                return;
            }

            View rootView = event.context.getMistItem().getConvertView();
            View shotView = findViewParent(rootView);
            if (shotView == null) {
                MistLogger.logError(LOG_TAG, "view is null");
                callback.error(event, "view is null");
                return;
            }
            PopItemController.popsSnapshotShare(shotView, false, "caches/wvcache/wvShareFiles/yolo_popup_share.file", new PopSnapshotCallback() {
                @Override
                public void onSuccess() {
                    // Both outcomes carry a null payload; the file path is fixed, so the result
                    // needs no data beyond success or error.
                    callback.success(event, null);
                }

                @Override
                public void onFailure() {
                    callback.error(event, null);
                }
            });

        }

        /**
         * Returns null for a null view and returns the view itself as soon as its parent is a
         * View, which for an attached convert view is the convert view.
         */
        private View findViewParent(View view) {
            if (view == null) {
                return null;
            }
            if (view.getParent() instanceof View) {
                return view;
            }
            return findViewParent((View) view.getParent());
        }

        @Override
        public String name() {
            return "epopsPopupSnapshot";
        }
    }

    /**
     * Node action that reports the scene card's frame on screen. It answers success only when the
     * provider's map has success set to true, passing the map through unchanged; any other map,
     * including null, goes to error. With no provider registered it sends an error map with
     * success false and a msg.
     */
    public class SceneCardFrameAction extends CallbackableNodeAction {
        private static final String LOG_TAG = "GetSceneCardFrameOfScre";

        public SceneCardFrameAction() {
        }

        @Override
        public void invoke(final NodeEvent event, String name, Object data, final NodeActionCallback callback) {
            // A missing view ends the call right after logging, before any callback is reached.
            if (event.view == null) {
                MistLogger.logError(LOG_TAG, "nodeEvent.view is null");
                return;
            }

            // 调用场景卡片的监听
            SceneCardListenerManager.PositionProvider cardListener = SceneCardListenerManager.getInstance()
                    .getCardListener();
            if (cardListener != null) {
                Map<String, Object> result = cardListener.getPosition();
                if (result != null) {
                    AppLogger.logInfoJson("HomePage", LOG_TAG, false, "invoke result, %s", result);
                    if ((Boolean) result.get("success")) {
                        callback.success(event, result);
                        return;
                    }
                }
                callback.error(event, result);
            } else {   //该card 对应的监听未注册
                Map<String, Object> map = new HashMap<>();
                map.put("success", false);
                map.put("msg", "listener un register");
                callback.error(event, map);
            }
        }

        @Override
        public String name() {
            return "getSceneCardFrameOfScreen";
        }
    }

}
