/*
 * Shows the device's JPEG and PNG images in a three-column grid whose first cell is a camera tile,
 * lets the user pick up to a maximum count, and posts the chosen paths in a SelectedPicturesEvent
 * before finishing. After storage permission, loadPictures queries MediaStore on a background
 * pool, groups paths by parent directory name and posts a PictureLoadResult through EventBus2.
 * onEvent stores that result and sets a new PictureAdapter on the main thread. The adapter owns
 * the shown list and the ordered selection, and results from the camera and PreviewPictureActivity
 * come back through onActivityResult. Three boolean flags, each cleared by a delayed main-handler
 * post, keep taps, toggles and redraws from overlapping.
 */
package me.ele.order.ui.rate.picture;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.base.EventBus2;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.PermissionUtils2;
import me.ele.order.R;
import me.ele.order.ui.rate.camera.EcameraActivity;
import me.ele.order.ui.rate.camera.lib.PhotoFileHelper;

public class SelectPictureActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = "SelectPictureActivity";
    /**
     * Intent extra keys written by start and read back in onCreate.
     */
    public static String EXTRA_ITEM_ID = "item_id";
    public static String EXTRA_MAX_NUMBER = "max_number";
    private static final int REQUEST_CAPTURE = 0x101;
    /**
     * Shared by both the storage request and the camera permission request; each request passes
     * its own callback.
     */
    private static final int REQUEST_PERMISSION = 0x102;
    private static final int REQUEST_PREVIEW_SELECT = 0x103;
    private static final int REQUEST_PREVIEW = 0x104;
    private GridView gridView;
    private PictureAdapter pictureAdapter;
    /**
     * Computed once in onCreate and used both as the grid column width and as the square size of
     * every cell.
     */
    private int itemWidth;
    private long itemId;
    /**
     * Worker pool built in onCreate; only loadPictures submits work to it.
     */
    private ExecutorService loadExecutor;
    // 相册目录名 -> 该目录下的图片路径
    private HashMap<String, List<String>> pathsByFolder;
    /**
     * Every loaded path in MediaStore query order, newest modified first; shown when the
     * recent-items entry is chosen.
     */
    private List<String> allPaths;
    /**
     * Created lazily on the first showFolderPopup call and reused afterwards, so the folder list
     * is built only once.
     */
    private SelectPhotoPathPopView folderPopView;
    private PopupWindow folderPopup;
    private TextView folderNameView;
    private View folderArrowView;
    private TextView confirmButton;
    private TextView previewButton;
    /**
     * Defaults to 9 when the extra is missing; caps toggleSelected and the camera tile.
     */
    private int maxSelectable;

    /**
     * Launches without a request code; the chosen paths come back as a SelectedPicturesEvent on
     * EventBus2, not as an activity result.
     */
    public static void start(Context context, long itemId, int maxSelectable) {
        Intent intent = new Intent(context, SelectPictureActivity.class);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_MAX_NUMBER, maxSelectable);
        context.startActivity(intent);
    }

    /**
     * The window feature and fullscreen flag are set before super.onCreate and setContentView,
     * because Android only accepts requestWindowFeature before content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏, 挡住电量和信号
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        EventBus2.getDefault().register(this);
        setContentView(R.layout.od_select_picture_activity);
        // -1 when the extra is missing; the value is copied unchanged into the event posted by
        // confirmSelection.
        itemId = getIntent().getLongExtra(EXTRA_ITEM_ID, -1);
        maxSelectable = getIntent().getIntExtra(EXTRA_MAX_NUMBER, 9);
        // 白色背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        gridView = (GridView) this.findViewById(R.id.select_pic_imageGrid);
        // 根据屏幕宽度计算每列宽度
        itemWidth = (DisplayUtils2.getScreenWidth() - DisplayUtils2.dp2px(36.0F)) / 3;
        gridView.setColumnWidth(itemWidth);
        // This empty adapter is never attached to the grid; the grid stays empty until onEvent
        // sets a new adapter built from the loaded paths.
        pictureAdapter = new PictureAdapter(this);
        gridView.setOnItemClickListener(itemClickListener);
        confirmButton = (TextView) findViewById(R.id.select_pic_confirm);
        confirmButton.setOnClickListener(this);
        previewButton = (TextView) findViewById(R.id.select_pic_preview);
        previewButton.setOnClickListener(this);
        folderNameView = (TextView) findViewById(R.id.rm_select_pic_tab_title);
        folderNameView.setOnClickListener(this);
        folderArrowView = findViewById(R.id.rm_select_pic_tab_arrow);
        folderArrowView.setOnClickListener(this);
        // Starts both buttons in the no-selection style with the plain label.
        updateConfirmButtons(0);
        // 返回按钮
        findViewById(R.id.select_pic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPictureActivity.this.finish();
            }
        });

        // Three core threads, at most five, with a queue bounded at 50 tasks; idle extra threads
        // end after one second.
        final ThreadPoolExecutor loadExecutor =
                new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50));
        this.loadExecutor = loadExecutor;

        // Runs after EventBus2 registration earlier in onCreate, so the PictureLoadResult posted
        // by the worker always has a receiver.
        requestPermissionsAndLoad();
    }

    /**
     * Loads at once if storage access is already granted. Otherwise a permanent denial shows a
     * dialog offering the settings screen and finishes when it is dismissed; a plain denial
     * finishes immediately.
     */
    private void requestPermissionsAndLoad() {
        if (PhotoFileHelper.hasStoragePermission(this)) {
            loadPictures();
        } else {
            requestPermissions(new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION, new BaseActivity.PermissionCallback() {

                @Override
                public void onGranted() {
                    loadPictures();
                }

                @Override
                public void onDenied(List<String> permanentlyDeniedPermissions, List<String> deniedPermissions) {
                    // 到设置界面打开权限
                    if (!permanentlyDeniedPermissions.isEmpty()) {
                        new StableAlertDialogBuilder(SelectPictureActivity.this)
                                .setMessage("读写权限被关闭, 请开启权限后重试")
                                .setPositiveText(R.string.go_to_setting)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                })
                                .setCallback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        PermissionUtils2.openAppSettings(SelectPictureActivity.this);
                                    }
                                }).show();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    // 重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果弹出框在显示，返回键时关闭弹出框
        if (keyCode == KeyEvent.KEYCODE_BACK && isFolderPopupShowing()) {
            // 弹出框关闭
            dismissFolderPopup();
            // Consuming the back key here closes only the popup and keeps the activity open; other
            // keys and a back press with no popup go to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switches both confirm and preview between an idle style and a selected style; e.g. count 2
     * labels the confirm button "使用照片(2)".
     */
    private void updateConfirmButtons(int count) {
        if (count == 0) {
            confirmButton.setText("使用照片");
            confirmButton.setTextColor(Color.parseColor("#191919"));
            confirmButton.setBackgroundResource(R.drawable.order_eb_shape_btn_in_pic_option_bg);
            previewButton.setTextColor(Color.parseColor("#191919"));
            previewButton.setBackgroundResource(R.drawable.order_eb_shape_btn_in_pic_option_bg);
        } else {
            confirmButton.setText("使用照片(" + count + ")");
            confirmButton.setTextColor(Color.WHITE);
            confirmButton.setBackgroundResource(R.drawable.order_eb_shape_btn_in_pic_selected_bg);
            previewButton.setTextColor(Color.WHITE);
            previewButton.setBackgroundResource(R.drawable.order_eb_shape_btn_in_pic_selected_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Receives the PictureLoadResult posted by loadPictures. The fields are assigned on the
     * delivering thread, while the adapter swap is posted to the main handler because views must
     * be changed on the main thread. A new adapter starts with an empty selection, replacing
     * whatever the earlier one held.
     */
    public void onEvent(PictureLoadResult result) {
        try {
            pathsByFolder = result.pathsByFolder;
            allPaths = result.allPaths;
            // 加载完图片后，更新Adapter数据
            MainHandler.handler.post(new Runnable() {
                @Override
                public void run() {
                    pictureAdapter = new PictureAdapter(SelectPictureActivity.this, allPaths);
                    gridView.setAdapter(pictureAdapter);
                }
            });
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Guards run in order: an open folder popup, a recent hotspot toggle, then a recent item click
     * each make the tap a no-op. Only then is the click lock taken and the cell handled.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isFolderPopupShowing()) {
                return;
            }
            if (longPressLocked) {
                return;
            }
            if (itemClickLocked) {
                return;
            }
            itemClickLocked = true;
            // 锁定点击，延时解锁；拍照位置解锁时间更长
            long needReleaseLockTime = position == 0 ? 1000 : 500;
            releaseItemClickLock(needReleaseLockTime);
            if (position == 0) {
                // 点击第一个，相机拍照
                if (pictureAdapter.getSelectedCount() >= maxSelectable) {
                    Toast.makeText(SelectPictureActivity.this, "最多选择9张照片", Toast.LENGTH_SHORT).show();
                } else {
                    requestCameraThenCapture();
                }
            } else {
                // Maps the grid position to a path and then to its place in the ordered selection;
                // e.g. with selection [b, a], tapping a's cell yields 1 and the preview opens on
                // the second selected photo.
                int selectedIndex = pictureAdapter.selectedIndexOf(position);
                if (selectedIndex >= 0) {
                    // 该图片已选，从选中预览
                    PreviewPictureActivity.startPreviewForResult(SelectPictureActivity.this, pictureAdapter.getSelectedPaths(),
                            true, selectedIndex, REQUEST_PREVIEW_SELECT);
                } else {
                    // Unselected photos are previewed alone; a RESULT_OK from that preview returns
                    // the path so onActivityResult can toggle it.
                    String picPath = pictureAdapter.getPathAt(position);
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(picPath);
                    // 未选中，从手机预览
                    PreviewPictureActivity.startPreviewForResult(SelectPictureActivity.this, list, false, -1, REQUEST_PREVIEW);
                }
            }
        }
    };

    /**
     * Set when a hotspot touch toggles a cell and cleared 500 ms later by resetLongPressLock;
     * while it is set, item clicks are ignored.
     */
    private boolean longPressLocked = false;
    /**
     * Set by each accepted item click and cleared by releaseItemClickLock after 500 or 1000 ms.
     */
    private boolean itemClickLocked = false;

    /**
     * Does nothing without an adapter or a selection; otherwise previews the selected paths
     * starting at the first one, and a RESULT_OK leads to confirmSelection.
     */
    private void previewSelected() {
        if (pictureAdapter == null) {
            return;
        }
        if (pictureAdapter.getSelectedCount() == 0) {
            // 没有选中时
            return;
        }
        // 选中时
        PreviewPictureActivity.startPreviewForResult(SelectPictureActivity.this, pictureAdapter.getSelectedPaths(),
                true, 0, REQUEST_PREVIEW_SELECT);
    }

    /**
     * Reached from the confirm button and from a confirmed preview of the selection. The event
     * carries itemId and a fresh copy of the selected paths, and the activity finishes right after
     * posting it.
     */
    private void confirmSelection() {
        SelectedPicturesEvent selectedPicturesEvent = new SelectedPicturesEvent();
        selectedPicturesEvent.itemId = this.itemId;
        selectedPicturesEvent.paths = pictureAdapter.getSelectedPaths();
        EventBus2.getDefault().post(selectedPicturesEvent);
        this.finish();
    }

    /**
     * The folder list is taken from pathsByFolder when the popup view is first built. If that
     * happens before loading completes, buildFolderNames hands it null and the list is not rebuilt
     * later.
     */
    private void showFolderPopup(View view) {
        if (this.folderPopView == null) {
            this.folderPopView = new SelectPhotoPathPopView(this);
            this.folderPopView.setData(buildFolderNames());
            this.folderPopView.setListener(new SelectPhotoPathPopView.OnPathSelectListener() {
                @Override
                public void onPathSelected(String path) {
                    // Switching happens before the dismiss, so the title and grid change while the
                    // popup closes.
                    switchFolder(path);
                    dismissFolderPopup();
                }
            });
        }

        if (this.folderPopup == null) {
            this.folderPopup = new PopupWindow(this.folderPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches are not left to the popup; dispatchTouchEvent closes it instead.
            this.folderPopup.setOutsideTouchable(false);
        }
        // Centres a popup about 100dp wide under the anchor; e.g. at density 3 with a 120px
        // anchor, xpos = -300 + 60 = -240px, shown 20px below.
        int xpos = -1 * DisplayUtils2.dp2px(100.0F) + view.getWidth() / 2;
        this.folderPopup.showAsDropDown(view, xpos, 20);
    }

    // 弹出框显示时，任意触摸关闭弹出框
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the activity window while the popup shows only closes it and is consumed,
        // so the grid and buttons never see it. Touches inside the popup go to the popup's own
        // window and reach its listener.
        if (isFolderPopupShowing()) {
            dismissFolderPopup();
            // 终止其他事件
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns null when nothing has loaded or no folder was found. Names follow HashMap key order,
     * with the recent-items label put first so it matches the check in switchFolder.
     */
    private List<String> buildFolderNames() {
        if (pathsByFolder == null || pathsByFolder.size() == 0) {
            return null;
        }
        List<String> folderNames = new ArrayList<String>();
        for (String name : pathsByFolder.keySet()) {
            folderNames.add(name);
        }
        // 在最前面置入最近项目
        folderNames.add(0, "最近项目");
        return folderNames;
    }

    /**
     * The arrow is reset to the down icon even when no popup was ever created.
     */
    public void dismissFolderPopup() {
        if (this.folderPopup != null) {
            this.folderPopup.dismiss();
        }
        this.folderArrowView.setBackgroundResource(R.drawable.order_eb_icon_arrow_down);
    }

    public boolean isFolderPopupShowing() {
        return this.folderPopup != null && this.folderPopup.isShowing();
    }

    /**
     * Opens the camera at once when permitted. On a permanent denial a dialog offers the settings
     * screen and dismissing it leaves the user on this screen; on a plain denial nothing happens.
     */
    private void requestCameraThenCapture() {
        if (PermissionUtils2.hasPermission(Manifest.permission.CAMERA)) {
            startCamera();
        } else {
            requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_PERMISSION, new BaseActivity.PermissionCallback() {

                @Override
                public void onGranted() {
                    startCamera();
                }

                @Override
                public void onDenied(List<String> permanentlyDeniedPermissions, List<String> deniedPermissions) {
                    if (!permanentlyDeniedPermissions.isEmpty()) {
                        new StableAlertDialogBuilder(SelectPictureActivity.this)
                                .setMessage(R.string.od_no_image_read_write_permission).setPositiveText(R.string.go_to_setting)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                })
                                .setCallback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        PermissionUtils2.openAppSettings(SelectPictureActivity.this);
                                    }
                                }).show();
                    }

                }
            });
        }
    }

    private void startCamera() {
        Intent intent = new Intent(this, EcameraActivity.class);
        // The captured file path comes back under REQUEST_CAPTURE in onActivityResult.
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Three outcomes are handled, each only on RESULT_OK: a new photo, a confirmed preview of the
     * selection, and a photo picked while previewing an unselected picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            // 拍照返回
            String path = result.getStringExtra("ele_photo_path");
            if (!TextUtils.isEmpty(path)) {
                // The photo is inserted at the head of the current list and selected; addSelected
                // keeps the selection at nine by replacing the last entry if needed.
                pictureAdapter.addPictureToTop(path);
                pictureAdapter.addSelected(path);
                pictureAdapter.notifyDataSetChanged();
                // 按钮显示
                updateConfirmButtons(pictureAdapter.getSelectedCount());
            }
        } else if (requestCode == REQUEST_PREVIEW_SELECT && resultCode == RESULT_OK) {
            // 预览时点击了使用图片
            confirmSelection();
        } else if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            // 预览非选中图片时选择了图片
            String path = result.getStringExtra(PreviewPictureActivity.EXTRA_ADD_PIC_PATH);
            // onPictureToggled ignores an empty path and toasts when the limit is already reached.
            pictureAdapter.onPictureToggled(path);
        }

    }

    /**
     * Selecting the folder already shown in the title, or a name missing from pathsByFolder,
     * changes nothing.
     */
    private void switchFolder(String folderName) {
        if (this.folderNameView.getText().equals(folderName)) {
            return;
        }
        if ("最近项目".equals(folderName)) {
            pictureAdapter.setPictures(allPaths);
        } else {
            if (!pathsByFolder.containsKey(folderName)) {
                return;
            }
            List<String> folderPaths = pathsByFolder.get(folderName);
            // The folder list itself is handed to the adapter, so a later camera photo is inserted
            // into that folder's list.
            pictureAdapter.setPictures(folderPaths);
        }
        folderNameView.setText("" + folderName);
        pictureAdapter.notifyDataSetChanged();
        // setPictures has already cleared the selection, so the buttons are reset to the empty
        // style to match.
        updateConfirmButtons(0); // 切换相册时重置已经选中图片
    }

    /**
     * Grid positions are offset by one: position 0 is the camera tile and position n shows
     * pictures[n - 1]. selectedPaths keeps selection order, which the badges display as 1-based
     * numbers.
     */
    public class PictureAdapter extends BaseAdapter {
        private List<String> pictures;
        protected LayoutInflater inflater;
        private List<String> selectedPaths;
        /**
         * While true, getView skips the placeholder so already loaded thumbnails do not flash
         * during the redraw that follows a toggle; clearToggleGuard resets it 300 ms later.
         */
        private boolean toggleGuard = false; // 选中切换后短时间内不重置默认图片

        public PictureAdapter(Context context) {
            super();
            pictures = new ArrayList<String>();
            selectedPaths = new ArrayList<String>();
            inflater = LayoutInflater.from(context);
        }

        public PictureAdapter(Context context, List<String> pictures) {
            // The caller's list is kept by reference, so addPictureToTop inserts into that same
            // list.
            this.pictures = pictures;
            this.selectedPaths = new ArrayList<String>();
            inflater = LayoutInflater.from(context);
        }

        /**
         * Replacing the list always clears the selection too, since selected paths may not exist
         * in the new list.
         */
        public void setPictures(List<String> pictures) {
            this.pictures = pictures;
            this.selectedPaths.clear();
        }

        public int selectedIndexOf(int pictureIndex) {
            String path = this.getPathAt(pictureIndex);
            return selectedPaths.indexOf(path);
        }

        /**
         * Returns a new list so callers and preview screens cannot alter the adapter's selection.
         */
        public List<String> getSelectedPaths() {
            List<String> result = new ArrayList<String>();
            for (String picturePath : selectedPaths) {
                result.add(picturePath);
            }
            return result;
        }

        public int getSelectedCount() {
            return selectedPaths.size();
        }

        /**
         * @return 如果选中成功或取消，返回true; 如果达到最大选中返回false
         */
        public boolean toggleSelected(String path) {
            // Removes a selected path; otherwise adds it unless the count has reached
            // maxSelectable. E.g. with max 9 and nine selected, a new path returns false and
            // nothing changes.
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else {
                if (selectedPaths.size() >= maxSelectable) {
                    return false;
                }
                selectedPaths.add(path);
            }
            return true;
        }

        /**
         * Used for camera photos: with nine or more selected, the last entry is dropped before
         * appending, so the count stays at nine. Duplicates are not checked.
         */
        public void addSelected(String path) {
            int size = selectedPaths.size();
            if (size >= 9) {
                // 替换
                selectedPaths.remove(size - 1);
            }
            selectedPaths.add(path);
        }

        public void addPictureToTop(String path) {
            // A null list is replaced by a new one so the photo can still be shown.
            if (pictures == null) {
                pictures = new ArrayList<String>();
            }
            // 添加到最前面
            pictures.add(0, path);
        }

        /**
         * A null list yields zero cells, hiding even the camera tile; otherwise one extra cell is
         * counted, e.g. 5 pictures give 6 cells.
         */
        @Override
        public int getCount() {
            if (pictures == null) {
                return 0;
            }
            // 图片往后延一个位置，前面是拍摄
            return pictures.size() + 1;
        }

        /**
         * Returns "" for the camera position and for positions past the end; e.g. with 5 pictures,
         * position 6 gives "" and position 3 gives pictures[2].
         */
        public String getPathAt(int position) {
            if (pictures == null || position - 1 >= pictures.size()) {
                return "";
            }
            // 图片索引为当前索引-1
            if (position == 0) {
                return "";
            }
            return pictures.get(position - 1);
        }

        @Override
        public Object getItem(int position) {
            return getPathAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled cells keep their views in a PictureViewHolder tag, so every branch below must
         * set each view's visibility, image and badge again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PictureViewHolder holder;
            if (convertView == null) {
                holder = new PictureViewHolder();
                convertView = this.inflater.inflate(R.layout.od_select_picture_cell, null);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.select_pic_cell_image);
                holder.maskView = convertView.findViewById(R.id.select_pic_cell_mask);
                holder.indexBadge = (TextView) convertView.findViewById(R.id.select_pic_cell_badge);
                holder.clickArea = convertView.findViewById(R.id.select_pic_cell_select_hotspot);
                convertView.setTag(holder);
            } else {
                holder = (PictureViewHolder) convertView.getTag();
            }
            // 从0开始，position0 相机拍照, >= 1 图片预览
            if (position == 0) {
                // The camera tile shows only its mask; its hotspot is hidden so it cannot be
                // toggled.
                holder.maskView.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);
                // 第一个相机拍照，隐藏点击区域
                holder.clickArea.setVisibility(View.GONE);
            } else {
                holder.maskView.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.clickArea.setVisibility(View.VISIBLE);
                final String path = getPathAt(position);
                if (!this.toggleGuard) {
                    // 先显示默认图片
                    holder.thumbnail.setImageResource(R.drawable.order_eb_default_adapter_icon);
                }
                ImageLoader.load(path).into(holder.thumbnail);
                // -1 means unselected and shows an empty badge; otherwise the badge shows
                // selection order, e.g. the second selected photo shows "2".
                int index = selectedPaths.indexOf(path);
                if (index == -1) {
                    holder.indexBadge.setText("");
                    holder.indexBadge.setBackgroundResource(R.drawable.order_eb_icon_pic_not_selected);
                } else {
                    holder.indexBadge.setText("" + (index + 1));
                    holder.indexBadge.setBackgroundResource(R.drawable.order_eb_icon_pic_selected);
                }
            }
            // 选中逻辑绑定
            holder.clickArea.setTag(position);
            // Only ACTION_UP toggles, but every action returns true; consuming the down event
            // keeps the GridView from treating a hotspot touch as an item click.
            holder.clickArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (v.getTag() != null) {
                            int position = (Integer) v.getTag();
                            PictureAdapter.this.toggleAt(position);
                            longPressLocked = true;
                            // 延时解除锁定
                            resetLongPressLock();
                        }
                    }

                    // 消费事件，不交给gridview处理
                    return true;
                }
            });
            // 点击逻辑绑定
            bindItemClick(holder.clickArea, position);
            // 布局自适应
            AbsListView.LayoutParams param;
            // Forces each cell to an itemWidth square so rows line up with the computed column
            // width.
            try {
                param = new AbsListView.LayoutParams(itemWidth, itemWidth);
                convertView.setLayoutParams(param);
            } catch (Exception e) {
                // ignore
            }
            return convertView;
        }

        /**
         * Registering a listener marks the hotspot clickable; the empty body leaves selection to
         * the touch listener.
         */
        private void bindItemClick(View clickArea, final int imagePosition) {
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选中由触摸事件处理，这里不做处理
                }
            });
        }

        /**
         * The camera position maps to "", which onPictureToggled ignores.
         */
        private void toggleAt(int position) {
            String path = getPathAt(position);
            this.onPictureToggled(path);
        }

        /**
         * Shared by hotspot touches and the preview result. The buttons are refreshed even when
         * the path is empty or the limit was hit.
         */
        public void onPictureToggled(String path) {
            if (!TextUtils.isEmpty(path)) {
                // toggle 可能会添加失败
                if (this.toggleSelected(path)) {
                    this.toggleGuard = true;
                    this.notifyDataSetChanged();
                    clearToggleGuard();
                } else {
                    Toast.makeText(SelectPictureActivity.this, "最多选择9张照片", Toast.LENGTH_SHORT).show();
                }
            }
            updateConfirmButtons(getSelectedCount());
        }

        /**
         * 300 ms lets the redraw triggered by the toggle finish without placeholders before normal
         * binding resumes.
         */
        private void clearToggleGuard() {
            MainHandler.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        toggleGuard = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        }

    }

    /**
     * 500 ms after a hotspot toggle, item clicks are accepted again.
     */
    private void resetLongPressLock() {
        MainHandler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    longPressLocked = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Delay comes from the item click listener: 1000 ms for the camera tile, 500 ms for other
     * cells.
     */
    private void releaseItemClickLock(long delayedTime) {
        MainHandler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    itemClickLocked = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayedTime);
    }

    /**
     * Confirm needs at least one selected picture, otherwise a toast; preview defers to
     * previewSelected. The folder title and the arrow both toggle the popup and flip the arrow
     * icon.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_pic_confirm) {
            // 基本的校验
            if (pictureAdapter == null) {
                return;
            }
            if (pictureAdapter.getSelectedCount() == 0) {
                Toast.makeText(this, "请选择图片～", Toast.LENGTH_SHORT).show();
                return;
            }
            confirmSelection();
        } else if (id == R.id.select_pic_preview) {
            previewSelected();
        } else if (id == R.id.rm_select_pic_tab_title || id == R.id.rm_select_pic_tab_arrow) {
            if (isFolderPopupShowing()) {
                dismissFolderPopup();
            } else {
                showFolderPopup(view);
                folderArrowView.setBackgroundResource(R.drawable.order_eb_icon_arrow_up);
            }
        }
    }

    /**
     * Stored as the tag of each grid cell so getView can skip findViewById on recycled cells.
     */
    public static class PictureViewHolder {
        public View clickArea;
        public View maskView;
        public TextView indexBadge;
        public ImageView thumbnail;
    }

    /**
     * Runs the MediaStore query on loadExecutor, keeping only JPEG and PNG rows sorted by
     * modification date, newest first. A null cursor returns without posting, so the grid stays
     * empty. Otherwise every non-empty path goes into allPaths and into the group of its parent
     * directory's name before the result is posted.
     */
    private void loadPictures() {
        this.loadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "开始加载图片");
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = SelectPictureActivity.this.getContentResolver();
                String[] filter = new String[] {"image/jpeg", "image/png"};
                String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?";
                String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
                Cursor cursor = cr.query(uri, null, selection, filter, sortOrder);
                if (cursor == null) {
                    return;
                }

                PictureLoadResult result = new PictureLoadResult();
                while (cursor.moveToNext()) {
                    // The DATA column holds the file path of each image.
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (!TextUtils.isEmpty(path)) {
                        // 所有图片
                        result.allPaths.add(path);
                        // 根据目录名归类
                        File file = new File(path);
                        File parentFile = file.getParentFile();
                        if (parentFile != null) {
                            // Grouping is by the directory's name only, so /a/Camera/x.jpg and
                            // /b/Camera/y.jpg both land under "Camera". Paths whose parent is
                            // missing or unnamed appear only in allPaths.
                            String folderName = parentFile.getName();
                            if (!TextUtils.isEmpty(folderName)) {
                                if (!result.pathsByFolder.containsKey(folderName)) {
                                    List<String> folderPathList = new ArrayList<String>();
                                    folderPathList.add(path);
                                    result.pathsByFolder.put(folderName, folderPathList);
                                } else {
                                    List<String> folderPathList = result.pathsByFolder.get(folderName);
                                    folderPathList.add(path);
                                }
                            }
                        }
                    }
                }
                cursor.close();
                Log.d(TAG, "加载图片：" + result.allPaths.size());
                // Delivered to onEvent, which stores the result and rebuilds the adapter.
                EventBus2.getDefault().post(result);
            }
        });
    }

    /**
     * Both fields start out empty but non-null, so the loader can add to them directly and onEvent
     * never sees null.
     */
    class PictureLoadResult {
        public HashMap<String, List<String>> pathsByFolder = new HashMap<String, List<String>>();
        public List<String> allPaths = new ArrayList<String>();
    }

}
