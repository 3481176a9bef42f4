/*
 * Builds the album picker screen: a toolbar showing the current album name, and a child
 * ImageGridFragment that shows the images. Tapping the album name opens an AlbumPopupWindow sized
 * to the space below the toolbar and rotates the arrow to 180. Picking an album reads a
 * MediaAlbums from the popup's cursor row and restarts the grid with it under the "ALBUM" key. It
 * then closes the popup, which turns the arrow back to 0, and shows the album's name. A RESULT_OK
 * for request code 138 ends the host activity with RESULT_OK.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.view.AlbumPopupWindow;
import com.taobao.android.pissarro.util.Utils;

import me.ele.R;

public class ImageAtlasFragment extends BaseFragment implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTextAlbumView;
    private TextView mTextUnfold;
    protected ImageGridFragment mImageGridFragment = new ImageGridFragment();
    private AlbumPopupWindow mAlbumPopupWindow;
    private Point mScreenPoint;
    /**
     * Reused buffer for getLocationOnScreen, so each click does not allocate a new array.
     */
    private int[] outLocation = new int[2];

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_atlas_fragment;
    }

    @Override
    public void onClick(View v) {
        mToolbar.getLocationOnScreen(outLocation);
        // The popup fills the space from the bottom of the toolbar down to the point's y. For
        // example, with y 1920, toolbar top 72 and height 168, this gives 1920 - 72 - 168 = 1680.
        int height = mScreenPoint.y - outLocation[1] - mToolbar.getHeight();
        mAlbumPopupWindow.setHeight(height);
        mAlbumPopupWindow.showAsDropDown(mTextAlbumView);
        mTextUnfold.animate().rotation(180).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this pairing of code and result closes the picker. Other results are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 138) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupActionBar(view);

        // Goes through the activity's fragment manager. commitAllowingStateLoss does not throw if
        // state was already saved, but the transaction can then be lost on restore.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.image_grid_fragment, mImageGridFragment).commitAllowingStateLoss();
        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTextUnfold.animate().rotation(0).start();
            }
        });
        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Popup items are Cursors positioned on the tapped row, and MediaAlbums.valueOf
                // reads that row.
                Cursor cursor = (Cursor) mAlbumPopupWindow.getAdapter().getItem(position);
                final MediaAlbums mediaAlbums = MediaAlbums.valueOf(cursor);
                Bundle mediaStoreArgs = new Bundle();
                mediaStoreArgs.putParcelable("ALBUM", mediaAlbums);
                mImageGridFragment.restart(mediaStoreArgs);
                mAlbumPopupWindow.dismiss();
                mTextAlbumView.setText(mediaAlbums.getBucketDisplayName(getContext()));
            }
        });
        // onClick uses both mScreenPoint and mTextUnfold, and both are set only here.
        mScreenPoint = Utils.getScreenDisplay(getContext());
        mTextUnfold = ((TextView) view.findViewById(R.id.unfold));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the popup on pause also fires the dismiss listener, which resets the arrow.
        mAlbumPopupWindow.dismiss();
    }

    private void setupActionBar(View view) {
        mToolbar = ((Toolbar) view.findViewById(R.id.toolbar));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.pissarro_gray));
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // ViewCompat.setElevation takes pixels, so this is 2 px, not 2 dp.
        ViewCompat.setElevation(mToolbar, 2);

        Drawable supportActionBar = mToolbar.getNavigationIcon();
        // There is no navigation icon when none is configured, so the tint is skipped.
        if (supportActionBar != null) {
            supportActionBar.setColorFilter(this.getResources().getColor(R.color.pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }

        mTextAlbumView = ((TextView) view.findViewById(R.id.album_name));
        final View albumContainer = view.findViewById(R.id.album_container);
        // A tap anywhere in the container opens the album popup through onClick.
        albumContainer.setOnClickListener(this);
    }
}
