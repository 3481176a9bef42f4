/*
 * Shows a non-cancelable dialog listing the camera, microphone and storage permissions the caller
 * asked for, marks each row activated once granted, and closes itself with RESULT_OK once every
 * requested permission is granted. The permission list comes in through the Builder as a fragment
 * argument and is read in onCreate. Rows are refreshed in onViewCreated and again in onResume, so
 * grants made in the system settings are picked up on return. Tapping a row either asks the system
 * again or opens a permissions page, and the dismiss text returns RESULT_CANCELED.
 */
package com.taobao.taopai.business.record.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.ui.common.ResponseDialogFragment;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.PermissionUtil;

import me.ele.R;

public class TPPermissionFragment extends ResponseDialogFragment implements View.OnClickListener {
    /**
     * Argument key shared by Builder.fillArguments, which writes the list, and onCreate, which
     * reads it.
     */
    private static final String KEY_REQUESTED_PERMISSIONS = "permissions";
    /**
     * Read from the arguments in onCreate, so the fragment must be created with arguments
     * containing this array, as the Builder does; every binding and check loops over it.
     */
    private String[] requestedPermissions;
    private Button mAlbumLayout;
    private Button mCamLayout;
    private Button mMicLayout;
    private TextView mDismissTextView;
    /**
     * Request codes matched in onRequestPermissionsResult to decide which row to refresh.
     */
    public static final int REQ_CAMERA_PERMISSION = 0x00000003;
    public static final int REQ_MIC_PERMISSION = 0x00000004;
    public static final int REQ_STORAGE_PERMISSION = 0x00000005;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so it closes only when all
        // permissions are granted or the dismiss text is tapped.
        setCancelable(false);
        requestedPermissions = getArguments().getStringArray(KEY_REQUESTED_PERMISSIONS);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_fragment_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCamLayout = view.findViewById(R.id.permission_camera_layout);
        mAlbumLayout = view.findViewById(R.id.permission_album_layout);
        mMicLayout = view.findViewById(R.id.permission_mic_layout);
        mDismissTextView = view.findViewById(R.id.permission_dismiss_textview);

        mCamLayout.setOnClickListener(this);
        mAlbumLayout.setOnClickListener(this);
        mMicLayout.setOnClickListener(this);
        mDismissTextView.setOnClickListener(this);

