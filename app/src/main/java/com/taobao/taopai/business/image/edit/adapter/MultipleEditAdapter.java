/*
 * Supplies the pages of a ViewPager that edits several images, one PageItem per page, reusing each
 * item's own view instead of inflating one. For each page it attaches a new image compositor to
 * the item's GPU image view, then loads the image at the item's regular path with a size override
 * from BitmapSizeUtil. While the load runs, and when it succeeds or fails, it switches the page's
 * info container between loading, hidden and retry states and reports progress through the
 * optional OnBitmapLoadedListener. The item's editable flag stays false until a bitmap has been
 * applied, and is set back to false on each failure.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment.PageItem;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.stage.Compositor;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.R;

/**
 * 多图编辑的adapter
 * Package：com.taobao.taopai.business.image.edit.adapter
 */
public class MultipleEditAdapter extends PagerAdapter {

    /**
     * Title shown in the info container when a load fails; LOADING_TEXT is the title shown while a
     * load is running.
     */
    private static final String FAIL_TEXT = "图片加载失败，请重试";

    private static final String LOADING_TEXT = "图片加载中，请稍等";
    /**
     * Session objects passed in at construction; every instantiated page gets a new compositor
     * built from the bootstrap for this client.
     */
    private SessionClient mSessionClient;
    private SessionBootstrap mSessionBootstrap;

    private int mCurrentPosition = -1;

    /**
     * Callbacks for the load life cycle of a page. For a first load the order is onBitmapLoading,
     * then either onBitmapLoaded or onBitmapLoadFailed; a retry reports only the outcome.
     */
    public interface OnBitmapLoadedListener {
        /**
         * 某个位置Bitmap加载完成
         *
         * @param bitmap   加载完成的Bitmap
         * @param position 位置
         */
        void onBitmapLoaded(Bitmap bitmap, int position);

        void onBitmapLoading(int position);

        /**
         * Receives the index found by looking the item up in the data list, not the position the
         * pager passed.
         */
        void onBitmapLoadFailed(int index);
    }

    Context mContext;
    /**
     * Backing pages; the list reference is held as given, so getCount follows any later change to
     * it.
     */
    List<PageItem> mData;
    OnBitmapLoadedListener mOnBitmapLoadedListener;

    /**
     * 构造函数
     */
    public MultipleEditAdapter(Context mContext, List<PageItem> mData,
                               SessionClient sessionClient, SessionBootstrap sessionBootstrap) {
        this.mContext = mContext;
        this.mData = mData;
        this.mSessionClient = sessionClient;
        this.mSessionBootstrap = sessionBootstrap;
    }

    /**
     * 设置Bitmap加载完成的回调
     */
    public void setOnBitmapLoadedListener(OnBitmapLoadedListener listener) {
        this.mOnBitmapLoadedListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page view comes from the item itself, so the same view is added again each time the
        // pager re-creates this position after destroyItem removed it.
        final PageItem pageItem = mData.get(position);
        final View item = pageItem.itemView;
        final FeatureGPUImageView editImageView = pageItem.getGPUImageView();
        // A new compositor is created and bound to the image view on every instantiation, with a
        // fixed shard mask set before it is attached.
        final Compositor compositor = mSessionBootstrap.createImageCompositor(mSessionClient);
        compositor.setShardMask(0xFFFDFFFF);
        editImageView.setCompositor(mSessionClient, compositor);

        final RelativeLayout rlInfoContainer = item.findViewById(R.id.rl_info_container);

        container.addView(item);
        // Editing stays disabled until a decoded bitmap has been set on the view.
        pageItem.setEditable(false);

        // The loading state is shown in a runnable posted to the container, so it runs on a later
        // pass of the UI thread after the page has been added, and the onBitmapLoading callback
        // fires from there too.
        container.post(new Runnable() {
            @Override
            public void run() {
                // show loading view
                showLoadingView(pageItem, rlInfoContainer);
                if (mOnBitmapLoadedListener != null) {
                    mOnBitmapLoadedListener.onBitmapLoading(position);
                }
            }
        });

        String imgPath = pageItem.data.getRegularPath();
        // The width and height later written back to the item are those of the decoded bitmap,
        // which is requested with this override, not values read from the file.
        BitmapSize screenSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
        ImageSupport.getImageBitmap(imgPath, new ImageOptions.Builder()
                .override(screenSize.getWidth(), screenSize.getHeight())
                .build())
                .subscribe(new Consumer<BitmapDrawable>() {
                    @Override
                    public void accept(BitmapDrawable drawable) {
                        final Bitmap bitmap = drawable.getBitmap();
                        // A drawable without a bitmap ends the handler with no change, so the page
                        // stays non-editable and no callback fires.
                        if (bitmap == null) {
                            return;
                        }

                        pageItem.setEditable(true);

                        pageItem.data.setWidth(bitmap.getWidth());
                        pageItem.data.setHeight(bitmap.getHeight());

                        // Aspect ratio is width over height as a float; a 1080 by 1440 bitmap
                        // gives 0.75, and the 1.0f factor keeps this from being integer division,
                        // which would give 0.
                        editImageView.setRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                        editImageView.setImage(bitmap);
                        // Hiding the info container and the onBitmapLoaded callback are posted to
                        // the image view, so they run after setImage has returned.
                        editImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                // remove loading view
                                hideInfoContainer(pageItem, rlInfoContainer);

                                if (mOnBitmapLoadedListener != null) {
                                    mOnBitmapLoadedListener.onBitmapLoaded(bitmap, position);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the retry prompt replaces the loading state and the page is
                        // marked non-editable again.
                        showRetryView(rlInfoContainer, pageItem);
                        pageItem.setEditable(false);
                        if (mOnBitmapLoadedListener != null) {
                            mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(pageItem));
                        }
                    }
                });
        return item;
    }

