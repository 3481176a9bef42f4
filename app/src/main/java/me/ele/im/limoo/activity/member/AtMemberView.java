/*
 * Shows a bottom-anchored dialog listing a conversation's group members so the user can pick one
 * or several to mention, and reports the picks as TextAtModel lists through IAddAtTextListener.
 * show builds the dialog and its views once, resets their state, plays an enter animation and
 * calls fetchMemberList, whose asynchronous result is posted to the main handler to fill
 * MemberAdapter and set up the letter sidebar. Search text goes through DelayPostUtil to
 * MemberAdapter.onSearch, and the adapter's search callback toggles the sidebar and the empty
 * view. A pick ends with a single row tap or with the OK action of BottomSelectView or
 * EditSelectItemView, and both paths dismiss the dialog. Every method first asks
 * AndroidInstantRuntime.support with its own key; when that is true, the call and its arguments go
 * to the IpChange dispatcher instead of the method body.
 */
package me.ele.im.limoo.activity.member;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.limoo.activity.member.sidebar.SideBarLayout;
import me.ele.im.location.SearchView;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.text.TextAtModel;

/**
 * Owns one lazily built MyDialog and all views inside it, and reuses them across show calls. Views
 * are only non-null after the first show, so the public helpers such as showLoadingView and
 * getParentView guard against null or return null before then.
 */
public class AtMemberView {
    /**
     * Static hook checked at the top of every method here and in each anonymous class. When
     * support reports true for a method's key, ipc$dispatch runs in place of the body.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "AtMemberView";
    /**
     * Image loaded into mEmptyViewIcon whenever showEmptyView makes the empty state visible.
     */
    private static String EMPTY_ICON_URL = "https://gw.alicdn.com/imgextra/i3/O1CN01toR0Pf1g23tsV0umY_!!6000000004083-2-tps-320-270.png";
    /**
     * Label on tvMultiTip while multi-select is off; initState restores it on every show.
     */
    private static String MULTI_TIP = "多选";
    /**
     * Label on tvMultiTip while multi-select is on, set when refreshMultiCheckState returns true.
     */
    private static String CANCEL_MULTI_TIP = "取消多选";
    private Context mContext;

    /**
     * Created on the first show and kept afterwards, so the dismiss listener and the content view
     * are bound only once.
     */
    private MyDialog mMemberDialog;
    /**
     * Root view inflated from at_member_layout and set as the dialog window's content; the enter
     * and exit animations run on it and it is the anchor for the tracking calls.
     */
    private View mParentView;
    /**
     * Receives every pick, either from a single row tap or from the OK action; when null the
     * dialog still dismisses but nothing is reported.
     */
    private IAddAtTextListener mAddAtTextListener;

    private TextView tvMultiTip;
    private RecyclerView memberListView;
    private EditSelectItemView editSelectItemView;
    private View mEmptyView;
    private ImageView mEmptyViewIcon;

    private SideBarLayout sideBarLayout;
    private TextView errorTipView;
    private ProgressBar loadingView;
    private SearchView searchMemberView;

    private EIMImageLoaderAdapter mImageLoader;
    /**
     * Built in initSearchView; it sits between the search box and memberAdapter.onSearch, and is
     * cleared on dismiss so work still queued from the old query is not carried into the next
     * show.
     */
    private DelayPostUtil delayPostUtil;
    private MemberAdapter memberAdapter;

    /**
     * Stored on each show and passed unchanged with every onAddAtText call, so it always reflects
     * the latest show call.
     */
    private boolean mIsDelAt;

    public AtMemberView(Context context, EIMImageLoaderAdapter imageLoader) {
        mContext = context;
        mImageLoader = imageLoader;
    }

