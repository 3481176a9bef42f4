/*
 * Previews a single recorded clip in a full-screen activity. onCreate bootstraps a session from
 * the launching intent and creates a compositing player on the surface. It adds the intent's clip
 * path to the session project as a video track, offset by the music seek position, and sizes the
 * surface parent to the project's aspect ratio. The later lifecycle callbacks forward to the
 * player's page hooks, and onDestroy closes the player and then the session. The exit button just
 * finishes; the remove button finishes with result code BTN_REMOVE_TIME and the original intent as
 * result data.
 */
package com.taobao.taopai.social.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.AspectRatioBinding;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.DefaultTrackerFactory;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.ut.SocialVideoPreviewPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.v1.VideoTrack;

import me.ele.R;

public class SocialLivePreviewActivity extends AppCompatActivity {

    public static final String KEY_VIDEO_PATH = "VIDEO_PATH";
    public static final String KEY_VIDEO_POSITION = "VIDEO_POSITION";
    public static final String KEY_MUSIC_SEEK_TO = "MUSIC_SEEK_TO";
    /**
     * Custom result code that the remove button hands back to the caller through setResult.
     */
    private static final int BTN_REMOVE_TIME = 112;

    private CompositingPlayer mCompositingPlayer;
    private SurfaceView mSurfaceView;
    private AspectRatioBinding mAspectRatioBinding;

    //Session
    private SessionClient session;
    private SessionBootstrap boostrap;
    private TaopaiParams taopaiParams;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // bootstrap session
        boostrap = Sessions.bootstrap(this, savedInstanceState);
        // The tracker factory is configured on the bootstrap before the session client is created
        // from it.
        boostrap.setTrackerFactory(new DefaultTrackerFactory(new TaopaiParams()));
        session = boostrap.createSessionClient();
        session.initialize(getIntent());

        setContentView(R.layout.social_taopai_activity_live_preview);
        View parent = findViewById(R.id.taopai_preview_surface_parent);
        mAspectRatioBinding = new AspectRatioBinding(parent);

        mSurfaceView = (SurfaceView) findViewById(R.id.taopai_preview_surface);
        // The player is created before the broken-session check below, so onDestroy, which
        // finish() leads to, always has a player to close.
        mCompositingPlayer = boostrap.createPlayer(session, mSurfaceView.getHolder());
        // all shards except bit 17
        mCompositingPlayer.setShardMask(-131073);

        int musicPosition = (int) getIntent().getLongExtra(KEY_MUSIC_SEEK_TO, 0);
        // The remove button shows unless the caller explicitly passes false.
        boolean isNeedDeleted = getIntent().getBooleanExtra("NEED_DELETE", true);
        findViewById(R.id.btn_remove_item).setVisibility(isNeedDeleted ? View.VISIBLE : View.GONE);

        if (session.isBroken()) {
            finish();
            return;
        }

        Project project = session.getProject();
        float aspectRatio = ProjectCompat.getAspectRatio(project);
        // This may be null when the extra is absent; it is only handed to the page tracker in
        // onResume.
        taopaiParams = IntentSupport.getSerializableExtra(getIntent(), "taopai_enter_param", TaopaiParams.class);
        mAspectRatioBinding.setAspectRatio(aspectRatio);

        // The clip path comes from KEY_VIDEO_PATH; the returned track is what the player is told
        // to preview.
        VideoTrack track = ProjectCompat.addVideoTrack(project, getIntent().getStringExtra(KEY_VIDEO_PATH), (float) musicPosition / 1000);
        mCompositingPlayer.setProject(project, track);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_remove_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TPUTUtil.onVideoRecordingPreviewDeleteSelectedClip();
                // The launching intent is returned unchanged as result data, so the caller can
                // read back whatever extras it sent to identify the clip.
                setResult(BTN_REMOVE_TIME, getIntent());
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCompositingPlayer.onPageStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SocialVideoPreviewPageTracker.TRACKER.onActivityResume(this, taopaiParams);

        mCompositingPlayer.onPageResume();
    }

    @Override
    protected void onPause() {
        // Pause and stop reach the player before the superclass calls, the mirror of start and
        // resume, which call super first.
        mCompositingPlayer.onPagePause();

        SocialVideoPreviewPageTracker.TRACKER.onActivityPause(this);

        super.onPause();
    }

    @Override
    protected void onStop() {
        mCompositingPlayer.onPageStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is closed before the session it was created from.
        mCompositingPlayer.close();
        session.close();
    }


}
