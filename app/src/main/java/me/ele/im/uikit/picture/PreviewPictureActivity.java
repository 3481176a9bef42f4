/*
 * Shows a full-screen, swipeable preview of image paths or URLs and reports the user's choice back
 * through the activity result. onCreate reads the intent extras and builds a ViewAdapter that
 * creates one ZoomImageView per non-empty path up front. It then sets up the pager, page index
 * label, use/send button and delete button according to the select and preview flags. Closing,
 * back, sending, picking or deleting the last image end in onFinish or onAddFinish, which put
 * paths under the "result" extra. With BUTTON_SHOW set, a save button runs a permission check, a
 * bitmap load and a background file write, in that order.
 */
package me.ele.im.uikit.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.im.location.DisplayUtil;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMBitmapCallback;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.camera.PermissionUtils;
import me.ele.im.uikit.camera.ZoomImageView;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.UI;

public class PreviewPictureActivity extends BaseIMActivity implements View.OnClickListener {
    /**
     * Intent extra keys: PIC_PATHS carries an ArrayList of paths, SELECT_INDEX the page to open
     * on, SELECT_STATE switches on the index label and the send/delete behaviour, and BE_PREVIEW
     * hides the use button and the delete button.
     */
    static String PIC_PATHS = "PreviewPictureActivity.pic.path";
    static String SELECT_INDEX = "PreviewPictureActivity.select.index";
    static String SELECT_STATE = "PreviewPictureActivity.select.state";
    static String BE_PREVIEW = "PreviewPictureActivity.be.preview";
    /**
     * When true, the title and footer bars are hidden, the save button is shown, and the flag is
     * passed to each page's setSingleClose.
     */
    public static final String BUTTON_SHOW = "PreviewPictureActivity.buttonShow";
    private TextView mTvUse;
    private TextView mTvIndex;
    private ViewPager mPhotoViewPager;
    private View mDelView;
    private View mDelViewIcon;
    private View mSavePic;
    private ViewAdapter mAdapter;
    private boolean bePreViewOnly = false;
    private ProgressBar mSaveProgressBar;


