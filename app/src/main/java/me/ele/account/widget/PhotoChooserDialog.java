/*
 * Dialog fragment that lets the user choose a picture by camera, gallery or preset choice, and
 * returns it to the hosting activity through PhotoChooserCallback. onAttach prepares the camera
 * output Uri and reads the arguments, and onCreateDialog then shows either BottomEjectDialog or a
 * list dialog depending on a Hawk switch. Camera and gallery choices pass runtime permission
 * checks, launch an external activity and come back in onFragmentResult. That method sends the
 * image to a crop activity from the ecamera module, installing the module first when needed. Only
 * the crop result or a preset pick reaches the callback.
 */
package me.ele.account.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.splitinstall.SplitInstallStateUpdatedListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.account.ui.accountfragment.TrackerBuilder;
import me.ele.base.Logger;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.BaseDialogFragment;
import me.ele.base.ui.PermissionRationale;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.naivetoast.NaiveToast;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

public class PhotoChooserDialog extends BaseDialogFragment {
    private static transient IpChange $ipChange;

    /**
     * Request codes that tell apart the three activity results handled in onFragmentResult: camera
     * capture, crop and gallery pick.
     */
    private static final int REQUEST_TAKE_PHOTO = 546;
    private static final int REQUEST_CROP = 819;
    private static final int REQUEST_PICK_IMAGE = 1092;

    /**
     * Permission request codes matched in onRequestPermissionsResult to decide which flow to
     * resume.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 103;
    private static final int REQUEST_STORAGE_PERMISSION = 104;

    private static final String TAG = "PhotoChooserDialog";

    /**
     * Set in onAttach from the host activity. It stays null if the activity does not implement
     * PhotoChooserCallback, and then chosen images are dropped.
     */
    private PhotoChooserCallback callback;
    private PermissionRationale permissionHelper;

    private String title;
    /**
     * FileProvider Uri the camera writes its photo to. It is created in onAttach and read again
     * when the capture result arrives, and it is null if creation failed.
     */
    private Uri photoUri;
    /**
     * Optional bundle from newInstance that is merged into the crop result intent before that
     * intent reaches the callback.
     */
    private Bundle extras;

    // Guards against launching the crop screen more than once after the plugin install
    private final static AtomicBoolean cropLaunched = new AtomicBoolean(false);


