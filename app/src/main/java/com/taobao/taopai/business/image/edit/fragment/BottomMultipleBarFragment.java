/*
 * Runs the three-tab bottom bar (filter, sticker, edit) that swaps three child fragments into one
 * container, showing one and hiding the other two. A tab is opened by a tap or by setShowFlag.
 * setShowFlag only stores the flag until the view exists, and onViewCreated then posts a message
 * so an earlier request takes effect once. Children call back through onHiddenChanged, which
 * selects or clears the matching tab label. Arguments must hold a TaopaiParams under
 * "pissaro_taopai_param", and the close listener must be set before onViewCreated, because setup
 * hands it to each child.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.elealbum.utils.SLSTrackUtil;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.FlowUtils;
import com.taobao.taopai.business.util.TPUTUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.R;

public class BottomMultipleBarFragment extends BaseFragment implements View.OnClickListener,
        BaseFragment.OnHiddenChangedListener {

    /**
     * FLAG_NONE means no tab is opened automatically when the view is created.
     */
    public static final int FLAG_NONE = -1;
    public static final int FLAG_FILTER = 1;
    public static final int FLAG_STICKER = 2;
    public static final int FLAG_EDIT = 3;

    /**
     * Source-retained IntDef, so only lint checks that callers pass one of these four values.
     */
    @IntDef({FLAG_NONE,FLAG_FILTER,FLAG_STICKER,FLAG_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {
    }

    /**
     * Created once with the bar and reused for every switch. The getters expose the same instances
     * so callers can configure them.
     */
    private BottomFilterFragment mBottomFilterFragment = new BottomFilterFragment();
    private BottomEditPanelFragment mBottomEditPanelFragment = new BottomEditPanelFragment();
    private BottomPasterFragment mBottomPasterFragment = new BottomPasterFragment();
    private TaopaiParams params;


    /**
     * The last requested tab. The handler reads it when the message is processed, not when it is
     * sent.
     */
    @Flag
    private int mFlag = FLAG_NONE;
    /**
     * Becomes true only after setup, so setShowFlag posts nothing before the views and listeners
     * exist.
     */
    private boolean mIsViewCreated = false;
    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new FragmentHandler(this);
    private Config mConfig = Pissarro.instance().getConfig();

    private TextView mTextFilter;
    private TextView mTextSticker;
    private TextView mTextEdit;

    private View.OnClickListener mOnCloseClickListener;

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener){
        this.mOnCloseClickListener = onCloseClickListener;
    }

    /**
     * Example: setShowFlag(FLAG_STICKER) before the view exists only stores 2; onViewCreated then
     * posts SWITCHOVER_FRAGMENT and the handler calls showOrHideStickerFragment. After creation,
     * the switch runs on a later pass of the message loop.
     */
    public void setShowFlag(@Flag int flag) {
        mFlag = flag;
        if (mIsViewCreated) {
            Message message = Message.obtain();
            message.what = FragmentHandler.SWITCHOVER_FRAGMENT;
            mHandler.sendMessage(message);
        }
    }

    public BottomFilterFragment getFilterFragment() {
        return mBottomFilterFragment;
    }

    public BottomEditPanelFragment getEditPanelFragment() {
        return mBottomEditPanelFragment;
    }

    public BottomPasterFragment getPasterFragment() {
        return mBottomPasterFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_multiple_bar;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws if the arguments or the params are missing. params must be read before setup
        // because setupView and each show method use it.
        this.params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        setup(view);

        // Set before posting, so any setShowFlag call from here on posts its own message.
        mIsViewCreated = true;
        Message message = Message.obtain();
        message.what = FragmentHandler.SWITCHOVER_FRAGMENT;
        mHandler.sendMessage(message);
    }

    private LinearLayout mMultiplelayout;

    private void setup(View view) {
        setupView(view);

        // Lets the children report hide and show so onHiddenChanged can keep the tab labels'
        // selected state in sync.
        mBottomFilterFragment.setOnHiddenChangedListener(this);
        mBottomEditPanelFragment.setOnHiddenChangedListener(this);
        mBottomPasterFragment.setOnHiddenChangedListener(this);

        // Filter and paster receive this bar's own arguments Bundle; the edit panel gets none.
        mBottomFilterFragment.setArguments(getArguments());
        mBottomPasterFragment.setArguments(getArguments());

        // Passes the listener current at this point; a later setOnCloseClickListener call does not
        // reach the children.
        mBottomFilterFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomEditPanelFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomPasterFragment.setOnCloseClickListener(mOnCloseClickListener);
    }


    private void setupView(View view) {
        View filter = view.findViewById(R.id.filter);
        filter.setOnClickListener(this);
        if (mConfig.isEnableFilter()) {
            filter.setVisibility(View.VISIBLE);
        }

        View sticker = view.findViewById(R.id.sticker);
        sticker.setOnClickListener(this);
        if (mConfig.isEnableSticker()) {
            sticker.setVisibility(View.VISIBLE);
        }

        View edit = view.findViewById(R.id.edit);
        edit.setOnClickListener(this);
        mMultiplelayout = view.findViewById(R.id.multiple_layout);
        if (params.isOnionBizType()) {
            mMultiplelayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.taopai_onion_top_corner));
        }
        // Edit is shown only when enabled and then either in multiple mode with a multiple-edit
        // flow, or, failing that, when a unity edit flow exists. Example: isMultiple true and
        // hasMultipleEdit false still shows the button if hasUnityEdit is true.
        if (mConfig.isEnableEdit()) {
            if (mConfig.isMultiple() && FlowUtils.hasMultipleEdit()) {
                edit.setVisibility(View.VISIBLE);
            } else if (FlowUtils.hasUnityEdit()) {
                edit.setVisibility(View.VISIBLE);
            }
        }

        mTextFilter = view.findViewById(R.id.text_filter);
        mTextSticker = view.findViewById(R.id.text_sticker);
        mTextEdit = view.findViewById(R.id.text_edit);
    }


    /**
     * Static and holding only a WeakReference, so pending messages do not keep the fragment alive.
     * If the fragment has been collected, the message is dropped.
     */
    public static class FragmentHandler extends Handler {

        public static final int SWITCHOVER_FRAGMENT = 100;

        private WeakReference<BottomMultipleBarFragment> mFragment;

        public FragmentHandler(BottomMultipleBarFragment fragment) {
            super();
            this.mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BottomMultipleBarFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case SWITCHOVER_FRAGMENT:
                    // Uses the same methods as a tap, so a tab that is already visible stays
                    // visible. FLAG_NONE falls through to default and does nothing.
                    switch (fragment.mFlag) {
                        case FLAG_FILTER:
                            fragment.showOrHideFilterFragment();
                            break;
                        case FLAG_STICKER:
                            fragment.showOrHideStickerFragment();
                            break;
                        case FLAG_EDIT:
                            fragment.showOrHideEditPanelFragment();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Built on each tap so the statistics carry the current biz scene and type.
        Map<String,String> args = new ArrayMap<>();
        args.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        args.put("biz_type", Pissarro.instance().getConfig().getBizType());
        if (id == R.id.filter) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter",TPUTUtil.map2UtParamString(args));
            showOrHideFilterFragment();
            SLSTrackUtil.trackAction("media_rate_edit","0","lvjing");
        } else if (id == R.id.sticker) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker",TPUTUtil.map2UtParamString(args));
            showOrHideStickerFragment();
            SLSTrackUtil.trackAction("media_rate_edit","0","tiezhi");
        } else if (id == R.id.edit) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit",TPUTUtil.map2UtParamString(args));
            showOrHideEditPanelFragment();
            SLSTrackUtil.trackAction("media_rate_edit","0","bianji");
        }
    }

    /**
     * Despite the name, only shows: if the filter is already visible nothing is added and an empty
     * transaction is committed.
     */
    public void showOrHideFilterFragment() {
        if (params.isOnionBizType()) {
            // The cast assumes the bar's layout sits in a FrameLayout. Filter and edit use the
            // normal height, while sticker uses the taller onion height.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMultiplelayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.taopai_paster_height_normal);
            mMultiplelayout.setLayoutParams(layoutParams);
        }
        // Null once the fragment is detached. The height change above has already been applied by
        // then.
        FragmentTransaction fragmentTransaction = getTransaction();
        if (fragmentTransaction == null) {
            return;
        }
        if (!mBottomFilterFragment.isVisible()) {
            // The first show adds the fragment to the container; later shows reuse the instance
            // that was added.
            if (!mBottomFilterFragment.isAdded()) {
                fragmentTransaction.add(R.id.fragment_container, mBottomFilterFragment);
            }
            fragmentTransaction.hide(mBottomEditPanelFragment).hide(mBottomPasterFragment).show(mBottomFilterFragment);
        }
        // Allows a commit after state is saved without throwing, at the cost that the switch may
        // be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showOrHideStickerFragment() {
        if (params.isOnionBizType()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMultiplelayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.taopai_paster_height_onion);
            mMultiplelayout.setLayoutParams(layoutParams);
        }
        FragmentTransaction fragmentTransaction = getTransaction();
        if (fragmentTransaction == null) {
            return;
        }
        if (!mBottomPasterFragment.isVisible()) {
            if (!mBottomPasterFragment.isAdded()) {
                fragmentTransaction.add(R.id.fragment_container, mBottomPasterFragment);
            }
            fragmentTransaction.hide(mBottomFilterFragment).hide(mBottomEditPanelFragment).show(mBottomPasterFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showOrHideEditPanelFragment() {
        if (params.isOnionBizType()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMultiplelayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.taopai_paster_height_normal);
            mMultiplelayout.setLayoutParams(layoutParams);
        }
        FragmentTransaction fragmentTransaction = getTransaction();
        if (fragmentTransaction == null) {
            return;
        }
        if (!mBottomEditPanelFragment.isVisible()) {
            if (!mBottomEditPanelFragment.isAdded()) {
                fragmentTransaction.add(R.id.fragment_container, mBottomEditPanelFragment);
            }
            fragmentTransaction.hide(mBottomFilterFragment).hide(mBottomPasterFragment).show(mBottomEditPanelFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @SuppressLint("CommitTransaction")
    private FragmentTransaction getTransaction() {
        if (getActivity() != null) {
            // Uses the activity's fragment manager, not the child manager, so
            // R.id.fragment_container is resolved in the activity's view hierarchy.
            return getActivity().getSupportFragmentManager().beginTransaction();
        }
        return null;
    }

    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        if (fragment == mBottomFilterFragment) {
            mTextFilter.setSelected(!hidden);
        } else if (fragment == mBottomEditPanelFragment) {
            mTextEdit.setSelected(!hidden);
        } else if (fragment == mBottomPasterFragment) {
            mTextSticker.setSelected(!hidden);
        }
    }

}
