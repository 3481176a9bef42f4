/*
 * Runs a search screen where a native text field drives a web page shown in an embedded web view.
 * Typing, the search button, the keyboard's search key and taps on the field all end in
 * postSearch, which turns the word and two flags into JSON, posts it to the page under the
 * "retail_search" event and records a click event. The page can answer through a global web event
 * listener that writes a word back into the field, which in turn triggers another post. The
 * pageLoaded flag, set once the page finishes loading, blocks most posts until the page can
 * receive them. onDestroy removes the listener, tears down the web view and clears shared caches.
 */
package me.ele.newretail.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.task.http.TScheduleHttpManager;
import com.uc.webview.export.WebView;

import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.lwalle.WalleManager;
import me.ele.base.BaseApplication;
import me.ele.base.cache.CacheManager;
import me.ele.base.ui.ContentLoadingView;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.KeyboardUtils;
import me.ele.base.utils.TextUtil;
import me.ele.base.utils.WindowUtil;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.web.AppWebView;
import me.ele.component.web.WebMenuItem;
import me.ele.component.web.WebClientCallback;
import me.ele.component.web.api.internal.WebApiRegistry;
import me.ele.component.webcontainer.view.AppUCWebView;
import me.ele.core.JsonParser;
import me.ele.core.Page;
import me.ele.core.RouteSchema;
import me.ele.core.RouteScheme;
import me.ele.inject.route.RouteParam;
import me.ele.newretail.common.monitor.page.PageMonitor;

@Page
@RouteSchema(value = {":S{url}", ":S{defaultSearchWord}"})
@RouteScheme(value = "eleme://retail_search")
public class SearchActivity extends ContentLoadingActivity {
    // Checked at the top of every method here: when AndroidInstantRuntime reports support for the
    // method's key, the call goes to ipc$dispatch and the body below is skipped. Methods that
    // return a value return the dispatch result instead.
    private static transient IpChange $ipChange;

    // Used both as the name of notifications sent to the page and to recognise messages coming
    // back from it in webEventListener.
    private static final String EVENT_SEARCH = "retail_search";
    private static final String KEY_URL = "url";
    private static final String KEY_DEFAULT_SEARCH_WORD = "defaultSearchWord";

    // Filled from the "url" route parameter and loaded as-is by initWebView; nothing here checks
    // it for null or empty.
    @Inject
    @RouteParam(value = KEY_URL)
    String searchUrl;

    // Optional route parameter; when it is null or empty, initViews falls back to the default hint
    // string resource.
    @Inject
    @RouteParam(value = KEY_DEFAULT_SEARCH_WORD)
    String defaultSearchWord;

    AppCompatImageView backButton;
    AppCompatTextView actionButton;
    EditText searchEditText;
    ImageView clearButton;
    AppUCWebView webView;

    // Set only in onPageFinished and never reset. Until then afterTextChanged, performSearch and
    // both back paths send nothing, and text typed early is posted from onPageFinished instead.
    private boolean pageLoaded;
    // Makes the first posted search report isFirstTap=1; postSearch then clears it, so every later
    // post reports 0.
    private boolean firstTap = true;

