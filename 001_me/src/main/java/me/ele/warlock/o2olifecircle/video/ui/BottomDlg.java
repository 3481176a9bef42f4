/*
 * Shows a bottom-anchored dialog with a goods tab and a comment tab for one piece of content, both
 * fed from a single Serializable passed in through arguments. newInstance stores the page and
 * data, onCreate unpacks them into the public fields, and onCreateView prepares the window and
 * builds a tab strip bound to a ViewPager whose TabPagerAdapter reads those fields back from this
 * dialog. Window sizing and transparency are applied in onStart; full-screen flags are applied in
 * onActivityCreated. CommentAddReceiver and CommentDeleteReceiver, registered per contentId,
 * rewrite commentNum and call updateNumText to refresh the comment tab label.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.io.Serializable;
import java.util.List;

import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.o2ocommon.KbSwitchTabLayout;
import me.ele.warlock.o2olifecircle.utils.WindowUtils;
import me.ele.warlock.o2olifecircle.video.Constants;
import me.ele.warlock.o2olifecircle.video.utils.DataUtils;

/**
 * Create it through newInstance so that onCreate and TabPagerAdapter find ARG_PAGE and ARG_DATA in
 * the arguments.
 */
final public class BottomDlg extends DialogFragment {

    public static final String TAG = BottomDlg.class.getSimpleName();

    public static final int PAGE_GOODS = 0;
    public static final int PAGE_COMMENT = 1;
    public static final String KEY_GOODS = "goods";
    public static final String KEY_COMMENT_NUM = "commentNum";
    public static final String KEY_TEMPLATES = "templates";
    public static final String KEY_CONTENT_ID = "contentId";

    public static final boolean LOG = true;

    /**
     * Both argument keys are prefixed with the class's simple name, giving keys such as
     * "BottomDlg.page".
     */
    public static final String ARG_PAGE = TAG + ".page";
    public static final String ARG_DATA = TAG + ".data";

    /**
     * Selects the starting tab; any value other than PAGE_GOODS opens on the comment page.
     */
    public int page = PAGE_GOODS;
    public boolean isAliHome = false;
    /**
     * These four fields stay null unless the argument data is a TemplateObject; the adapter, the
     * receivers and the tab label all read them from here.
     */
    public JSONArray goods;
    public String commentNum;
    public Serializable templates;
    public String contentId;

    public View content;
    public KbSwitchTabLayout tab;
    public ViewPager pager;
    public ImageView disappear;

    public BottomDlg() {
        InstantFixClassMap.get(7990, 40533);
    }

    /**
     * Packs the arguments into a Bundle so they are kept when the fragment is recreated; the same
     * data object is read again later by TabPagerAdapter for the comment fragment.
     */
    public static BottomDlg newInstance(@BottomDlg$Page int page, @NonNull Serializable data) {
        // When an override is registered for this method, the call is handed to it and the body
        // below is skipped; the same check heads every method in these files.
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40534);
        if (instantChange != null) {
            return (BottomDlg) instantChange._access$dispatch(40534,
                new Object[]{page, data});
        }

