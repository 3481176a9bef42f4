/*
 * Shows the session project's video clips as a thumbnail list and plays the selected clip in a
 * preview surface through a CompositingPlayer. onCreate builds the view, the player, a
 * VideoListModel and a thumbnailer from the shared session, then picks the last clip. When the
 * model's current index changes, its property callback calls onItemSelected, which points the
 * player at that track. The activity lifecycle is forwarded to the player. Exit and back return
 * RESULT_OK with the raw indices of the project's video tracks under KEY_SELECTION, which callers
 * read with getSelection; the remove button returns code 113 instead.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.ClipListAdapter;
import com.taobao.taopai.business.record.VideoListModel;
import com.taobao.taopai.business.ut.LiveVideoPreviewPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.SimpleDividerItemDecoration;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.VideoTrack;

import me.ele.R;

/**
 * 视频列表预览页面
 */
public class LivePreviewActivity extends BaseActivity {

    private static final String TAG = "LivePreview";

    /**
     * Intent extra key for the int array written by commitAndFinish and read back by getSelection.
     */
    private static final String KEY_SELECTION = "selection";

    /**
     * Sizes the preview surface's parent view to the project's aspect ratio.
     */
    private AspectRatioBinding bindingAspectRatio;
    private SurfaceView svPreview;

    /**
     * Holds the project's clips and the current index; the list adapter and onItemSelected both
     * read from it.
     */
    private VideoListModel videoListModel;

    private Thumbnailer thumbnailer;

    /**
     * Created from the session in onCreate, receives every lifecycle callback, and is closed in
     * onDestroy.
     */
    private CompositingPlayer compositingPlayer;

    /**
     * The boolean extra is read back in onCreate; true hides the remove button.
     */
    public static Intent newIntent(Context context, boolean hideDeleteButton) {
        return new Intent(context, LivePreviewActivity.class).putExtra("HIDE_DELETE_BUTTON", hideDeleteButton);
    }

    /**
     * Leaves the remove button visible.
     */
    public static Intent newIntent(Context context) {
        return newIntent(context, false);
    }

    private boolean mIsHideDeleteButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The usage hint is set before the player and thumbnailer are created from the same
        // session.
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);

        setContentView(R.layout.taopai_activity_live_preview);
        // If the extra is absent the default is false, so the remove button stays visible.
        mIsHideDeleteButton = getIntent().getBooleanExtra("HIDE_DELETE_BUTTON", false);
        // preview
        View svPreviewParent = this.findViewById(R.id.taopai_preview_surface_parent);
        bindingAspectRatio = new AspectRatioBinding(svPreviewParent);
        svPreview = this.findViewById(R.id.taopai_preview_surface);

        RecyclerView rvThumb = this.findViewById(R.id.taopai_thumb_list);
        rvThumb.setItemAnimator(null);
        // Keeps up to 32 off-screen thumbnail item views without rebinding them.
        rvThumb.setItemViewCacheSize(32);

        Drawable sepDiv = ResourcesCompat.getDrawable(
                getResources(), R.drawable.taopai_icon_preview_thumb_sep, getTheme());
        rvThumb.addItemDecoration(new SimpleDividerItemDecoration(sepDiv));

        // The player draws into svPreview's surface holder.
        compositingPlayer = bootstrap.createPlayer(session, svPreview.getHolder());
        // all shards except bit 0x20000
        compositingPlayer.setShardMask(-131073);

        if (session.isBroken()) {
            finish();
        }

        final Project project = session.getProject();

        // The aspect ratio comes from the project, so the preview frame matches the project and
        // not the surface's own layout size.
        bindingAspectRatio.setAspectRatio(ProjectCompat.getAspectRatio(project));

        {
            // VM
            videoListModel = new VideoListModel(project);
        }

        {
            // thumbnail
            this.thumbnailer = bootstrap.createThumbnailer(session);
        }


        // The adapter shares the same model instance, so its list and the player's selection
        // follow one current index.
        rvThumb.setAdapter(new ClipListAdapter(videoListModel, thumbnailer));

        {
            View exitBtn = findViewById(R.id.btn_exit);
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitAndFinish();
                }
            });
        }

        removeVideo = this.findViewById(R.id.btn_remove_item);
        removeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TPUTUtil.onVideoRecordingPreviewDeleteSelectedClip();
                // Returns result code 113 with the launching intent, which has no KEY_SELECTION
                // extra, so getSelection on it yields null.
                LivePreviewActivity.this.setResult(113, getIntent());
                finish();
            }
        });

        // Registered before selectLast so that the resulting index change reaches onItemSelected.
        videoListModel.addOnPropertyChangedCallback(onPropertyChanged);

        // set default
        videoListModel.selectLast();

        // With exactly one clip, the player is bound here directly rather than through the
        // property callback.
        if (1 == videoListModel.getItemCount()) {
            onItemSelected();
        }

        if (mIsHideDeleteButton) {
            removeVideo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and resume are forwarded after super; pause and stop are forwarded before super,
        // so the player runs only between those points.
        compositingPlayer.onPageStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        LiveVideoPreviewPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
        compositingPlayer.onPageResume();
    }

    @Override
    protected void onPause() {
        compositingPlayer.onPagePause();
        LiveVideoPreviewPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        compositingPlayer.onPageStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is closed after super.onDestroy and gets no further page calls.
        compositingPlayer.close();
    }

    private TextView removeVideo;
    private static final int BTN_REMOVE_TIME = 113;

    @Override
    public void onBackPressed() {
        commitAndFinish();
    }

    /**
     * Builds the result in the order of the video track group's children. For example, tracks with
     * raw indices 2 and 0 give [2, 0], and an empty group gives an empty array. Both the exit
     * button and back press end here.
     */
    private void commitAndFinish() {
        NodeList<? extends Node> list = ProjectCompat.getVideoTrackGroup(session.getProject()).getChildNodes();
        int[] selection = new int[list.getLength()];
        for (int i = 0; i < selection.length; i++) {
            // The cast requires every child of the video track group to be a Track.
            Track track = (Track) list.item(i);
            selection[i] = ProjectCompat.getRawIndex(track);
        }

        final Intent intent = new Intent();
        intent.putExtra(KEY_SELECTION, selection);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            // 13: binding id of the current index property
            if (i == 13) {
                LivePreviewActivity.this.onItemSelected();
            }
        }
    };

    /**
     * Returns without touching the player when the index is negative or there is no current track;
     * otherwise it sets the whole project on the player with the chosen track.
     */
    private void onItemSelected() {
        final int index = this.videoListModel.getCurrentIndex();
        if (index < 0) {
            return;
        }

        VideoTrack videoTrack = videoListModel.getCurrentItem();
        if (null == videoTrack) {
            return;
        }

        compositingPlayer.setProject(session.getProject(), videoTrack);
    }

    /**
     * Returns null when the result intent carries no KEY_SELECTION array, as with the remove
     * result.
     */
    public static int[] getSelection(final Intent intent) {
        return intent.getIntArrayExtra(KEY_SELECTION);
    }
}
