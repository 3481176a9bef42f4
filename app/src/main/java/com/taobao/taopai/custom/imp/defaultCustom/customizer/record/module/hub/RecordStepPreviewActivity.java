/*
 * Plays a single recorded clip in a ShortVideoView. The file path comes from the launching
 * Intent's "path" extra, and a fixed 1.0 height/width ratio is set. Playback follows the activity
 * lifecycle: started in onStart and onRestart, resumed in onResume, paused in onPause and stopped
 * in onStop. As a result, leaving the screen halts the video and coming back starts it again.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.ShortVideoView;

import me.ele.R;

public class RecordStepPreviewActivity extends Activity {


    public ShortVideoView mVideoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_step_preview);

        mVideoView = (ShortVideoView) findViewById(R.id.short_video_view);

        initData();
    }

    private void initData(){

        Intent intent = getIntent();
        if (intent != null){

            String path = intent.getStringExtra("path");

            // With an empty or missing path, the view is left without clip info.
            if (!TextUtils.isEmpty(path) && mVideoView != null){
                // Any earlier playback is stopped before the new clip is set; the second
                // initVideoInfo argument is passed as an empty string.
                mVideoView.stopPlayVideo();
                mVideoView.initVideoInfo(path,"");
                mVideoView.setRatioHw(1.0);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mVideoView.startPlayVideo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mVideoView.startPlayVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resumePlayVideo();
    }

    @Override
    protected void onPause() {
        // Pause and stop are issued before the superclass call, so the player halts while the
        // activity is still in the state it is leaving.
        mVideoView.pausePlayVideo();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mVideoView.stopPlayVideo();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