        BottomDlg dlg = new BottomDlg();

        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putSerializable(ARG_DATA, data);
        dlg.setArguments(args);

        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40535);
        if (instantChange != null) {
            instantChange._access$dispatch(40535, this, savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Falls back to the goods page when the key is absent.
            page = args.getInt(ARG_PAGE, PAGE_GOODS);

            Object data = args.getSerializable(ARG_DATA);

            // Any other data type leaves goods, commentNum, templates and contentId null, so the
            // dialog shows only a comment tab and its receivers filter on contentId "null".
            if (data instanceof TemplateObject) {
                goods = DataUtils.get((TemplateObject) data, JSONArray.class, KEY_GOODS);
                commentNum = DataUtils.get((TemplateObject) data, String.class, KEY_COMMENT_NUM);
                templates = DataUtils.get((TemplateObject) data, Serializable.class, KEY_TEMPLATES);
                contentId = DataUtils.get((TemplateObject) data, String.class, KEY_CONTENT_ID);
            }
        }

        // The style must be set in onCreate because the dialog is built from it before
        // onCreateView runs.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bottom_popup_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(
        LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40536);
        if (instantChange != null) {
            return (View) instantChange._access$dispatch(40536, this,
                inflater, container, savedInstanceState);
        }

        // Order matters: stale child fragments are removed before a new adapter is created, window
        // flags are set before the content is inflated, and getViews must run before initViews and
        // initListeners, which dereference tab, pager, disappear and content.
        cleanFragments();
        requestWindow();
        initNotch();
        hideActionBar();
        layoutWindow();
        createView(inflater, container);
        getViews();
        initViews();
        initListeners();

        return content;
    }

    @Override
    public void onStart() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40537);
        if (instantChange != null) {
            instantChange._access$dispatch(40537, this);
            return;
        }

        super.onStart();
        logV(
            "---onStart-------------------------------------------------------------------------");

        // Each step below runs only when both the dialog and its window exist; otherwise onStart
        // leaves the window unchanged.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                // A dim amount of 0 keeps the area behind the dialog undimmed, and the transparent
                // drawable lets the layout's own background show.
                params.dimAmount = 0f;
                window.setAttributes(params);

                DisplayMetrics metrics = new DisplayMetrics();
                Activity activity = getActivity();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The height is 0.618 of the screen height, rounded; for example, a 1080×1920
                // display gives a 1080×1187 window, since 1920 × 0.618 = 1186.56.
                dialog.getWindow().setLayout(metrics.widthPixels, Math.round(metrics.heightPixels * 0.618f));
                dialog.setCanceledOnTouchOutside(true);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40538);
        if (instantChange != null) {
            instantChange._access$dispatch(40538, this, savedInstanceState);
            return;
        }

        super.onActivityCreated(savedInstanceState);
        logV(
            "---onActivityCreated---------------------------------------------------------------");

        // Full-screen and status bar flags are applied here, after the dialog window has been
        // created, rather than in onCreateView.
        initWindow();
    }

    private void requestWindow() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40539);
        if (instantChange != null) {
            instantChange._access$dispatch(40539, this);
            return;
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowUtils.requestNoTitle(window);
            }
        }
    }

    private void initNotch() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40540);
        if (instantChange != null) {
            instantChange._access$dispatch(40540, this);
            return;
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowUtils.enableCutout(window);
            }
        }
    }

    private void initWindow() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40541);
        if (instantChange != null) {
            instantChange._access$dispatch(40541, this);
            return;
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowUtils.keepScreenOn(window);
                WindowUtils.enableFullscreen(window);
                WindowUtils.enableTranslucentStatus(window);
                WindowUtils.disableDrawsSystemBarBackground(window);
                WindowUtils.setNavigationBarColor(window, 0x141414);
                // Keeps the soft keyboard hidden and stops the window from resizing or panning
                // when an input field gains focus.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

                // The status bar is hidden here and again whenever content regains focus; see
                // initListeners.
                WindowUtils.hideStatusBar(window);
            }
        }
    }

    private void layoutWindow() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40542);
        if (instantChange != null) {
            instantChange._access$dispatch(40542, this);
            return;
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Anchors the window to the bottom edge at full width; onStart later fixes the
                // height.
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        }
    }

    private void hideActionBar() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40543);
        if (instantChange != null) {
            instantChange._access$dispatch(40543, this);
            return;
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            ActionBar bar = dialog.getActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
    }

    private void createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40544);
        if (instantChange != null) {
            instantChange._access$dispatch(40544, this, inflater, container);
            return;
        }

        // Passing false lets the dialog attach the view itself; attaching it to the container here
        // as well would give it two parents.
        content = inflater.inflate(R.layout.life_dlg_bottom, container, false);

        final KbSwitchTabLayout tab = (KbSwitchTabLayout) content.findViewById(R.id.tab);
        final ViewPager pager = (ViewPager) content.findViewById(R.id.pager);
        // The pager and tab set up here use local variables; getViews and initViews then bind the
        // fields to the same views and repeat this setup on them.
        pager.setAdapter(createTabContentAdapter());
        pager.setOffscreenPageLimit(3);
        // When goods are empty the adapter has only one page, and ViewPager clamps index 1 down to
        // 0.
        pager.setCurrentItem(page != PAGE_GOODS ? PAGE_COMMENT : PAGE_GOODS);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                InstantFixClassMap.get(7984, 40517);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IncrementalChange instantChange = InstantFixClassMap.get(7984, 40518);
                if (instantChange != null) {
                    instantChange._access$dispatch(40518, this,
                        new Integer(position), new Float(positionOffset),
                        new Integer(positionOffsetPixels));
                }
            }

            @Override
            public void onPageSelected(int position) {
                IncrementalChange instantChange = InstantFixClassMap.get(7984, 40519);
                if (instantChange != null) {
                    instantChange._access$dispatch(40519, this, new Integer(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                IncrementalChange instantChange = InstantFixClassMap.get(7984, 40520);
                if (instantChange != null) {
                    instantChange._access$dispatch(40520, this, new Integer(state));
                }
            }
        });
        tab.setViewPager(pager);
    }

    public void updateNumText(String num) {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40545);
        if (instantChange != null) {
            instantChange._access$dispatch(40545, this, num);
            return;
        }

        // The comment tab is at index 1 when a goods tab exists and at index 0 otherwise, matching
        // TabPagerAdapter.getCount.
        View tabView = tab.getTabAt(goods != null && !goods.isEmpty() ? 1 : 0);
        if (tabView instanceof TextView) {
            // Unlike TabPagerAdapter.getPageTitle, a count of "0" also drops the number, so "0"
            // shows the bare label while "5" shows the label followed by 5.
            boolean shouldEmpty = TextUtils.isEmpty(num) || "0".equals(num);
            ((TextView) tabView).setText("评论" + (shouldEmpty ? "" : num));
        }
    }

    public void getViews() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40546);
        if (instantChange != null) {
            instantChange._access$dispatch(40546, this);
            return;
        }

        // Must run after createView has set content, or these lookups dereference null.
        tab = (KbSwitchTabLayout) content.findViewById(R.id.tab);
        pager = (ViewPager) content.findViewById(R.id.pager);
        disappear = (ImageView) content.findViewById(R.id.disappear);
    }

    public void initViews() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40547);
        if (instantChange != null) {
            instantChange._access$dispatch(40547, this);
            return;
        }

        // Creates a second TabPagerAdapter and binds it to the tab strip; its fragments come from
        // the child fragment manager that cleanFragments emptied.
        pager.setAdapter(createTabContentAdapter());
        pager.setOffscreenPageLimit(3);
        pager.setCurrentItem(page != PAGE_GOODS ? PAGE_COMMENT : PAGE_GOODS);
        tab.setViewPager(pager);
    }

    public void initListeners() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40548);
        if (instantChange != null) {
            instantChange._access$dispatch(40548, this);
            return;
        }

        // The close image dismisses the whole dialog.
        disappear.setOnClickListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(7985, 40521);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange instantChange = InstantFixClassMap.get(7985, 40522);
                if (instantChange != null) {
                    instantChange._access$dispatch(40522, this, v);
                    return;
                }

                BottomDlg.this.dismiss();
            }
        });

        // When the content view regains focus, the status bar is hidden again, because system UI
        // can reappear while the dialog is open.
        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            {
                InstantFixClassMap.get(7986, 40523);
            }

            public void onFocusChange(View v, boolean hasFocus) {
                IncrementalChange instantChange = InstantFixClassMap.get(7986, 40524);
                if (instantChange != null) {
                    instantChange._access$dispatch(40524, this,
                        v, new Boolean(hasFocus));
                    return;
                }

                if (hasFocus) {
                    Dialog dialog = getDialog();
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            WindowUtils.hideStatusBar(window);
                        }
                    }
                }
            }
        });

        // Runs after onCreate, so contentId is already set when the broadcast action names are
        // built.
        registerCommentChangeBroadcast();
    }

    public void setAliHome(boolean isAliHome) {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40549);
        if (instantChange != null) {
            instantChange._access$dispatch(40549, this, new Boolean(isAliHome));
            return;
        }

        this.isAliHome = isAliHome;
    }

    private FragmentPagerAdapter createTabContentAdapter() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40550);
        if (instantChange != null) {
            return (FragmentPagerAdapter) instantChange._access$dispatch(40550,
                this);
        }

        // The adapter keeps this dialog and reads goods, templates, commentNum, isAliHome and the
        // arguments from it each time it builds a page.
        return new TabPagerAdapter(this, getChildFragmentManager());
    }

    private void registerCommentChangeBroadcast() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40551);
        if (instantChange != null) {
            instantChange._access$dispatch(40551, this);
            return;
        }

        LocalBroadcastManager.getInstance(getContext())
            .registerReceiver(new CommentAddReceiver(this), new IntentFilter(Constants.ACTION_ON_COMMENT_REPLY_RESULT + "." + contentId));
        LocalBroadcastManager.getInstance(getContext())
            .registerReceiver(new CommentDeleteReceiver(this), new IntentFilter(Constants.ACTION_ON_COMMENT_DELETE_RESULT + "." + contentId));
    }

    private void cleanFragments() {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40552);
        if (instantChange != null) {
            instantChange._access$dispatch(40552, this);
            return;
        }

        // Removes child fragments left in the manager, for example ones restored from saved state,
        // so the new adapter builds fresh fragments; any Throwable is caught and passed to logE
        // instead of stopping view creation.
        try {
            FragmentManager manager = getChildFragmentManager();
            if (manager != null) {
                List<Fragment> fragments = manager.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null) {
                            // Each removal is committed as its own transaction.
                            manager.beginTransaction().remove(fragment).commit();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            logE("---cleanFragments---error---" + t);
        }
    }

    private static void logV(@NonNull String msg) {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40553);
        if (instantChange != null) {
            instantChange._access$dispatch(40553, new Object[]{msg});
        }
    }

    private static void logE(@NonNull String msg) {
        IncrementalChange instantChange = InstantFixClassMap.get(7990, 40554);
        if (instantChange != null) {
            instantChange._access$dispatch(40554, new Object[]{msg});
        }
    }

}
