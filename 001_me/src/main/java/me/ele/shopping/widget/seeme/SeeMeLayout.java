/*
 * Shows a home-page promotion card made of a background image, a switcher cycling through up to
 * five blocks, and an optional single image that opens a link when tapped. bindData is the entry
 * point: it trims the block list, loads the background, builds the switcher and its
 * SeeMeAnimatorManager, then lays out the second image. Every size comes from the SeeMeAdapter, so
 * setSeeMeAdapter must be called before bindData or fixed fallback sizes are used. Switcher
 * visibility reports are stored and passed to the animator manager, and taps on the background
 * also go to it.
 */
package me.ele.shopping.widget.seeme;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.NavigationUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.shopping.R;
import me.ele.shopping.vo.home.SeeMeBlock;
import me.ele.shopping.vo.home.SeeMeData;
import me.ele.shopping.widget.EleViewSwitcher;

import rx.functions.Action1;

public class SeeMeLayout extends FrameLayout implements View.OnClickListener {
    /**
     * When set, each method of this class passes its name, signature and arguments to this hook
     * and returns the hook's result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "SeeMeLayout";

    static {
        ReportUtil.addClassCallTime(-1809823579);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Read once when the class loads, and used as the parent width when no adapter is set.
     */
    public static int SCREEN_WIDTH = ScreenUtil.getScreenWidth();
    @BindView(R.id.rl_backgroud)
    public EleImageView mBg;

    @BindView(R.id.vs_image)
    public EleViewSwitcher mEleViewSwitcher;

    @BindView(R.id.block2)
    public EleImageView mEleImageView;

    /**
     * Switcher blocks, at most five after getSubBlock1; if this is empty, the switcher is left
     * unconfigured.
     */
    private List<SeeMeBlock> mBlock1;
    private SeeMeBlock mBlock2;

    private SeeMeAdapter mSeeMeAdapter;
    /**
     * Last visibility reported by the switcher, which lets initBlock1 start the animation at once
     * if the switcher was already visible.
     */
    private boolean mIsVisible;

    /**
     * Created only by initBlock1 from a non-empty block list, and null until then, so earlier
     * clicks and visibility changes do nothing.
     */
    private SeeMeAnimatorManager mAnimatorManager;

    public SeeMeLayout(Context context) {
        this(context, null);
    }

