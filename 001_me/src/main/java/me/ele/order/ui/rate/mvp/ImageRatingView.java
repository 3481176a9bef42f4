/*
 * Shows a group of picked images and an add-picture button for an ImageRatingContract presenter.
 * Each image cell carries its id as its view tag. Adding, updating and removing images all find
 * cells by that tag, and clicks go back to the presenter either as an add request or as the
 * clicked cell's id. The add button hides once the group holds ten children and shows again after
 * any removal.
 */
package me.ele.order.ui.rate.mvp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.ele.ClickTracker;
import me.ele.ImageRatingContract;
import me.ele.StringUtils;
import me.ele.order.R;
import me.ele.order.ui.rate.view.ImageGroupView;

public class ImageRatingView implements View.OnClickListener, ImageRatingContract.View {

    @BindView(R.id.od_rating_image_group)
    protected ImageGroupView imageGroupView;
    @BindView(R.id.od_rate_take_picture)
    protected View addPictureView;

    @BindView(R.id.title)
    protected TextView titleView;

    private ImageRatingContract.Presenter presenter;

    private View rootView;

    public ImageRatingView(View rootView, ImageRatingContract.Presenter presenter) {
        this.rootView = rootView;
        this.presenter = presenter;
        ButterKnife.bind(this, rootView);
        // One listener serves the add button and every image cell, and onClick tells them apart by
        // view id.
        addPictureView.setOnClickListener(this);
    }

    @Override
    public void addOrUpdateImage(String id, String pathOrUrl) {
        // Scans from the end. An existing cell with this id is rebound to the new path or URL, so
        // no duplicate cell is added.
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            if (StringUtils.equals((String) imageGroupView.getChildAt(i).getTag(), id)) {
                ((ImageGroupView.ImageCell) imageGroupView.getChildAt(i)).bind(id, pathOrUrl);
                return;
            }
        }
        // With three children in the group, position 2 is passed to addImageCell.
        int count = imageGroupView.getChildCount() - 1;
        ImageGroupView.ImageCell imageCell = imageGroupView.addImageCell(id, pathOrUrl, count);
        imageCell.setTag(id);
        imageCell.setOnClickListener(this);
        if (imageGroupView.getChildCount() >= 10) {
            addPictureView.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeImage(String id) {
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            if (StringUtils.equals((String) imageGroupView.getChildAt(i).getTag(), id)) {
                imageGroupView.removeViewAt(i);
                // The add button is shown again after a removal, whatever the remaining count and
                // even after an earlier hideAddPicture call.
                addPictureView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void hideAddPicture() {
        addPictureView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public Context getContext() {
        return rootView.getContext();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == addPictureView.getId()) {
            presenter.onAddPictureClicked();
        } else {
            // Any other clicked view is an image cell, and its tag is the id it was given when
            // added.
            presenter.onImageClicked((String) v.getTag());
        }

        try {
            ClickTracker.track(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