    /**
     * 图片加载失败时显示重试界面
     */
    final void showRetryView(final RelativeLayout infoContainer, final PageItem pageItem) {
        if (infoContainer == null) {
            return;
        }
        if (pageItem.data.isLocal()) {
            return;
        }
        infoContainer.setVisibility(View.VISIBLE);
        final TextView tvBtn = infoContainer.findViewById(R.id.tv_action_btn);
        tvBtn.setVisibility(View.VISIBLE);
        ImageView ivIcon = infoContainer.findViewById(R.id.tiv_icon);
        ivIcon.setImageResource(R.drawable.taopai_image_edit_dowload_failed);
        final FeatureGPUImageView gpuImageView = pageItem.getGPUImageView();
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgPath = pageItem.data.getRegularPath();
                BitmapSize screenSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
                Single single = ImageSupport.getImageBitmap(imgPath, new ImageOptions.Builder()
                        .override(screenSize.getWidth(), screenSize.getHeight())
                        .build());
                single.subscribe(new Consumer<BitmapDrawable>() {
                                     @Override
                                     public void accept(BitmapDrawable drawable) {
                                         final Bitmap oriBitmap = drawable.getBitmap();
                                         if (oriBitmap == null) {
                                             return;
                                         }
                                         pageItem.data.setWidth(oriBitmap.getWidth());
                                         pageItem.data.setHeight(oriBitmap.getHeight());
                                         pageItem.setEditable(true);
                                         if (mOnBitmapLoadedListener != null) {
                                             // Here the listener hears of the bitmap before it is
                                             // set on the image view, and the position comes from
                                             // indexOf on the data list.
                                             mOnBitmapLoadedListener.onBitmapLoaded(oriBitmap, mData.indexOf(pageItem));
                                         }

                                         gpuImageView.setRatio(oriBitmap.getWidth() * 1.0f / oriBitmap.getHeight());
                                         gpuImageView.setImage(oriBitmap);
                                         gpuImageView.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 //remove loading view
                                                 hideInfoContainer(pageItem, infoContainer);
                                             }
                                         });
                                     }
                                 },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                showRetryView(infoContainer, pageItem);
                                pageItem.setEditable(false);
                                if (mOnBitmapLoadedListener != null) {
                                    mOnBitmapLoadedListener.onBitmapLoadFailed(mData.indexOf(pageItem));
                                }

                            }
                        });
            }
        });

        TextView textView = infoContainer.findViewById(R.id.tv_title);
        textView.setText(FAIL_TEXT);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 图片加载中界面
     */
    private void showLoadingView(final PageItem pageItem, final RelativeLayout rlInfoContainer) {
        if (rlInfoContainer == null) {
            return;
        }
        if (pageItem.data.isLocal()) {
            return;
        }
        rlInfoContainer.setVisibility(View.VISIBLE);
        final TextView tvBtn = rlInfoContainer.findViewById(R.id.tv_action_btn);
        tvBtn.setVisibility(View.GONE);
        ImageView ivIcon = rlInfoContainer.findViewById(R.id.tiv_icon);
        ivIcon.setImageResource(R.drawable.taopai_image_edit_downloading);
        TextView textView = rlInfoContainer.findViewById(R.id.tv_title);
        textView.setText(LOADING_TEXT);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏整个ViewGroup
     */
    final void hideInfoContainer(final PageItem pageItem, RelativeLayout rlInfoContainer) {
        if (rlInfoContainer == null) {
            return;
        }
        if (pageItem.data.isLocal()) {
            return;
        }
        rlInfoContainer.setVisibility(View.GONE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly;
        // isViewFromObject relies on the same identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
