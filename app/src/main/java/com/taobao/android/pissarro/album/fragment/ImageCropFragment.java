/*
 * Lets the user crop a bitmap that must be passed to setSourceBitmap before the view is created.
 * If the Pissarro config gives a positive X and Y aspect ratio, freestyle mode is set to 0 and the
 * crop ratio is fixed to X/Y. The buttons rotate, reset, cancel or confirm. Confirm removes this
 * fragment, passes the cropped bitmap to the callback and then sets the usage flag.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.util.Constants;

import me.ele.R;

public class ImageCropFragment extends BaseFragment implements View.OnClickListener {

    private OnCropCallback mCallback;
    private PissarroCropView mCropView;
    private Bitmap mSourceBitmap;

    public static ImageCropFragment newInstance() {
        return new ImageCropFragment();
    }

    public void setCallback(OnCropCallback callback) {
        mCallback = callback;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        mSourceBitmap = bitmap;
    }

    @Override public int getLayoutResId() {
        return R.layout.pissarro_image_clip_fragment;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCropView = ((PissarroCropView) view.findViewById(R.id.crop_image));
        final AspectRatio aspectRatio = Pissarro.instance().getConfig().getAspectRatio();
        // Both parts must be positive, which rules out division by zero; otherwise the view keeps
        // its defaults.
        if(aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0){
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // Multiplying by 1.0f forces float division, so 4:3 gives 1.333 instead of the integer
            // 1.
            mCropView.getCropImageView().setTargetAspectRatio(aspectRatio.getAspectRatioX() * 1.0f/aspectRatio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        mCropView.getCropImageView().setImageBitmap(mSourceBitmap);

        view.findViewById(R.id.rorate).setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.rorate) {
            // Each tap turns the image by -90 degrees, so four taps return it to the start.
            mCropView.rotateByAngle(-90);
        } else if (id == R.id.cancel) {
            removeThis();
        } else if (id == R.id.confirm) {
            final Bitmap bitmap = mCropView.getCroppedBitmap();
            // When no cropped bitmap is available, the fragment stays open and nothing is
            // reported.
            if (bitmap == null)
            {
                return;
            }
            // The fragment is removed before the callback runs, so the callback sees it already
            // leaving.
            removeThis();
            if (mCallback != null) {
                mCallback.onCropComplete(bitmap);
            }
            // The flag is set only after a successful confirm, never on cancel, rotate or reset.
            Constants.Statictis.setIsUsageCut(true);
        } else if(id == R.id.reset){
            reset();
        }
    }

    private void removeThis() {
        // Uses the activity's fragment manager, which assumes this fragment was added there.
        final FragmentTransaction transaction =
                getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(this).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // Allows removal even after state is saved, at the risk of the removal being lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    private void reset(){
        mCropView.reset();
    }

    public interface OnCropCallback {
        void onCropComplete(Bitmap bitmap);
    }
}