        executeBindings();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-binding here catches permissions granted in the settings page or a system prompt
        // while the fragment was paused; it can also finish the dialog straight away.
        executeBindings();
    }

    private boolean isPermissionGranted(String requestedPermission) {
        int rv = ContextCompat.checkSelfPermission(getContext(), requestedPermission);
        return (PackageManager.PERMISSION_GRANTED == rv);
    }

    private boolean isPermissionRequested(String requestedPermission) {
        for (String permission : requestedPermissions) {
            if (TextUtils.equals(permission, requestedPermission)) {
                return true;
            }
        }
        return false;
    }

    private void executeBindings() {
        // A row is shown only for a permission in the requested list. Each confirm call also runs
        // checkPermissionSuccess.
        if (isPermissionRequested(Manifest.permission.CAMERA)) {
            mCamLayout.setVisibility(View.VISIBLE);
            setCamPermisssionConfim();
        }
        if (isPermissionRequested(Manifest.permission.RECORD_AUDIO)) {
            mMicLayout.setVisibility(View.VISIBLE);
            setMicPermisssionConfim();
        }
        // The storage row appears if either read or write storage was requested, but it is
        // activated only when both are granted.
        if (isPermissionRequested(Manifest.permission.READ_EXTERNAL_STORAGE)
            || isPermissionRequested(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mAlbumLayout.setVisibility(View.VISIBLE);
            setAlbumPermisssionConfim();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.permission_camera_layout) {
            // Nothing happens below API 23 or once the camera is granted.
            // shouldShowRequestPermissionRationale is true only after an earlier denial without
            // "don't ask again", so a first-ever tap, where it is false, opens the permissions
            // page rather than the system prompt.
            if (!isPermissionGranted(Manifest.permission.CAMERA) && android.os.Build.VERSION.SDK_INT >= 23) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_CAMERA, REQ_CAMERA_PERMISSION);//可以弹窗
                } else {
                    launchPermissionPage();//跳转到设置界面
                }
            }
        } else if (id == R.id.permission_album_layout) {
            // Storage counts as missing if either read or write is ungranted, but the rationale
            // check looks only at read storage.
            if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_STORAGE, REQ_STORAGE_PERMISSION);
                    } else {
                        launchPermissionPage();//跳转到设置界面
                        return;
                    }
                }
            }
        } else if (id == R.id.permission_mic_layout) {
            if (!isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                        ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_MIC, REQ_MIC_PERMISSION);
                    } else {
                        launchPermissionPage();//跳转到设置界面
                    }
                }
                // Runs on every tap while audio is ungranted, after either branch above and on any
                // API level.
                ActivityCompat.requestPermissions(getActivity(), PermissionUtil.PERMISSION_MIC, REQ_MIC_PERMISSION);
            }
        } else if (id == R.id.permission_dismiss_textview) {
            sendResult(Activity.RESULT_CANCELED, null);
        }
    }

    private void launchPermissionPage() {
        try {
            // Any Throwable from opening the page is reported through Trackers.sendError with code
            // 0 instead of escaping the click handler.
            new PermissionPageUtils(getContext()).jumpPermissionPage();
        } catch (Throwable e) {
            Trackers.sendError(0, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty result, as from an interrupted request, is ignored.
        if (0 == grantResults.length) {
            // Bizarre event
            return;
        }

        // Only the first result is checked. A denial re-binds the matching row, which also re-runs
        // the overall check; a grant is left to the refresh in onResume.
        boolean granted = (PackageManager.PERMISSION_GRANTED == grantResults[0]);
        if (!granted) {
            // A required permission is denied
            switch (requestCode) {
            case REQ_CAMERA_PERMISSION:
                setCamPermisssionConfim();
                break;
            case REQ_MIC_PERMISSION:
                setMicPermisssionConfim();
                break;
            case REQ_STORAGE_PERMISSION:
                setAlbumPermisssionConfim();
                break;
            default:
                break;
            }
        }
    }

    public void setCamPermisssionConfim() {
        if (isPermissionGranted(Manifest.permission.CAMERA)) {
            mCamLayout.setActivated(true);
        } else {
            mCamLayout.setActivated(false);
        }
        // Every row update ends with the overall check, so granting the last missing permission
        // closes the dialog.
        checkPermissionSuccess();
    }

    public void setAlbumPermisssionConfim() {
        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mAlbumLayout.setActivated(true);
        } else {
            mAlbumLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    public void setMicPermisssionConfim() {
        if (isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            mMicLayout.setActivated(true);
        } else {
            mMicLayout.setActivated(false);
        }
        checkPermissionSuccess();
    }

    public void checkPermissionSuccess() {
        // All requested permissions must be granted, including any without a row here. An empty
        // list finishes at once.
        boolean finished = true;
        for (String permission : requestedPermissions) {
            boolean granted = isPermissionGranted(permission);
            if (!granted) {
                finished = false;
            }
        }
        if (finished) {
            finish();
        }

    }

    public void finish() {
        finish(true);
    }

    public void finish(boolean animate) {
        // The result is sent before the fragment is removed.
        super.sendResult(Activity.RESULT_OK, null);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (animate) {
            // Only an exit animation is set; the enter animation is 0.
            transaction.setCustomAnimations(0, R.anim.taopai_fragment_out_bottom);
        }

        transaction.remove(this);
        // Plain commit throws if the activity has already saved its state, so finishing must
        // happen while the activity is active.
        transaction.commit();
    }

    /**
     * Builds the dialog with its permission list; call setPermissions before building so
     * fillArguments has an array to store.
     */
    public static class Builder extends ResponseDialogFragment.Builder<TPPermissionFragment> {
        private String[] permissions;

        public Builder setPermissions(String... permissions) {
            // The varargs array is stored as passed and written to the arguments when the fragment
            // is built.
            this.permissions = permissions;
            return this;
        }

        @Override
        protected void fillArguments(Bundle args) {
            super.fillArguments(args);

            args.putStringArray(KEY_REQUESTED_PERMISSIONS, permissions);
        }

        @Override
        protected TPPermissionFragment newFragment() {
            return new TPPermissionFragment();
        }
    }
}
