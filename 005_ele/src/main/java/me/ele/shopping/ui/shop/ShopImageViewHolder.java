/*
 * Binds one square cell of a shop's image grid, either as a shop photo or as a live kitchen stream
 * tile. The constructor flattens the photos of every album into one list, so the position given to
 * bindPicture counts photos across albums. Tapping a photo opens ShopImagesDisplayActivity with
 * the albums rebuilt as one-photo albums, so that position also serves as the album index there.
 * The stream tile reacts to taps only while the stream is live, and off Wi-Fi it asks the user to
 * confirm before opening the stream URL. Both bind methods call setItemSize first, so the cell is
 * always picWidth on each side.
 */
package me.ele.shopping.ui.shop;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.base.utils.NetworkUtils2;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.DialogBuilder;
import me.ele.component.widget.BaseViewHolder;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.LiveStream;
import me.ele.shopping.utils.ObjectRegistry;

public class ShopImageViewHolder extends BaseViewHolder {

    @BindView(R.id.pic)
    protected AppDraweeView picView;

    @BindView(R.id.cart_list_view)
    protected TextView nameView;

    @BindView(R.id.out_of_use_hint)
    protected TextView outOfUseHintView;

    @BindView(R.id.pic_mask)
    protected View picMask;

    /**
     * Kept so that flattenAlbums can rebuild the one-photo albums on each tap.
     */
    private List<PhotoAlbum> albums;
    private String restaurantId;

    /**
     * Built once in the constructor in album order, then photo order: albums with 2 and 3 photos
     * give 5 entries, and position 3 is the second photo of the second album.
     */
    private List<PhotoAlbum.Photo> pictures = new ArrayList<>();

    public ShopImageViewHolder(View view, String restaurantId, List<PhotoAlbum> albums) {
        super(view);
        this.restaurantId = restaurantId;
        this.albums = albums;
        int albumCount = CollectionUtils.size(albums);
        for (int i = 0; i < albumCount; i++) {
            PhotoAlbum album = albums.get(i);
            int picCount = album.getPicsSize();
            for (int j = 0; j < picCount; j++) {
                pictures.add(album.getPics().get(j));
            }
        }
    }

    /**
     * The position must be below the total photo count. The same picWidth sets the cell size, the
     * requested image size and the viewer's low-quality size, so the viewer can find this
     * thumbnail in the image cache.
     */
    public void bindPicture(final int position, final int picWidth) {
        setItemSize(picWidth);
        PhotoAlbum.Photo picture = pictures.get(position);
        nameView.setVisibility(View.GONE);
        outOfUseHintView.setVisibility(View.GONE);
        ((GenericDraweeHierarchy) picView.getHierarchy()).setPlaceholderImage(R.drawable.sp_logo_default_shop_kitchen_live);
        picView.setController(Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.from(picture.getImageHash()).size(picWidth).
                build()).build());
        // The listener is replaced on each bind so that it captures the current position and
        // width.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopImagesDisplayActivity.start(itemView, flattenAlbums(), position, picWidth, restaurantId,
                        ShopImagesDisplayActivity.VALUE_SHOP);
                // The tracking event is sent only when ObjectRegistry holds an entry for this
                // restaurant.
                if (ObjectRegistry.get(restaurantId) != null) {
                    Map<String, String> redPacket = new ArrayMap<>(2);
                    redPacket.put("restaurant_id", restaurantId);
                    TrackUtils.track(itemView, (int) 732, redPacket);
                }
                // Any exception from click tracking is printed and ignored, so the viewer still
                // opens.
                try {
					ClickTracker.trackClick(v,this);
				}catch (Exception e){
					e.printStackTrace();
				}
            }
        });
    }

    /**
     * Splits every album into single-picture albums, one per picture.
     */
    private List<PhotoAlbum> flattenAlbums() {
        List<PhotoAlbum> albums = new ArrayList<>();
        int albumCount = CollectionUtils.size(this.albums);
        for (int i = 0; i < albumCount; i++) {
            PhotoAlbum album = this.albums.get(i);
            int picCount = album.getPicsSize();
            for (int j = 0; j < picCount; j++) {
                List<PhotoAlbum.Photo> pics = new ArrayList<>();
                pics.add(album.getPics().get(j));
                // Each new album keeps the source album's name and cover and has a count of 1, so
                // in the viewer album index N is also picture index N.
                albums.add(new PhotoAlbum(album.getName(), 1, album.getCover(), pics));
            }
        }
        return albums;
    }

    /**
     * The cell itself is made non-clickable, so in the live state only the picture view handles
     * taps.
     */
    public void bindVideo(final LiveStream stream, int picWidth) {
        setItemSize(picWidth);
        nameView.setVisibility(View.VISIBLE);
        nameView.setText("阳光厨房 LIVE");
        picView.setActualImageResource(R.drawable.sp_shop_video_bg);
        itemView.setClickable(false);
        // Only the live state clears the mask and hint and sets a tap handler. Every other status
        // shows the closed mask and the out-of-use hint.
        if (stream.status() == LiveStream.LiveStatus.LIVING) {
            picMask.setVisibility(View.GONE);
            nameView.setBackgroundResource(R.drawable.sp_background_gradient_sunny_kitchen_opened);
            outOfUseHintView.setVisibility(View.GONE);
            picView.setOnClickListener(new SafeClickListener() {

                @Override
                public void onSafeClick(View v) {
                    // Off Wi-Fi, the stream only opens after the user confirms in the
                    // dialog.
                    if (NetworkUtils2.isWifiConnected(v.getContext())) {
                        openUrl(stream.url());
                    } else {
                        new DialogBuilder(itemView.getContext())
                                .content(R.string.sp_shop_video_net_hint)
                                .positiveText(R.string.sp_go_on_watch)
                                .callback(new MaterialDialog.ButtonCallback() {

                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        openUrl(stream.url());
                                    }
                                }).show();
                    }
                    try {
						ClickTracker.trackClick(v,this);
					}catch (Exception e){
						e.printStackTrace();
					}
                }
            });
        } else {
            picMask.setVisibility(View.VISIBLE);
            nameView.setBackgroundResource(R.drawable.sp_background_gradient_sunny_kitchen_closed);
            outOfUseHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the stream URL in the web route with a fixed title. A routing exception is printed and
     * swallowed, so the tile stays as it was.
     */
    private void openUrl(String url) {
        try {
            UrlRouter.route(itemView.getContext(), "eleme://web").param("url", url).param("title", "阳光厨房").open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setItemSize(int size) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Before the view has layout params, new square params are created and set. Otherwise the
        // existing object is resized in place.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(size, size);
            itemView.setLayoutParams(layoutParams);
            return;
        }
        layoutParams.width = size;
        layoutParams.height = size;
    }
}
