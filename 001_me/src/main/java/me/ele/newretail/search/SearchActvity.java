/*
 * Hosts a native search box above a web page and keeps the two in step through JSON notifications.
 * Typing, tapping the box, the search button and the keyboard search action all send the box text
 * to the page under the "retail_search" name, tagged with whether a search was triggered and
 * whether the box was tapped. The page can send back a matching event that writes a word into the
 * box. pageLoaded, set when the page finishes loading, gates the typing and search sends, and text
 * typed before then is sent once loading ends. onDestroy unregisters the global listener, destroys
 * the web view and clears shared caches.
 */
package me.ele.newretail.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.widget.TextView;

import butterknife.BindView;

import com.taobao.android.tschedule.task.http.TScheduleHttpManager;
import com.uc.webview.export.WebView;

import java.util.List;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.cache.CacheManager;
import me.ele.KeyboardUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.WebViewUtils;
import me.ele.base.ui.ContentView;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.web.AppWebView;
import me.ele.component.web.WebClient;
import me.ele.component.web.WebMenuItem;
import me.ele.component.web.api.internal.WebApiRegistry;
import me.ele.component.webcontainer.view.AppUCWebView;
import me.ele.inject.annotation.InjectKey;
import me.ele.router.JsonUtils;
import me.ele.router.RouteAction;
import me.ele.router.RouteHint;
import me.ele.newretail.R;
import me.ele.newretail.widget.NewRetailSearchEditText;

/**
 * 新零售搜索页
 */

@RouteHint(value = {":S{url}", ":S{defaultSearchWord}"})
@RouteAction(value = "eleme://retail_search")
public class SearchActvity extends ContentLoadingActivity {
    public static final String RETAIL_SEARCH_EVENT = "retail_search";
    public static final String URL_KEY = "url";
    public static final String DEFAULT_SEARCH_WORD_KEY = "defaultSearchWord";
    @Inject
    @InjectKey(value = URL_KEY)
    public String url;
    @Inject
    @InjectKey(value = DEFAULT_SEARCH_WORD_KEY)
    public String defaultSearchWord;
    @BindView(R.id.search_back_btn)
    public AppCompatImageView mSearchBackBtn;
    @BindView(R.id.search_action_btn)
    public AppCompatTextView mSearchActionBtn;
    @BindView(R.id.search_edit_txt)
    public NewRetailSearchEditText mSearchEditText;
    @BindView(R.id.app_uc_webview)
    public AppUCWebView mAppUcWebView;