    /**
     * Stores the title under "title" and, when non-null, the extra bundle under "extra". onAttach
     * reads both back, so passing null leaves extras null.
     */
    public static PhotoChooserDialog newInstance(String title, Bundle extra) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52393")) {
            return (PhotoChooserDialog) ipchange.ipc$dispatch("52393", new Object[]{title, extra});
        }
        PhotoChooserDialog pickPhotoDialog = new PhotoChooserDialog();
        Bundle args = new Bundle();
        if (extra != null) {
            args.putBundle("extra", extra);
        }
        args.putString("title", title);
        pickPhotoDialog.setArguments(args);
        return pickPhotoDialog;
    }

    /**
     * Same as the two-argument factory, with no extras.
     */
    public static PhotoChooserDialog newInstance(String title) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52398")) {
            return (PhotoChooserDialog) ipchange.ipc$dispatch("52398", new Object[]{title});
        }
        return newInstance(title, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52403")) {
            ipchange.ipc$dispatch("52403", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionRationale(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52400")) {
            ipchange.ipc$dispatch("52400", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        try {
            callback = (PhotoChooserCallback) activity;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        photoUri = createPhotoUri();
        title = getArguments().getString("title");
        extras = getArguments().getBundle("extra");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52407")) {
            return (Dialog) ipchange.ipc$dispatch("52407", new Object[]{this, savedInstanceState});
        }

        // The switch defaults to true, so with no stored value the bottom sheet is used.
        boolean isBottomDialog = Hawk.get("eleme_settings_optimize_20211117_switch", true);
        return isBottomDialog ? createBottomEjectDialog() : createAlertDialog();
    }

    /**
     * List dialog variant. Item index 0 starts the camera flow and index 1 the gallery, and any
     * other index does nothing. Auto-dismiss is off, so the list stays open while the chosen flow
     * runs.
     */
    public Dialog createAlertDialog() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52376")) {
            return (Dialog) ipchange.ipc$dispatch("52376", new Object[]{this});
        }
        return new StableAlertDialogBuilder(getActivity()).setTitle(title).setAutoDismiss(false)
                .setItemsResWithCallback(R.array.take_picture_methods, new MaterialDialog.ListCallback() {
                    private transient IpChange $ipChange;

                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        IpChange ipchange = $ipChange;
                        if (AndroidInstantRuntime.support(ipchange, "52673")) {
                            ipchange.ipc$dispatch("52673", new Object[]{this, dialog, itemView, which, text});
                            return;
                        }
                        switch (which) {
                            case 0: {
                                requestCameraAndCapture();
                                break;
                            }
                            case 1: {
                                openGallery();
                                break;
                            }
                        }
                    }
                }).build();
    }

    /**
     * Bottom sheet variant. The camera and album rows start the same flows as the list dialog, and
     * cancel dismisses the sheet. A preset picture is tracked and passed straight to the callback
     * with no cropping, after which BottomEjectDialog dismisses itself.
     */
    public Dialog createBottomEjectDialog() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52374")) {
            return (Dialog) ipchange.ipc$dispatch("52374", new Object[]{this});
        }

        BottomEjectDialog ejectDialog = new BottomEjectDialog(getContext());
        ejectDialog.setListener(new BottomEjectDialog.BottomEjectDialogListener() {
            private transient IpChange $ipChange;

            @Override
            public void onTakePhotoClick() {
                IpChange ipchange = $ipChange;
                if (AndroidInstantRuntime.support(ipchange, "52712")) {
                    ipchange.ipc$dispatch("52712", new Object[]{this});
                    return;
                }
                requestCameraAndCapture();
            }

            @Override
            public void onAlbumClick() {
                IpChange ipchange = $ipChange;
                if (AndroidInstantRuntime.support(ipchange, "52710")) {
                    ipchange.ipc$dispatch("52710", new Object[]{this});
                    return;
                }
                openGallery();
            }

            @Override
            public void onPhotoPicked(View view, int position, Uri uri) {
                IpChange ipchange = $ipChange;
                if (AndroidInstantRuntime.support(ipchange, "52704")) {
                    ipchange.ipc$dispatch("52704", new Object[]{this, view, position, uri});
                    return;
                }
                if (callback != null) {
                    TrackerBuilder.create().setPageName("click_HeadPicchoose")
                            .setSpmc("click_HeadPicchoose")
                            .setSpmd("1")
                            .trackClick(view);
                    // Preset pictures skip cropping, so there is no result intent, and null is
                    // passed as data.
                    callback.onImageChosen(uri, null);
                }
            }

            @Override
            public void onCancelClick() {
                IpChange ipchange = $ipChange;
                if (AndroidInstantRuntime.support(ipchange, "52700")) {
                    ipchange.ipc$dispatch("52700", new Object[]{this});
                    return;
                }
                ejectDialog.dismiss();
            }
        });
        return ejectDialog;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52411")) {
            ipchange.ipc$dispatch("52411", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onFragmentResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // The camera returns no Uri in data; the image sits at photoUri, which was
                    // passed as EXTRA_OUTPUT.
                    jumpCropActivity(photoUri);
                    break;
                case REQUEST_PICK_IMAGE:
                    jumpCropActivity(data.getData());
                    break;
                case REQUEST_CROP:
                    Hawk.put("user_info_profile_picture_selected", -1);
                    if (extras != null) {
                        // Extras from newInstance are added to the crop result, so the callback
                        // receives them together with the cropped image Uri.
                        data.putExtras(extras);
                    }
                    if (callback != null) {
                        callback.onImageChosen(data.getData(), data);
                    }
                    dismissAllowingStateLoss();
                    break;
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Opens the crop activity for uri. If ecamera is a plugin that is not installed yet, it starts
     * the install and leaves the launch to the install listener; otherwise it launches at once.
     * The activity class is loaded by name with Class.forName. Any exception, including a missing
     * class, is only logged, and the dialog then stays open with no crop.
     */
    private void jumpCropActivity(Uri uri) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52390")) {
            ipchange.ipc$dispatch("52390", new Object[]{this, uri});
            return;
        }
        try {
            boolean isPlugin = SplitPluginManager.getInstance().isPlugin(getContext(), "ecamera" );
            boolean isInstalled = SplitPluginManager.getInstance().isModuleInstalled("ecamera");

            LogUtil2.error(TAG, "jumpCropActivity isPlugin: " + isPlugin + " isInstalled: " + isInstalled);
            if (isPlugin && !isInstalled) {
                // The crop screen lives in the "ecamera" plugin; install it first and open the crop screen once done
                LogUtil2.error(TAG, "start to install ecamera");
                SplitPluginManager.getInstance().installModule(getContext(), "ecamera", new SplitInstallStateUpdatedListener() {
                    private transient IpChange $ipChange;

                    @Override
                    public void onStateUpdate(SplitInstallSessionState o) {
                        handleState(o);
                    }

                    // Called on each install state update, whatever the state. It acts only once
                    // the module reports installed and cropLaunched is still false, so repeated
                    // updates cannot open the crop screen twice. If the fragment has lost its
                    // activity by then, the launch is skipped and only logged.
                    public void handleState(SplitInstallSessionState state) {
                        IpChange ipchange = $ipChange;
                        if (AndroidInstantRuntime.support(ipchange, "52694")) {
                            ipchange.ipc$dispatch("52694", new Object[]{this, state});
                            return;
                        }
                        if (SplitPluginManager.getInstance().isModuleInstalled("ecamera") && cropLaunched.compareAndSet(false, true)) {
                            try {
                                if (getActivity() != null) {
                                    LogUtil2.error(TAG, "installed jumpCropActivity ");
                                    Logger.log("Flexa", TAG, true, "installed jumpCropActivity");
                                    Class cropClass = Class.forName("me.ele.ecamera.activity.CropActivity");
                                    Intent cropIntent = new Intent(getActivity(), cropClass);
                                    cropIntent.setData(uri);
                                    // The cropped result returns to onFragmentResult under
                                    // REQUEST_CROP.
                                    startActivityForResult(cropIntent, REQUEST_CROP);
                                } else {
                                    Logger.log("Flexa", TAG, true, "getActivity is null");
                                }
                            } catch (ClassNotFoundException e) {
                                LogUtil2.error(TAG, "jumpCropActivity exception: " + e.getMessage());
                                Logger.log("Flexa", TAG, true, "jumpCropActivity exception: " + e.getMessage());
                            }
                        }
                    }
                });
            } else {
                LogUtil2.error(TAG, "installed jumpCropActivity: ");
                Class cropClass = Class.forName("me.ele.ecamera.activity.CropActivity");
                Intent cropIntent = new Intent(getActivity(), cropClass);
                cropIntent.setData(uri);
                // Same launch as in the install listener, done at once because the module is
                // already available.
                startActivityForResult(cropIntent, REQUEST_CROP);
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "jumpCropActivity exception: " + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52417")) {
            ipchange.ipc$dispatch("52417", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        permissionHelper.hide();
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else if (!PermissionUtils2.isPermissionGranted(getActivity(), Manifest.permission.CAMERA)) {
                new StableAlertDialogBuilder(getContext())
                        .setContentRes(R.string.camera_permission_denied_with_naac)
                        .setPositiveTextRes(R.string.go_to_settings)
                        .setButtonCallback(new MaterialDialog.ButtonCallback() {
                            private transient IpChange $ipChange;

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                IpChange ipchange = $ipChange;
                                if (AndroidInstantRuntime.support(ipchange, "52426")) {
                                    ipchange.ipc$dispatch("52426", new Object[]{this, dialog});
                                    return;
                                }
                                PermissionUtils2.openAppSettings(getActivity());
                            }
                        })
                        .buildAndShow();
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else if (!PermissionUtils2.isPermissionGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new StableAlertDialogBuilder(getContext())
                        .setContent("存储权限被关闭, 请开启权限后重试\n\n设置路径: 系统设置->本应用->权限")
                        .setPositiveTextRes(R.string.go_to_settings)
                        .setButtonCallback(new MaterialDialog.ButtonCallback() {
                            private transient IpChange $ipChange;

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                IpChange ipchange = $ipChange;
                                if (AndroidInstantRuntime.support(ipchange, "52687")) {
                                    ipchange.ipc$dispatch("52687", new Object[]{this, dialog});
                                    return;
                                }
                                PermissionUtils2.openAppSettings(getActivity());
                            }
                        })
                        .buildAndShow();
            }
        }
    }

    /**
     * Decodes the whole image at uri through the content resolver. It returns null when the stream
     * cannot be opened, and BitmapFactory also returns null for data it cannot decode.
     */
    public Bitmap decodeBitmapFromUri(Uri uri) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52354")) {
            return (Bitmap) ipchange.ipc$dispatch("52354", new Object[]{this, uri});
        }
        try {
            return BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Launches a plain content picker for images under the gallery request code, so its result
     * takes the same crop path as openGallery.
     */
    private void startContentPick() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52368")) {
            ipchange.ipc$dispatch("52368", new Object[]{this});
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Prefers ACTION_PICK and switches to ACTION_GET_CONTENT when no app resolves it. If the
     * launch still throws, a short toast is shown instead. Storage permission is not checked here.
     */
    public void openGallery() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52364")) {
            ipchange.ipc$dispatch("52364", new Object[]{this});
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            NaiveToast.makeText(getContext(), "无法选择图片", 1500).show();
        }
    }

    /**
     * Asks a camera app to write the full photo to photoUri. It first grants write access on that
     * Uri to every package that can handle the intent, because other apps cannot write to a
     * FileProvider Uri without a grant.
     */
    private void openCamera() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52358")) {
            ipchange.ipc$dispatch("52358", new Object[]{this});
            return;
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        grantUriPermissionsToActivities(getActivity(), intent, photoUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Opens the gallery at once when read-storage permission is granted. Otherwise it requests the
     * permission and shows the rationale, and the flow resumes in onRequestPermissionsResult.
     */
    private void requestStorageAndPickImage() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52370")) {
            ipchange.ipc$dispatch("52370", new Object[]{this});
            return;
        }
        if (PermissionUtils2.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openGallery();
            return;
        }
        requestPermissionsCompat(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        permissionHelper.show(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * Opens the camera at once when camera permission is granted. Otherwise it requests the
     * permission and shows the rationale, and onRequestPermissionsResult calls openCamera on
     * grant.
     */
    private void requestCameraAndCapture() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52360")) {
            ipchange.ipc$dispatch("52360", new Object[]{this});
            return;
        }
        if (PermissionUtils2.isGranted(Manifest.permission.CAMERA)) {
            openCamera();
            return;
        }
        requestPermissionsCompat(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        permissionHelper.show(new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Returns the shareData folder under the app's external files directory and creates it if
     * absent; camera photos are written here.
     */
    private File getShareDataDir() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52377")) {
            return (File) ipchange.ipc$dispatch("52377", new Object[]{this});
        }
        File sharePath = new File(getActivity().getExternalFilesDir(null), "shareData");
        if (!sharePath.exists()) {
            sharePath.mkdir();
        }
        return sharePath;
    }

    /**
     * Calls grantUriPermission with the given flag for each package resolved for the intent.
     * Nothing is granted when none resolve.
     */
    private void grantUriPermissionsToActivities(Context context, Intent intent, Uri uri, int flag) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52386")) {
            ipchange.ipc$dispatch("52386", new Object[]{this, context, intent, uri, flag});
            return;
        }
        List<String> packageNames = resolveActivityPackages(context, intent);
        if (CollectionUtils2.isCollectionNotEmpty(packageNames)) {
            for (String name : packageNames) {
                context.grantUriPermission(name, uri, flag);
            }
        }
    }

    /**
     * Collects the package name of each activity matching the intent under MATCH_DEFAULT_ONLY. It
     * returns an empty list, not null, when nothing matches, and a package with two matching
     * activities appears twice.
     */
    private List<String> resolveActivityPackages(Context context, Intent intent) {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52378")) {
            return (List<String>) ipchange.ipc$dispatch("52378", new Object[]{this, context, intent});
        }
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<String> packageNames = new ArrayList<>();
        if (CollectionUtils2.isCollectionNotEmpty(resolveInfoList)) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                packageNames.add(resolveInfo.activityInfo.packageName);
            }
        }
        return packageNames;
    }

    /**
     * Names the file from the current time in milliseconds, for example 1234567890123.jpg, inside
     * getShareDataDir. It then turns the file into a content Uri under the me.ele.fileprovider
     * authority; the file itself is not created here. Any failure, such as FileProvider rejecting
     * a path outside its configured roots, is printed and null is returned.
     */
    private Uri createPhotoUri() {
        IpChange ipchange = $ipChange;
        if (AndroidInstantRuntime.support(ipchange, "52381")) {
            return (Uri) ipchange.ipc$dispatch("52381", new Object[]{this});
        }
        try {
            File tempFile = new File(getShareDataDir(), System.currentTimeMillis() + ".jpg");
            Uri photoUri = FileProvider.getUriForFile(getActivity(), "me.ele.fileprovider", tempFile);
            return photoUri;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // Requests through the privacy proxy, falling back to the fragment's own request when it refuses
    private static void requestPermissionsCompat(PhotoChooserDialog target, String[] perms, int requestCode) {
        // When the fallback runs, target.requestPermissions delivers the answer to this fragment's
        // onRequestPermissionsResult under the same requestCode.
        try {
            PrivacyApi.requestPermissions(target, perms, requestCode);
        } catch (EmptyException e) {
            target.requestPermissions(perms, requestCode);
        }
    }

    /**
     * Implemented by the hosting activity. imageUri is the cropped or preset image. data is the
     * crop result intent with any extras merged in, or null for a preset pick.
     */
    public interface PhotoChooserCallback {
        void onImageChosen(Uri imageUri, Intent data);
    }
}
