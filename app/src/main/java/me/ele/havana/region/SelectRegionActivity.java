/*
 * Shows a bottom-anchored list of country calling codes with a letter side bar and reports the
 * chosen entry to the rest of the app. onCreate builds the views and calls loadData. loadData
 * either shows one built-in mainland entry or, when the downgrade switch allows region selection,
 * shows cached entries from CountryCodeCache at once and fetches a fresh list over MTOP. The
 * shared data and letters lists are filled from the TaskCoordinator task and from MTOP callbacks
 * on a background looper; view updates are posted to the main thread, and setState switches
 * between loading, content and error views. A tap on an item stores it in the history cache, sends
 * it out and closes the screen. Closing any other way sends the same notice without a country.
 */
package me.ele.havana.region;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.user.mobile.eventbus.EventBus;
import com.ali.user.mobile.login.LoginStrategyDowngrade;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.loading.AlscLoadingView;
import me.ele.havana.fragment.ui.LoginUiHelper;
import me.ele.havana.region.model.CountryCode;
import me.ele.havana.region.model.CountryCodeResponse;
import me.ele.havana.region.model.CountryIndex;
import me.ele.havana.region.view.SideBar;
import me.ele.havana.region.view.TitleItemDecoration;
import me.ele.havana.utils.AccountTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SelectRegionActivity extends BaseActivity implements View.OnClickListener, UTPageId,
        RegionAdapter.OnItemClickListener2, SideBar.OnLetterChangeListener {

    /**
     * These three states drive the view visibility switch in setState. Any other value leaves the
     * views unchanged.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static transient IpChange $ipChange;
    private LinearLayoutManager layoutManager;
    private View rootView;
    private View closeView;
    private SideBar sideBar;
    private View contentLayout;
    private EleErrorView errorView;
    private RecyclerView recyclerView;
    private AlscLoadingView loadingView;
    private String pageId;
    private RegionAdapter adapter;
    /**
     * Written on whatever thread calls setState and read later inside a main-thread runnable. The
     * views therefore show the value held when the runnable runs, which may be newer than the one
     * passed.
     */
    private int state = STATE_LOADING;
    private final List<String> letters = new ArrayList<>();
    /**
     * Shared with the adapter and TitleItemDecoration by reference, so clearing or refilling it
     * changes what they show.
     */
    private final List<CountryCode> data = new ArrayList<>();
    /**
     * Used to read the stored lists and record history picks. A successful network load saves
     * through a separate new CountryCodeCache, so this instance's in-memory lists are not
     * refreshed by it.
     */
    private final CountryCodeCache cache = new CountryCodeCache();
    /**
     * Bound to BackgroundHandler's looper. The MTOP business is given this handler, so request
     * callbacks arrive off the main thread.
     */
    private final Handler handler = new Handler(BackgroundHandler.getHandler().getLooper());
    /**
     * Only set in onItemClick. While null, notifySelection sends its broadcast and event without a
     * country payload.
     */
    private CountryCode selectedCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When AndroidInstantRuntime.support accepts the hook for this method's id, the call goes
        // to ipc$dispatch and the body below is skipped. The same guard opens every method and
        // anonymous callback in this file.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68202")) {
            ipChange.ipc$dispatch("68202", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        pageId = UTTrackerUtil.generatePageId();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Color 0 is fully transparent, so the window paints no background of its own behind the
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.ele_login_select_region);
        // Must run before loadData, because loadData reaches setState and showCountries, which use
        // the views and adapter created here.
        initViews();
        loadData();
        AccountTracker.trackSpm(true, "手机号归属地->返回", "bx1186268", "cx209004", "", null);
        AccountTracker.trackSpm(true, "手机号归属地->返回->返回", "bx1186268", "cx209004", "dx308988", null);
    }

    private void loadData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68170")) {
            ipChange.ipc$dispatch("68170", new Object[]{this});
            return;
        }
        // The switch is checked only here. The error view's retry button calls
        // loadCountriesFromNetwork directly.
        if (LoginStrategyDowngrade.getInstance().isOpenSelectRegion()) {
            loadCountriesFromNetwork();
        } else {
            loadDefaultCountry();
        }
    }

    private void loadDefaultCountry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68222")) {
            ipChange.ipc$dispatch("68222", new Object[]{this});
            return;
        }
        data.clear();
        letters.clear();
        // Loading is shown first, and showCountries then posts the switch to content, so the
        // built-in entry appears without a network request.
        setState(STATE_LOADING);
        CountryCode cn = new CountryCode();
        cn.letter = "C";
        cn.id = "1";
        cn.code = "+86";
        cn.domain = "CN";
        cn.pinyin = "ZhongGuoDaLu";
        cn.name = "中国大陆";
        cn.engName = "Chinese Mainland";
        // Accepts an optional leading "86" followed by "1" and ten more digits. For example,
        // "12345678901" and "8612345678901" both match, and the allowed length is 11.
        cn.checkPattern = "^(86){0,1}1\\d{10}$";
        cn.supportLentghs = new int[]{11};
        showCountries(Collections.singletonList(cn));
        // Wipes both stored lists. A later open with the network path enabled finds no cache and
        // waits for the request with the loading view showing.
        cache.clear();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68189")) {
            ipChange.ipc$dispatch("68189", new Object[]{this});
            return;
        }
        setupWindow();
        rootView = findViewById(R.id.act_select_region_root);
        closeView = findViewById(R.id.act_select_region_close);
        sideBar = (SideBar) findViewById(R.id.wave_sideBar);
        loadingView = (AlscLoadingView) findViewById(R.id.act_select_region_loading);
        errorView = (EleErrorView) findViewById(R.id.act_select_region_error);
        recyclerView = (RecyclerView) findViewById(R.id.act_select_region_list);
        contentLayout = findViewById(R.id.act_select_region_content_layout);
        // -1 is MATCH_PARENT for both sizes. The top margin is 12% of the screen height, so a 2000
        // px tall screen leaves a 240 px gap above the panel.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.BOTTOM;
        params.topMargin = (int) (ScreenUtil2.getScreenHeight() * 0.12f);
        contentLayout.setLayoutParams(params);
        closeView.setOnClickListener(this);
        // Taps on the root view close the screen the same way the close button does; see onClick.
        rootView.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RegionAdapter(this);
        recyclerView.setAdapter(adapter);
        sideBar.setOnTouchLetterChangeListener(this);
        // The error view only offers a positive retry button, and retry reloads through the
        // network path.
        errorView.setErrorType(0);
        errorView.setErrorTitle("出错了也没关系");
        errorView.setErrorSubtitle("总要些时间 才能修理好生活的花园");
        errorView.setNegativeButtonEnable(false);
        errorView.setPositiveButtonEnable(true);
        errorView.setPositiveButtonText("重试");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "68085")) {
                    ipChange.ipc$dispatch("68085", new Object[]{this, v});
                    return;
                }
                loadCountriesFromNetwork();
            }
        });
    }

    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68182")) {
            ipChange.ipc$dispatch("68182", new Object[]{this});
            return;
        }
        try {
            // On Lollipop and later, the layout extends under the status bar, which is drawn
            // transparent with light icons. Any failure here is ignored, leaving the default
            // window look.
            if (AppUtils2.isAtLeastLollipop()) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(option);
            }
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
            StatusBarUtils2.setDarkStatusIcons(getWindow(), false);
        } catch (Throwable throwable) {
            // ignore
        }
    }

    private void loadCountriesFromNetwork() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68219")) {
            ipChange.ipc$dispatch("68219", new Object[]{this});
            return;
        }
        // The old list is dropped and loading is shown before the task runs, so a retry starts
        // from an empty screen.
        data.clear();
        letters.clear();
        setState(STATE_LOADING);
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "68049")) {
                    ipChange.ipc$dispatch("68049", new Object[]{this});
                    return;
                }
                // The stored lists are read again on each run, including retries, before deciding
                // whether to wait on the network.
                cache.init();
                List<CountryCode> list = cache.getAllCountryList();
                // With cached data, the list is shown at once and the request only refreshes
                // storage. Without it, the screen stays on loading until the request answers.
                if (list != null && list.size() > 0) {
                    // show the cached list right away and refresh the cache quietly
                    showCountries(list);
                    requestCountries(false);
                } else {
                    requestCountries(true);
                }
            }

            // updateUi decides whether this response drives the screen. When it is false, success
            // only saves the new list, and failures change nothing visible.
            private void requestCountries(final boolean updateUi) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "68038")) {
                    ipChange.ipc$dispatch("68038", new Object[]{this, updateUi});
                    return;
                }
                CountryCodeRequest request = new CountryCodeRequest();
                final MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
                // Delivers the listener callbacks on the background looper, so everything they
                // touch on the UI goes through setState or showCountries, which post to the main
                // thread.
                business.handler(handler);
                business.registerListener(new IRemoteBaseListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "68012")) {
                            ipChange.ipc$dispatch("68012", new Object[]{this, i, mtopResponse, baseOutDo, o});
                            return;
                        }
                        CountryCodeResponse data = null;
                        if (baseOutDo instanceof CountryCodeResponse) {
                            data = (CountryCodeResponse) baseOutDo;
                        }
                        // Each level of the response is checked before use. A response that fails
                        // any check is handled like an error.
                        if (data != null && data.getData() != null && data.getData().getReturnValue() != null
                                && data.getData().getReturnValue().isValid()) {
                            // This local list hides the activity's cache field inside this block.
                            // Every valid index stamps its letter on its codes: an index "A" with
                            // 3 codes and "B" with 2 give five entries lettered A, A, A, B, B.
                            List<CountryCode> cache = new ArrayList<>();
                            for (CountryIndex countryIndex : data.getData().getReturnValue().getCountrycodes()) {
                                if (countryIndex == null || !countryIndex.isValid()) {
                                    continue;
                                }
                                String letter = countryIndex.getIndex();
                                for (CountryCode code : countryIndex.getCountryCodeList()) {
                                    if (code == null) {
                                        continue;
                                    }
                                    code.setLetter(letter);
                                    cache.add(code);
                                }
                            }
                            if (!cache.isEmpty()) {
                                // Saved only when at least one code was collected. It is written
                                // through a fresh instance and is read back by init on a later
                                // run.
                                new CountryCodeCache().saveCountryList(cache);
                            }
                            // An empty collected list reaches showCountries, which ignores it, so
                            // the screen then stays on loading.
                            if (updateUi) {
                                showCountries(cache);
                            }
                        } else if (updateUi) {
                            setState(STATE_ERROR);
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "68003")) {
                            ipChange.ipc$dispatch("68003", new Object[]{this, i, mtopResponse, o});
                            return;
                        }
                        // A failure only shows the error view when no cached list is already on
                        // screen.
                        if (updateUi) {
                            setState(STATE_ERROR);
                        }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "68025")) {
                            ipChange.ipc$dispatch("68025", new Object[]{this, i, mtopResponse, o});
                            return;
                        }
                        if (updateUi) {
                            setState(STATE_ERROR);
                        }
                    }
                }).startRequest(CountryCodeResponse.class);
            }
        });
    }

    private void setState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68176")) {
            ipChange.ipc$dispatch("68176", new Object[]{this, state});
            return;
        }
        // Set before the post. The runnable below reads the field, not this parameter, when it
        // runs.
        this.state = state;
        LoginUiHelper.runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "68060")) {
                    ipChange.ipc$dispatch("68060", new Object[]{this});
                    return;
                }
                switch (SelectRegionActivity.this.state) {
                    case STATE_LOADING:
                        loadingView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        sideBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        break;
                    case STATE_CONTENT:
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        sideBar.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        break;
                    case STATE_ERROR:
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        sideBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        break;
                    default:
                }
            }
        });
    }

    private void showCountries(List<CountryCode> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68131")) {
            ipChange.ipc$dispatch("68131", new Object[]{this, list});
            return;
        }
        // Null or empty input changes nothing, including the current state, so a loading screen
        // stays on loading.
        if (list == null || list.isEmpty()) {
            return;
        }
        data.clear();
        letters.clear();
        // Null entries are kept in data but skipped when collecting letters.
        data.addAll(list);
        // Letters are kept distinct in the order they first appear. History lettered "#", "#"
        // followed by A and B entries gives "#", "A", "B".
        for (CountryCode cc : list) {
            if (cc == null || letters.contains(cc.letter)) {
                continue;
            }
            letters.add(cc.letter);
        }
        LoginUiHelper.runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "68105")) {
                    ipChange.ipc$dispatch("68105", new Object[]{this});
                    return;
                }
                // Content visibility, the adapter's rows and the side bar letters are all updated
                // in one main-thread pass.
                setState(STATE_CONTENT);
                adapter.setCountryCodes(data);
                adapter.setOnItemClickListener(SelectRegionActivity.this);
                sideBar.setLetters(letters);
                // The decoration is built over the same data list the adapter received.
                TitleItemDecoration itemDecoration = new TitleItemDecoration(SelectRegionActivity.this,
                        data);
                recyclerView.addItemDecoration(itemDecoration);
            }
        });
        // These tracking calls run every time a non-empty list is shown, including the built-in
        // single entry.
        AccountTracker.trackSpm(true, "手机号归属地->手机号归属地", "bx1186268", "cx209012", "", null);
        AccountTracker.trackSpm(true, "手机号归属地->手机号归属地->归属地选择", "bx1186268", "cx209012", "dx309004", LoginUiHelper.toSingleMap("contenttext", "+86"));
        AccountTracker.trackSpm(true, "手机号归属地->手机号归属地->归属地锚点", "bx1186268", "cx209012", "dx309012", LoginUiHelper.toSingleMap("contenttext", "C"));
    }

    @Override
    public void onLetterChanged(final String letter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68215")) {
            ipChange.ipc$dispatch("68215", new Object[]{this, letter});
            return;
        }
        // A null or empty letter is ignored. Only its first character is used to look up the
        // section.
        if (letter == null || letter.length() <= 0) {
            return;
        }
        if (adapter == null) {
            return;
        }
        int position = adapter.getPositionForSection(letter.charAt(0));
        // -1 means the adapter found no section for the letter, and the list stays where it is.
        // Otherwise that section's first row is scrolled to the top with no offset.
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        AccountTracker.trackSpm(false, "手机号归属地->手机号归属地->归属地锚点", "bx1186268", "cx209012", "dx309012", LoginUiHelper.toSingleMap("contenttext", letter));
    }

    @Override
    public void onItemClick(View view, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68211")) {
            ipChange.ipc$dispatch("68211", new Object[]{this, view, position});
            return;
        }
        // A null item leaves the screen open with nothing recorded.
        CountryCode cc = LoginUiHelper.getItemAt(this.data, position);
        if (cc != null) {
            selectedCountry = cc;
            // The pick is stored in history before the notice is sent and the screen closes, so
            // the next open lists it first.
            cache.addCacheItem(selectedCountry);
            notifySelection();
            AccountTracker.trackSpm(false, "手机号归属地->手机号归属地->归属地选择", "bx1186268", "cx209012", "dx309004", LoginUiHelper.toSingleMap("contenttext", cc.code));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68198")) {
            ipChange.ipc$dispatch("68198", new Object[]{this, v});
            return;
        }
        // Both the close button and the root area send the notice before finishing. Because
        // selectedCountry is never set on this path, the notice carries no country.
        if (v == closeView || v == rootView) {
            notifySelection();
            finish();
            AccountTracker.trackSpm(false, "手机号归属地->返回->返回", "bx1186268", "cx209004", "dx308988", null);
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68193")) {
            ipChange.ipc$dispatch("68193", new Object[]{this});
            return;
        }
        // Sends the notice before super.onBackPressed, which finishes the screen.
        notifySelection();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68145")) {
            ipChange.ipc$dispatch("68145", new Object[]{this});
            return;
        }
        super.finish();
        // Called after super.finish so the fade pair applies to the closing transition, matching
        // the one used when opening in onCreate.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void notifySelection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68221")) {
            ipChange.ipc$dispatch("68221", new Object[]{this});
            return;
        }
        // The choice goes out on two channels: a local broadcast carrying the JSON form under
        // "params", and an EventBus event carrying the object itself. Without a selection, the
        // intent has no extra and the map is empty.
        final String actionName = "ELEAccountNotificationUserSelectCountryCode";
        Intent intent = new Intent(actionName);
        if (selectedCountry != null) {
            intent.putExtra("params", selectedCountry.getJSONResult());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Map<String, Object> eventMap = new HashMap<>();
        if (selectedCountry != null) {
            eventMap.put("params", selectedCountry);
        }
        EventBus.getDefault().sendEvent("SELECT_COUNTRY_CODE", eventMap);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68216")) {
            ipChange.ipc$dispatch("68216", new Object[]{this});
            return;
        }
        super.onResume();
        // Paired with pageDisappear in onStop under the same page name.
        UTTrackerUtil.pageAppear(this, "a2ogi.bx1186268");
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68218")) {
            ipChange.ipc$dispatch("68218", new Object[]{this});
            return;
        }
        super.onStop();
        UTTrackerUtil.pageDisappear(this, "a2ogi.bx1186268");
    }

    @Override
    public String getUTPageId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68164")) {
            return (String) ipChange.ipc$dispatch("68164", new Object[]{this});
        }
        // Generated once in onCreate. It is null if read before onCreate runs.
        return pageId;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68152")) {
            return (String) ipChange.ipc$dispatch("68152", new Object[]{this});
        }
        return "Select_Region_Activity";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68159")) {
            return (String) ipChange.ipc$dispatch("68159", new Object[]{this});
        }
        return "bx1186268";
    }
}
