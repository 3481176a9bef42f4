/*
 * Plays a bundled raw video once, muted, as a full-screen guide, and closes itself when the video
 * ends, fails, or the skip text is tapped. onCreate places the skip button below the status bar,
 * registers the media listeners, and then sets the video URI. The mask view is shown when the
 * player is prepared and hidden once the first frame renders. Every exit goes through dismiss,
 * which finishes with no transition animation and writes false under is_need_to_show_guide, the
 * same key onCreate already clears when the screen is created.
 */
package me.ele.application.ui.guide;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ut.SpmTail;
import me.ele.application.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.BaseContentView;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SpmTracker;
import me.ele.ecamera.utils.StatusBarUtils;
import me.ele.log.EleLogger;

public class ELeGuideActivity extends BaseActivity {

    public static final String TAG="ELeGuideActivity";
    public final static String MODULE = "EleGuide";

    public VideoView videoView;
    public View maskView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_guide_activity);

        ((FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.skip_button_container)).getLayoutParams()).topMargin = StatusBarUtils.getStatusBarHeight(this);
        ((TextView) findViewById(R.id.ele_guide_skip_text_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes first, then the click is tracked with the version name and a
                // fixed tail of "1", because this screen has no pages to number.
                dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("Version_id", AppUtils2.getVersionName(getContext()));
                SpmTracker.trackClick("Button-Click_NewGuideSkip", params, new SpmTail("NewGuideSkip", "1"));
                Hawk.put("is_need_to_show_guide", false);
            }
        });

        videoView = (VideoView) findViewById(R.id.videoView);
        maskView = findViewById(R.id.maskView);
        // Points into the app's own raw resources, built from the package name and the resource
        // id.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.ele_guide_717;

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                try {
                    // The mask covers the view until the info listener sees the first rendered
                    // frame. A volume of 0 on both channels mutes playback, and turning looping
                    // off lets completion fire once.
                    maskView.setVisibility(View.VISIBLE);
                    mp.setVolume(0, 0);
                    mp.setLooping(false);
                    mp.start();
                } catch (Throwable e) {
                    e.printStackTrace();
                    EleLogger.error(MODULE,TAG,"mp onPrepared exception",e);
                    dismiss();
                }
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                boolean result = true;//返回true表示已处理该事件

                // Only the first-frame event hides the mask; any other info code is just logged.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (null!=maskView){
                        maskView.setVisibility(View.GONE);
                    }

                }
                EleLogger.log(MODULE,TAG,Log.INFO,"onOnInfo ");
                return result;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                boolean result = true;

                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener; dismiss closes the screen instead.
                EleLogger.error(MODULE,TAG,"mp onError",null);
                dismiss();

                return result;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                EleLogger.log(MODULE,TAG,Log.INFO,"mp onCompletion ");
                dismiss();
            }
        });

        // Setting the URI starts preparing the player; playback itself begins in onPrepared.
        videoView.setVideoURI(Uri.parse(path));
        // The flag is cleared as soon as the screen is created, so the guide counts as shown even
        // if the video never plays.
        Hawk.put("is_need_to_show_guide", false);
    }

    private void dismiss() {
        Activity activity = getActivity();
        // Skips finish when the activity is already finishing or destroyed, which can happen if
        // skip and completion both arrive.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }

        Hawk.put("is_need_to_show_guide", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so it cannot close the guide; other keys get the
        // default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "Page_HomePreview";
    }

    @Override
    public String getSpmb() {
        // Same page name and spmb as HomeGuideFragment.
        return "14476022";
    }

    @Override
    @NonNull
    public BaseContentView onCreateContent() {
        return new BaseContentView(this, true);
    }
}
