/*
 * Shows full-screen, swipeable pictures in one of two modes chosen by the launch extras. Given a
 * list of paths, it shows a pager whose select button returns a result to the caller. Given a list
 * of hashes, it shows screen-sized images with a delete button that posts a PhotoDeleteEvent on
 * EventBus2. The inner ViewAdapter builds one ImageView per entry up front and hands them to the
 * ViewPager. pageChangeListener keeps the top index text in step with the current page.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.EventBus2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DisplayUtils2;
import me.ele.order.R;

public class PreviewPictureActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ViewAdapter adapter;

    private TextView indexText;
    private TextView selectButton;
    private View deleteButton;
    private View bottomBar;

    /**
     * Intent keys shared by the start helpers, onCreate and the result intent; finishWithPath
     * stores the chosen path under EXTRA_ADD_PIC_PATH.
     */
    static String EXTRA_PIC_PATHS = "PreviewPictureActivity.pic.path";
    static String EXTRA_ADD_PIC_PATH = "PreviewPictureActivity.pic.add.path";
    static String EXTRA_PIC_HASHES = "PreviewPictureActivity.pic.hash";

    static String EXTRA_SELECT_STATE = "PreviewPictureActivity.select.state";
    static String EXTRA_SELECT_INDEX = "PreviewPictureActivity.select.index";


    /**
     * hashes must be an ArrayList because of the cast. No path list is sent, so onCreate takes the
     * hash branch.
     */
    public static void startPreview(Context context, List<String> hashes, int beginIndex) {
        Intent intent = new Intent(context, PreviewPictureActivity.class);
        intent.putStringArrayListExtra(EXTRA_PIC_HASHES, (ArrayList<String>) hashes);
        intent.putExtra(EXTRA_SELECT_INDEX, beginIndex);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity because it is cast to start for a result, and pathList must be
     * an ArrayList. The result comes back under requestCode.
     */
    public static void startPreviewForResult(Context context, List<String> pathList, boolean selectButtonEnable, int beginIndex, int requestCode) {
        Intent intent = new Intent(context, PreviewPictureActivity.class);
        intent.putStringArrayListExtra(EXTRA_PIC_PATHS, (ArrayList<String>) pathList);
        intent.putExtra(EXTRA_SELECT_STATE, selectButtonEnable);
        intent.putExtra(EXTRA_SELECT_INDEX, beginIndex);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android rejects a window feature request made after content is set, so this runs ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(2131493938);

        getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new ViewAdapter(this);

        indexText = (TextView) findViewById(R.id.txt_view_top);
        selectButton = (TextView) findViewById(R.id.txt_select_picture);
        deleteButton = findViewById(R.id.btn_picture_delete);
        bottomBar = findViewById(R.id.ll_bottom_bar);

        ArrayList<String> picturePathList = getIntent().getStringArrayListExtra(EXTRA_PIC_PATHS);
        // Paths take precedence over hashes, and if neither list has entries the screen closes at
        // once.
        if (picturePathList != null && picturePathList.size() > 0) {
            showSelectableList(picturePathList);
        } else {
            ArrayList<String> hashList = getIntent().getStringArrayListExtra(EXTRA_PIC_HASHES);
            if (hashList != null && hashList.size() > 0) {
                showPictureList(hashList);
            } else {
                finish();
            }
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Hash mode loads each image resized to the screen size, shows the index text and the delete
     * bar, and hides the select button. With an index extra of 2 and five hashes, the pager starts
     * on the third page and the text reads 3/5.
     */
    private void showPictureList(ArrayList<String> hashList) {
        adapter.setPicturesResized(hashList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        int index = getIntent().getIntExtra(EXTRA_SELECT_INDEX, -1);

        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
        indexText.setVisibility(View.VISIBLE);
        indexText.setText(formatPageIndex(index));
        deleteButton.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(v.getContext());
            }
        });
        selectButton.setVisibility(View.GONE);
    }

    private void confirmDelete(Context context) {
        new StableAlertDialogBuilder(context)
                .content("确认删除照片吗？")
                .positiveText("删除")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteCurrentPicture();
                    }
                }).show();
    }

    private void deleteCurrentPicture() {
        // The hash comes from the page showing now, and getPicturePath gives an empty string for a
        // position past the end. The event carries -1 and an empty path, so only the hash
        // identifies the picture.
        int index = viewPager.getCurrentItem();
        String imageHash = adapter.getPicturePath(index);
        PhotoDeleteEvent event = new PhotoDeleteEvent(-1, "", imageHash);
        EventBus2.getDefault().post(event);
        finish();
    }

    /**
     * Path mode shows the index text only in select state and always hides the delete bar.
     */
    private void showSelectableList(ArrayList<String> pictures) {
        adapter.setPictures(pictures);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        int index = getIntent().getIntExtra(EXTRA_SELECT_INDEX, -1);
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }

        boolean isSelectState = getIntent().getBooleanExtra(EXTRA_SELECT_STATE, false);
        if (isSelectState) {
            indexText.setVisibility(View.VISIBLE);
            indexText.setText(formatPageIndex(index));
        } else {
            indexText.setVisibility(View.GONE);
        }
        // The tag carries the select state to the click handler. When true, the handler returns
        // RESULT_OK with an empty intent. When false, it returns pictures.get(0) under
        // EXTRA_ADD_PIC_PATH, or just closes if the list is empty.
        selectButton.setTag(isSelectState);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == null) {
                    return;
                }
                if ((boolean) view.getTag()) {
                    finishWithoutData();
                } else {
                    if (pictures != null && pictures.size() > 0) {
                        finishWithPath(pictures.get(0));
                    } else {
                        finish();
                    }
                }
            }
        });
        updateSelectButton(isSelectState, pictures != null ? pictures.size() : 0);

        deleteButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * Both states use the same white text and background, and only the label differs. In select
     * state the label carries the count, so three paths give 确认(3).
     */
    private void updateSelectButton(boolean isSelect, int num) {
        if (!isSelect) {
            selectButton.setText("选择");
            selectButton.setTextColor(0xFFFFFFFF);
            selectButton.setBackgroundResource(2131232424);
        } else {
            String message = "确认(" + num + ")";
            selectButton.setText(message);
            selectButton.setTextColor(0xFFFFFFFF);
            selectButton.setBackgroundResource(2131232424);
        }
    }

    private void finishWithoutData() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void finishWithPath(String path) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADD_PIC_PATH, path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Only page selection is handled, and each newly selected page rewrites the index text.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (indexText != null) {
                indexText.setText(formatPageIndex(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Converts the zero-based page into a one-based position over the adapter's count, so page 0
     * of 4 reads 1/4.
     */
    private String formatPageIndex(int position) {
        return (position + 1) + "/" + adapter.getCount();
    }

    /**
     * Keeps the entry list and a parallel list of ImageViews, one per entry, created eagerly. Both
     * lists must keep the same order and size, because instantiateItem and removePicture index
     * them together.
     */
    public class ViewAdapter extends PagerAdapter {

        private Context context;
        private List<String> pictures;
        private List<ImageView> imageViews = new ArrayList<>();

        public ViewAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list itself and appends one view per path, starting each image load
         * immediately.
         */
        public void setPictures(List<String> pictureList) {
            this.pictures = pictureList;
            for (String path : pictures) {
                ImageView imageView = new ImageView(context);
                ImageLoader.fromUrl(path).into(imageView);
                imageViews.add(imageView);
            }
        }

        public void setPicturesResized(List<String> pictureList) {
            this.pictures = pictureList;
            for (String path : pictures) {
                ImageView imageView = new ImageView(context);
                ImageLoader.fromRequest(ImageRequest.of(path).resize(DisplayUtils2.getScreenWidth(), DisplayUtils2.getScreenHeight())).into(imageView);
                imageViews.add(imageView);
            }
        }

        /**
         * Returns an empty string when no list is set or the position is past the end.
         */
        public String getPicturePath(int position) {
            if (pictures == null || position >= pictures.size()) {
                return "";
            }
            return pictures.get(position);
        }

        /**
         * Removes the entry and its view at the same index so the two lists stay aligned.
         */
        public void removePicture(int position) {
            pictures.remove(position);
            imageViews.remove(position);
        }

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Hands out the cached view instead of building one, and returns null for a missing
            // position.
            if (pictures == null || position >= pictures.size()) {
                return null;
            }
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page on a data change,
            // which keeps the pages consistent after removePicture.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView itself, so an identity comparison is enough.
            return view == object;
        }
    }

    /**
     * Required by View.OnClickListener. Every button here uses its own listener, so this method
     * does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
