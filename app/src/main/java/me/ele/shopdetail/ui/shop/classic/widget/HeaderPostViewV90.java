/*
 * A header banner variant that stays visible whenever a post arrives and can fall back to a second
 * image. The JSON overload ignores null and otherwise converts its input to PostInfo. The PostInfo
 * overload uses imageUrl, or fallbackUrl when imageUrl is empty. It blurs a non-http fallback and
 * sizes the request to the screen width.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.model.PostInfo;

public class HeaderPostViewV90 extends FrameLayout {
    @BindView(2131494389)
    public EleImageView mPostImage;

    public HeaderPostViewV90(Context context) {
        this(context, null);
        InstantFixClassMap.get(990, 5182);
    }

    public HeaderPostViewV90(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(990, 5183);
    }

    public HeaderPostViewV90(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(990, 5184);
        initView();
    }

    private void initView() {
        IncrementalChange change = InstantFixClassMap.get(990, 5185);
        if (change != null) {
            change._access$dispatch(5185, this);
            return;
        }
        View.inflate(getContext(), R.layout.spd_header_post_v90, this);
        ViewInjector.inject(this);
    }

    public void update(JSONObject json) {
        IncrementalChange change = InstantFixClassMap.get(990, 5186);
        if (change != null) {
            change._access$dispatch(5186, this, json);
        } else if (json != null) {
            update(json.toJavaObject(PostInfo.class));
        }
    }

    public void update(PostInfo post) {
        IncrementalChange change = InstantFixClassMap.get(990, 5187);
        if (change != null) {
            change._access$dispatch(5187, this, post);
            return;
        }
        // Visibility is set before the null check, so even a null post makes the view visible
        // while any earlier image stays in place.
        setVisibility(0);
        if (post == null) {
            return;
        }
        boolean hasImage = !TextUtils.isEmpty(post.imageUrl);
        // Example: with imageUrl empty and fallbackUrl set, url becomes fallbackUrl and hasImage
        // is false. With both empty, url is empty and nothing is loaded.
        String url = hasImage ? post.imageUrl : post.fallbackUrl;
        // only a non-http fallback image gets blurred
        boolean enableBlur = !hasImage && !TextUtils.isEmpty(url) && !isHttpUrl(url);
        // With an empty url, the image view keeps whatever it last displayed.
        if (!TextUtils.isEmpty(url)) {
            if (enableBlur) {
                // The blur request takes the builder's base URL and appends a fixed blur path
                // segment to it.
                url = ImageUrlBuilder.of(url).getBaseUrl().concat("/blur,r_10,s_10");
            }
            // The width follows the device screen width, while the height stays fixed at 156.
            this.mPostImage.setImageUrl(ImageUrlBuilder.of(url).size(DensityUtils.getScreenWidth()).height(156));
        }
    }

    private static boolean isHttpUrl(String url) {
        IncrementalChange change = InstantFixClassMap.get(990, 5188);
        if (change != null) {
            return ((Boolean) change._access$dispatch(5188, url)).booleanValue();
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
