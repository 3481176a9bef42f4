/*
 * Holds the configuration for one search screen. setup picks a per-type page configuration through
 * SearchPageFactory and a mode parsed from a string, and most SearchConfig getters simply forward
 * to that delegate. The mode can override the result page name, and suggest and middle page names
 * may get a prefix. XSearchActivity supplies its own session; every other context shares one
 * lazily built fallback instance. Each session owns a separate event bus, and setup must run
 * before the hotwords state, mode or per-type delegate are meaningful.
 */
package me.ele.search.xsearch.session;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.util.LasEventBus;

import de.greenrobot.event.EventBus;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.views.hotwords.innovation.HotWordsHeaderState;
import me.ele.search.xsearch.session.base.DefaultSearchConfig;

public class SearchSession implements SearchConfig {
    /**
     * When the runtime reports support for a method's key, the whole call is handed to this object
     * and the method body below it is skipped; every method here but getPageId and isFiltered
     * begins with that check.
     */
    private static transient IpChange $ipChange;
    /**
     * The fallback session shared by all callers whose context is not an XSearchActivity, built on
     * the first such call.
     */
    private static SearchSession instance;
    public static String defaultKeyword;
    private HotWordsHeaderState hotWordsState;
    /**
     * Until setup runs, this is a DefaultSearchConfig built with 0 and the application, so getters
     * work but do not reflect any search type.
     */
    private SearchConfig delegate;
    @NonNull
    private final EventBus eventBus = LasEventBus.create();
    /**
     * Starts as the first setup argument but initConfig may replace it with the second;
     * isFiltered, parseMode and the channel page name all read the value after that replacement.
     */
    private int searchType;
    private int pageId;
    @NonNull
    private SearchMode mode = SearchMode.DEFAULT;
    /**
     * Written only when parseMode picks CATEGORY and never cleared, but getResultPageName reads it
     * only in CATEGORY mode, so a stale value from an earlier setup is not used.
     */
    private String categoryId = null;
    private String extra;

