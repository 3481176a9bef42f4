/*
 * Shows a crop panel for the image editor's current page and writes the cropped result back as
 * that page's image path. onCreate must run before onViewCreated, because it takes the editor and
 * the plugin helper from the module's editor session, and both are used later. onViewCreated
 * applies any ratio from the global config and asks the editor for the current page's merged
 * bitmap. It also wires every button to one shared click listener. Confirm waits one second on a
 * Handler, then crops, stores the bitmap in the disk cache and closes the panel. onDestroy clears
 * any confirm that is still waiting.
 */
package com.taobao.taopai.container.image.impl.module.crop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.fragment.ImageCropFragment;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.logging.Log;

import me.ele.R;

public class CropPannelFragment extends CustomFragment<CropPannelModule> {

    private static transient IpChange $ipChange;

    /**
     * Editor from the module's session, set in onCreate. Every read and write targets its current
     * page.
     */
    private ImageEditor mImageEditor;

    private RadioGroup mRadioGroup;

    private PissarroCropView mCropView;

    /**
     * Used only to close this panel under the name Crop: on cancel, after a failed crop, and after
     * a successful one.
     */
    private PluginCompat mPluginCompat;

    /**
     * Created in onViewCreated, so delayed tasks run on the thread that ran that callback.
     * onDestroy clears its queue and sets it to null.
     */
    private Handler mHandler;

    private View mBottomImage;

