/*
 * A horizontal input panel with camera and gallery buttons. They launch activities for result
 * through an ActivityResultDelegate, using request code 102 for the camera and 103 for the
 * gallery, and each launch is reported to a Tracker. Clicks do nothing until setDelegate has
 * supplied a delegate. attachTo adds the panel to a FrameLayout at full width, and detach removes
 * it from whatever parent holds it.
 */
package me.ele.im.extension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.ele.im.R;
import me.ele.im.camera.CameraActivity;
import me.ele.im.Tracker;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.drawable.BorderDrawable;
import me.ele.ClickListener;

public class ExtensionPanel extends LinearLayout {

    private ActivityResultDelegate delegate;

    private Tracker tracker;

    public ExtensionPanel(Context context) {
        this(context, null);
    }

    public ExtensionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("WrongConstant")
    private void initViews(Context context) {
        //noinspection ResourceType
        ViewCompat.setBackground(this, new BorderDrawable(Utils.dp2pxFloat(context, 0.5f), Color.parseColor("#eeeeee"), Color.parseColor("#fafafa")));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        int horizontalPadding = Utils.dp2px(context, 20f);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setWeightSum(4);
        inflate(context, R.layout.im_panel_extension, this);
        // The context must supply a Tracker under this service name, because the click handlers
        // call tracker.track without a null check.
        tracker = (Tracker) context.getSystemService("me.ele.im.service.TRACKER");
        findViewById(R.id.btn_camera).setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                if (delegate != null) {
                    Intent intent = new Intent(v.getContext(), CameraActivity.class);
                    // When the user confirms a shot, CameraActivity finishes with the photo's
                    // path, width and height extras.
                    delegate.startActivityForResult(intent, 102);
                    tracker.track(v.getContext(), 2, null);
                }
            }
        });
        findViewById(R.id.btn_gallery).setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                if (delegate != null) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    Context context = v.getContext();
                    // When no installed app can handle the pick intent, a toast is shown and
                    // nothing is launched or tracked.
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        Toast.makeText(context, "未找到可用的图库应用", Toast.LENGTH_SHORT).show();
                    } else {
                        delegate.startActivityForResult(intent, 103);
                        tracker.track(v.getContext(), 1, null);
                    }
                }
            }
        });
    }

    public void attachTo(FrameLayout parent) {
        // The height is fixed in dp and converted to pixels for the current screen density.
        int panelHeight = Utils.dp2px(getContext(), 125f);
        parent.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, panelHeight));
    }

    public void detach() {
        // A panel that is not attached has no parent, so detach then does nothing.
        ViewGroup parent = ((ViewGroup) getParent());
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public void setDelegate(ActivityResultDelegate delegate) {
        this.delegate = delegate;
    }

}
