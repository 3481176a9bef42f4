/*
 * Hosts a camera screen built from a CameraView, which is paused and resumed with the activity,
 * and a CameraControllerView that receives the data and user actions. Intent extras supply two tag
 * lists and an optional file path, which are bundled into CameraData for the controller. Back
 * presses and activity results go to the controller. Without camera permission, a toast is shown
 * and the activity finishes before any layout is set.
 */
package me.ele.ecamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import me.ele.R;
import me.ele.ecamera.lib.CameraPermissionUtils;
import me.ele.ecamera.lib.ui.CameraControllerView;
import me.ele.ecamera.lib.ui.CameraView;

public class EcameraActivity extends Activity {
    /**
     * Intent extra keys. ALL_TAGS and SELECTED_TAGS are read as serializable lists, and LOCAL_FILE
     * is read as a path string.
     */
    public static final String ALL_TAGS = "all_tags";

    public static final String SELECTED_TAGS = "selected_tags";

    public static final String LOCAL_FILE = "local_file";
    public static final String PICTURE_ADDED = "picture_added";
    public static final String PICTURE_DELETED = "picture_deleted";
    public static final String PICTURE_UPDATED = "picture_updated";
    public static final String PICTURE_UPDATED_ALIAS = "picture_updated";

    private CameraView cameraView;
    private CameraControllerView controllerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CameraPermissionUtils.hasCameraPermission(this)) {
            Toast.makeText(EcameraActivity.this, "相机权限被禁用，无法打开相机", Toast.LENGTH_LONG).show();
            finish();
            // Returning here skips the rest of onCreate, so no layout or views are set up.
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor only exists from API level 21, hence the version check.
            getWindow().setStatusBarColor(0xff000000);
        }
        setContentView(R.layout.activity_main);

        cameraView = (CameraView) findViewById(R.id.camera_view);
        controllerView = (CameraControllerView) findViewById(R.id.camera_controller_view);

        File file = getLocalFile();
        // The tag extras are cast to raw List without checking element types. A missing extra
        // becomes null.
        CameraData cameraData = new CameraData((List) getIntent().getSerializableExtra(ALL_TAGS), (List) getIntent().getSerializableExtra(SELECTED_TAGS), file);
        controllerView.setData(cameraData);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns null for an absent or empty path and for a path with no file on disk.
     * CameraData.localFile is therefore either null or an existing file.
     */
    protected File getLocalFile() {
        String path = getIntent().getStringExtra(LOCAL_FILE);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        return f;
    }

    @Override
    public void finish() {
        super.finish();
        // Reads the theme's window animation style and then its close enter and exit animations.
        // An absent attribute yields resource id 0, and the pair is applied through
        // overridePendingTransition.
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int resId = a.getResourceId(0, 0);
        a.recycle();
        a = getTheme().obtainStyledAttributes(resId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        int enterId = a.getResourceId(0, 0);
        int exitId = a.getResourceId(1, 0);
        a.recycle();
        super.finish();
        overridePendingTransition(enterId, exitId);
    }

    @Override
    public void onBackPressed() {
        // When the controller returns true it has consumed the press. Only otherwise does the
        // default back handling close the activity.
        if (controllerView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the controller without calling super, so request codes are
        // interpreted there.
        this.controllerView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    /**
     * Valid only after onCreate has assigned controllerView.
     */
    public void setActionCallback(ActionCallback callback) {
        controllerView.setActionCallback(callback);
    }

    public interface ActionCallback {
        void onPictureAdded(Bundle data);

        void onPictureDeleted(Bundle data);

        void onPictureUpdated(Bundle data);

        void onTagsChanged(Bundle data);

        void onCancel(Bundle data);

        void onConfirm(Bundle data);

        void onError(Bundle data);
    }

    /**
     * Holder passed to the controller. All fields are public, and each may be null.
     */
    public static class CameraData {

        public List<Object> allTags;
        public List<Object> selectedTags;
        public File localFile;

        public CameraData(List<Object> allTags, List<Object> selectedTags, File localFile) {
            this.allTags = allTags;
            this.selectedTags = selectedTags;
            this.localFile = localFile;
        }
    }
}
