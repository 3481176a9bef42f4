/*
 * Shows a swipeable preview of a list of images, with page dots. onCreate copies the non-null URLs
 * and the starting position string from the fragment arguments. onCreateView clamps that position,
 * binds the banner pager to the adapter, jumps to the start page and builds one dot per image when
 * there are two to nine. Each page first loads a square image of lowQualitySize, then a
 * screen-width image with a progress wheel, and a tap on the photo finishes the host activity. The
 * adapter, the dots and the page listener all read mImageUrls, so it must be filled before the
 * view is created.
 */
package me.ele.android.mega_kit.ability.imagepreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.BitmapCallback2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.image.ProgressListener;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ScreenUtil2;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerLayout;
import me.ele.epay.util.CollectionUtils2;

public class HorizontalImageListFragment extends Fragment {
    private static transient IpChange $ipChange;
    private String TAG = "HorizontalImageListFragmentContainer";
    private View mView = null;
    private BannerLayout viewPager;
    /**
     * Kept as a string because it comes from getString on the arguments. onCreateView parses it
     * and rewrites it after clamping.
     */
    private String index = "0";
    /**
     * Dot views in page order. Index 0 is the dot from the layout and the rest are copies, so a
     * dot's index matches a page position.
     */
    private List<View> dots = new ArrayList<>();
    /**
     * Size passed to setSquare for the quick first load that comes before the screen-width
     * request.
     */
    private int lowQualitySize = 360;

