/*
 * Shows a shop header banner image taken from a post payload, and hides itself when there is
 * nothing to show. Every constructor leads into the three-argument one, which inflates the layout
 * and binds mPostImage, so update works only after construction. The JSON overload converts its
 * input to PostInfo and hands it to the PostInfo overload, which alone decides visibility and
 * loads the image.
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
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.model.PostInfo;

public class HeaderPostView extends FrameLayout {
    @BindView(2131494389)
    public EleImageView mPostImage;

    public HeaderPostView(Context context) {
        this(context, null);
        InstantFixClassMap.get(989, 5176);
    }

    public HeaderPostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(989, 5177);
    }

    public HeaderPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(989, 5178);
        initView();
    }

    private void initView() {
        // When InstantFixClassMap returns a change for this method, the call is dispatched to it
        // and the body below is skipped.
        IncrementalChange change = InstantFixClassMap.get(989, 5179);
        if (change != null) {
            change._access$dispatch(5179, this);
            return;
        }
        // The layout must be inflated into this view before inject runs, so that the image view
        // exists in the hierarchy to be bound.
        View.inflate(getContext(), R.layout.spd_header_post, this);
        ViewInjector.inject(this);
    }

    public void update(JSONObject json) {
        IncrementalChange change = InstantFixClassMap.get(989, 5180);
        if (change != null) {
            change._access$dispatch(5180, this, json);
        } else if (json == null) {
            // A null payload hides the view (GONE) instead of leaving an empty slot.
            setVisibility(8);
        } else {
            update(json.toJavaObject(PostInfo.class));
        }
    }

    public void update(PostInfo post) {
        IncrementalChange change = InstantFixClassMap.get(989, 5181);
        if (change != null) {
            change._access$dispatch(5181, this, post);
        } else if (post == null || TextUtils.isEmpty(post.imageUrl)) {
            setVisibility(8);
        } else {
            setVisibility(0);
            // The image is requested at a fixed 375 by 156 size.
            this.mPostImage.setImageUrl(ImageUrlBuilder.of(post.imageUrl).width(375).height(156));
        }
    }
}
