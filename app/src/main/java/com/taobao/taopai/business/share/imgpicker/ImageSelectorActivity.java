package com.taobao.taopai.business.share.imgpicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.taopai.business.view.crop.MainCropActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The local image picker opened by {@link ImageSelector}: a grid of the device's images, newest
 * first. In single select a tap picks the image, which goes through the crop page when the config
 * asks for a crop; otherwise taps mark images and the confirm button returns them. The paths come
 * back under {@link ImageSelector#EXTRA_RESULT}.
 */
public class ImageSelectorActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_CROP = 1;
    private static final int COLUMNS = 4;

    private ImageConfig config;
    private final List<Image> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = ImageSelector.getConfig();
        if (config == null) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!config.singleSelect) {
            TextView confirm = new TextView(this);
            confirm.setText("确定");
            confirm.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            confirm.setPadding(padding, padding, padding, padding);
            confirm.setOnClickListener(v -> finishWithResult(selected));
            root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onImageClick(images.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        new Thread(() -> {
            final List<Image> loaded = queryImages();
            runOnUiThread(() -> {
                images.clear();
                images.addAll(loaded);
                adapter.notifyDataSetChanged();
            });
        }, "taopai-image-selector").start();
    }

    private List<Image> queryImages() {
        List<Image> result = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                result.add(new Image(path, cursor.getString(1), cursor.getLong(2), cursor.getString(3)));
            }
        } catch (SecurityException e) {
            // Without the storage permission the grid stays empty.
        }
        return result;
    }

    private void onImageClick(Image image) {
        if (config.singleSelect) {
            if (config.crop) {
                Intent intent = new Intent(this, MainCropActivity.class);
                intent.putExtra(MainCropActivity.EXTRA_IMAGE_PATH, image.path);
                intent.putExtra(MainCropActivity.EXTRA_ASPECT_X, config.aspectX);
                intent.putExtra(MainCropActivity.EXTRA_ASPECT_Y, config.aspectY);
                intent.putExtra(MainCropActivity.EXTRA_OUTPUT_X, config.outputX);
                intent.putExtra(MainCropActivity.EXTRA_OUTPUT_Y, config.outputY);
                startActivityForResult(intent, REQUEST_CODE_CROP);
            } else {
                ArrayList<String> result = new ArrayList<>();
                result.add(image.path);
                finishWithResult(result);
            }
            return;
        }
        if (selected.contains(image.path)) {
            selected.remove(image.path);
        } else {
            selected.add(image.path);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CROP && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra(MainCropActivity.EXTRA_RESULT);
            if (path != null) {
                ArrayList<String> result = new ArrayList<>();
                result.add(path);
                finishWithResult(result);
            }
        }
    }

    private void finishWithResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, new ArrayList<>(paths));
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageSelectorActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = parent.getWidth() / COLUMNS;
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            Image image = images.get(position);
            imageView.setAlpha(selected.contains(image.path) ? 0.5f : 1f);
            if (config.loader != null) {
                config.loader.displayImage(ImageSelectorActivity.this, image.path, imageView);
            }
            return imageView;
        }
    }
}
