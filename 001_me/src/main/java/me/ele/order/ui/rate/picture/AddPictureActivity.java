/*
 * Runs as a transparent screen that gets camera permission, passes its launch extras to the camera
 * screen, and turns the camera's result into an AddPictureEvent on EventBus2. Control goes from
 * onCreate to checkCameraPermission, then openCamera, then onActivityResult, which always finishes
 * the activity. A denied permission ends the screen either through a dialog or directly. The item
 * id given to start travels in the intent and is read back when the result arrives.
 */
package me.ele.order.ui.rate.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.PermissionUtils2;
import me.ele.ecamera.activity.EcameraActivity;

public class AddPictureActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to recognise the camera screen's result; the
     * permission code is used only by requestPermissions.
     */
    private static final int CAMERA_REQUEST_CODE = 257;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 258;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fully transparent background (ARGB 0) keeps this screen invisible over the caller
        // while the permission prompt or camera is showing.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        checkCameraPermission();
    }

    /**
     * allTagList must really be an ArrayList because it is cast for putParcelableArrayListExtra.
     * All three extras are later forwarded unchanged to the camera screen.
     */
    public static void start(Context context, long itemId, String restaurantId, List<Tag> allTagList) {
        Intent intent = new Intent(context, AddPictureActivity.class);
        intent.putParcelableArrayListExtra("all_tags", (ArrayList<? extends Parcelable>) allTagList);
        intent.putExtra("restaurant_id", restaurantId);
        intent.putExtra("item_id", itemId);
        context.startActivity(intent);
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    private void checkCameraPermission() {
        if (PermissionUtils2.hasPermission(Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE, new BaseActivity.PermissionCallback() {
                @Override
                public void onGranted() {
                    openCamera();
                }

                @Override
                public void onDenied(List<String> denied, List<String> permanentlyDenied) {
                    // With a non-empty denied list the user sees a dialog whose confirm button
                    // opens the permission settings, and dismissing it in any way finishes this
                    // screen. With an empty list the screen just finishes.
                    if (!denied.isEmpty()) {
                        new StableAlertDialogBuilder(AddPictureActivity.this).content(2131755643)
                                .confirmText(2131755991)
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                }).callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                PermissionUtils2.openPermissionSettings(AddPictureActivity.this);
                            }
                        }).show();
                    } else {
                        finish();
                    }

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // finish only schedules closing, so the code below still runs. Every result ends this
        // screen, including a cancel or another request code.
        finish();
        long itemId = getIntent().getLongExtra("item_id", -1);

        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // A successful result that carries no picture URI posts nothing.
            if (uri == null) {
                return;
            }
            ArrayList<Tag> selectedTagList = data.getParcelableArrayListExtra("selected_tags");
            AddPictureEvent event = new AddPictureEvent(itemId, uri.getPath(), selectedTagList);
            EventBus2.getDefault().post(event);
        }
    }

    private void openCamera() {
        if (!AppUtils.isCameraBlocked()) {
            // Copies every launch extra onto the camera intent. While the camera is blocked, no
            // camera screen is started.
            startActivityForResult(new Intent(this, EcameraActivity.class).putExtras(getIntent().getExtras()), CAMERA_REQUEST_CODE);
        }
    }
}
