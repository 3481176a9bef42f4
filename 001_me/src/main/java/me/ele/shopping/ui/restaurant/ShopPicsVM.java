/*
 * View model for one album tile in a shop's picture strip. bind makes the tile square and records
 * which album of the list it shows, and the getters expose that album's name, count and cover URL
 * to data binding. A click opens ShopImagesDisplayActivity at that album, and the static binding
 * adapter loads a cover into an ImageView at the bound size, with a placeholder.
 */
package me.ele.shopping.ui.restaurant;

import android.app.Activity;
import android.databinding.BindingAdapter;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.OnClick;
import butterknife.Optional;

import java.util.List;

import me.ele.Analytics;
import me.ele.BaseViewModel;
import me.ele.BindingHolder;
import me.ele.ImageLoader;
import me.ele.ImageOptions;
import me.ele.PicCategory;
import me.ele.R;

public class ShopPicsVM extends BaseViewModel {

    private List<PicCategory> albums;
    private int position;

    /**
     * Observable so that bindings reading the tile size, such as bind:size, refresh when bind
     * changes it; click passes it on as the gallery's low-quality size.
     */
    public final ObservableInt imageSize = new ObservableInt(0);

    private View root;

    public ShopPicsVM(@NonNull BindingHolder holder) {
        super(holder);
        root = holder.getRoot();
    }

    public void bind(List<PicCategory> albums, int position, int imageSize) {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // A root that has no layout params yet gets a new square set; otherwise the existing
        // params are resized in place.
        if (params == null) {
            params = new ViewGroup.LayoutParams(imageSize, imageSize);
            root.setLayoutParams(params);
        } else {
            params.width = imageSize;
            params.height = imageSize;
        }
        this.albums = albums;
        this.position = position;
        this.imageSize.set(imageSize);
    }

    public String getAlbumName() {
        return albums.get(position).getName();
    }

    public String getAlbumCount() {
        return String.valueOf(albums.get(position).getCount());
    }

    public String getCoverUrl() {
        return albums.get(position).getCover();
    }

    @BindingAdapter(value = {"bind:imageUrl", "bind:size"})
    public static void loadImage(ImageView view, String url, int size) {
        ImageLoader.getInstance().load(url)
                .options(new ImageOptions(false, size))
                .placeholder(R.drawable.logo_default_square).into(view);
    }

    @OnClick(R.id.item_shop_pics)
    @Optional
    public void click(View v) {
        // The whole album list is passed along with this tile's index, so the gallery can show
        // every album, starting at this one.
        ShopImagesDisplayActivity.start(root, albums, position, imageSize.get());
        Analytics.onEvent((Activity) root.getContext(), 732);
    }
}