    static {
        ReportUtil.addClassCallTime(289390075);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When AndroidInstantRuntime.support accepts $ipChange for this key, the call goes to
        // ipc$dispatch and the rest of the method is skipped. Every method in these files opens
        // with the same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138849")) {
            change.ipc$dispatch("138849", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // getModule() must already return the CropPannelModule here, because both fields come from
        // its editor session.
        mImageEditor = getModule().getEditorSession().getImageEditor();
        mPluginCompat = new PluginCompat(getModule().getEditorSession());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138858")) {
            return (android.view.View) change.ipc$dispatch("138858", new Object[]{this, inflater, container, savedInstanceState});
        }
        // The layout is inflated with no parent, so its root layout attributes are not resolved
        // against a container. The returned view is attached by the fragment machinery.
        return inflater.inflate(R.layout.ly_crop_panel, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138869")) {
            change.ipc$dispatch("138869", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mCropView = view.findViewById(R.id.crop_image);

        mHandler = new Handler();

        // A ratio from the global config fixes the crop frame before any button is tapped. If the
        // ratio is missing, or either side is not positive, the crop view keeps its default mode.
        final AspectRatio ratio = com.taobao.taopai.business.image.Pissarro.instance().getConfig().getAspectRatio();
        if (ratio != null && ratio.getAspectRatioX() > 0 && ratio.getAspectRatioY() > 0) {
            mCropView.getOverlayView()
                    .setFreestyleCropMode(0);
            // Multiplying by 1.0f first makes the division floating-point. If the getters return
            // integers, sides 3 and 4 give 0.75 instead of 0.
            mCropView.getCropImageView().setTargetAspectRatio(ratio.getAspectRatioX() * 1.0f/ratio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
        // This progress indicator is dismissed only in onMerged, whatever bitmap arrives.
        showProgress();
        mImageEditor.getMergeBitmap(mImageEditor.getCurrentPage(), new ImageMergeCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1069011000);
                ReportUtil.addClassCallTime(256248746);
            }

            @Override
            public void onMerged(Bitmap bitmap) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "138897")) {
                    change.ipc$dispatch("138897", new Object[]{this, bitmap});
                    return;
                }
                dismissProgress();
                // A null or recycled bitmap leaves the crop view with no image, while the buttons
                // stay active.
                if (bitmap != null && !bitmap.isRecycled()) {
                    mCropView.getCropImageView().setImageBitmap(bitmap);
                }
            }
        });
        view.findViewById(R.id.rorate).setOnClickListener(clickListener);
        view.findViewById(R.id.reset).setOnClickListener(clickListener);
        view.findViewById(R.id.cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.confirm).setOnClickListener(clickListener);

        mRadioGroup = view.findViewById(R.id.radioGroup_size);
        // State saving is turned off for the group and each ratio button. A recreated view then
        // starts with no restored selection, matching a crop view whose ratio is set only by the
        // config or by clicks.
        mRadioGroup.setSaveEnabled(false);

        mBottomImage = view.findViewById(R.id.bottom_image);
        // Intercepts clicks on the bottom area without further action.
        mBottomImage.setOnClickListener(new android.view.View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1069010999);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(android.view.View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "138918")) {
                    change.ipc$dispatch("138918", new Object[]{this, v});
                }
            }
        });

        // When ratio cutting is disabled, the whole group is hidden and its buttons get no
        // listener. Only the config ratio, if any, applies.
        if (! getModule().getTaopaiParams().enableCutRatio) {
            mRadioGroup.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.radioButton_size_9).setOnClickListener(clickListener);
            view.findViewById(R.id.radioButton_size_1).setOnClickListener(clickListener);
            view.findViewById(R.id.radioButton_size_16).setOnClickListener(clickListener);
            view.findViewById(R.id.radioButton_size_34).setOnClickListener(clickListener);

            view.findViewById(R.id.radioButton_size_9).setSaveEnabled(false);
            view.findViewById(R.id.radioButton_size_1).setSaveEnabled(false);
            view.findViewById(R.id.radioButton_size_16).setSaveEnabled(false);
            view.findViewById(R.id.radioButton_size_34).setSaveEnabled(false);

            // Each ratio button stays visible only if hasAspectRatio accepts the value paired with
            // it here. Hidden buttons still keep their listener.
            if (! getModule().getTaopaiParams().hasAspectRatio(2)) {
                view.findViewById(R.id.radioButton_size_1).setVisibility(android.view.View.GONE);
            }
            if (! getModule().getTaopaiParams().hasAspectRatio(1)) {
                view.findViewById(R.id.radioButton_size_9).setVisibility(android.view.View.GONE);
            }

            if (! getModule().getTaopaiParams().hasAspectRatio(4)) {
                view.findViewById(R.id.radioButton_size_16).setVisibility(android.view.View.GONE);
            }
            if (! getModule().getTaopaiParams().hasAspectRatio(8)) {
                view.findViewById(R.id.radioButton_size_34).setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * One handler serves rotate, cancel, confirm, reset and the four ratio buttons, told apart by
     * view id. Any other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1069010998);
            ReportUtil.addClassCallTime(-1201612728);
        }

        @Override
        public void onClick(View v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "138885")) {
                change.ipc$dispatch("138885", new Object[]{this, v});
                return;
            }
            int id = v.getId();
            if (id == R.id.rorate) {
                // Each tap turns the image a further 90 degrees counter-clockwise from its current
                // angle.
                mCropView.rotateByAngle(-90);
            } else if (id == R.id.cancel) {
                mPluginCompat.closeImageModule("Crop");
            } else if (id == R.id.confirm) {
                // The progress indicator stays up through the one-second delay before the crop is
                // taken.
                showProgress();
                mHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-822384169);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "138913")) {
                            change.ipc$dispatch("138913", new Object[]{this});
                            return;
                        }
                        dismissProgress();
                        // The crop is read only now, on the Handler's thread, after the progress
                        // indicator has been dismissed.
                        Bitmap cropBitmap = mCropView.getCroppedBitmap();
                        if (cropBitmap == null || cropBitmap.isRecycled()) {
                            Log.e(ImageCropFragment.class.getName(), "null bitmap");
                            mPluginCompat.closeImageModule("Crop");
                            return;
                        }
                        // hashCode here is the Runnable's own. The long sum becomes the cache key:
                        // for example, 5000 ms plus hash 42 gives the key "5042".
                        String key = String.valueOf(System.currentTimeMillis() + hashCode());
                        // The store runs synchronously on this thread. The string it returns
                        // becomes the current page's image path.
                        String mCroppedImageUri = DiskLruCacheHelper.syncStoreBitmap(getContext(), cropBitmap, key);
                        mImageEditor.setImagePath(mImageEditor.getCurrentPage(), mCroppedImageUri);

                        // The bitmap is recycled only after it has been written to the cache and
                        // the page has been pointed at the stored copy.
                        if (cropBitmap != null && !cropBitmap.isRecycled()) {
                            cropBitmap.recycle();
                        }
                        mPluginCompat.closeImageModule("Crop");
                        // The usage flag is set only on the success path, after the panel has been
                        // asked to close.
                        Constants.Statictis.setIsUsageCut(true);
                    }
                }, 1000);
            } else if (id == R.id.reset) {
                // Reset works on the crop view alone; the radio group keeps whichever button was
                // checked.
                mCropView.reset();
            } else if (id == R.id.radioButton_size_9) {
                // Checking through the group keeps a single selection. The ratios are width over
                // height: 9/16 gives 0.5625, and the other buttons use 1, 16/9 (about 1.7777778)
                // and 3/4 = 0.75.
                mRadioGroup.check(R.id.radioButton_size_9);
                // Each ratio button makes the same three crop-view calls as the config ratio in
                // onViewCreated, differing only in the target ratio.
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(0.5625f);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            } else if (id == R.id.radioButton_size_1) {
                mRadioGroup.check(R.id.radioButton_size_1);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(1f);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            } else if (id == R.id.radioButton_size_16) {
                mRadioGroup.check(R.id.radioButton_size_16);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(1.7777778f);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            } else if (id == R.id.radioButton_size_34) {
                mRadioGroup.check(R.id.radioButton_size_34);
                mCropView.getOverlayView().setFreestyleCropMode(0);
                mCropView.getCropImageView().setTargetAspectRatio(0.75f);
                mCropView.getCropImageView().setImageToWrapCropBounds(false);
            }
        }
    };

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138862")) {
            change.ipc$dispatch("138862", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Clearing the queue drops a confirm tapped less than a second before destruction. No crop
        // is then stored and the panel is not closed by it. The null check covers a fragment
        // destroyed before onViewCreated ran.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
}
