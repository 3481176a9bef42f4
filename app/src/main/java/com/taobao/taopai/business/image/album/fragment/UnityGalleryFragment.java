/*
 * Gallery variant that hides the bottom bar and acts on a single tap in the inherited image grid.
 * With no clip flow active, a tap either opens the image edit page for result 135, when a unity
 * effect is present, or compresses the image in the background. After compressing, it broadcasts
 * the path and finishes the activity with RESULT_OK. An OK result for request 135 or 136 also
 * finishes the host activity with RESULT_OK.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.FlowUtils;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.CompressTask;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.embed.NavSupport;

import me.ele.R;

public class UnityGalleryFragment extends BasicGalleryFragment implements AdapterView.OnItemClickListener {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Picking happens by tapping an item, so the bottom bar is not shown.
        view.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        mImageGridFragment.setOnItemClickListener(this);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MediaImage mediaImage = mImageGridFragment.getItem(position);

        // When FlowUtils.hasClip() is true, this handler does nothing with the tap.
        if (!FlowUtils.hasClip()) {
            if (FlowUtils.hasUnityEffect()) {
                Bundle bundle = new Bundle();
                bundle.putString("IMAGE_PATH", mediaImage.getPath());
                NavSupport.navigation(getContext())
                    .forResult(135)
                    .putExtra(bundle)
                    .start(PageUrlConstants.IMAGE_EDIT_PAGE_URL);
            } else {
                // onPostExecute runs on the main thread after compression. It uses the path of the
                // compressed Image, not the original one.
                new CompressTask(getContext()) {
                    @Override
                    protected void onPostExecute(Image image) {
                        super.onPostExecute(image);
                        Utils.sendCompleteBroadcast(UnityGalleryFragment.this.getContext(), image.getPath());
                        // Sets OK without a data Intent. Any caller learns of the image through
                        // the broadcast sent above.
                        UnityGalleryFragment.this.getActivity().setResult(Activity.RESULT_OK);
                        UnityGalleryFragment.this.getActivity().finish();
                    }
                }.execute(mediaImage);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only 135 is requested in this class, but an OK result for 136 also finishes the
            // activity.
            if (requestCode == 135 || requestCode == 136) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }
}
