/*
 * Runs the bottom bar of the photo editor, whose filter, sticker and edit buttons choose which of
 * three child panel fragments is shown in the activity's fragment_container. The three panels are
 * created once, along with this fragment, and handed out through getters so callers can wire them
 * up. A requested panel is stored as a flag and, once the view exists, applied by posting a
 * message to a handler that holds only a weak reference back to this fragment. The panels report
 * their hidden state back through onHiddenChanged, which sets the selected state of the matching
 * text label. Each button click logs a statistic tagged with the configured biz code before it
 * switches panels.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.FlowUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import me.ele.R;

public class BottomMultipleBarFragment extends BaseFragment
        implements View.OnClickListener, BaseFragment.OnHiddenChangedListener {

    /**
     * FLAG_NONE is left out of the allowed values, so lint only accepts the three real panels from
     * callers of setShowFlag; FLAG_NONE is just the internal default.
     */
    @IntDef({FLAG_FILTER, FLAG_STICKER, FLAG_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {

    }

    public static final int FLAG_NONE = -1;

    public static final int FLAG_FILTER = 1;

    public static final int FLAG_STICKER = 2;

    public static final int FLAG_EDIT = 3;

    private BottomFilterFragment mBottomFilterFragment = new BottomFilterFragment();

    private BottomEditPanelFragment mBottomEditPanelFragment = new BottomEditPanelFragment();

    private BottomPasterFragment mBottomPasterFragment = new BottomPasterFragment();

    private TextView mTextFilter, mTextSticker, mTextEdit;

    private View.OnClickListener mOnCloseClickListener;

    /**
     * While this stays FLAG_NONE, the handler's switch matches no case and no panel is opened.
     */
    private int mFlag = FLAG_NONE;

    /**
     * Becomes true only after setup in onViewCreated. Before that, setShowFlag just records the
     * flag and onViewCreated posts the switch itself.
     */
    private boolean mIsViewCreated = false;

    private Handler mHandler = new FragmentHandler(this);

    private Config mConfig;

    public BottomMultipleBarFragment() {
        // The config is read once, at construction, and setupView uses that copy; onClick looks
        // the config up again on each click for the biz code.
        mConfig = Pissarro.instance().getConfig();
    }

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }

    /**
     * For example, FLAG_STICKER set before the view exists is only stored, and the sticker panel
     * opens when onViewCreated posts the switch. Set afterwards, the switch is posted at once.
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
        return R.layout.pissarro_bottom_multiple_bar;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup has to run before the switch is posted, so the labels and the child listeners
        // exist by the time the transaction fires onHiddenChanged.
        setup(view);
        mIsViewCreated = true;

        Message message = Message.obtain();
        message.what = FragmentHandler.SWITCHOVER_FRAGMENT;
        mHandler.sendMessage(message);
    }

    private void setup(View view) {
        setupView(view);
        mBottomFilterFragment.setOnHiddenChangedListener(this);
        mBottomEditPanelFragment.setOnHiddenChangedListener(this);
        mBottomPasterFragment.setOnHiddenChangedListener(this);
        // The children get whatever close listener is stored at this moment, so
        // setOnCloseClickListener must be called before the view is created; later calls never
        // reach them.
        mBottomFilterFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomEditPanelFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomPasterFragment.setOnCloseClickListener(mOnCloseClickListener);
    }

    private void setupView(View view) {

        View filter = view.findViewById(R.id.filter);
        filter.setOnClickListener(this);
        // This only ever makes the button visible; when the feature is off, the button keeps
        // whatever visibility the layout gives it.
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
        // With a multiple-selection config that lacks multiple edit, the check still falls through
        // to the unity-edit test, so edit can appear either way.
        if (mConfig.isMultiple() && FlowUtils.hasMultipleEdit()) {
            edit.setVisibility(View.VISIBLE);
        } else if(FlowUtils.hasUnityEdit()) {
            edit.setVisibility(View.VISIBLE);
        }

        mTextFilter = (TextView)view.findViewById(R.id.text_filter);
        mTextSticker = (TextView)view.findViewById(R.id.text_sticker);
        mTextEdit = (TextView)view.findViewById(R.id.text_edit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String params = "bizid=" + Pissarro.instance().getConfig().getBizCode();
        if (id == R.id.filter) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", params);
            showOrHideFilterFragment();
        } else if (id == R.id.sticker) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", params);
            showOrHideStickerFragment();
        } else if (id == R.id.edit){
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", params);
            showOrHideEditPanelFragment();
        }
    }

    /**
     * When the filter panel is already visible, the transaction stays empty and a repeat tap
     * leaves it open. Otherwise the panel is added on its first use and the other two are hidden.
     * The method is public so the handler and outside callers can open the panel.
     */
    public void showOrHideFilterFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!mBottomFilterFragment.isVisible()) {
            // Adding a fragment that is already added throws IllegalStateException, so it is added
            // only the first time.
            if (!mBottomFilterFragment.isAdded()) {
                transaction.add(R.id.fragment_container, mBottomFilterFragment);
            }
            transaction.hide(mBottomEditPanelFragment)
                    .hide(mBottomPasterFragment)
                    .show(mBottomFilterFragment);
        }
        // Allowing state loss lets this run from a posted message after the activity has saved its
        // state, at the cost that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Works the same way as showOrHideFilterFragment, for the sticker panel.
     */
    private void showOrHideStickerFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!mBottomPasterFragment.isVisible()) {
            if (!mBottomPasterFragment.isAdded()) {
                transaction.add(R.id.fragment_container, mBottomPasterFragment);
            }
            transaction.hide(mBottomFilterFragment)
                    .hide(mBottomEditPanelFragment)
                    .show(mBottomPasterFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Works the same way as showOrHideFilterFragment, for the edit panel.
     */
    private void showOrHideEditPanelFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!mBottomEditPanelFragment.isVisible()) {
            if (!mBottomEditPanelFragment.isAdded()) {
                transaction.add(R.id.fragment_container, mBottomEditPanelFragment);
            }
            transaction.hide(mBottomFilterFragment)
                    .hide(mBottomPasterFragment)
                    .show(mBottomEditPanelFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called with the panels this fragment registered in setup; each label is selected while its
     * panel is shown. For example, opening stickers hides filter, which deselects the filter label
     * and selects the sticker label.
     */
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

    /**
     * A static class keeps no implicit reference to the outer fragment, and the weak reference
     * lets the fragment be collected while a message is still pending.
     */
    public static class FragmentHandler extends Handler {

        public static final int SWITCHOVER_FRAGMENT = 100;

        private WeakReference<BottomMultipleBarFragment> mFragment;

        public FragmentHandler(BottomMultipleBarFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BottomMultipleBarFragment fragment = mFragment.get();
            // The fragment has been collected, so the pending switch is dropped.
            if (fragment == null) {
                return;
            }

            if (msg.what == SWITCHOVER_FRAGMENT) {
                // FLAG_NONE or any other value falls through and does nothing.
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
                }
            }
        }
    }
}
