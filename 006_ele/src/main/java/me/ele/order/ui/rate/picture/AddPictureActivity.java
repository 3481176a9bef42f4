/*
 * A transparent step with no UI of its own that obtains the camera permission, opens
 * EcameraActivity with the extras it was started with, and turns a successful capture into an
 * AddPictureEvent on EventBus2. onCreate asks for the permission, and both granting it and already
 * holding it lead to startCamera. The camera result arrives in onActivityResult, which finishes
 * this activity in every case. A denial also ends the activity, sometimes after a dialog that
 * offers the settings screen.
 */
package me.ele.order.ui.rate.picture;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import me.ele.PermissionUtils;
import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.ecamera.activity.EcameraActivity;
import me.ele.order.R;

public class AddPictureActivity extends BaseActivity {

    /**
     * Separate request codes keep the camera result apart from the permission request, and only
     * the capture code is acted on in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CAPTURE = 257;
    private static final int REQUEST_CAMERA_PERMISSION = 258;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window draws no background of its own while it waits for the permission answer or
        // the camera.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestCameraPermission();
    }

    /**
     * allTags is cast to ArrayList, so callers must pass an ArrayList or null. The all_tags,
     * restaurant_id and item_id extras are later forwarded unchanged to the camera.
     */
    public static void start(Context context, long itemId, String restaurantId, List<Tag> allTags) {
        context.startActivity(
                new Intent(context, AddPictureActivity.class)
                        .putParcelableArrayListExtra("all_tags", (ArrayList<Tag>) allTags)
                        .putExtra("restaurant_id", restaurantId)
                        .putExtra("item_id", itemId)
        );
    }

    private void requestCameraPermission() {
        if (!PermissionUtils.hasPermission(Manifest.permission.CAMERA)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    startCamera();
                }

                @Override
                public void onPermissionDenied(List<String> deniedList, List<String> neverAskMeList) {
                    // When the denied list is non-empty, a dialog offers the settings page, and
                    // dismissing it in any way finishes the activity. An empty denied list
                    // finishes the activity at once.
                    if (!deniedList.isEmpty()) {
                        new DialogBuilder(AddPictureActivity.this)
                                .content(R.string.camera_permission_denied_with_naac)
                                .positiveText(R.string.go_to_settings)
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                })
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog materialDialog) {
                                        PermissionUtils.openSettings(AddPictureActivity.this);
                                    }
                                })
                                .show();
                    } else {
                        finish();
                    }
                }
            });
        } else {
            startCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish() runs first, so this activity closes on every result, including a cancel; the
        // remaining lines only decide whether to post the event.
        finish();
        // Falls back to -1 when the item_id extra is absent.
        long id = getIntent().getLongExtra("item_id", -1);
        if (requestCode == REQUEST_CAMERA_CAPTURE) {
            if (resultCode == RESULT_OK) {
                // data is read only after RESULT_OK. The path of the returned URI becomes the
                // event path, and the tags come from the selected_tags extra that the camera
                // returns.
                Uri uri = data.getData();
                if (uri != null) {
                    ArrayList<Tag> tags = data.getParcelableArrayListExtra("selected_tags");
                    AddPictureEvent event = new AddPictureEvent(id, uri.getPath(), tags);
                    EventBus2.getInstance().post(event);
                }
            }
        }
    }

    private void startCamera() {
        startActivityForResult(
                new Intent(AddPictureActivity.this, EcameraActivity.class)
                        .putExtras(getIntent().getExtras()),
                REQUEST_CAMERA_CAPTURE
        );
    }
}