    /**
     * Filled only in onCreate, with null entries dropped, so adapter positions index straight into
     * this list.
     */
    ArrayList<String> mImageUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in every method here, when $ipChange supports the method id, the call is forwarded to
        // ipc$dispatch with its receiver and arguments. Any result is returned and the body is
        // skipped.
        if (AndroidInstantRuntime.support($ipChange, "73341")) {
            $ipChange.ipc$dispatch("73341", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // With no arguments the list stays empty and the start stays at "0".
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String[] imageUrls = bundle.getStringArray(BrowserConstants.IMAGELISTURLS);
            if (imageUrls != null) {
                for (String imageUrl : imageUrls) {
                    if (imageUrl != null) {
                        mImageUrls.add(imageUrl);
                    }
                }
            } else {
                TaoLog.d(TAG, "image urls is null");
            }
            index = bundle.getString(BrowserConstants.IMAGEPOS); // 点击的第N张图
            // A missing or empty position falls back to the first image.
            if (TextUtils.isEmpty(index)) {
                index = "0";
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "73349")) {
            return (View) $ipChange.ipc$dispatch("73349", new Object[]{this, inflater, container, savedInstanceState});
        }
        mView = inflater.inflate(R.layout.ele_mega_imagepreview_horizontalimagelist_layout, container, false);
        if (mView == null) {
            return null;
        }
        Context context = mView.getContext();
        if (getActivity() != null) {
            context = getActivity();
        }
        viewPager = (BannerLayout) mView.findViewById(R.id.ele_mega_images_list);
        // With exactly one image, infinite paging is turned off.
        if (ListUtils.getSize(mImageUrls) == 1) {
            viewPager.setInfinite(false);
        }
        // Parsed here rather than in onCreate. Integer.parseInt throws if the string is not a
        // plain integer.
        int current = Integer.parseInt(index);

        // A start past the end is clamped to the last image. For example, position 5 with 3 URLs
        // becomes 2, and index is rewritten to "2". An empty list yields -1.
        if (CollectionUtils2.isNullOrEmpty(mImageUrls) || (current >= mImageUrls.size())) {
            current = mImageUrls.size() - 1;
            index = String.valueOf(current);
        }
        viewPager.addBannerPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageSelected(int position) {
                if (AndroidInstantRuntime.support($ipChange, "73091")) {
                    $ipChange.ipc$dispatch("73091", new Object[]{this, position});
                    return;
                }

                super.onPageSelected(position);
                // Each page selection repaints the dots so that only the dot at the selected
                // position shows as focused.
                setDotsSelected(position);
            }
        });
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.stopAutoScroll();
        viewPager.setCurrentItem(current);
        int imageCount = mImageUrls.size();
        ViewGroup dotsParent = (ViewGroup) mView.findViewById(R.id.v_dots);
        // Dots appear only for 2 to 9 images; with 1 image, or with 10 or more, the dot row is
        // hidden. The layout's own dot is both the first dot and the template whose layout params
        // are copied, so 4 images give the layout dot plus 3 new views.
        if ((imageCount < 10) && (imageCount > 1)) {
            View dot = mView.findViewById(R.id.v_dot);
            dots.add(dot);
            for (int i = 1; i < imageCount; i++) {
                View view = new View(context);
                view.setLayoutParams(dot.getLayoutParams());
                view.setBackgroundResource(R.drawable.ele_mega_imagepreview_image_dot_normal);
                dots.add(view);
                dotsParent.addView(view);
            }
        } else {
            dotsParent.setVisibility(View.GONE);
        }
        return mView;
    }

    private void setDotsSelected(int position) {
        if (AndroidInstantRuntime.support($ipChange, "73362")) {
            $ipChange.ipc$dispatch("73362", new Object[]{this, position});
            return;
        }

        // Uses the same 2-to-9 bounds as onCreateView, so dots is read only when it was filled. A
        // position outside 0 to dots.size()-1 leaves every dot normal.
        if ((mImageUrls.size() < 10) && (mImageUrls.size() > 1)) {
            for (int i = 0; i < dots.size(); i++) {
                if (i == position) {
                    dots.get(i).setBackgroundResource(R.drawable.ele_mega_imagepreview_image_dot_focused);
                } else {
                    dots.get(i).setBackgroundResource(R.drawable.ele_mega_imagepreview_image_dot_normal);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "73358")) {
            $ipChange.ipc$dispatch("73358", new Object[]{this});
            return;
        }

        super.onDestroy();
    }

    /**
     * Serves one page per URL. Page views are reused through the ViewHolder kept in each view's
     * tag.
     */
    private BannerAdapter adapter = new BannerAdapter() {
        private static transient IpChange $ipChange;

        @Override
        public int getBannerCount() {
            if (AndroidInstantRuntime.support($ipChange, "73160")) {
                return (int) $ipChange.ipc$dispatch("73160", new Object[]{this});
            }

            return mImageUrls.size();
        }

        @Override
        public View getBannerView(final int position, View view, final ViewGroup viewGroup, LayoutInflater inflater) {
            if (AndroidInstantRuntime.support($ipChange, "73170")) {
                return (View) $ipChange.ipc$dispatch("73170", new Object[]{this, position, view, viewGroup, inflater});
            }

            final ViewHolder holder;
            // A new page is inflated without a parent and tagged with its holder. A reused view
            // gets its holder back from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.ele_mega_img_preview_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.ele_mega_pic);
                holder.progressBar = (ProgressWheel) view.findViewById(R.id.ele_mega_pic_progress);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A new attacher is made on every bind. Its update() is called after each bitmap is
            // shown, and it is what receives the tap.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(holder.imageView);
            // Show a low quality preview first, then load the screen-sized image with progress
            EleImageLoader.load(ImageUrlBuilder.of(mImageUrls.get(position)).setSquare(lowQualitySize)).fetchBitmap(new BitmapCallback2() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(@Nullable Bitmap bitmap) {
                    if (AndroidInstantRuntime.support($ipChange, "73240")) {
                        $ipChange.ipc$dispatch("73240", new Object[]{this, bitmap});
                        return;
                    }

                    // A null bitmap only skips the preview. The full-size load below still starts,
                    // so a failed small load does not block the large one.
                    if (bitmap != null) {
                        holder.imageView.setImageBitmap(bitmap);
                        attacher.update();
                    }
                    // The wheel is shown only for the screen-width load and is hidden on either
                    // success or failure.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // The second request uses the screen width as its square size and draws into
                    // the same image view through into, replacing the preview.
                    EleImageLoader.load(ImageUrlBuilder.of(mImageUrls.get(position)).setSquare(ScreenUtil2.getScreenWidth()))
                            .progressListener(new ProgressListener() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onProgressUpdate(float progress) {
                                    if (AndroidInstantRuntime.support($ipChange, "72976")) {
                                        $ipChange.ipc$dispatch("72976", new Object[]{this, progress});
                                        return;
                                    }

                                    // Progress is passed to the wheel unchanged for each update.
                                    holder.progressBar.setProgress(progress);
                                }
                            }).callback(new ImageCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(@Nullable BitmapDrawable drawable) {
                            if (AndroidInstantRuntime.support($ipChange, "73210")) {
                                $ipChange.ipc$dispatch("73210", new Object[]{this, drawable});
                                return;
                            }

                            // The attacher is refreshed after the large image lands, so its zoom
                            // and pan bounds follow the new drawable.
                            attacher.update();
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure() {
                            if (AndroidInstantRuntime.support($ipChange, "73207")) {
                                $ipChange.ipc$dispatch("73207", new Object[]{this});
                                return;
                            }

                            holder.progressBar.setVisibility(View.GONE);

                        }
                    }).into(holder.imageView).execute();
                    // This listener is set inside onResult, so it exists only once the preview
                    // fetch has answered, whether or not a bitmap came back.
                    attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            if (AndroidInstantRuntime.support($ipChange, "72955")) {
                                $ipChange.ipc$dispatch("72955", new Object[]{this, view, x, y});
                                return;
                            }

                            //单击屏幕退出
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }
            });

            return view;
        }
    };

    /**
     * Holds the image view and progress wheel of one page, so a reused page skips findViewById.
     */
    private static final class ViewHolder {
        private ImageView imageView;
        private ProgressWheel progressBar;
    }

}
