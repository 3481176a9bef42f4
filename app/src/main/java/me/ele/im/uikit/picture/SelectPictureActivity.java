/*
 * Lets the user pick up to nine recent local photos, or one recent MP4 video, from the device
 * media store, and returns the choice to the caller as an activity result. Once the read and write
 * storage permissions are held, a pooled background task queries images, and videos unless a
 * remote switch bans them. It groups them by parent folder name, sorts them newest first and hands
 * the result to the main-thread SelectHandler, which installs a new GroupAdapter. The same handler
 * then drives resolveCover, which extracts one video cover per pass and chains the next pass until
 * none remain. Cover paths persist in SharedPreferences from onStop to onCreate, and preview
 * screens report back through onActivityResult, which either updates the selection or finishes
 * with the result.
 */
package me.ele.im.uikit.picture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.R;
import me.ele.im.base.emoji.network.Utils;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.base.utils.MediaFileUtil;
import me.ele.im.base.utils.UI;
import me.ele.im.location.DisplayUtil;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.video.PreviewVideoActivity;
import me.ele.im.uikit.video.VideoUtils;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

/**
 * On send the activity finishes with RESULT_OK and two extras: "result", a string list, and
 * "type", which is "image" or "video".
 */
public class SelectPictureActivity extends BaseIMActivity implements View.OnClickListener {

    /**
     * Views of one grid cell, found once when the cell is inflated and then reused through the
     * view tag in getView.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView mTvSelect;
        public View mSelectArea;
        public View mCoverView;
        public TextView mTvVideo;
        public RelativeLayout mRvVideo;
    }

    /**
     * Message what for a finished scan; its obj is a PictureEvent.
     */
    public static final int PIC_MESSAGE_ID = 90001;

    /**
     * Request code for a preview of the current selection; the result carries the whole selection
     * list and a send flag.
     */
    public static final int REQUEST_CODE_SELECT_PRE = 102;

    /**
     * Request code for a single-photo preview of an unselected photo; the result carries one path
     * to toggle.
     */
    public static final int REQUEST_CODE_NO_SELECT_PRE = 103;
    /**
     * Request code for a video preview; the result carries the path, the duration and a send flag.
     */
    public static final int REQUEST_CODE_SINGLE_VIDEO_PLAY = 0x68;

    private static final String TAG = SelectPictureActivity.class.getSimpleName();

    /**
     * SharedPreferences file and key under which fileMap is stored as JSON.
     */
    private static final String SP_NAME_THUMBNAILS = "me.ele.im.thumbnails";
    private static final String KEY_THUMBNAIL = "key_thumbnail";
    /**
     * Message what that runs one resolveCover pass; it is posted after the scan and again after
     * each cover while any remain.
     */
    public static final int RESOLVE_COVER_MESSAGE_ID = 90002;

    /**
     * True while the selection holds at least one image. It is recomputed on each select-area
     * touch and used to refuse a video preview.
     */
    private boolean isImage = false;

    private SharedPreferences store;
    /**
     * Maps a video path to the path of its cached cover JPEG; loaded in onCreate, extended by
     * resolveCover, saved in onStop.
     */
    private Map<String, String> fileMap = new HashMap<>();
    /**
     * Video paths from the scan with no entry in fileMap. resolveCover takes them one at a time
     * from the front, and the list is shared between the scan task and the cover tasks on pool
     * threads.
     */
    private CopyOnWriteArrayList<String> coverTaskFiles = new CopyOnWriteArrayList<>();

    /**
     * Cap on selected items: addOrDelSelectPath refuses the tenth add, and getView dims unselected
     * cells once the cap is reached.
     */
    private static final int MAX_SELECT_VALUE = 9;

    /**
     * Side of each square cell in pixels, set in onCreate.
     */
    private int mItemWidth;

    /**
     * mTvUsePhoto is the send button and mPreTv opens the selection preview; refresh styles both
     * from the selection count.
     */
    private TextView mPathSelect, mTvUsePhoto, mPreTv;
    /**
     * Folder popup and its list view, both created on first open.
     */
    private PopupWindow morePopup;
    private SelectPhotoPathPopView mPathView;

    /**
     * Every scanned item, newest first; this is the data for the all-items group.
     */
    List<ItemMedia> mAllpaths;
    GridView mGroupGridView;
    GroupAdapter mGridAdapter;
    /**
     * Folder name to the items in that folder, filled by the scan.
     */
    HashMap<String, List<ItemMedia>> mGruopMap;
    /**
     * Despite the name, this is a pool of 3 to 5 threads with a queue of 50, running the scan and
     * each cover task.
     */
    private ExecutorService mSingleThread;

    /**
     * Receives scan and cover messages on the main thread; see SelectHandler.
     */
    private SelectHandler mHandler = new SelectHandler(this);

    /**
     * Main-looper handler used for the delayed flag resets.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Stays true for 500 ms after a touch on a cell's select area, so that the item click the same
     * touch may raise is ignored.
     */
    private boolean beClickArea = false;
    /**
     * Stays true for 500 ms after an item click, so a fast second click is dropped.
     */
    private boolean doubleClick = false;