    /**
     * Keeps the "n/total" label and the zoom state in step with the page the user lands on.
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            if (mTvIndex != null) {
                mTvIndex.setText(getShowIndex(arg0));
            }
            // Works because mViewList and the pager's positions both come from the same adapter
            // list, so position n is view n; the newly selected page starts back at its initial
            // scale.
            ZoomImageView currentImageView = mAdapter.getCurrentImageView(arg0);
            currentImageView.toInitialScale();
        }
    };

    /**
     * Always sets both the select and preview flags, so the index label shows while the use and
     * delete buttons stay hidden; the cast requires picPaths to be an ArrayList, otherwise a
     * ClassCastException is thrown.
     */
    public static void startPreview(Context context,
                                    int selectIndex,
                                    List<String> picPaths,
                                    String loaderAdapterClsName) {
        Intent intent = new Intent();
        intent.setClass(context, PreviewPictureActivity.class);
        intent.putExtra(SELECT_STATE, true);
        intent.putExtra(BE_PREVIEW, true);
        intent.putExtra(SELECT_INDEX, selectIndex);
        intent.putStringArrayListExtra(PIC_PATHS, (ArrayList<String>) picPaths);
        intent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", loaderAdapterClsName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_activity_preview_picture);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        mPhotoViewPager = (ViewPager) findViewById(R.id.photo_viewPager);
        mAdapter = new ViewAdapter(this);
        mTvIndex = (TextView) findViewById(R.id.tv_page_index);
        mTvUse = (TextView) findViewById(R.id.tv_use_photo);
        mDelView = findViewById(R.id.photo_del);
        mDelViewIcon = findViewById(R.id.photo_del_icon);
        bePreViewOnly = getIntent().getBooleanExtra(BE_PREVIEW, false);
        if (bePreViewOnly) {
            mTvUse.setVisibility(View.GONE);
        } else {
            mTvUse.setVisibility(View.VISIBLE);
        }

        // Single-image save mode; mSavePic and mSaveProgressBar are only looked up here, so
        // pictureDownload must run after these assignments.
        if (getIntent().getBooleanExtra(BUTTON_SHOW, false)) {
            findViewById(R.id.title_layout).setVisibility(View.GONE);
            findViewById(R.id.foot_layout).setVisibility(View.GONE);
            mSavePic = findViewById(R.id.iv_save);
            mSaveProgressBar = (ProgressBar) findViewById(R.id.progress_indicator);
            mSavePic.setVisibility(View.VISIBLE);
            mSaveProgressBar.setVisibility(View.GONE);
            pictureDownload();
        }
        View close = findViewById(R.id.close_view);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In select mode the current list is returned with beSend false; otherwise the
                // activity just finishes without setting a result.
                if (getIntent().getBooleanExtra(SELECT_STATE, false)) {
                    if (mAdapter != null) {
                        onFinish(mAdapter.getCloneSelectPaths(), false);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        // With no paths the pager never gets an adapter and the listeners in onShowLocalPhoto are
        // not installed.
        ArrayList<String> paths = getIntent().getStringArrayListExtra(PIC_PATHS);
        if (paths != null && paths.size() > 0) {
            onShowLocalPhoto(paths);
        }
    }

    /**
     * Without a bitmap loader the save button is hidden, since nothing could fetch the bitmap to
     * write. Each tap disables the button until the save finishes or permission is refused, so
     * repeated taps cannot start overlapping saves.
     */
    public void pictureDownload() {
        if (mBitmapLoader == null) {
            mSavePic.setVisibility(View.GONE);
            return;
        }
        mSavePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSavePic.setClickable(false);
                requestPermissions();
            }
        });
    }


    /**
     * Saves right away only when both read and write storage permissions are held; otherwise asks
     * for both under request code 1, matched in onRequestPermissionsResult, and shows an
     * explanation view that is hidden again when the answer arrives.
     */
    private void requestPermissions() {
        if (PermissionUtils.isPermissionRead(PreviewPictureActivity.this) && PermissionUtils.isPermissionWrite(PreviewPictureActivity.this)) {
            onSaveAfterPermission();
            return;
        }
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                1
        );
        showPermissionView(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Loads the bitmap for the page currently shown, taking the URL from the intent's original
     * path list at the pager's current index; any exception here is printed and swallowed.
     */
    private void onSaveAfterPermission() {
        try {
            if (mBitmapLoader != null) {
                int currentItem = mPhotoViewPager.getCurrentItem();
                String url = getIntent().getStringArrayListExtra(PIC_PATHS).get(currentItem);
                mBitmapLoader.loadBitmap(url, new EIMBitmapCallback() {
                    @Override
                    public void setBitmap(Bitmap bitmap) {
                        saveImage(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first result (read permission) is checked; on grant, requestPermissions runs again
     * and re-checks both permissions, so it either saves or asks once more.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        try {
            hidePermissionView();
            switch (requestCode) {
                case 1:
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Re-entering instead of saving directly makes sure write permission is
                        // also held before saveImage runs.
                        requestPermissions();
                    } else {
                        mSavePic.setClickable(true);
                        UI.showToast(PreviewPictureActivity.this, "请先开启读写权限");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the progress bar on the main thread, writes the file on the io scheduler and handles
     * the result back on the main thread.
     */
    private void saveImage(final Bitmap bitmap) {
        mSaveProgressBar.setVisibility(View.VISIBLE);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The name is stamped with the current time in milliseconds, e.g. a time of 123
                // gives "ele-123.png", so successive saves get distinct names.
                String fileName = "ele-" + System.currentTimeMillis() + ".png";
                String filePaht = AppUtils.saveImage(bitmap, fileName);
                if (!TextUtils.isEmpty(filePaht)) {
                    e.onNext(filePaht);
                } else {
                    UI.showToast(PreviewPictureActivity.this, "图片保存失败", 2000L);
                    // An empty string is emitted on failure rather than an error, so onNext still
                    // runs and re-enables the button and hides the progress bar.
                    e.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Observer<String>() {
                  @Override
                  public void onSubscribe(Disposable d) {
                  }

                  @Override
                  public void onNext(String filePath) {
                      if (!TextUtils.isEmpty(filePath)) {
                          // The media-scanner broadcast makes the new file visible to gallery
                          // apps; the toast then shows the saved path.
                          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                          UI.showToast(PreviewPictureActivity.this,
                                       String.format("图片已保存至%s", filePath), 2000L);
                      }
                      mSavePic.setClickable(true);
                      mSaveProgressBar.setVisibility(View.GONE);
                  }

                  @Override
                  public void onError(Throwable e) {
                  }

                  @Override
                  public void onComplete() {
                  }
              });
    }

    /**
     * Data is set before the adapter is attached so the pager sees the full count on first layout;
     * the listener is added before setCurrentItem so the jump to selectIndex also updates the
     * label.
     */
    private void onShowLocalPhoto(ArrayList<String> paths) {
        mAdapter.setData(paths);
        mPhotoViewPager.setAdapter(mAdapter);

        mPhotoViewPager.addOnPageChangeListener(mPageListener);

        int selectIndex = getIntent().getIntExtra(SELECT_INDEX, 0);
        mPhotoViewPager.setCurrentItem(selectIndex);
        boolean selected = getIntent().getBooleanExtra(SELECT_STATE, false);

        if (selected) {
            mTvIndex.setVisibility(View.VISIBLE);
            mTvIndex.setText(getShowIndex(selectIndex));
        } else {
            mTvIndex.setVisibility(View.GONE);
        }

        // The tag carries the select flag into the click handler: true sends the current adapter
        // list with beSend true, false returns only the first path of the original list as a
        // single string.
        mTvUse.setTag(selected);
        mTvUse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }

                if ((Boolean) v.getTag()) {
                    if (mAdapter == null) {
                        finish();
                    } else {
                        onFinish(mAdapter.getCloneSelectPaths(), true);
                    }
                } else {
                    if (paths != null && paths.size() > 0) {
                        onAddFinish(paths.get(0));
                    }
                }
            }
        });

        // The send label includes the count, e.g. three paths give "(3)" after the text.
        refresh(selected, paths == null ? 0 : paths.size());
        // Delete is offered only in select mode when not preview-only; INVISIBLE instead of GONE
        // keeps the bar's layout unchanged.
        if (selected && !bePreViewOnly) {
            mDelView.setVisibility(View.VISIBLE);
            mDelViewIcon.setVisibility(View.VISIBLE);
            mDelView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onDelPreViewPicture(v.getContext());
                }
            });
        } else {
            mDelView.setVisibility(View.INVISIBLE);
            mDelViewIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removing the last image finishes with an empty list and beSend false. Otherwise the current
     * entry is dropped, e.g. with 3 images on the second page, the count becomes 2 and the label
     * reads "2/2" once the pager settles.
     */
    private void onDelPreViewPicture(Context mContext) {
        if (mAdapter.getCount() == 1) {
            onFinish(new ArrayList<String>(), false);
        } else {
            int curItem = mPhotoViewPager.getCurrentItem();
            mAdapter.removeHash(curItem);
            mAdapter.notifyDataSetChanged();
            refreshIndexTv();
            refresh(true, mAdapter.getCount());
        }
    }

    /**
     * Both branches use the same colour and background; only the text depends on the mode.
     */
    private void refresh(boolean selected, int count) {
        if (!selected) {
            mTvUse.setText("选择");
            mTvUse.setTextColor(Color.WHITE);
            mTvUse.setBackgroundResource(R.drawable.im_6dp_solid_blue_rect);
        } else {
            mTvUse.setText("发送" + "(" + count + ")");
            mTvUse.setTextColor(Color.WHITE);
            mTvUse.setBackgroundResource(R.drawable.im_6dp_solid_blue_rect);
        }
    }

    /**
     * Puts a single String under "result", whereas onFinish puts an ArrayList under the same key,
     * so the caller has to know which mode it started.
     */
    private void onAddFinish(String path) {
        Intent intent = new Intent();
        intent.putExtra("result", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onFinish(List<String> paths, boolean beSend) {
        Intent intent = new Intent();
        // getCloneSelectPaths always returns an ArrayList, so this cast holds for every caller in
        // this class.
        intent.putStringArrayListExtra("result", (ArrayList<String>) paths);
        intent.putExtra("beSend", beSend);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Back always returns the current list unsent, in every mode, unlike the close button, which
     * only does so in select mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onFinish(mAdapter.getCloneSelectPaths(), false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void refreshIndexTv() {
        if (mTvIndex != null) {
            int currentItem = mPhotoViewPager.getCurrentItem();
            mTvIndex.setText(getShowIndex(currentItem));
        }
    }

    /**
     * Converts the 0-based page to a 1-based label over the live count, e.g. index 0 of 4 gives
     * "1/4".
     */
    private String getShowIndex(int index) {
        return (index + 1) + "/" + mAdapter.getCount();
    }


    /**
     * Keeps mData and mViewList parallel, so one index names the same image in both. Views are
     * built once in setData; the pager only attaches and detaches them.
     */
    public class ViewAdapter extends PagerAdapter {

        private List<String> mData = new ArrayList<String>();
        private List<ZoomImageView> mViewList = new ArrayList<ZoomImageView>();
        private Context mContext;

        public ViewAdapter(Context context) {
            mContext = context;
        }

        public ZoomImageView getCurrentImageView(int positon) {
            return mViewList.get(positon);
        }

        /**
         * Empty paths are skipped in both lists together, which keeps the indices aligned; loading
         * starts immediately for every path, not when a page is first shown.
         */
        public void setData(List<String> paths) {
            mData.clear();
            mViewList.clear();
            if (paths == null || paths.isEmpty()) {
                return;
            }
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                mData.add(path);
                ZoomImageView item = new ZoomImageView(mContext);
                item.setSingleClose(getIntent().getBooleanExtra(BUTTON_SHOW, false));
                loadImage(path, item);
                mViewList.add(item);
            }
        }

        /**
         * Returns a new list, so later edits by the caller do not change the adapter's data.
         */
        public List<String> getCloneSelectPaths() {
            List<String> selectPaths = new ArrayList<String>();
            if (mData == null || mData.isEmpty()) {
                return selectPaths;
            }
            for (String path : mData) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                selectPaths.add(path);
            }

            return selectPaths;
        }

        /**
         * Remote and local paths both go through mImageLoader at screen-size quality; with no
         * loader the view stays empty.
         */
        private void loadImage(String path, ImageView imageView) {
            if (TextUtils.isEmpty(path)) {
                return;
            }

            // Paths without a known scheme are treated as local files
            if (!(path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://"))) {
                path = "file://" + path;
            }
            if (mImageLoader != null) {
                mImageLoader.loadImage(path, imageView, new EIMImageLoaderAdapter.Quality(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()), 10003);
            }

        }

        /**
         * Removes the same index from both lists to keep them aligned; if the first removal
         * throws, the second is never attempted, so the lists still match.
         */
        public void removeHash(int index) {
            try {
                mData.remove(index);
                mViewList.remove(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        /**
         * Returns the prebuilt view for the position, or null when the position is past the view
         * list.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            try {
                if (mViewList != null && position < mViewList.size()) {
                    container.addView(mViewList.get(position));
                    return mViewList.get(position);
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (null != object) {
                container.removeView((View) object);
            }
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which is
         * needed after removeHash shifts the later items down by one.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    protected IMServiceDelegate getIMServiceDelegate() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