    public SeeMeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeeMeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs in the constructor so the bound views exist before bindData or any click.
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        inflate(getContext(), R.layout.sm_see_me, this);
        // Binds the @BindView fields after inflation; mBg and the other views are null before this
        // line.
        ViewInjector.inject(this);
        // Background taps reach onClick, which forwards them to the animator manager.
        mBg.setOnClickListener(this);
    }

    public void bindData(SeeMeData data) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("bindData.(Lme/ele/shopping/vo/home/f;)V", new Object[]{this, data});
            return;
        }
        // A null data leaves the previous binding untouched.
        if (data == null) {
            return;
        }

        // Both blocks are stored first because initBlock1 and initBlock2 read them from the
        // fields.
        mBlock1 = getSubBlock1(data.getBlocks());
        mBlock2 = data.getBlock2();
        bindBackground(data.backgroundUrl);
        initBlock1();
        initBlock2();
    }

    // at most the first five blocks are shown in the switcher
    private List<SeeMeBlock> getSubBlock1(List<SeeMeBlock> blocks) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (List<SeeMeBlock>) change.ipc$dispatch(
                    "getSubBlock1.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, blocks});
        }
        // A list of seven gives a view of indices 0 to 4, backed by the caller's list and not a
        // copy; shorter lists, and lists isEmpty rejects, are returned as given.
        if (!CollectionUtils.isEmpty(blocks) && blocks.size() > 5) {
            return blocks.subList(0, 5);
        }
        return blocks;
    }

    private void bindBackground(String backgroundUrl) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("bindBackground.(Ljava/lang/String;)V", new Object[]{this, backgroundUrl});
            return;
        }
        // The placeholder is set before the URL so it shows while the background loads.
        mBg.setPlaceHoldImageResId(R.drawable.sm_home_see_me_background);
        // The image is requested at the parent size from the adapter, or at screen width by 250 px
        // without one.
        mBg.setImageUrl(
                ImageUrlBuilder.of(backgroundUrl).size(getParentWidth(), getParentHeight()).fit(true));
    }

    public void setSeeMeAdapter(SeeMeAdapter seeMeAdapter) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("setSeeMeAdapter.(Lme/ele/shopping/widget/seeme/c;)V",
                    new Object[]{this, seeMeAdapter});
            return;
        }
        // Must be set before bindData; every size getter reads it and logs when it is missing.
        mSeeMeAdapter = seeMeAdapter;
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // mAnimatorManager stays null until a non-empty block list has been bound, so taps before
        // that are ignored.
        if (mAnimatorManager != null) {
            mAnimatorManager.handleClick(v);
        }
    }

    private void onSwitcherVisibleChanged(boolean isVisible) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onSwitcherVisibleChanged.(Z)V", new Object[]{this, isVisible});
            return;
        }
        // The value is stored even when no manager exists yet, so initBlock1 can apply it later.
        mIsVisible = isVisible;
        if (mAnimatorManager != null) {
            if (isVisible) {
                mAnimatorManager.show();
            } else {
                mAnimatorManager.hide();
            }
        }
    }

    private void initBlock1() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initBlock1.()V", new Object[]{this});
            return;
        }
        // Without blocks the switcher is neither configured nor animated.
        if (CollectionUtils.isEmpty(mBlock1)) {
            return;
        }
        initSwitcher();

        // The animator is given a size 2 dp smaller than the switcher in each direction; for
        // example, a 300 px block with a 6 px margin yields 294 px.
        int margin = ScreenUtil.dpToPx(2.0F);
        mAnimatorManager = new SeeMeAnimatorManager.Builder().setHeight(getBlock1Height() - margin)
                .setWidth(getBlock1Width() - margin).build(mEleViewSwitcher, mBlock1);

        // The visibility callback may have fired before this manager existed, so its stored value
        // is applied here.
        if (mIsVisible) {
            mAnimatorManager.show();
        }
    }

    private void initSwitcher() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initSwitcher.()V", new Object[]{this});
            return;
        }
        // The switcher creates its child views through this factory; each one is a rounded,
        // center-cropped image with a placeholder.
        mEleViewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public static transient volatile IpChange $ipChange;

            @Override
            public View makeView() {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    return (View) change.ipc$dispatch("makeView.()Landroid/view/View;",
                            new Object[]{this});
                }
                EleImageView eleImageView = new EleImageView(getContext());
                float radius = ScreenUtil.dpToPxFloat(8.0F);
                eleImageView.setCornersRadii(radius, radius, radius, radius);
                eleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                eleImageView.setPlaceHoldImageResId(R.drawable.sm_see_me_bg);
                return eleImageView;
            }
        });
        // Visibility reports from the switcher show or hide the animation through
        // onSwitcherVisibleChanged.
        mEleViewSwitcher.setVisibleChanged(new Action1<Boolean>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void call(Boolean visibility) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    change.ipc$dispatch("a.(Ljava/lang/Boolean;)V", new Object[]{this, visibility});
                    return;
                }
                onSwitcherVisibleChanged(visibility);
            }
        });
        ViewGroup.LayoutParams lp = mEleViewSwitcher.getLayoutParams();
        // Size and left margin are applied only to margin-aware params; the top, right and bottom
        // margins keep their layout values.
        if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
            lp.width = getBlock1Width();
            lp.height = getBlock1Height();
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
            mp.setMargins(getMarginLeft(), mp.topMargin, mp.rightMargin, mp.bottomMargin);
        }
        // Setting the params again makes the view pick up the changed size and margin.
        mEleViewSwitcher.setLayoutParams(lp);
    }

    private void initBlock2() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("initBlock2.()V", new Object[]{this});
            return;
        }
        // A missing block or image URL hides the view, so an image from an earlier bind does not
        // stay on screen.
        if (mBlock2 == null || TextUtils.isEmpty(mBlock2.imageUrl)) {
            mEleImageView.setVisibility(GONE);
            return;
        } else {
            mEleImageView.setVisibility(VISIBLE);
        }
        ViewGroup.LayoutParams lp = mEleImageView.getLayoutParams();
        if (lp != null) {
            lp.width = getBlock2Width();
            lp.height = getBlock2Height();
            mEleImageView.setLayoutParams(lp);
        }
        mEleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mEleImageView.setPlaceHoldImageResId(R.drawable.sm_see_me_bg);
        // The image is requested at the same size the view was just given.
        ImageUrlBuilder imageUrlBuilder =
                ImageUrlBuilder.of(mBlock2.imageUrl).height(getBlock2Height()).width(getBlock2Width());
        mEleImageView.setImageUrl(imageUrlBuilder);

        mBlock2.bindImage(mEleImageView);

        // The link is captured when the block is bound, while mBlock2 is read again when the view
        // is clicked.
        final String linkUrl = mBlock2.linkUrl;
        mEleImageView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V",
                            new Object[]{this, v});
                    return;
                }
                // The block's own click handler runs before the app navigates to the link.
                if (mBlock2 != null) {
                    mBlock2.onClick(v);
                }
                NavigationUtils.open(getContext(), linkUrl);
            }
        });
    }

    private int getBlock1Width() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getBlock1Width.()I", new Object[]{this}))
                    .intValue();
        }
        if (mSeeMeAdapter == null) {
            TLog.logd("shopping", TAG, "mSeeMeAdapter is null");
        }
        // Falls back to 200 px when no adapter is set; the other block size getters use the same
        // fallback.
        return mSeeMeAdapter != null ? mSeeMeAdapter.getBlock1Width() : 200;
    }

    private int getBlock1Height() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getBlock1Height.()I", new Object[]{this}))
                    .intValue();
        }
        if (mSeeMeAdapter == null) {
            TLog.logd("shopping", TAG, "mSeeMeAdapter is null");
        }
        return mSeeMeAdapter != null ? mSeeMeAdapter.getBlock1Height() : 200;
    }

    private int getBlock2Width() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getBlock2Width.()I", new Object[]{this}))
                    .intValue();
        }
        if (mSeeMeAdapter == null) {
            TLog.logd("shopping", TAG, "mSeeMeAdapter is null");
        }
        return mSeeMeAdapter != null ? mSeeMeAdapter.getBlock2Width() : 200;
    }

    private int getBlock2Height() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getBlock2Height.()I", new Object[]{this}))
                    .intValue();
        }
        if (mSeeMeAdapter == null) {
            TLog.logd("shopping", TAG, "mSeeMeAdapter is null");
        }
        return mSeeMeAdapter != null ? mSeeMeAdapter.getBlock2Height() : 200;
    }

    private int getParentWidth() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getParentWidth.()I", new Object[]{this}))
                    .intValue();
        }
        if (mSeeMeAdapter == null) {
            TLog.logd("shopping", TAG, "mSeeMeAdapter is null");
        }
        return mSeeMeAdapter != null ? mSeeMeAdapter.getParentWidth() : SCREEN_WIDTH;
    }

    private int getParentHeight() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getParentHeight.()I", new Object[]{this}))
                    .intValue();
        }
        if (mSeeMeAdapter == null) {
            TLog.logd("shopping", TAG, "mSeeMeAdapter is null");
        }
        // The fallback height is 250, unlike the 200 used for blocks.
        return mSeeMeAdapter != null ? mSeeMeAdapter.getParentHeight() : 250;
    }

    private int getMarginLeft() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getMarginLeft.()I", new Object[]{this}))
                    .intValue();
        }
        if (mSeeMeAdapter == null) {
            TLog.logd("shopping", TAG, "mSeeMeAdapter is null");
        }
        // Without an adapter the margin is a fixed 22 dp.
        int setting = ScreenUtil.dpToPx(22.0F);
        // For example, a design width of 375 and a parent width of 750 give round(22 / 375 * 750)
        // = 44 px; the float division keeps the fraction until rounding.
        if (mSeeMeAdapter != null) {
            // scale the design margin of 22 to the actual parent width
            setting = Math.round(22.0F / mSeeMeAdapter.getDesignWidth() * mSeeMeAdapter.getParentWidth());
        }
        return setting;
    }
}