    @Override
    protected IMServiceDelegate getIMServiceDelegate() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_select_picture);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mGroupGridView = (GridView) this.findViewById(R.id.gridView);
        // Three columns across the screen width less 36 dp. For example, 1080 px wide at density 3
        // gives (1080 - 108) / 3 = 324 px per cell.
        mItemWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(36f)) / 3;
        mGroupGridView.setColumnWidth(mItemWidth);
        // This first adapter is not set on the grid. It only backs selection and button calls
        // until resetGridView replaces it with the scanned data.
        mGridAdapter = new GroupAdapter(this);
        mGroupGridView.setOnItemClickListener(onItemClickListener);
        mPathSelect = (TextView) this.findViewById(R.id.tv_path_select);
        mPathSelect.setOnClickListener(this);
        mTvUsePhoto = (TextView) this.findViewById(R.id.tv_use_photo);
        mTvUsePhoto.setOnClickListener(this);
        mPreTv = (TextView) this.findViewById(R.id.tv_retake_photo);
        mPreTv.setOnClickListener(this);
        // Start with the send and preview buttons in their empty-selection look.
        this.refresh(0);
        ThreadFactory namedThreadFactory = Utils.newThreadFactory("picture load Thread");
        // Core 3, max 5, and threads above core end after 1 idle second. A task arriving while 5
        // run and 50 are queued is rejected by the executor's default policy.
        mSingleThread = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50), namedThreadFactory);
        // Starts the scan at once when both permissions are held, otherwise asks for them.
        checkReadPermission();
        findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        store = getSharedPreferences(SP_NAME_THUMBNAILS, Context.MODE_PRIVATE);
        // Restore the video-cover map saved by onStop; malformed JSON is printed and the empty map
        // is kept.
        String content = store.getString(KEY_THUMBNAIL, null);
        if (content != null && !content.isEmpty()) {
            try {
                fileMap = GsonUtils.singleton().fromJson(content, new TypeToken<HashMap<String, String>>() {}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onStop() {
        try {
            if (store != null) {
                // Persist fileMap so covers made in this session are reused next time instead of
                // being extracted again.
                store.edit().putString(KEY_THUMBNAIL, GsonUtils.singleton().toJson(fileMap)).apply();
            }
        } catch (Exception e) {
            EIMLogUtil.w(TAG, "[update sp:]" + e.getMessage());
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id: send, toggle the folder popup, or preview the selection starting
        // from its first item.
        int i = v.getId();
        if (i == R.id.tv_use_photo) {
            sendSelectImages();
        } else if (i == R.id.tv_path_select) {
            if (isShowPopWindow()) {
                hidePopupWindow();
            } else {
                onShowSelecPath(v);
            }
        } else if (i == R.id.tv_retake_photo) {
            previewPhoto(0);
        }
    }

    /**
     * 发送图片
     */
    private void sendSelectImages() {
        // Finishes with the selected paths as an image result; with nothing selected it only shows
        // a toast and stays open.
        if (mGridAdapter == null) {
            return;
        }
        if (mGridAdapter.getSelectCount() == 0) {
            UI.showToast(this, "请选择图片～");
            return;
        }
        List<String> paths = mGridAdapter.getCloneSelectPaths();
        if (paths == null || paths.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        // The cast holds because getCloneSelectPaths always builds a new ArrayList.
        intent.putStringArrayListExtra("result", (ArrayList<String>) paths);
        intent.putExtra("type", "image");
        // -1 is Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
    }

    /**
     * Opens a preview of one unselected photo with selection state off. Its result returns under
     * REQUEST_CODE_NO_SELECT_PRE with the path to toggle, and an empty path does nothing.
     */
    private void previewPhoto(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final Intent intent = getIntent();
        Intent destIntent = new Intent();
        destIntent.setClass(this, PreviewPictureActivity.class);
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(path);
        destIntent.putExtra(PreviewPictureActivity.SELECT_STATE, false);
        destIntent.putStringArrayListExtra(PreviewPictureActivity.PIC_PATHS, paths);
        // Forward the loader extras the caller gave this activity, so the preview uses the same
        // ones.
        destIntent.putExtra("me.ele.im.extra.CLASS_LOADER", intent.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
        destIntent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER",
            intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
        startActivityForResult(destIntent, REQUEST_CODE_NO_SELECT_PRE);
    }

    /**
     * Previews the current selection starting at scrollPosition; it does nothing when nothing is
     * selected.
     */
    private void previewPhoto(int scrollPosition) {
        if (mGridAdapter == null) {
            return;
        }
        if (mGridAdapter.getSelectCount() == 0) {
            return;
        }
        List<String> selectStr = mGridAdapter.getCloneSelectPaths();
        if (selectStr == null || selectStr.isEmpty()) {
            return;
        }

        SelectPictureActivity.startPreview(this, getIntent(), scrollPosition, selectStr);
    }

    /**
     * Builds a preview intent for a selection list in select mode, forwarding the caller's loader
     * and permission-callback extras. A BaseIMActivity caller, this activity included, gets a
     * plain startActivity with the button-show flag and the bitmap loader extra, so no result
     * comes back. Any other activity gets startActivityForResult with REQUEST_CODE_SELECT_PRE.
     */
    public static void startPreview(Activity activity, Intent intent, int scrollPosition, List<String> selectStr) {
        Intent destIntent = new Intent();
        destIntent.setClass(activity, PreviewPictureActivity.class);
        destIntent.putExtra(PreviewPictureActivity.SELECT_STATE, true);
        destIntent.putExtra(PreviewPictureActivity.SELECT_INDEX, scrollPosition);

        // The cast needs the caller to pass an ArrayList; previewPhoto does so through
        // getCloneSelectPaths.
        destIntent.putStringArrayListExtra(PreviewPictureActivity.PIC_PATHS, (ArrayList<String>) selectStr);
        destIntent.putExtra("me.ele.im.extra.CLASS_LOADER", intent.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
        destIntent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER",
            intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
        destIntent.putExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK",
            intent.getStringExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK"));

        if (activity instanceof BaseIMActivity) {
            destIntent.putExtra("PreviewPictureActivity.buttonShow", true);
            destIntent.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER",
                intent.getStringExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER"));
            activity.startActivity(destIntent);
        } else {
            activity.startActivityForResult(destIntent, REQUEST_CODE_SELECT_PRE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A preview that did not return RESULT_OK changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_PRE) { // 选择
            if (data == null || data.getExtras() == null) {
                return;
            }
            ArrayList<String> strings = data.getExtras().getStringArrayList("result");
            if (strings == null) {
                return;
            }
            // beSend true means the user sent from the preview, so this activity finishes with the
            // same list as an image result. Otherwise the preview's list replaces the selection
            // and the buttons show its count.
            if (data.getExtras().getBoolean("beSend", false)) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("result", strings);
                intent.putExtra("type", "image");
                setResult(-1, intent);
                finish();
            } else {
                mGridAdapter.resetSelectPath(strings);
                mGridAdapter.notifyDataSetChanged();

                refresh(strings.size());
            }

        } else if (requestCode == REQUEST_CODE_NO_SELECT_PRE) { // 未选择
            if (data == null) {
                return;
            }

            String one = data.getStringExtra("result");

            if (TextUtils.isEmpty(one)) {
                return;
            }
            // The returned path is toggled. When nine are already selected the add is refused here
            // without a toast, unlike in addPath.
            mGridAdapter.addOrDelSelectPath(one);
            mGridAdapter.notifyDataSetChanged();

            refresh(mGridAdapter.getSelectCount());
        } else if (requestCode == REQUEST_CODE_SINGLE_VIDEO_PLAY) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            String fileName = data.getExtras().getString("result");
            long duration = data.getExtras().getLong("duration");
            if (fileName == null) {
                return;
            }
            // coverPath stays an empty string when no cover has been cached for this video yet.
            String jpgName = "";
            if (fileMap != null&& fileMap.containsKey(fileName)) {
                jpgName = fileMap.get(fileName);
            }
            JSONObject json = new JSONObject();
            json.put("path", fileName);
            json.put("duration", duration);
            json.put("coverPath", jpgName);
            String jsonRet = json.toJSONString();
            // Only a send from the video preview ends this activity; otherwise the result is
            // dropped and the grid stays as it is.
            if (data.getExtras().getBoolean("beSend", false)) {
                Intent intent = new Intent();
                ArrayList<String> result = new ArrayList<>();
                result.add(jsonRet);
                intent.putStringArrayListExtra("result", result);
                intent.putExtra("type", "video");
                setResult(-1, intent);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes the folder popup, and only then the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowPopWindow()) {
            hidePopupWindow();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Any touch on this window while the popup shows only closes the popup and is consumed, so
        // it cannot also select a cell.
        if (isShowPopWindow()) {
            hidePopupWindow();
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    public boolean isShowPopWindow() {
        if (morePopup != null) {
            return morePopup.isShowing();
        }
        return false;
    }

    public void hidePopupWindow() {

        if (morePopup != null) {
            morePopup.dismiss();
        }
    }

    /**
     * 选择相册
     */
    private void onShowSelecPath(View view) {

        // The popup view and its folder list are built on first open only, so later calls reuse
        // that list; before the scan arrives getAllGroup gives null.
        if (mPathView == null) {
            mPathView = new SelectPhotoPathPopView(this);
            mPathView.setData(getAllGroup());
            mPathView.setListener(new SelectPhotoPathPopView.onPathSelect() { // 选择相册回调

                @Override
                public void onClick(String groupName) {
                    onRefreshAdapter(groupName);
                    hidePopupWindow();
                }
            });
        }
        if (morePopup == null) {
            morePopup = new PopupWindow(mPathView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setOutsideTouchable(false);
        }
        // Shift the drop-down to start 100 dp left of the anchor's center. For example, a 200 px
        // anchor at density 3 gives 100 - 300 = -200 px.
        int offset = view.getWidth() / 2 + (DisplayUtil.dpToPx(100f) * -1);
        morePopup.showAsDropDown(view, offset, 20);
    }

    /**
     * 根据相册路径刷新图片列表
     */
    private void onRefreshAdapter(String groupName) {
        // Choosing the folder already shown, or a name not in mGruopMap, does nothing.
        if (mPathSelect.getText().equals(groupName)) {
            return;
        }
        if ("最近项目".equals(groupName)) {
            // resetData clears the selection, which is why the buttons are reset to zero below.
            mGridAdapter.resetData(mAllpaths);
        } else {
            if (!mGruopMap.containsKey(groupName)) {
                return;
            }
            List<ItemMedia> mGroupItem = mGruopMap.get(groupName);
            mGridAdapter.resetData(mGroupItem);
        }
        mPathSelect.setText("" + groupName);
        mGridAdapter.notifyDataSetChanged();

        this.refresh(0);
    }

    /**
     * Folder names come in HashMap order, so they are not sorted, with the all-items label put
     * first; the result is null when no folder was found.
     */
    private List<String> getAllGroup() {
        if (mGruopMap == null || mGruopMap.size() == 0) {
            return null;
        }
        List<String> mGroup = new ArrayList<String>();
        for (String key : mGruopMap.keySet()) {
            mGroup.add(key);
        }
        mGroup.add(0, "最近项目");
        return mGroup;
    }

    /**
     * Installs a fresh adapter over the list, which drops any earlier selection; SelectHandler
     * calls it when the scan ends.
     */
    public void resetGridView(List<ItemMedia> listPath) {
        mGridAdapter = new GroupAdapter(this, listPath);
        mGroupGridView.setAdapter(mGridAdapter);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any one of these guards drops the click: an open popup, a recent select-area touch,
            // or a click within 500 ms of the last one.
            if (isShowPopWindow()) {
                return;
            }

            //连续点击区域，就屏蔽掉item点击事件
            if (beClickArea) {
                return;
            }
            //快速点击，屏蔽第二次点击事件
            if (doubleClick) {
                return;
            }
            doubleClick = true;
            resetdoubleClick(500L);

            ItemMedia bean = mGridAdapter.getItem(position);
            if (bean == null) {
                return;
            }
            String filePath = bean.getmPath();
            long duration = bean.getDuration();

            if (TextUtils.isEmpty(filePath)) {
                EIMLogUtil.e(TAG, "[itemClick] empty path");
                return;
            }

            // A path ending in mp4, in either case, counts as a video; a video cannot be previewed
            // while an image is selected.
            if (filePath.endsWith("mp4") || filePath.endsWith("MP4")) {
                if (isImage) {
                    UI.showToast(SelectPictureActivity.this, "请先取消图片选择");
                } else {
                    previewVideo(filePath, duration);
                    EIMLogUtil.i(TAG, String.format("[itemClick] path: %s", filePath));
                }
            } else {
                // A selected photo opens the selection preview at its place in the order; an
                // unselected one opens the single-photo preview.
                final int index = mGridAdapter.getSelectIndex(position);
                if (index >= 0) {
                    previewPhoto(index);
                } else {
                    previewPhoto(filePath);
                }
            }

        }
    };

    /**
     * Both checks must return PackageManager.PERMISSION_GRANTED, which is 0.
     */
    public static boolean hasReadAndWritePermission(Context context) {
        int read = context.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
        int write = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return read == 0 && write == 0;
    }

    private static final int REQUEST_PERMISSIONS_SELECT = 17;

    private void checkReadPermission() {
        if (hasReadAndWritePermission(this)) {
            scanLocalPicture();
            return;
        }
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Below Android M nothing is requested, so the scan starts only if both permissions are
        // already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsWithFallback(this, permissions, REQUEST_PERMISSIONS_SELECT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denied permission shows a toast and closes the picker; the scan starts only when
        // none is denied.
        if (requestCode == REQUEST_PERMISSIONS_SELECT) {
            boolean grantSuccess = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    grantSuccess = false;
                    UI.showToast(this, "您拒绝了相册权限");
                    break;
                }
            }
            if (grantSuccess) {
                scanLocalPicture();
            } else {
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Carries one scan's result from the pool thread to SelectHandler inside a Message.
     */
    class PictureEvent {
        public HashMap<String, List<ItemMedia>> mGruopMap;
        public List<ItemMedia> mpicPaths;

        public PictureEvent() {
            mGruopMap = new HashMap<>();
            mpicPaths = new ArrayList<>();
        }
    }

    /**
     * Queries the media store on a pool thread and posts the result. Group lists keep cursor order
     * for each kind of media, while the full list is sorted again after both queries.
     */
    private void scanLocalPicture() {
        mSingleThread.execute(new Runnable() {
            @Override
            public void run() {
                EIMLogUtil.i(TAG, String.format("[scanLocal] started: %s", System.currentTimeMillis()));
                Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                long queryTime;
                String mime = "image/jpeg";
                String mime1 = "image/png";
                // Only JPEG and PNG images modified in the last 126 days, newest first.
                // DATE_MODIFIED is in seconds, so the cutoff is now/1000 minus 60*60*24*126
                // seconds.
                Cursor mCursor = PrivacyApi.query(mContentResolver, imgUri, new String[] {MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_MODIFIED},
                        "(" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?) and " + MediaStore.Images.Media.DATE_MODIFIED + ">?",
                        new String[] {mime, mime1, "" + (System.currentTimeMillis() / 1000 - 60 * 60 * 24 * 126)},
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
                // A null cursor ends the task before any message is sent, which leaves the grid
                // empty.
                if (mCursor == null) {
                    return;
                }
                PictureEvent picFile = new PictureEvent();
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long DateModified = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                    long duration = 0;
                    ItemMedia item = new ItemMedia(DateModified, path, duration);

                    EIMLogUtil.i(TAG, String.format("[scanLocal] path: %s", path));
                    EIMLogUtil.i(TAG, String.format("[scanLocal] duration: %s", duration));
                    EIMLogUtil.i(TAG, String.format("[scanLocal] DATE_MODIFIED: %s", DateModified));

                    // Items with an empty path are skipped. The others go to the full list and to
                    // the group named after their parent folder, so folders of the same name in
                    // different places share one group.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    } else {
                        picFile.mpicPaths.add(item);
                    }
                    File file = new File(path);
                    File file2 = file.getParentFile();
                    if (file2 != null) {
                        String parentName = file2.getName();
                        if (!TextUtils.isEmpty(parentName)) {
                            if (!picFile.mGruopMap.containsKey(parentName)) {
                                List<ItemMedia> mPaths = new ArrayList<>();
                                mPaths.add(item);
                                picFile.mGruopMap.put(parentName, mPaths);
                            } else {
                                picFile.mGruopMap.get(parentName).add(item);
                            }
                        }
                    }
                }

                mCursor.close();
                EIMLogUtil.i(TAG, String.format("[scanLocal] pic scanned: %s", System.currentTimeMillis()));

                // Videos are added only while the remote switch Ban_send_video_switch is off; they
                // are MP4 files modified in the last 28 days.
                if (!LimooSwitchManager.getInstance().getSwitchValue("Ban_send_video_switch")) {
                    imgUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    mime = "video/mp4";
                    queryTime = 60 * 60 * 24 * 28L;
                    mCursor = PrivacyApi.query(mContentResolver, imgUri, new String[] {MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DATE_MODIFIED},
                            MediaStore.Video.Media.MIME_TYPE + "=? and " + MediaStore.Video.Media.DATE_MODIFIED + ">?",
                            new String[] {mime, "" + (System.currentTimeMillis() / 1000 - queryTime)},
                            MediaStore.Video.Media.DATE_MODIFIED + " desc");
                    // A null video cursor also ends the task before any message, so the images
                    // found above are not posted either.
                    if (mCursor == null) {
                        return;
                    }

                    while (mCursor.moveToNext()) {
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        long DateModified = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                        // Duration comes from VideoUtils.getPlayTime, which runs before the
                        // empty-path check below.
                        long duration = VideoUtils.getPlayTime(new File(path));
                        String thumbnail = "";
                        // A cached cover is reused; otherwise the path is queued for resolveCover.
                        if (fileMap.containsKey(path)) {
                            thumbnail = fileMap.get(path);
                        } else {
                            coverTaskFiles.add(path);
                        }
                        ItemMedia item = new ItemMedia(DateModified, path, duration, thumbnail);
                        EIMLogUtil.i(TAG, String.format("[scanLocal] path: %s", path));
                        EIMLogUtil.i(TAG, String.format("[scanLocal] duration: %s", duration));
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        } else {
                            picFile.mpicPaths.add(item);
                        }
                        File file = new File(path);
                        File file2 = file.getParentFile();
                        if (file2 == null) {
                            continue;
                        }
                        String parentName = file2.getName();
                        if (TextUtils.isEmpty(parentName)) {
                            continue;
                        }

                        if (!picFile.mGruopMap.containsKey(parentName)) {
                            List<ItemMedia> mPaths = new ArrayList<>();
                            mPaths.add(item);
                            picFile.mGruopMap.put(parentName, mPaths);
                        } else {
                            picFile.mGruopMap.get(parentName).add(item);
                        }

                    }

                    mCursor.close();
                }

                EIMLogUtil.i(TAG, String.format("[scanLocal] end: %s", System.currentTimeMillis()));
                // Each query was sorted newest first on its own, so the joined list is sorted
                // again. The first item serves as the Comparator because compare only reads its
                // arguments.
                if (picFile.mpicPaths != null && picFile.mpicPaths.size() > 0) {
                    ItemMedia item = picFile.mpicPaths.get(0);
                    Collections.sort(picFile.mpicPaths, item);
                }

                // The data message is sent first, so the grid exists before the cover passes start
                // refreshing it.
                Message message = mHandler.obtainMessage(PIC_MESSAGE_ID, picFile);
                mHandler.sendMessage(message);
                Message message1 = mHandler.obtainMessage(RESOLVE_COVER_MESSAGE_ID);
                mHandler.sendMessage(message1);
            }
        });
    }

    /**
     * Makes one cover per call. It takes the first queued video, extracts a frame with VideoUtils
     * and writes it as a JPEG at quality 45 under a random UUID name in the app's external
     * video_thumbnail_cache directory. It then records the file in fileMap, dequeues the path and
     * refreshes the grid on the UI thread. While paths remain it posts RESOLVE_COVER_MESSAGE_ID
     * again, so covers are made one after another; a missing or uncreatable directory ends the
     * chain with the path still queued.
     */
    private void resolveCover() {
        if (coverTaskFiles.isEmpty()) {
            return;
        }
        mSingleThread.execute(new Runnable() {
            @Override
            public void run() {
                final String filePath = coverTaskFiles.get(0);
                Bitmap cover = VideoUtils.getVideoBitmap(new File(filePath));
                File dirFile = AppContext.singleton().getContext().getExternalFilesDir("video_thumbnail_cache");
                if (dirFile == null) {
                    return;
                }
                if (!dirFile.exists()) {
                    if (!dirFile.mkdirs()) {
                        return;
                    }
                }
                String fullJpegName = dirFile.getAbsolutePath() + File.separator + UUID.randomUUID() + ".jpg";
                try {
                    File myCaptureFile = new File(fullJpegName);
                    FileOutputStream fos = new FileOutputStream(myCaptureFile);
                    //设置压缩参数
                    cover.compress(Bitmap.CompressFormat.JPEG, 45, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fileMap.put(filePath, fullJpegName);
                coverTaskFiles.remove(filePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGridAdapter.notifyDataSetChanged();
                    }
                });
                if (coverTaskFiles.isEmpty()) {
                    return;
                }
                Message message = mHandler.obtainMessage(RESOLVE_COVER_MESSAGE_ID);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Grid adapter over a list of ItemMedia plus an ordered list of selected paths; a path's place
     * in mSelectPaths decides the number shown on its cell.
     */
    public class GroupAdapter extends BaseAdapter {
        private List<ItemMedia> mDataPaths = new ArrayList<ItemMedia>();
        private List<String> mSelectPaths = new ArrayList<String>();
        /**
         * True for 300 ms after a selection change, so getView keeps the current bitmap instead of
         * flashing the placeholder.
         */
        private boolean mBeClickItemIng = false;
        protected LayoutInflater mInflater;

        public GroupAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public GroupAdapter(Context context, List<ItemMedia> paths) {
            mDataPaths = paths;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * New data always clears the selection.
         */
        public void resetData(List<ItemMedia> listPath) {
            mDataPaths = listPath;
            mSelectPaths.clear();
        }

        /**
         * The item's place in the selection, or -1 when it is not selected.
         */
        public int getSelectIndex(int position) {
            if (mSelectPaths == null) {
                return -1;
            }
            String path = getItem(position).getmPath();
            return mSelectPaths.indexOf(path);
        }

        /**
         * A copy of the selection without empty paths; it is always a new ArrayList, never null.
         */
        public List<String> getCloneSelectPaths() {
            List<String> select = new ArrayList<>();
            if (mSelectPaths == null) {
                return select;
            }
            for (String path : mSelectPaths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                select.add(path);
            }
            return select;
        }

        public int getSelectCount() {
            return mSelectPaths == null ? 0 : mSelectPaths.size();
        }

        /**
         * Toggles a path: removes it if present, or adds it while fewer than MAX_SELECT_VALUE are
         * selected. It returns false only for an empty path or a refused add, so a removal always
         * succeeds.
         */
        public boolean addOrDelSelectPath(String path) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            boolean res;
            if (mSelectPaths.contains(path)) {
                mSelectPaths.remove(path);
                res = true;
            } else {
                if (mSelectPaths.size() < MAX_SELECT_VALUE) {
                    mSelectPaths.add(path);
                    res = true;
                } else {
                    res = false;
                }
            }
            return res;
        }

        /**
         * Replaces the selection with the given list in its order; null or empty leaves nothing
         * selected.
         */
        public void resetSelectPath(List<String> selectPaths) {
            mSelectPaths.clear();
            if (selectPaths != null && selectPaths.size() > 0) {
                mSelectPaths.addAll(selectPaths);
            }
        }

        @Override
        public int getCount() {
            return mDataPaths == null ? 0 : mDataPaths.size();
        }

        @Override
        public ItemMedia getItem(int position) {
            // A position past the end gives null instead of throwing.
            if (mDataPaths != null && position < mDataPaths.size()) {
                return mDataPaths.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.im_view_select_image_cell, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.mTvSelect = (TextView) convertView.findViewById(R.id.tv_photo_select);
                holder.mSelectArea = convertView.findViewById(R.id.tv_photo_select_area);
                holder.mCoverView = convertView.findViewById(R.id.view_cover);

                holder.mTvVideo = convertView.findViewById(R.id.tv_video_select);
                holder.mRvVideo = convertView.findViewById(R.id.rv_video_info);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ItemMedia item = getItem(position);
            String path = item.getmPath();
            long duration = item.getDuration();

            // Cells whose path ends in .mp4 show the duration badge instead of the select circle.
            if (path.endsWith(".mp4") || path.endsWith(".MP4")) {
                holder.mRvVideo.setVisibility(View.VISIBLE);
                holder.mTvSelect.setVisibility(View.GONE);
                // The duration is divided by 1000 before calculateTime formats it as minutes and
                // seconds.
                String time = calculateTime(duration / 1000);
                holder.mTvVideo.setText(time);
            } else {
                holder.mRvVideo.setVisibility(View.GONE);
                holder.mTvSelect.setVisibility(View.VISIBLE);
            }

            if (!mBeClickItemIng) { // 点击选择刷新时不重置占位图
                holder.imageView.setImageResource(R.drawable.im_icon_gallery);
            }
            // Non-video paths load through the image loader. Videos show the item's own cover or,
            // once resolveCover has made one, the fileMap entry, and only while the video file
            // exists.
            if (!MediaFileUtil.isVideoFileType(path)) {
                loadImage(path, holder);
            } else {
                File file = new File(path);
                if (file.exists() && item.getThumbnail() != null && !TextUtils.isEmpty(item.getThumbnail())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(item.getThumbnail());
                    holder.imageView.setImageBitmap(bitmap);
                } else if (file.exists() && fileMap.containsKey(path)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(fileMap.get(path));
                    holder.imageView.setImageBitmap(bitmap);
                }

            }

            // Selected cells show their 1-based place; unselected cells get the cover overlay once
            // MAX_SELECT_VALUE is reached.
            int selectIndex = mSelectPaths.indexOf(path);
            holder.mCoverView.setVisibility(View.GONE);

            if (selectIndex == -1) {
                holder.mTvSelect.setText("");
                holder.mTvSelect.setBackgroundResource(R.drawable.photo_item_un_select);

                if (getSelectCount() >= MAX_SELECT_VALUE) {
                    holder.mCoverView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mTvSelect.setText("" + (selectIndex + 1));
                holder.mTvSelect.setBackgroundResource(R.drawable.photo_item_select);
            }
            holder.mSelectArea.setTag(position);
            // On finger up it toggles selection for the stored position and blocks the item click
            // for 500 ms. It then recomputes isImage, which is true if any selected path is an
            // image type; returning true consumes every touch on the area.
            holder.mSelectArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (v.getTag() != null) {
                            int position = (Integer) v.getTag();
                            onClickNumber(position);
                            beClickArea = true;
                            resetClickArea();
                            if (mSelectPaths != null && !mSelectPaths.isEmpty()) {
                                for (String path : mSelectPaths) {
                                    if (MediaFileUtil.isImageFileType(path)) {
                                        isImage = true;
                                        break;
                                    } else {
                                        isImage = false;
                                    }
                                }
                            } else {
                                isImage = false;
                            }
                        }
                    }
                    return true;
                }
            });

            try {
                // Forces each cell to the computed square size.
                convertView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
            } catch (Exception e) {
            }
            return convertView;
        }

        /**
         * Formats seconds as mm:ss with zero padding. For example, 75 gives "01:15", 605 gives
         * "10:05", 5 gives "00:05" and 42 gives "00:42"; minutes are not capped, so 6000 gives
         * "100:00".
         */
        public String calculateTime(long time) {
            String timeStr = "";
            long minute;
            long second;
            if (time >= 60) {
                second = time % 60;
                minute = time / 60;
                if (minute < 10) {
                    if (second < 10) {
                        timeStr = "0" + minute + ":" + "0" + second;
                    } else {
                        timeStr = "0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        timeStr = minute + ":" + "0" + second;
                    } else {
                        timeStr = minute + ":" + second;
                    }
                }
            } else if (time >= 0 && time < 10) {
                second = time;
                timeStr = "00:0" + second;

            } else {
                second = time;
                timeStr = "00:" + second;
            }
            return timeStr;
        }

        private void loadImage(String path, ViewHolder holder) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            if (!path.startsWith("file://")) {
                path = "file://" + path;
            }
            mImageLoader.loadImage(path, holder.imageView, new EIMImageLoaderAdapter.Quality(mItemWidth, mItemWidth), 10003);
        }

        /**
         * 点击选择
         */
        public void onClickNumber(int i) {
            // Toggles selection of the item at a grid position through addPath.
            ItemMedia item = getItem(i);
            String filePath = item.mPath;
            addPath(filePath);
        }

        /**
         * On a change it sets mBeClickItemIng, redraws, and clears the flag after 300 ms; a
         * refused add shows the limit toast. The buttons are refreshed in both cases.
         */
        public void addPath(String filePath) {
            if (!TextUtils.isEmpty(filePath)) {
                if (addOrDelSelectPath(filePath)) {
                    mBeClickItemIng = true;
                    notifyDataSetChanged();
                    resetFlag();
                } else {
                    UI.showToast(SelectPictureActivity.this, "最多选择" + MAX_SELECT_VALUE + "张照片");
                }
            }
            refresh(getSelectCount());
        }

        private void resetFlag() {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mBeClickItemIng = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        }
    }

    /**
     * Clears beClickArea 500 ms later on the main looper.
     */
    private void resetClickArea() {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    beClickArea = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Clears doubleClick after the given delay on the main looper.
     */
    private void resetdoubleClick(long times) {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    doubleClick = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, times);
    }

    /**
     * Opens the video preview for one file with its duration and forwards the loader extras; the
     * result comes back under REQUEST_CODE_SINGLE_VIDEO_PLAY.
     */
    private void previewVideo(String filePath, long duration) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final Intent intent = getIntent();
        Intent destIntent = new Intent();
        destIntent.setClass(this, PreviewVideoActivity.class);
        destIntent.putExtra(PreviewPictureActivity.SELECT_STATE, false);
        destIntent.putExtra(PreviewVideoActivity.VID_PATH, filePath);
        destIntent.putExtra(PreviewVideoActivity.VID_DURATION, duration);
        destIntent.putExtra("me.ele.im.extra.CLASS_LOADER", intent.getStringExtra("me.ele.im.extra.CLASS_LOADER"));
        destIntent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER",
            intent.getStringExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER"));
        startActivityForResult(destIntent, REQUEST_CODE_SINGLE_VIDEO_PLAY);
    }

    /**
     * At zero the send button shows its plain label, and both buttons take the dimmed gray look.
     * Otherwise the label gets the count in parentheses, for example 3, and both buttons turn
     * white on blue.
     */
    private void refresh(int selectSize) {
        if (selectSize == 0) {
            mTvUsePhoto.setText("发送");
            mTvUsePhoto.setTextColor(Color.parseColor("#7FFFFFFF"));
            mTvUsePhoto.setBackgroundResource(R.drawable.im_6dp_solid_gray_rect);

            mPreTv.setTextColor(Color.parseColor("#7FFFFFFF"));
            mPreTv.setBackgroundResource(R.drawable.im_6dp_solid_gray_rect);

        } else {
            mTvUsePhoto.setText("发送(" + selectSize + ")");
            mTvUsePhoto.setTextColor(Color.parseColor("#FFFFFF"));
            mTvUsePhoto.setBackgroundResource(R.drawable.im_6dp_solid_blue_rect);

            mPreTv.setTextColor(Color.parseColor("#FFFFFF"));
            mPreTv.setBackgroundResource(R.drawable.im_6dp_solid_blue_rect);

        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity alive; a
     * message arriving after the activity is collected is dropped.
     */
    public static class SelectHandler extends Handler {
        WeakReference<SelectPictureActivity> weakReference;

        public SelectHandler(SelectPictureActivity activity) {
            weakReference = new WeakReference<SelectPictureActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectPictureActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // A scan result replaces the folder map, the full list and the adapter; a cover
            // message runs the next resolveCover pass.
            if (msg.what == PIC_MESSAGE_ID) {
                if (msg.obj == null) {
                    return;
                }
                if (!(msg.obj instanceof PictureEvent)) {
                    return;
                }
                PictureEvent picFile = (PictureEvent) msg.obj;
                activity.mGruopMap = picFile.mGruopMap;
                activity.mAllpaths = picFile.mpicPaths;
                activity.resetGridView(picFile.mpicPaths);
            } else if (msg.what == RESOLVE_COVER_MESSAGE_ID) {
                activity.resolveCover();
            }
        }
    }

    /**
     * 动态权限申请，优先使用PrivacyApi，失败时使用Activity；
     */
    private static void requestPermissionsWithFallback(
            SelectPictureActivity activity,
            @NonNull String[] permissions,
            int requestCode) {
        // Only EmptyException triggers the fallback; any other exception from PrivacyApi
        // propagates.
        try {
            PrivacyApi.requestPermissions(activity, permissions, requestCode);
        } catch (EmptyException e) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * One grid entry: its path, its modification time in seconds from the media store, its
     * duration and an optional cover path. It also serves as the newest-first Comparator.
     */
    public class ItemMedia implements Comparator<ItemMedia> {

        long modifiedDate;
        String mPath;
        String mThumbnail;
        long mDuration;

        public ItemMedia(long modifiedDate, String mPath, long duration) {
            this.modifiedDate = modifiedDate;
            this.mPath = mPath;
            this.mDuration = duration;
        }

        public ItemMedia(long modifiedDate, String mPath, long duration, String thumbnail) {
            this.modifiedDate = modifiedDate;
            this.mPath = mPath;
            this.mDuration = duration;
            this.mThumbnail = thumbnail;
        }

        public long getDuration() {
            return mDuration;
        }

        public long getModifiedDate() {
            return modifiedDate;
        }

        public String getmPath() {
            return mPath;
        }

        public String getThumbnail() {
            return mThumbnail;
        }

        public void setThumbnail(String thumbnail) {
            mThumbnail = thumbnail;
        }

        /**
         * Returns -1 when o1 is newer and 1 otherwise, so newer items come first; equal times also
         * give 1.
         */
        @Override
        public int compare(ItemMedia o1, ItemMedia o2) {
            if (o1.getModifiedDate() > o2.getModifiedDate()) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}