    // Stays false until onPageFinished, so typing and search requests before that are dropped
    // rather than sent to a page that cannot receive them.
    public boolean pageLoaded;

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchIfReady();
        }
    };

    public View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the trimmed text with clickSearchWord set, and unlike the other senders it
            // does not check pageLoaded.
            if (v instanceof NewRetailSearchEditText) {
                String word = ((NewRetailSearchEditText) v).getText().toString().trim();
                search(word, false, true);
            }
        }
    };

    public NewRetailSearchEditText.TextChangeListener textChangeListener = new
            NewRetailSearchEditText.TextChangeListener() {
                @Override
                public void onAfterTextChanged(String keyWord) {
                    // Only forwards typing once the page is loaded, with triggerSearch false, so
                    // the page can update without running a full search.
                    if (pageLoaded) {
                        search(keyWord, false, false);
                    }
                }
            };

    public WVEventListener webEventListener = new WVEventListener() {
        @Override
        public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
            // Only event id 3005 with a String first argument is handled; every other event is
            // ignored and null is returned as the result.
            if (i == 3005 && objects[0] instanceof String) {
                String jsonString = (String) objects[0];
                try {
                    // Malformed JSON, or an event with no param, throws and is caught, leaving the
                    // box unchanged; only an event named "retail_search" writes its word into the
                    // box.
                    RetailSearchEvent resEntity = JsonUtils.getGson().fromJson(jsonString, RetailSearchEvent.class);
                    if (TextUtils.equals(RETAIL_SEARCH_EVENT, resEntity.getEvent())) {
                        mSearchEditText.setText(resEntity.getParam().getSearchWord());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Consumes only the keyboard search action, hiding the keyboard before the search;
            // other actions return false so the default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(mSearchEditText);
                searchIfReady();
                return true;
            }
            return false;
        }
    };

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        StatusBarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        // The listeners and the web view use the bound view fields, so both set-up steps run only
        // after the layout is set.
        setContentView(R.layout.activity_search);
        initListeners();
        initWebView();
    }


    private void initListeners() {
        mSearchBackBtn.setOnClickListener(backClickListener);
        mSearchActionBtn.setOnClickListener(actionClickListener);
        // A null or empty defaultSearchWord falls back to the string resource; for example, a
        // route without defaultSearchWord shows the default hint.
        String defaultHint = TextUtils.isEmpty(defaultSearchWord) ? getString(R.string.search_default_hint) : defaultSearchWord;
        mSearchEditText.setHint(defaultHint);
        mSearchEditText.setmAfterTextChangeListener(textChangeListener);
        mSearchEditText.setOnEditorActionListener(editorActionListener);
        mSearchEditText.setOnClickListener(editClickListener);
        KeyboardUtils.showKeyboard(this, mSearchEditText);
    }

    private void initWebView() {
        // Registered before loadUrl so events the page sends while loading are not missed; the
        // anonymous listener holds this activity, which is why onDestroy must remove it.
        WVEventService.getInstance().addEventListener(webEventListener);
        mAppUcWebView.setWebClient(new WebClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onPageStarted(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Marks the page ready, then replays text typed during loading; for example,
                // typing "milk" before the page finished sends "milk" here with both flags false.
                pageLoaded = true;
                String word = mSearchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(word)) {
                    search(word, false, false);
                }
            }

            @Override
            public void onReceivedError(WebView view, AppWebView.WebError error, String msg, String failingUrl) {
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onShowMenuItems(List<WebMenuItem> menusList) {
            }

            @Override
            public void onHideMenuItems() {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebViewUtils.configure(mAppUcWebView.getWebView());
        // The web client and configuration are set before loading so onPageFinished is seen for
        // this first load.
        mAppUcWebView.loadUrl(url);
    }

    private void searchIfReady() {
        if (pageLoaded) {
            // Unlike the other senders this text is not trimmed, and triggerSearch is true so the
            // page runs the search.
            String word = mSearchEditText.getText().toString();
            search(word, true, false);
        }
    }

    private void search(String keyword, boolean triggerSearch, boolean clickSearchWord) {
        // Gson serializes the keyword and both flags into one JSON string, posted to the page's
        // script side under the same event name the page uses for its replies.
        RetailSearchMessage sendObj = new RetailSearchMessage(keyword, triggerSearch, clickSearchWord);
        String msg = JsonUtils.getGson().toJson(sendObj);
        WVStandardEventCenter.postNotificationToJS(mAppUcWebView.getWebView(),
                RETAIL_SEARCH_EVENT, msg);
    }

    @NonNull
    @Override
    public ContentView onCreateContent() {
        return new ContentView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the listener, and through it the whole activity, would stay reachable
        // after the activity is destroyed.
        WVEventService.getInstance().removeEventListener(webEventListener);
        if (mAppUcWebView != null) {
            // Clearing the client first stops onPageFinished from touching the edit text during or
            // after destroy.
            mAppUcWebView.setWebClient((WebClient) null);
            mAppUcWebView.destroy();
        }
        WebApiRegistry.getInstance().unregister(this);
        // Both caches are cleared through the application context, so this affects data shared
        // beyond this screen.
        CacheManager.getInstance(BaseApplication.get()).clear();
        TScheduleHttpManager.instance(BaseApplication.get()).clearAllCache();
    }
}