    // Same logic as onBackPressed. When the field has text but the page has not loaded, the tap
    // does nothing: the field is not cleared and the screen stays open.
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "8511")) {
                ipChange$.ipc$dispatch("8511", new Object[]{ this, v });
                return;
            }
            if (TextUtil.isNotEmpty(searchEditText.getText())) {
                if (pageLoaded) {
                    // Clearing the field also runs afterTextChanged, which posts an empty search
                    // of its own once loaded, so the page receives the empty word from both
                    // places.
                    searchEditText.setText("");
                    postSearch("", false, false);
                }
            } else {
                finish();
            }
        }
    };

    // The search button goes through performSearch, so the page is asked to hide the keyboard, and
    // nothing is sent before the page loads.
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "8177")) {
                ipChange$.ipc$dispatch("8177", new Object[]{ this, v });
                return;
            }
            performSearch();
        }
    };

    // A tap on the field posts its trimmed text with isFromSearchEdit set and no keyboard hiding.
    // This path does not check pageLoaded.
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "8605")) {
                ipChange$.ipc$dispatch("8605", new Object[]{ this, v });
                return;
            }

            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                String input = editText.getText().toString().trim();
                postSearch(input, false, true);
            }
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        private static transient IpChange $ipChange;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "8563")) {
                ipChange$.ipc$dispatch("8563", new Object[]{ this, s, start, count, after });
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "8589")) {
                ipChange$.ipc$dispatch("8589", new Object[]{ this, s, start, before, count });
                return;
            }

            // TextUtils.isEmpty does not trim, so a field holding only spaces still shows the
            // clear icon.
            if (!TextUtils.isEmpty(s)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "8559")) {
                ipChange$.ipc$dispatch("8559", new Object[]{ this, s });
                return;
            }
            // Every change posts as a live query, including programmatic setText from
            // webEventListener or the clear icon. For example, typing "tea" after load sends "t",
            // "te" and "tea" in turn, each with both flags false.
            String input = s.toString().trim();
            if (pageLoaded) {
                postSearch(input, false, false);
            }
        }
    };

    // Registered on the process-wide WVEventService, so it receives events from any web view, not
    // only this screen's page.
    private WVEventListener webEventListener = new WVEventListener() {
        private static transient IpChange $ipChange;

        @Override
        public WVEventResult onEvent(int id, WVEventContext event, Object... params) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "8624")) {
                return (WVEventResult) ipChange$.ipc$dispatch("8624", new Object[]{ this, id, event, params });
            }

            // Only events with id 3005 whose first parameter is a String are handled. A parse
            // failure, or a message with no param, lands in the catch and leaves the field
            // unchanged. Every event returns null.
            if (id == 3005) {
                if (params[0] instanceof String) {
                    String json = (String) params[0];
                    try {
                        WebEventMessage message = JsonParser.get().fromJson(json, WebEventMessage.class);
                        if (TextUtils.equals(EVENT_SEARCH, message.getEvent())) {
                            // Setting the text fires searchTextWatcher, so once loaded the word
                            // the page sent is posted straight back to it as a live search.
                            searchEditText.setText(message.getParam().getSearchWord());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        private static transient IpChange $ipChange;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "8484")) {
                return (boolean) ipChange$.ipc$dispatch("8484", new Object[]{ this, v, actionId, event });
            }
            // On the keyboard's search key, the keyboard is hidden here and the page is also asked
            // to hide it. Returning true consumes the action; any other action returns false so
            // the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(searchEditText);
                performSearch();
                return true;
            }
            return false;
        }
    };


    public void hideKeyboard(View view) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8318")) {
            ipChange$.ipc$dispatch("8318", new Object[]{ this, view });
            return;
        }
        // Hides the soft keyboard tied to the window token of the given view, using the input
        // method service taken from the view's own context.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8402")) {
            ipChange$.ipc$dispatch("8402", new Object[]{ this, savedInstanceState });
            return;
        }
        super.onCreate(savedInstanceState);

        WindowUtil.applyStatusBarStyle(getWindow(), true);
        WindowUtil.setStatusBarColor(getWindow(), Color.WHITE);
        // The layout must be set before initViews looks up views. initViews must run before
        // initWebView, because initWebView uses the webView field that initViews assigns.
        setContentView(R.layout.activity_search);
        initViews();
        initWebView();
        PageMonitor.onPageCreated(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8461")) {
            ipChange$.ipc$dispatch("8461", new Object[]{ this });
            return;
        }
        super.onResume();
        // Reports the page as shown using the same page and scene names as the click event in
        // postSearch. onPause reports it as hidden with matching names.
        WalleManager.getInstance().onPageAppear("Page_NR_Search", "ai_nr_search", this);
    }

    @Override
    protected void onPause() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8453")) {
            ipChange$.ipc$dispatch("8453", new Object[]{ this });
            return;
        }
        super.onPause();
        WalleManager.getInstance().onPageDisappear("Page_NR_Search", "ai_nr_search", this);
    }

    private void initViews() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8330")) {
            ipChange$.ipc$dispatch("8330", new Object[]{ this });
            return;
        }
        backButton = findViewById(R.id.search_back_btn);
        actionButton = findViewById(R.id.search_action_btn);
        searchEditText = findViewById(R.id.search_edit_txt);
        clearButton = findViewById(R.id.clear_iv);
        webView = findViewById(R.id.app_uc_webview);

        backButton.setOnClickListener(backClickListener);
        actionButton.setOnClickListener(searchClickListener);

        String hint;
        // An empty default word falls back to the string resource, so the field always has a hint.
        if (TextUtils.isEmpty(defaultSearchWord)) {
            hint = this.getString(R.string.search_default_hint);
        } else {
            hint = defaultSearchWord;
        }

        searchEditText.setHint(hint);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.setOnClickListener(editClickListener);
        // The keyboard opens right away, so the user can type while the page is still loading;
        // that text is sent from onPageFinished.
        KeyboardUtils.showKeyboard(this, searchEditText);
        clearButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "8634")) {
                    ipChange$.ipc$dispatch("8634", new Object[]{ this, v });
                    return;
                }
                // Only empties the field. The text watcher then hides this icon and, once the page
                // has loaded, posts the empty search.
                searchEditText.setText("");
            }
        });

    }


    private void initWebView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8278")) {
            ipChange$.ipc$dispatch("8278", new Object[]{ this });
            return;
        }
        // Registered before the URL is loaded and removed again in onDestroy.
        WVEventService.getInstance().addEventListener(webEventListener);
        webView.setWebClient(new WebClientCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onHideMenuItems() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "8211")) {
                    ipChange$.ipc$dispatch("8211", new Object[]{ this });
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "8199")) {
                    return (boolean) ipChange$.ipc$dispatch("8199", new Object[]{ this, consoleMessage });
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "8213")) {
                    ipChange$.ipc$dispatch("8213", new Object[]{ this, view, url });
                    return;
                }
                // The flag is set before the field is read, so every edit after this point goes to
                // the page directly through the text watcher.
                pageLoaded = true;
                String searchWord = searchEditText.getText().toString().trim();
                //页面加载完毕前输入框中已有的文字，此时注入到webview
                if (!TextUtils.isEmpty(searchWord)) {
                    postSearch(searchWord, false, false);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "8220")) {
                    ipChange$.ipc$dispatch("8220", new Object[]{ this, view, url });
                }
            }

            @Override
            public void onReceivedError(WebView view, AppWebView.ErrorType errorType, String errorCode, String description) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "8226")) {
                    ipChange$.ipc$dispatch("8226", new Object[]{ this, view, errorType, errorCode, description });
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "8236")) {
                    ipChange$.ipc$dispatch("8236", new Object[]{ this, view, title });
                }
            }

            @Override
            public void onShowMenuItems(List<WebMenuItem> items) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "8246")) {
                    ipChange$.ipc$dispatch("8246", new Object[]{ this, items });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "8254")) {
                    return (boolean) ipChange$.ipc$dispatch("8254", new Object[]{ this, view, url });
                }
                // Returning false leaves every URL for the web view to load itself.
                return false;
            }
        });

        // Tracking is set up on the inner web view before searchUrl is loaded.
        UTTrackerUtil.initWebView(webView.getWebView());
        webView.loadUrl(searchUrl);
    }

    private void performSearch() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8301")) {
            ipChange$.ipc$dispatch("8301", new Object[]{ this });
            return;
        }
        // Unlike the other paths, the word is not trimmed here. For example, " milk " is sent with
        // its spaces, with shouldHideKeyboard true and isFromSearchEdit false.
        if (pageLoaded) {
            String searchWord = searchEditText.getText().toString();
            postSearch(searchWord, true, false);
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8376")) {
            ipChange$.ipc$dispatch("8376", new Object[]{ this });
            return;
        }
        // With text present but the page not loaded, the press is ignored and the screen stays
        // open. Only an empty field falls through to the default back behaviour.
        if (TextUtil.isNotEmpty(searchEditText.getText())) {
            if (pageLoaded) {
                searchEditText.setText("");
                postSearch("", false, false);
            }
        } else {
            super.onBackPressed();
        }
    }

    private void postSearch(String word, boolean shouldHideKeyboard, boolean isFromSearchEdit) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8344")) {
            ipChange$.ipc$dispatch("8344", new Object[]{ this, word, shouldHideKeyboard, isFromSearchEdit });
            return;
        }

        // The three arguments are serialized to JSON by JsonParser and posted to the page under
        // EVENT_SEARCH. Empty words from clearing are sent the same way as real queries.
        SearchParams params = new SearchParams(word, shouldHideKeyboard, isFromSearchEdit);
        String jsonParams = JsonParser.get().toJson(params);
        WVStandardEventCenter.postNotificationToJS(webView.getWebView(), EVENT_SEARCH, jsonParams);

        // A click event is committed for every post, including live typing and clears. For
        // example, the first post sends "isFirstTap=1" and each later one sends "isFirstTap=0".
        String isFirstTapParam = "isFirstTap=" + (firstTap ? 1 : 0);
        WalleManager.getInstance().commitEvent("Page_NR_Search", "clickSearch", null, "ai_nr_search",
                new String[]{ isFirstTapParam });

        if (firstTap) firstTap = false;
    }

    @NonNull
    @Override
    protected ContentLoadingView onCreateContent() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8430")) {
            return (ContentLoadingView) ipChange$.ipc$dispatch("8430", new Object[]{ this });
        }
        return new ContentLoadingView(this);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "8444")) {
            ipChange$.ipc$dispatch("8444", new Object[]{ this });
            return;
        }
        super.onDestroy();
        // Removing the listener stops the shared service from calling into this finished
        // activity's fields.
        WVEventService.getInstance().removeEventListener(webEventListener);
        if (webView != null) {
            // The web client is cleared before destroy, so no page callbacks reach this activity
            // during teardown.
            webView.setWebClient((WebClientCallback) null);
            webView.destroy();
        }
        WebApiRegistry.getInstance().unregister(this);
        // These caches belong to the whole application, so clearing them affects more than this
        // screen.
        CacheManager.getInstance(BaseApplication.get()).clear();
        TScheduleHttpManager.instance(BaseApplication.get()).clearAllCache();
    }
}
