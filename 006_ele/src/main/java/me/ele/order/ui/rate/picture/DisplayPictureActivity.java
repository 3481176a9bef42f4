/*
 * Full-screen viewer for a single picture with its description text. start passes the image URI
 * and tags as extras. The injected imageUri is resized to the screen size and fetched as a decoded
 * bitmap through the Fresco pipeline, and tags is shown as text. The toolbar's back arrow finishes
 * the activity. The pending data source is kept in a field so that onDestroy can close it if the
 * fetch is still running.
 */
package me.ele.order.ui.rate.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.order.R;

public class DisplayPictureActivity extends BaseActivity {
    /**
     * Defaults to empty and is overwritten on injection with the value bound to the same key that
     * start puts in the intent.
     */
    @Inject
    @ExtraKey("image_uri")
    protected String imageUri = "";

    @Inject
    @ExtraKey("tags")
    protected String tags = "";
    
    /**
     * Null until onCreate. The subscriber closes it once a result or failure arrives, and
     * onDestroy closes it as well.
     */
    private DataSource<CloseableReference<CloseableImage>> dataSource;

    public static void start(Context context, String imageUri, String tags) {
        context.startActivity(
                new Intent(context, DisplayPictureActivity.class)
                        .putExtra("image_uri", imageUri)
                        .putExtra("tags", tags)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate and setContentView, because
        // window features must be requested before content is added.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_activity_display_image);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // From Lollipop on, the toolbar is moved down by the status bar height so that it sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.getStatusBarHeight();
        }
        // Makes the toolbar fully transparent over the black window background.
        toolbar.setBackgroundColor(0x00000000);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                try{
                    ClickTracker.trackClick(v, this);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // A blank title leaves only the back arrow in the bar.
        toolbar.setTitle("");
        TextView textView = (TextView) findViewById(R.id.image_description);
        textView.setText(tags);

        final ImageView foodImage = (ImageView) findViewById(R.id.food_image);
        // Requests an image sized to the screen. On a 1080x1920 display this asks for width 1080
        // and height 1920, so the decoded bitmap is bounded by the screen.
        ImageUrlBuilder urlBuilder = ImageUrlBuilder.of(imageUri)
                .resize(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
        ImageRequest imageRequest = ImageRequest.fromUri(urlBuilder.toString());
        dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Results that are not yet final are skipped, and only the finished result is
                // shown.
                if (!dataSource.isFinished()) {
                    return;
                }

                final CloseableReference<CloseableImage> result = dataSource.getResult();
                Bitmap bitmap = null;
                // Only CloseableBitmap results carry a Bitmap. Any other image kind, or a null
                // result, leaves the view unchanged.
                if (result != null && result.get() instanceof CloseableBitmap) {
                    bitmap = ((CloseableBitmap) result.get()).getUnderlyingBitmap();
                }
                if (bitmap != null) {
                    foodImage.setImageBitmap(bitmap);
                }

                // Release the decoded image once the view is detached.
                foodImage.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        foodImage.removeOnAttachStateChangeListener(this);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        CloseableReference.closeSafely(result);
                        foodImage.removeOnAttachStateChangeListener(this);
                    }
                });
                // The shown bitmap is held by the reference from getResult, which the caller must
                // close, and not by the data source itself. The data source can therefore be
                // released here.
                dataSource.close();
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed fetch leaves the image view empty, and only the data source is
                // released.
                dataSource.close();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a fetch that is still unfinished when the activity goes away.
        if (dataSource != null) {
            dataSource.close();
        }
    }
}
