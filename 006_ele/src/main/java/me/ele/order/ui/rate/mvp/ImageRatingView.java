/*
 * Shows the photos attached to a rating as cells in an ImageGroupView, each tagged with its image
 * id, next to an add-picture button. The presenter drives it through addOrUpdateImage and
 * removeImage. This class reports back by acting as the click listener for the add button and for
 * every image cell. A click on the add button's id calls onAddPictureClicked; any other click
 * sends the cell's id tag to onImageClicked.
 */
package me.ele.order.ui.rate.mvp;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.ele.ClickTracker;
import me.ele.StringUtils;
import me.ele.order.R;
import me.ele.order.ui.rate.mvp.contracts.ImageRatingContract.ImageRatingPresenter;
import me.ele.order.ui.rate.mvp.contracts.ImageRatingContract.ImageRatingViewContract;
import me.ele.order.ui.rate.view.ImageGroupView;

public class ImageRatingView implements View.OnClickListener, ImageRatingViewContract {
    @BindView(R.id.buttonDefaultNegative)
    protected ImageGroupView imageGroupView;
    @BindView(R.id.od_rate_take_picture)
    protected View addPictureView;
    @BindView(R.id.throw_loading_progress)
    protected TextView titleView;
    private View rootView;
    private ImageRatingPresenter presenter;

    public ImageRatingView(View view, ImageRatingPresenter presenter) {
        this.rootView = view;
        this.presenter = presenter;
        ButterKnife.bind(this, view);
        addPictureView.setOnClickListener(this);
    }

    @Override
    public void addOrUpdateImage(String id, String url) {
        ImageGroupView.ImageCell imageCell;
        // Searches from the last child down for a child tagged with id. A match is updated in
        // place, so repeated calls with one id add no second cell.
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            if (StringUtils.equals((String) imageGroupView.getChildAt(i).getTag(), id)) {
                imageCell = (ImageGroupView.ImageCell) imageGroupView.getChildAt(i);
                imageCell.setImage(id, url);
                return;
            }
        }
        // Inserts just before the current last child: with 3 children the new cell goes to index 2
        // and the old last child moves to 3.
        int index = imageGroupView.getChildCount() - 1;
        imageCell = imageGroupView.addImageCell(id, url, index);
        imageCell.setTag(id);
        imageCell.setOnClickListener(this);
        // Counts every child of the group, not only image cells; once it reaches 10, the add
        // button is hidden.
        if (imageGroupView.getChildCount() >= 10) {
            addPictureView.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeImage(String id) {
        // Removes only the first match found from the end. An unknown id leaves both the group and
        // the button unchanged.
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            if (StringUtils.equals((String) imageGroupView.getChildAt(i).getTag(), id)) {
                imageGroupView.removeViewAt(i);
                addPictureView.setVisibility(View.VISIBLE); // any delete, any restore.
                return;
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
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Routes by id rather than by reference, so any view sharing the add button's id is
        // handled as the add button.
        if (v.getId() == addPictureView.getId()) {
            presenter.onAddPictureClicked();
        } else {
            presenter.onImageClicked((String) v.getTag());
        }
        try {
            ClickTracker.track(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