    public static SearchSession newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3818")) {
            return (SearchSession) ipChange.ipc$dispatch("3818", new Object[0]);
        }
        return new SearchSession();
    }

    @NonNull
    public static SearchSession getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3927")) {
            return (SearchSession) ipChange.ipc$dispatch("3927", new Object[]{context});
        } else if (context instanceof XSearchActivity) {
            return ((XSearchActivity) context).configManager;
        } else {
            // Checked again inside the lock so two threads racing past the first check still
            // create only one session.
            if (instance == null) {
                synchronized (SearchSession.class) {
                    if (instance == null) {
                        instance = newInstance();
                    }
                }
            }
            return instance;
        }
    }

    private SearchSession() {
        this.delegate = new DefaultSearchConfig(0, BaseApplication.get());
    }

    /**
     * The two ints are stored before initConfig so it can override the type, and parseMode runs
     * after it so category detection sees the final type. A new HotWordsHeaderState is created on
     * every call, discarding the previous one.
     */
    public void setup(int i, int i2, String str, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3977")) {
            ipChange.ipc$dispatch("3977", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), str, activity});
            return;
        }
        this.searchType = i;
        this.pageId = i2;
        initConfig(i, i2, activity);
        parseMode(str);
        this.hotWordsState = new HotWordsHeaderState();
    }

    private void initConfig(int i, int i2, @NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3801")) {
            ipChange.ipc$dispatch("3801", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), activity});
            return;
        }
        // Use the second type when the first one is a basic type
        if (!SearchGlobal.getInstance(activity).isRefreshed() && i <= 100 && i2 > 100) {
            this.searchType = i2;
        }
        // The delegate is chosen from the possibly replaced type, not from the raw first argument.
        this.delegate = SearchPageFactory.createPage(this.searchType, activity);
    }

    private void parseMode(@Nullable String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3784")) {
            ipChange.ipc$dispatch("3784", new Object[]{this, str});
            return;
        }
        // Reset first so a repeated setup with an unknown, null or empty string falls back to
        // DEFAULT instead of keeping the previous mode.
        this.mode = SearchMode.DEFAULT;
        if (StringUtils2.isEmpty(str)) {
            return;
        }
        if (str.equals("main")) {
            this.mode = SearchMode.MAIN;
        } else if (str.equals("category")) {
            // Category mode needs a type above 10000; otherwise the mode stays DEFAULT. Example:
            // type 10342 gives categoryId "10300" through integer division.
            if (this.searchType > 10000) {
                this.mode = SearchMode.CATEGORY;
                // Type rounded down to its hundred
                this.categoryId = String.valueOf(this.searchType / 100 * 100);
            }
        } else if (str.equals("channel")) {
            this.mode = SearchMode.CHANNEL;
        }
    }

    @Override
    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3884")) {
            return (Context) ipChange.ipc$dispatch("3884", new Object[]{this});
        }
        // These getters return whatever the current delegate reports, so their values change when
        // setup replaces it.
        return this.delegate.getContext();
    }

    @Override
    public boolean isSearchEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4070")) {
            return ((Boolean) ipChange.ipc$dispatch("4070", new Object[]{this})).booleanValue();
        }
        return this.delegate.isSearchEnabled();
    }

    @Override
    public int getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3856")) {
            return ((Integer) ipChange.ipc$dispatch("3856", new Object[]{this})).intValue();
        }
        return this.delegate.getPosition();
    }

    @Override
    public boolean isCompactLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4061")) {
            return ((Boolean) ipChange.ipc$dispatch("4061", new Object[]{this})).booleanValue();
        }
        return this.delegate.isCompactLayout();
    }

    @Override
    public boolean hasBottomBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3990")) {
            return ((Boolean) ipChange.ipc$dispatch("3990", new Object[]{this})).booleanValue();
        }
        return this.delegate.hasBottomBar();
    }

    @Override
    public boolean isMultiSelect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4007")) {
            return ((Boolean) ipChange.ipc$dispatch("4007", new Object[]{this})).booleanValue();
        }
        return this.delegate.isMultiSelect();
    }

    @Override
    public boolean isInstantSearch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4000")) {
            return ((Boolean) ipChange.ipc$dispatch("4000", new Object[]{this})).booleanValue();
        }
        return this.delegate.isInstantSearch();
    }

    @Override
    public boolean isHeaderVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4065")) {
            return ((Boolean) ipChange.ipc$dispatch("4065", new Object[]{this})).booleanValue();
        }
        return this.delegate.isHeaderVisible();
    }

    @Override
    public String getQueryCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4043")) {
            return (String) ipChange.ipc$dispatch("4043", new Object[]{this});
        }
        return this.delegate.getQueryCode();
    }

    @Override
    public String getSuggestCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4014")) {
            return (String) ipChange.ipc$dispatch("4014", new Object[]{this});
        }
        return this.delegate.getSuggestCode();
    }

    @Override
    public String getSuggestPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4050")) {
            return (String) ipChange.ipc$dispatch("4050", new Object[]{this});
        }
        // Unlike the result page name, the suggest and middle page names pass through
        // withCarePrefix.
        return withCarePrefix(this.delegate.getSuggestPageName());
    }

    @Override
    public String getMiddlePageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4028")) {
            return (String) ipChange.ipc$dispatch("4028", new Object[]{this});
        }
        return withCarePrefix(this.delegate.getMiddlePageName());
    }

    @Override
    public String getResultPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3966")) {
            return (String) ipChange.ipc$dispatch("3966", new Object[]{this});
        } else if (this.mode == SearchMode.MAIN) {
            return "search_result";
        } else {
            if (this.mode == SearchMode.CATEGORY) {
                if (StringUtils2.isNotEmpty(this.categoryId)) {
                    return "search_result_channel__" + this.categoryId;
                }
            } else if (this.mode == SearchMode.CHANNEL) {
                return "search_result_channel_" + this.searchType;
            }
            return this.delegate.getResultPageName();
        }
    }

    @Override
    public boolean isLocalOnly() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3826")) {
            return ((Boolean) ipChange.ipc$dispatch("3826", new Object[]{this})).booleanValue();
        }
        return this.delegate.isLocalOnly();
    }

    @Override
    public boolean isSwitchEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3957")) {
            return ((Boolean) ipChange.ipc$dispatch("3957", new Object[]{this})).booleanValue();
        }
        return this.delegate.isSwitchEnabled();
    }

    @Override
    public int getTabType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3892")) {
            return ((Integer) ipChange.ipc$dispatch("3892", new Object[]{this})).intValue();
        }
        return this.delegate.getTabType();
    }

    @Override
    public int getTabBackgroundColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3905")) {
            return ((Integer) ipChange.ipc$dispatch("3905", new Object[]{this})).intValue();
        }
        return this.delegate.getTabBackgroundColor();
    }

    public SearchConfig getDelegate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3836")) {
            return (SearchConfig) ipChange.ipc$dispatch("3836", new Object[]{this});
        }
        // Exposes the per-type configuration directly, bypassing the mode-based page name
        // overrides applied here.
        return this.delegate;
    }

    public String getTypeString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3865")) {
            return (String) ipChange.ipc$dispatch("3865", new Object[]{this});
        }
        // Built from the delegate's position, not from searchType, so it can differ from the type
        // passed to setup.
        return String.valueOf(getPosition());
    }

    public HotWordsHeaderState getHotwordsPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3918")) {
            return (HotWordsHeaderState) ipChange.ipc$dispatch("3918", new Object[]{this});
        }
        // Null until setup has run at least once.
        return this.hotWordsState;
    }

    @NonNull
    public EventBus getEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3948")) {
            return (EventBus) ipChange.ipc$dispatch("3948", new Object[]{this});
        }
        return this.eventBus;
    }

    public void post(@NonNull Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4032")) {
            ipChange.ipc$dispatch("4032", new Object[]{this, obj});
            return;
        }
        // Only subscribers registered on getEventBus of this same session receive the event.
        this.eventBus.post(obj);
    }

    public String getFilterListName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3875")) {
            return (String) ipChange.ipc$dispatch("3875", new Object[]{this});
        }
        // The name gets a "[]" suffix when the delegate reports search as disabled.
        return isSearchEnabled() ? "comprehensiveFilterList" : "comprehensiveFilterList[]";
    }

    /**
     * The second type passed to setup, kept as given even when it replaced the first.
     */
    public int getPageId() {
        return this.pageId;
    }

    /**
     * Only the type-101 channel is filtered; the type is read after setup's swap.
     */
    public boolean isFiltered() {
        return this.searchType == 101;
    }

    /**
     * Chosen by parseMode from the setup string: "main", "category" or "channel"; any other value,
     * null or empty gives DEFAULT.
     */
    enum SearchMode {
        DEFAULT,
        MAIN,
        CATEGORY,
        CHANNEL
    }

    // Page names get a "CARE_" prefix when the global flag is set
    private String withCarePrefix(@NonNull String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3781")) {
            return (String) ipChange.ipc$dispatch("3781", new Object[]{this, str});
        } else if (SearchGlobal.getInstance(this.delegate.getContext()).isUserFlagSet()) {
            return "CARE_" + str;
        } else {
            return str;
        }
    }
}
