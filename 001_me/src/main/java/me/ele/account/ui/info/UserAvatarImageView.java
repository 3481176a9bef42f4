/*
 * Shows a user avatar in a circular image view, with a data-binding adapter that passes the
 * layout's avatar URL and placeholder resource to the shared image loader using circle options.
 */
package me.ele.account.ui.info;

import android.content.Context;
import androidx.databinding.BindingAdapter;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

import me.ele.ImageLoader;
import me.ele.ImageOptions;

public class UserAvatarImageView extends CircleImageView {

    public UserAvatarImageView(Context context) {
        super(context);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * requireAll defaults to true, so data binding calls this adapter only when a layout sets both
     * avatar and defaultImage.
     */
    @BindingAdapter(value = {"bind:avatar", "bind:defaultImage"})
    public static void loadAvatar(UserAvatarImageView view, String url, int defaultImageRes) {
        ImageLoader.getInstance().load(url).options(ImageOptions.CIRCLE).placeholder(defaultImageRes).into(view);
    }

}
