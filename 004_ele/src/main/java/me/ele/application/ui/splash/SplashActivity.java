/*
 * Full-screen splash Activity that shows either a still image with a branded footer or a video,
 * plus a skip button with a countdown. onCreate binds the views, and onPostCreate attaches this
 * view to the injected presenter and starts it. The presenter then calls the view methods to pick
 * the media, update the countdown and dismiss. Video completion, playback failure and the skip
 * button all end in dismiss, which stops any visible video and finishes with a fade-out.
 */
package me.ele.application.ui.splash;

import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.orhanobut.hawk.Hawk;

import javax.inject.Inject;

import me.ele.BlockWordsChecker;
import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.ResourceUtils;
import me.ele.SplashAdData;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.application.R;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.AppDraweeView;
import me.ele.base.ui.BaseActivity;

public class SplashActivity extends BaseActivity implements SplashContract.SplashView {

    private AppDraweeView splashImage;

    private TextureVideoView videoView;

    private TextView skipButton;

    private ViewGroup imageLayout;

    private ImageView sloganView;

    private ImageView footerLayout;

    /**
     * Filled by SplashActivityMembersInjector; it must be set before onPostCreate, which
     * dereferences it.
     */
    @Inject
    protected SplashPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        splashImage = (AppDraweeView) findViewById(R.id.splash_image);
        videoView = (TextureVideoView) findViewById(R.id.video_view);
        skipButton = (TextView) findViewById(R.id.skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs first and the id is reported afterwards; finish only schedules
                // closing, so the Activity is still usable for the tracking call.
                dismiss();
                reportSplashId();
                try {
                    ClickTracker.a(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imageLayout = (ViewGroup) findViewById(R.id.splash_image_layout);
        sloganView = (ImageView) findViewById(R.id.splash_footer_slogan);
        footerLayout = (ImageView) findViewById(R.id.splash_footer_layout);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setView must come before start so the presenter has a view to call back into.
        presenter.setView(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        videoView.release();
        super.onDestroy();
    }

    /**
     * The empty body does not call super, so the back key does not close the splash; it ends only
     * through dismiss.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void showFooter(String url, String footerLogo, SplashAdData.FooterColor footerColor, View.OnClickListener listener) {
        imageLayout.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        splashImage.setImageURI(url);

        // With a footer color pair, the footer gets a left-to-right two-color gradient; without
        // one, it falls back to the bundled brand drawable.
        if (footerColor != null) {
            int[] color = new int[]{ColorUtils.a(footerColor.a()), ColorUtils.a(footerColor.b())};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            ViewUtils2.a(footerLayout, gradientDrawable);
        } else {
            ViewUtils2.a(footerLayout, ResourceUtils.c(R.drawable.brand_eleme));
        }

        if (StringUtils2.d(footerLogo)) {
            ImageUrlBuilder imageUrlBuilder = ImageUrlBuilder.a(footerLogo);
            final ImageLoader2 imageLoader2 = ImageLoader.a();
            imageLoader2.a(imageUrlBuilder);
            if (imageUrlBuilder.l() && imageUrlBuilder.d()) {
                imageLoader2.a(true).a(imageUrlBuilder.h(), imageUrlBuilder.i());
            }
            // The listener's callback puts back the default slogan and the brand footer
            // background, replacing any gradient set above.
            imageLoader2.a(new ImageLoadListener() {
                @Override
                public void a(String s, View view, ImageInfo2 imageInfo) {
                    sloganView.setImageResource(R.drawable.splash_footer_default_slogan);
                    footerLayout.setBackgroundResource(R.drawable.brand_eleme);
                }
            }).a(sloganView);
        } else {
            sloganView.setImageResource(R.drawable.splash_footer_default_slogan);
        }
        splashImage.setOnClickListener(listener);
    }

    @Override
    public void showImage(Uri mediaUri, View.OnClickListener listener) {
        // Video mode: the image layout is hidden and mediaUri plays in the TextureVideoView; the
        // end of playback calls dismiss.
        imageLayout.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        try {
            videoView.setOnClickListener(listener);
            videoView.setOnCompletionListener(new TextureVideoView.OnCompletionListener() {
                @Override
                public void onCompletion(ExoPlayer mp) {
                    dismiss();
                }
            });
            videoView.setDataSource(mediaUri);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void showCountdown(long countdown, boolean hasAd) {
        // The isFinishing check keeps a countdown update that arrives after finish from showing
        // the skip button again.
        if (!isFinishing()) {
            skipButton.setVisibility(View.VISIBLE);
            // The label depends on hasAd and begins with a space, so a countdown of 3 yields the
            // number, a space, then the label.
            String text = hasAd ? " 跳过广告" : " 跳过";
            BlockWordsChecker.a(skipButton, countdown + text, text, "5CFFFFFF");
        }
    }

    @Override
    public void dismiss() {
        stopVideo();
        finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void stopVideo() {
        // Only a visible video view is stopped; in image mode, or if the view was never found,
        // nothing happens.
        if (videoView == null || videoView.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        videoView.stop();
    }

    private void reportSplashId() {
        // -1 is the default when no id is stored under splash_id, and it is not reported.
        int splashId = Hawk.get("splash_id", -1);
        if (splashId != -1) {
            TrackUtils.a(this, 1394, "id", splashId);
        }
    }
}