    /**
     * The order matters: the dialog must exist before mIsDelAt is read by the listeners, initState
     * resets what the previous session left, and the fetch starts only after the loading view can
     * be shown. The dialog and its dismiss listener are built only on the first call.
     */
    public void show(final String userId, String conversationId ,onDismissListener listener, boolean isDelAt) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20175")) {
            ipChange$.ipc$dispatch("20175", new Object[]{this, userId, conversationId, listener, isDelAt});
            return;
        }
        if (mMemberDialog == null) {
            initShareDialog(listener);
        }
        mIsDelAt = isDelAt;
        mMemberDialog.show();
        // Runs after show so the content view exists; it hides the view and fades it in shortly
        // after.
        showAnimation();

        // Resets the reused views so a new session starts in single-select mode with no empty view
        // or open edit panel.
        initState();

        // The list is fetched again on every show rather than cached.
        fetchMemberList(userId, conversationId);

        UTTrackUtils.showMemberListUT(mParentView);
        UTTrackUtils.showMemberMultiUT(mParentView);
        UTTrackUtils.showMemberSearchUT(searchMemberView);
        UTTrackUtils.showMemberSideBarUT(sideBarLayout);
    }

    /**
     * Hides the content view at once and, 60 ms later on the UI handler, loads dialog_enter_ex and
     * makes the view visible with it. Any exception while loading the animation is printed and
     * swallowed, leaving the view hidden.
     */
    private void showAnimation() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20177")) {
            ipChange$.ipc$dispatch("20177", new Object[]{this});
        } else if (null != mParentView) {
            mParentView.setVisibility(View.GONE);
            UI.postDelay(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "20244")) {
                        ipChange$.ipc$dispatch("20244", new Object[]{this});
                        return;
                    }
                    try {
                        Animation animation = AnimationUtils.loadAnimation(mParentView.getContext(), R.anim.dialog_enter_ex);
                        mParentView.setAnimation(animation);
                        mParentView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 60L);
        }
    }

    /**
     * Plays dialog_exit_ex on the content view and dismisses the dialog only when it ends, so the
     * view is not removed mid-animation. Nothing happens when either the view or the dialog is
     * null.
     */
    private void hideAnimation(final Dialog dialog) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20147")) {
            ipChange$.ipc$dispatch("20147", new Object[]{this, dialog});
        } else if (null != mParentView && null != dialog) {
            // If the view is not visible yet, for example inside the 60 ms window of
            // showAnimation, there is nothing to animate, so the dialog closes immediately.
            if (mParentView.getVisibility() != View.VISIBLE) {
                dialog.dismiss();
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(mParentView.getContext(), R.anim.dialog_exit_ex);
            animation.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "20295")) {
                        ipChange$.ipc$dispatch("20295", new Object[]{this, animation});

                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "20290")) {
                        ipChange$.ipc$dispatch("20290", new Object[]{this, animation});

                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "20282")) {
                        ipChange$.ipc$dispatch("20282", new Object[]{this, animation});
                        return;
                    }

                    // This is the only place the exit path actually dismisses the dialog; the
                    // start and repeat callbacks do nothing beyond the hook check.
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            });
            mParentView.startAnimation(animation);
        }
    }


    /**
     * Creates the MyDialog, wires its dismiss and outside-click handling, then inflates the
     * content through initView. mMemberDialog must be assigned before initView runs, because
     * initSearchView reads mMemberDialog.getContext().
     */
    private void initShareDialog(final onDismissListener dismissListener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20160")) {
            ipChange$.ipc$dispatch("20160", new Object[]{this, dismissListener});
            return;
        }
        mMemberDialog = new MyDialog(mContext, R.style.dialog_bottom_full);
        // The built-in outside-touch cancel is turned off so that outside taps go through the
        // custom listener below, which can close the edit panel first or play the exit animation.
        mMemberDialog.setCanceledOnTouchOutside(false);
        mMemberDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDismiss(DialogInterface dialog) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20203")) {
                    ipChange$.ipc$dispatch("20203", new Object[]{this, dialog});
                    return;
                }

                // Runs on every dismissal path, whether from a pick, the exit animation or a
                // cancel. The query is emptied so the next show starts unfiltered.
                if (null != searchMemberView) {
                    searchMemberView.setQuery("", false);
                }
                if (delayPostUtil != null) {
                    delayPostUtil.clear();
                }
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
            }
        });
        mMemberDialog.setOnOutSideClickListener(new MyDialog.onOutSideClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20305")) {
                    ipChange$.ipc$dispatch("20305", new Object[]{this});
                } else if (isEditViewShow()) {
                    hideEditSelectView();
                } else {
                    hideAnimation(mMemberDialog);
                }
            }
        });
        // Unlike outside taps, a cancel from the back key dismisses directly without the exit
        // animation; the dismiss listener still runs.
        mMemberDialog.setCancelable(true);
        Window window = mMemberDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        mParentView = initView(mContext);
        window.setContentView(mParentView);

        // Full width and content height, combined with bottom gravity, makes the dialog a bottom
        // sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns null until the first show has built the dialog.
     */
    public View getParentView() {
        IpChange ipChange$ = $ipChange;
        return AndroidInstantRuntime.support(ipChange$, "20145") ? (View) ipChange$.ipc$dispatch("20145", new Object[]{this}) : mParentView;
    }

    /**
     * Inflates the layout, caches the child views in fields and connects them. memberAdapter is
     * created here, before the listeners that use it, and initSearchView is called last because it
     * passes searchMemberView to the adapter.
     */
    private View initView(final Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20162")) {
            return (View) ipChange$.ipc$dispatch("20162", new Object[]{this, context});
        }
        View parentView = View.inflate(context, R.layout.at_member_layout, null);
        tvMultiTip = parentView.findViewById(R.id.tv_check);
        tvMultiTip.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20319")) {
                    ipChange$.ipc$dispatch("20319", new Object[]{this, view});
                    return;
                }

                // refreshMultiCheckState flips the adapter's multi-select mode and returns the new
                // state, so true means multi-select is now on and the label offers to cancel it.
                if (memberAdapter.refreshMultiCheckState()) {
                    tvMultiTip.setText(CANCEL_MULTI_TIP);
                    UTTrackUtils.showMemberSelectUT(tvMultiTip);
                } else {
                    tvMultiTip.setText(MULTI_TIP);
                }
                UTTrackUtils.ClickMemberMultiUT(tvMultiTip);
            }
        });
        memberListView = (RecyclerView) parentView.findViewById(R.id.member_list);

        loadingView = parentView.findViewById(R.id.loading_view);
        errorTipView = parentView.findViewById(R.id.error_tip);

        sideBarLayout = parentView.findViewById(R.id.sidebarLayout);
        mEmptyView = parentView.findViewById(R.id.view_empty);
        mEmptyViewIcon = parentView.findViewById(R.id.view_empty_img);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20232")) {
                    ipChange$.ipc$dispatch("20232", new Object[]{this, view});
                }
            }
        });
        memberListView.setLayoutManager(new LinearLayoutManager(mContext));
        memberAdapter = new MemberAdapter(mImageLoader);
        memberListView.setAdapter(memberAdapter);
        memberAdapter.setMemberClickListener(new IMemberClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(View view, List<GroupMember> groupMembers) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20190")) {
                    ipChange$.ipc$dispatch("20190", new Object[]{this, view, groupMembers});
                    return;
                }

                if (null != mAddAtTextListener) {
                    mAddAtTextListener.onAddAtText(Utils.transformToTextAtModel(groupMembers), mIsDelAt);
                }
                mMemberDialog.dismiss();
            }
        });
        memberAdapter.setOnSearchStateChangelistener(new MemberAdapter.onSearchChangelistener() {
            private static transient IpChange $ipChange;

            @Override
            public void onChange(String key, List<GroupMember> groups) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20135")) {
                    ipChange$.ipc$dispatch("20135", new Object[]{this, key, groups});
                    return;
                }
                if (!TextUtils.isEmpty(key)) {
                    sideBarLayout.setVisibility(View.GONE);
                } else {
                    sideBarLayout.setVisibility(View.VISIBLE);
                }
                if (CollectionUtils.isEmpty(groups)) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        });

        BottomSelectView bottomSelectView = parentView.findViewById(R.id.bottom_select_view);
        bottomSelectView.initList(mImageLoader);
        // The OK button of the bottom bar and the OK in EditSelectItemView share onOKSendClick, so
        // both report the same selection.
        bottomSelectView.setOkListener(new BottomSelectView.onClickOkListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20302")) {
                    ipChange$.ipc$dispatch("20302", new Object[]{this, view});
                } else {
                    onOKSendClick();
                }
            }
        });
        // Tapping the bottom bar itself, outside its OK button, opens the editable selection
        // panel.
        bottomSelectView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20197")) {
                    ipChange$.ipc$dispatch("20197", new Object[]{this, view});
                } else {
                    showEditSelectView(view.getContext());
                }
            }
        });
        memberAdapter.setBottomView(bottomSelectView);

        editSelectItemView = parentView.findViewById(R.id.edit_select_view);
        editSelectItemView.setImageLoader(mImageLoader);
        // The panel is given the adapter's selection list at build time. Edits made in the panel
        // come back through onChange, which asks the adapter to refresh its rows.
        editSelectItemView.setSelectItems(memberAdapter.getSelectMember());
        editSelectItemView.setOnDataChanger(new EditSelectItemView.onDataChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onOkClick() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20215")) {
                    ipChange$.ipc$dispatch("20215", new Object[]{this});
                } else {
                    onOKSendClick();
                }
            }

            @Override
            public void onChange() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20212")) {
                    ipChange$.ipc$dispatch("20212", new Object[]{this});
                } else if (null != memberAdapter) {
                    memberAdapter.onSelectDataChange();
                }
            }
        });

        initSearchView(parentView);

        return parentView;
    }


    /**
     * Shows the empty state and, when an image loader was given, reloads EMPTY_ICON_URL into the
     * icon at a 360 by 270 quality each time it is shown.
     */
    private void showEmptyView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20181")) {
            ipChange$.ipc$dispatch("20181", new Object[]{this});
        } else if (null != mEmptyView) {
            mEmptyView.setVisibility(View.VISIBLE);
            if (null != mEmptyViewIcon && null != mImageLoader) {
                EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(360, 270);
                mImageLoader.loadImage(EMPTY_ICON_URL, mEmptyViewIcon, quality, -1);
            }
        }
    }

    private void hideEmptyView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20155")) {
            ipChange$.ipc$dispatch("20155", new Object[]{this});
        } else if (null != mEmptyView) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after mMemberDialog is assigned, because DelayPostUtil is built with the dialog's
     * context. The text of every query change and clear goes to delayPostUtil.sendPostData, and
     * onAction hands the value to the adapter.
     */
    private void initSearchView(View parentView) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20159")) {
            ipChange$.ipc$dispatch("20159", new Object[]{this, parentView});
            return;
        }
        delayPostUtil = new DelayPostUtil(mMemberDialog.getContext());
        delayPostUtil.setOnPostListener(new DelayPostUtil.OnPostDataListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAction(Object o) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20324")) {
                    ipChange$.ipc$dispatch("20324", new Object[]{this, o});
                } else if (null != o && o instanceof String) {
                    memberAdapter.onSearch((String) o);
                } else {
                    memberAdapter.onSearch("");
                }
            }
        });
        searchMemberView = parentView.findViewById(R.id.search_member_view);
        searchMemberView.setHint("搜索成员名称");
        searchMemberView.setOnClearQueryListener(new SearchView.ClearQueryListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClear() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20268")) {
                    ipChange$.ipc$dispatch("20268", new Object[]{this});
                } else {
                    // Clearing the box sends an empty key through the same path as typing, so the
                    // adapter resets its filter.
                    delayPostUtil.sendPostData("");
                }
            }
        });
        searchMemberView.setQueryChangeListener(new SearchView.QueryTextChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onQueryTextChange(String key) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20233")) {
                    return ((Boolean) ipChange$.ipc$dispatch("20233", new Object[]{this, key})).booleanValue();
                }

                delayPostUtil.sendPostData(key);
                // Returning true reports the change as handled by this listener.
                return true;
            }
        });
        searchMemberView.setOnSearchClickListener(new SearchView.SearchClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20321")) {
                    ipChange$.ipc$dispatch("20321", new Object[]{this, v});
                    return;
                }

                UTTrackUtils.ClickMemberSearchUT(v);
            }
        });
        // Hands the search view to the adapter so the adapter can use it directly.
        memberAdapter.setSearchView(searchMemberView);
    }


    private void showEditSelectView(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20179")) {
            ipChange$.ipc$dispatch("20179", new Object[]{this, context});
        } else if (null != editSelectItemView) {
            editSelectItemView.show();
        }
    }

    private void hideEditSelectView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20154")) {
            ipChange$.ipc$dispatch("20154", new Object[]{this});
        } else if (null != editSelectItemView) {
            editSelectItemView.hideView();
        }
    }

    /**
     * Visibility of EditSelectItemView decides whether an outside tap closes the panel or the
     * whole dialog; a null panel counts as hidden.
     */
    private boolean isEditViewShow() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20164")) {
            return ((Boolean) ipChange$.ipc$dispatch("20164", new Object[]{this})).booleanValue();
        } else if (null != editSelectItemView) {
            return editSelectItemView.getVisibility() == View.VISIBLE;
        } else {
            return false;
        }
    }

    /**
     * May be set before or after show; it is read at pick time, not at build time.
     */
    public void setOnAddAtTextListener(IAddAtTextListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20171")) {
            ipChange$.ipc$dispatch("20171", new Object[]{this, listener});
        } else {
            mAddAtTextListener = listener;
        }
    }

    /**
     * Requires initView to have run, since it dereferences tvMultiTip, memberAdapter and
     * editSelectItemView without null checks; show guarantees this by building the dialog first.
     */
    private void initState() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20161")) {
            ipChange$.ipc$dispatch("20161", new Object[]{this});
            return;
        }
        tvMultiTip.setText(MULTI_TIP);
        memberAdapter.initState();
        editSelectItemView.setVisibility(View.GONE);
        hideEmptyView();
    }

    /**
     * Converts the adapter's current selection and reports it, then logs the count of models,
     * using 0 when the conversion returns null. The dialog is dismissed even when no listener is
     * set.
     */
    private void onOKSendClick() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20168")) {
            ipChange$.ipc$dispatch("20168", new Object[]{this});
            return;
        }

        if (null != mAddAtTextListener) {
            List<TextAtModel> models = Utils.transformToTextAtModel(memberAdapter.getSelectMember());
            mAddAtTextListener.onAddAtText(models, mIsDelAt);
            UTTrackUtils.ClickMemberBottomBarOKButtonUT(mParentView, models != null ? models.size() : 0);
        }
        mMemberDialog.dismiss();
    }

    /**
     * Shows the loading view and hides any earlier error before starting the request. The callback
     * always arrives on the UI handler, and a null or empty list is treated as a failure.
     */
    public void fetchMemberList(final String userId, String conversationId) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20143")) {
            ipChange$.ipc$dispatch("20143", new Object[]{this, userId, conversationId});
            return;
        }

        showLoadingView();
        hideErrorTip();
        listAllMembersByConversationId(userId, conversationId, new EIMCallback<List<EIMGroupMember>>() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult(List<EIMGroupMember> members) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20258")) {
                    ipChange$.ipc$dispatch("20258", new Object[]{this, members});
                } else if (CollectionUtils.isEmpty(members)) {
                    EIMLogUtil.e(TAG, "加载成员列表失败");
                    hideLoadingView();
                    showErrorTip();
                } else {
                    hideLoadingView();
                    // The current user id from EIMClient is used both for the member conversion
                    // and to compute isManage from the raw list.
                    String myId = EIMClient.getCurrentUserId();
                    List<GroupMember> list = Utils.transformToGroupMemberExCurUid(mContext, members, myId);
                    boolean isManage = Utils.isManager(members, myId);
                    notifyMemberUpdate(list, isManage);
                    // Sidebar letters come from the converted list, so they match the rows the
                    // adapter shows.
                    List<String> letters = Utils.getLettersFromMember(list);
                    setupSidebar(letters);
                }
            }
        });
    }

    /**
     * Makes the sidebar visible with the given letters and links it to the list both ways: a tap
     * on a letter scrolls the list, and scrolling the list highlights the matching letter.
     */
    private void setupSidebar(List<String> letters) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20173")) {
            ipChange$.ipc$dispatch("20173", new Object[]{this, letters});
            return;
        }
        sideBarLayout.setVisibility(View.VISIBLE);
        sideBarLayout.setLetters(letters);
        sideBarLayout.setOnUpdateExternalComponentListener(new SideBarLayout.OnUpdateExternalComponentListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onUpdate(String letter) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20311")) {
                    ipChange$.ipc$dispatch("20311", new Object[]{this, letter});
                    return;
                }
                // getFirstPositionOfLetter returns -1 when no row starts with that letter; in that
                // case the list stays where it is but the tap is still tracked.
                int position = memberAdapter.getFirstPositionOfLetter(letter);
                if (position != -1) {
                    Utils.moveToPosition(memberListView, position, false);
                }

                UTTrackUtils.ClickMemberSideBarUT(sideBarLayout, letter);
                UTTrackUtils.showMemberLetterBarUT(sideBarLayout, letter);
            }
        });
        memberListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;
            // Remembers the last letter sent to the sidebar, so updateSideBar runs only when the
            // leading letter changes while scrolling and not on every scroll event.
            private String preLetter = "↑";

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20238")) {
                    ipChange$.ipc$dispatch("20238", new Object[]{this, recyclerView, newState});
                    return;
                }

                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "20241")) {
                    ipChange$.ipc$dispatch("20241", new Object[]{this, recyclerView, dx, dy});
                    return;
                }

                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    // The first visible row's letter is what the sidebar highlights; an empty
                    // letter from the adapter leaves the sidebar unchanged.
                    int firstPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    String letter = memberAdapter.getLetterInPosition(firstPosition);
                    if (!TextUtils.isEmpty(letter)) {
                        if (!StringUtils.equals(letter, preLetter)) {
                            sideBarLayout.updateSideBar(letter);
                            preLetter = letter;
                        }
                    }
                }
            }
        });
    }

    /**
     * Sorts the list in place with Utils.sortByLimitAndPinyin before giving it to the adapter, so
     * the adapter receives the already ordered rows together with the manager flag.
     */
    private void notifyMemberUpdate(List<GroupMember> list, boolean isManage) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20167")) {
            ipChange$.ipc$dispatch("20167", new Object[]{this, list, isManage});
            return;
        }
        Utils.sortByLimitAndPinyin(list);
        memberAdapter.updateDataAndRefreshUI(list, isManage);
    }

    /**
     * Always answers through runOnUiThread, on success or failure. An empty conversationId, an
     * onFailed callback and SDKNotInitException each deliver null, which fetchMemberList turns
     * into the error tip. The final false is passed to listAllMembers unchanged.
     */
    public void listAllMembersByConversationId(final String userId, String conversationId, final EIMCallback<List<EIMGroupMember>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20165")) {
            ipChange$.ipc$dispatch("20165", new Object[]{this, userId, conversationId, callback});
        } else if (TextUtils.isEmpty(conversationId)) {
            runOnUiThread(null, callback);
        } else {
            try {
                // Any SDKNotInitException thrown while reaching the conversation service is caught
                // below, so the caller is not left waiting on the loading view.
                EIMClient.getConversationService().listAllMembers(userId, conversationId, false).setCallback(new EIMRequestCallback<List<EIMGroupMember>>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(List<EIMGroupMember> list) {
                        IpChange ipChange$ = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange$, "20193")) {
                            ipChange$.ipc$dispatch("20193", new Object[]{this, list});
                        } else {
                            runOnUiThread(list, callback);
                        }
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        IpChange ipChange$ = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange$, "20192")) {
                            ipChange$.ipc$dispatch("20192", new Object[]{this, s, s1});
                        } else {
                            runOnUiThread(null, callback);
                        }
                    }
                });
            } catch (SDKNotInitException e) {
                runOnUiThread(null, callback);
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the result to UI.getHandler() so the callback can touch views whatever thread the
     * service callback came from. callback must be non-null; list may be null to signal failure.
     */
    public void runOnUiThread(final List<EIMGroupMember> list, final EIMCallback<List<EIMGroupMember>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20169")) {
            ipChange$.ipc$dispatch("20169", new Object[]{this, list, callback});
        } else {
            UI.getHandler().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "20251")) {
                        ipChange$.ipc$dispatch("20251", new Object[]{this});
                        return;
                    }
                    callback.onResult(list);

                }
            });
        }
    }

    /**
     * Safe to call before the views exist; it does nothing while loadingView is null.
     */
    public void showLoadingView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20185")) {
            ipChange$.ipc$dispatch("20185", new Object[]{this});
        } else if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20158")) {
            ipChange$.ipc$dispatch("20158", new Object[]{this});
        } else if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Shown by fetchMemberList when the member list comes back null or empty, and hidden again at
     * the start of each new fetch.
     */
    public void showErrorTip() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20182")) {
            ipChange$.ipc$dispatch("20182", new Object[]{this});
        } else if (null != errorTipView) {
            errorTipView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorTip() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "20157")) {
            ipChange$.ipc$dispatch("20157", new Object[]{this});
        } else if (null != errorTipView) {
            errorTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Given to show and called from the dialog's dismiss listener after the search and the delayed
     * search work have been cleared.
     */
    public interface onDismissListener {
        void dismiss();
    }
}
