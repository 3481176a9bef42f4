/*
 * Shows one picture full-screen on a black background, with a transparent toolbar whose back arrow
 * closes the screen and a text view that shows the tag text. Callers open it through start, which
 * puts the image URI and tag text into the intent under the same keys the fields' annotations
 * name. onCreate reads both values back from the intent, fills the text view and loads the image
 * sized to the screen's width and height. The window feature and fullscreen flags are set before
 * super.onCreate and setContentView, in that order.
 */
package me.ele.order.ui.rate.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ScreenUtil2;
import me.ele.extra.StringExtra;

public class DisplayPictureActivity extends BaseActivity {
    /**
     * When AndroidInstantRuntime.support accepts this dispatcher for a method's key, the method
     * passes its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    @StringExtra(key = "image_uri")
    protected String imageUri = "";

    @StringExtra(key = "tags")
    protected String tags = "";

    public static void start(Context context, String uri, String tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34367")) {
            ipChange.ipc$dispatch("34367", new Object[]{context, uri, tags});
            return;
        }
        // The extra keys must match the ones onCreate reads, or the screen gets null values.
        Intent intent = new Intent(context, DisplayPictureActivity.class)
                .putExtra("image_uri", uri)
                .putExtra("tags", tags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle saved) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34353")) {
            ipChange.ipc$dispatch("34353", new Object[]{this, saved});
            return;
        }
        // requestWindowFeature has to run before any content is set, which is why it comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(saved);
        setContentView(R.layout.od_activity_display_image);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));

        // An exception while reading the extras is only printed, and the fields keep whatever they
        // held before.
        try {
            imageUri = getIntent().getStringExtra("image_uri");
            tags = getIntent().getStringExtra("tags");
        }catch (Exception e) {
            e.printStackTrace();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // From API 21 the toolbar's top margin is set to the status bar height. The cast assumes
        // the toolbar's parent supplies margin layout params.
        if (Build.VERSION.SDK_INT >= 21) {
            ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = ScreenUtil2.getStatusBarHeight();
        }
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // lines must stay in this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "34412")) {
                    ipChange1.ipc$dispatch("34412", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });
        toolbar.setTitle("");
        TextView tagView = (TextView) findViewById(R.id.image_description);
        tagView.setText(tags);

        ImageView image = (ImageView) findViewById(R.id.food_image);

        // The load request asks for an image the size of the full screen.
        ImageLoader.load(ImageUrlBuilder.of(imageUri).setSize(ScreenUtil2.getScreenWidth(), ScreenUtil2.getScreenHeight())).into(image);
    }

}
