/*
 * Hosts the audio-message page: one inflated layout is bound by two binding objects, and once the
 * activity exists a model and a view model shared by both bindings are built. The model is
 * realized on each resume and unrealized on each pause; a failed realize with missing permissions
 * opens a permission dialog whose refusal finishes the activity. When an upload completes, the
 * model's session result becomes the activity result and the activity finishes. Destroy finishes
 * the model and closes the publish manager.
 */
package com.taobao.taopai.lite.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.api.BusinessModule;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.permission.TPPermissionFragment;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;
import com.taobao.taopai.workspace.DirectoryLayout;

import java.io.File;

public class AudioMessageFragment extends Fragment {
    private static final int REQUEST_CODE_PERMISSION = 1;

    private FragmentAudioMessageBinding binding;
    private AudioMessageViewBinding binding1;

    private AudioMessageModel model;

    private PublishManager publishManager;

    private AudioMessageViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_taopai_lite_fragment_audiomessage, container, false);
        binding = new FragmentAudioMessageBinding(view);
        binding1 = new AudioMessageViewBinding(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Both bindings are unbound before the view is torn down; fresh ones are made in the next
        // onCreateView.
        binding.unbind();
        binding1.unbind();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();

        publishManager = BusinessModule.getPublishManager(context);
        // The model's files go in a per-process cache directory of type audio-message.
        File workspace = DirectoryLayout.getProcessCacheDirByType(context, "audio-message");
        // The host activity has to implement ObjectLocator or this cast throws; the params are
        // looked up by type with a null first argument.
        TaopaiParams taopaiParams = (TaopaiParams) ((ObjectLocator) getActivity()).locate(null, TaopaiParams.class);
        AudioMessagePageTracker tracker = AudioMessagePageTracker.TRACKER;
        model = new AudioMessageModel(context, workspace, publishManager, taopaiParams, tracker);
        model.setOnUploadCompletionCallback(this::onUploadCompletion);
        viewModel = new AudioMessageViewModel(context, model, tracker);
        binding.setViewModel(viewModel);
        binding1.setViewModel(viewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!model.realize()) {
            String[] requestedPermissions = model.getMissingPermissions();
            // If realize fails but no permissions are missing, no dialog is shown and the page
            // stays as it is.
            if (null != requestedPermissions) {
                // The request code ties the dialog's result to the check in onActivityResult
                // below.
                new TPPermissionFragment.Builder().setPermissions(requestedPermissions).setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TaopaiLite_Dialog).get(this, REQUEST_CODE_PERMISSION).show(getFragmentManager(), null);
            }
        }
    }

    @Override
    public void onPause() {
        if (null != viewModel) {
            viewModel.onPagePause();
        }
        model.unrealize();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        model.finish();
        publishManager.close();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_PERMISSION == requestCode) {
            onPermissionDialogResult(resultCode);
        }
    }

    private void onPermissionDialogResult(int resultCode) {
        if (Activity.RESULT_OK != resultCode) {
            // Any result other than RESULT_OK, including a cancelled dialog, closes the page.
            getActivity().finish();
        }
    }

    private void onUploadCompletion() {
        Bundle bundle = model.createSessionResult();
        Activity activity = getActivity() ;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        activity.finish();
    }
}
