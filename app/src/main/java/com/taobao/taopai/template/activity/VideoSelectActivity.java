/*
 * Lets the user pick videos from the device's video list and returns them to the caller. load runs
 * loadVideos on a worker thread. loadVideos queries MediaStore for videos, newest first, through
 * query and maps each row to a VideoInfoEntity. The list is then handed to a new
 * VideoSelectAdapter on the UI thread. The import button asks the adapter for the selection as a
 * string and returns it under "videos" with RESULT_OK, the key TemplateEditActivity reads. When
 * the query yields nothing, no adapter is set and import only shows a toast.
 */
package com.taobao.taopai.template.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.template.adapter.video.VideoSelectAdapter;
import com.taobao.taopai.template.entity.VideoInfoEntity;
import com.taobao.taopai.template.util.CommonEvent;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

import p.r.o.x.y.PrivacyApi;

public class VideoSelectActivity extends AppCompatActivity implements CommonEvent {
    private ImageView mBackIv;
    private TextView mTitleTv;

    private RecyclerView mVideoContainerRv;
    private VideoSelectAdapter mAdapter;
    private TextView mImportTv;

    /**
     * Selection limit from launcher, default 1, passed to the adapter.
     */
    private int mMaxCount;
    /**
     * UI type string from launcher, passed unchanged to the adapter; TemplateEditActivity sends
     * "template".
     */
    private String mUiType;

    private static final String COUNT = "count";
    private static final String UI_TYPE = "uiType";

    public enum UiType {
        TEMPLATE,
        CAMERA
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        initView();
        initData();
        initEvent();
        load();
    }

    @Override
    public void initView() {
        mBackIv = findViewById(R.id.iv_back);
        mTitleTv = findViewById(R.id.tv_title);
        mVideoContainerRv = findViewById(R.id.rv_video_container);
        mImportTv = findViewById(R.id.btn_video_select_import);
    }

    @Override
    public void initData() {
        mTitleTv.setText("最近视频");
        Intent intent = getIntent();
        mMaxCount = intent.getIntExtra(COUNT, 1);
        mUiType = intent.getStringExtra(UI_TYPE);
        // Lays the videos out in a three-column grid.
        mVideoContainerRv.setLayoutManager(new GridLayoutManager(this, 3));
        load();
    }

    @Override
    public void initEvent() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mImportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the adapter is only set once videos have been loaded
                String videos = mAdapter == null ? null : mAdapter.getSelectVideo();
                if (TextUtils.isEmpty(videos)) {
                    Toast.makeText(VideoSelectActivity.this, "请选择视频", Toast.LENGTH_SHORT).show();
                } else {
                    // Reuses the launching intent and adds the selection under "videos".
                    Intent intent = getIntent();
                    intent.putExtra("videos", videos);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    private void load() {
        // The MediaStore query runs off the main thread. The adapter is created and set through
        // runOnUiThread, because views may only be touched on the UI thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                final List<VideoInfoEntity> infoEntities = loadVideos();
                // A null result, from no cursor, no rows or an error, leaves the grid without an
                // adapter.
                if (infoEntities != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter = new VideoSelectAdapter(VideoSelectActivity.this, infoEntities, mUiType, mMaxCount);
                            mVideoContainerRv.setAdapter(mAdapter);
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private List<VideoInfoEntity> loadVideos() {
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            // Columns read below. Each one is looked up with getColumnIndexOrThrow, so a missing
            // column throws; the exception is caught and the method returns null.
            String[] projects = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT
            };
            // Sorting by date_added desc puts the newest videos first.
            cursor = query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projects, null, null, "date_added desc");
            if (cursor == null) {
                return null;
            }
            // moveToFirst is false for an empty result. That case falls through to return null,
            // not an empty list.
            if (cursor.moveToFirst()) {
                int indexId = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int indexPath = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int indexTitle = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                int indexMimeType = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
                int indexDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                int indexSize = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                int indexDate = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
                int indexDuration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                int indexWidth = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
                int indexHeight = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
                List<VideoInfoEntity> infoEntities = new ArrayList<>();
                do {
                    long id = cursor.getLong(indexId);
                    String path = cursor.getString(indexPath);
                    String title = cursor.getString(indexTitle);
                    String mimeType = cursor.getString(indexMimeType);
                    String displayName = cursor.getString(indexDisplayName);
                    long size = cursor.getLong(indexSize);
                    long date = cursor.getLong(indexDate);
                    // Duration, width and height are read as int; size and date are read as long.
                    int duration = cursor.getInt(indexDuration);
                    int width = cursor.getInt(indexWidth);
                    int height = cursor.getInt(indexHeight);
                    VideoInfoEntity entity = new VideoInfoEntity();
                    entity.setVideoId(id);
                    entity.setPath(path);
                    entity.setTitle(title);
                    entity.setMimeType(mimeType);
                    entity.setDisplayName(displayName);
                    entity.setSize(size);
                    entity.setDateAdded(date);
                    entity.setDuration(duration);
                    entity.setWidth(width);
                    entity.setHeight(height);
                    infoEntities.add(entity);
                } while (cursor.moveToNext());
                return infoEntities;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return inside the loop
            // branch and any exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Wraps PrivacyApi.query and turns any Throwable, errors included, into null, which loadVideos
     * treats as no videos.
     */
    public static Cursor query(final ContentResolver resolver, final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        try {
            return PrivacyApi.query(resolver, uri, projection, selection, selectionArgs, sortOrder);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Starts the picker for a result. maxCount is the selection limit, and uiType is forwarded to
     * the adapter.
     */
    public static void launcher(Activity mActivity, int maxCount, String uiType, int requestCode) {
        Intent intent = new Intent(mActivity, VideoSelectActivity.class);
        intent.putExtra(COUNT, maxCount);
        intent.putExtra(UI_TYPE, uiType);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
