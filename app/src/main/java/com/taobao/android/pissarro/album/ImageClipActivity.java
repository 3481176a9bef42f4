package com.taobao.android.pissarro.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.android.pissarro.album.fragment.ImageCropFragment;
import com.taobao.android.pissarro.task.SaveImageTask;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

/**
 * The clip step of single choice: crops the captured bitmap ("RUNTIME_BITMAP") or the picture at
 * "IMAGE_PATH". The cropped bitmap goes on to the effect screen when the flow has one (request
 * 135), else it is saved and the session completes with its path. Cancelling the crop closes
 * the screen without a result.
 */
public class ImageClipActivity extends AppCompatActivity {

    private static final int REQUEST_EFFECT = 135;

    private boolean mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source;
        if (getIntent().getBooleanExtra("RUNTIME_BITMAP", false)) {
            source = Runtime.getCaptureBitmap();
        } else {
            String path = getIntent().getStringExtra("IMAGE_PATH");
            source = path == null ? null : BitmapFactory.decodeFile(path);
        }
        if (source == null) {
            finish();
            return;
        }
        ImageCropFragment fragment = ImageCropFragment.newInstance();
        fragment.setSourceBitmap(source);
        fragment.setCallback(new ImageCropFragment.OnCropCallback() {
            @Override
            public void onCropComplete(Bitmap bitmap) {
                mCropped = true;
                onCropped(bitmap);
            }
        });
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof ImageCropFragment && !mCropped && !isFinishing()) {
                    finish();
                }
            }
        }, false);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    private void onCropped(Bitmap bitmap) {
        Runtime.setClipBitmap(bitmap);
        if (FlowUtils.hasUnityEffect()) {
            Intent intent = new Intent(this, ImageMultipleEditActivity.class);
            intent.putExtra("RUNTIME_BITMAP", true);
            startActivityForResult(intent, REQUEST_EFFECT);
            return;
        }
        new SaveImageTask(this) {
            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                Utils.sendCompleteBroadcast(ImageClipActivity.this, path);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }.execute(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EFFECT) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }
}
