/*
 * Photo viewer that reads an image URL and an optional title from intent extras. It starts loading
 * the image through ImageLoader with a PhotoLoadListener callback and sets the title when one was
 * given.
 */
package me.ele.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.InjectView;

import com.pnikosis.materialishprogress.ProgressWheel;

import javax.inject.Inject;

import me.ele.R;
import me.ele.ExtraKey;
import me.ele.ImageLoader;
import me.ele.base.ui.BaseActivity;

public class PhotoViewActivity extends BaseActivity {

    public static final String IMAGE_URL = "image_url";
    public static final String ACTIVITY_TITLE = "activity_title";
    @ExtraKey(IMAGE_URL)
    @Inject
    protected String imageUrl;
    @ExtraKey(ACTIVITY_TITLE)
    @Inject
    protected String activityTitle;
    me.ele.ecamera.lib.ui.photoview.PhotoViewHelper photoViewHelper;
    @InjectView(R.id.photoview_iv)
    protected ImageView imageView;
    @InjectView(R.id.photoview_pb)
    protected ProgressWheel progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        ImageLoader.getInstance().load(imageUrl)
                .callback(new PhotoLoadListener(this))
                .fetch();
        // isEmpty covers both a missing and an empty title, and in either case the screen keeps
        // its default title.
        if (!TextUtils.isEmpty(activityTitle)) {
            setTitle(activityTitle);
        }
    }

}
