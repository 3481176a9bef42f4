/*
 * Decides whether order-list search uses the JoinTao flow. A version saved in Hawk takes priority:
 * JOINTAO forces the flow on and ELEME_OLD forces it off. Any other version falls back to an A/B
 * test switch, which is read once and then cached for the life of the singleton.
 */
package me.ele.orderlist.biz.search;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;

import me.ele.base.utils.AbTestHelper;
import me.ele.orderlist.util.LogUtils2;

/**
 * 入淘相关逻辑
 */
public class JoinTaoConfig {
    private static final String SEARCH_VERSION_KEY = "_order_list_search_version_";

    private static final String VERSION_ZERO = "0";
    private static final String VERSION_ONE = "1";
    /**
     * Stays null until loadConfig first runs; after that it holds the cached A/B decision and is
     * never read again.
     */
    private Boolean searchJoinTao = null;

    private static final class InstanceHolder {
        private static final JoinTaoConfig INSTANCE = new JoinTaoConfig();
    }

    public static JoinTaoConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private JoinTaoConfig() {
    }

    /**
     * 加载配置
     */
    private void loadConfig() {
        if (searchJoinTao == null) {
            // Only a value equal to the string "1" enables the flow; because the default is also
            // "1", a missing experiment value counts as enabled.
            searchJoinTao = VERSION_ONE.equals(getConfig("android_eleme_orderlist_jointao", "isSearchJoinTao_9_11", VERSION_ONE));
            LogUtils2.info("JoinTaoConfig", "isSearchJoinTaoJarvis=" + searchJoinTao);
        }
    }

    public boolean isSearchJoinTao() {
        SearchVersion version = getSearchVersion();
        switch (version) {
            case JOINTAO:
                return true;
            case ELEME_OLD:
                return false;
            default:
                return isJarvisJoinTao();
        }
    }

    @NonNull
    public SearchVersion getSearchVersion() {
        // The version is stored as the enum's toString text; when nothing is saved, the text of
        // AUTO is passed to fromValue.
        return SearchVersion.fromValue((String) Hawk.get(SEARCH_VERSION_KEY, SearchVersion.AUTO.toString()));
    }

    public void setSearchVersion(@NonNull SearchVersion version) {
        Hawk.put(SEARCH_VERSION_KEY, version.toString());
    }

    public boolean isJarvisJoinTao() {
        loadConfig();
        return searchJoinTao;
    }

    @NonNull
    private Object getConfig(@NonNull String type, @NonNull String name, @NonNull Object defaultValue) {
        Object value = AbTestHelper.getActivatedValue(type, name, defaultValue);
        // A null result from the helper is also replaced by the default, so this method never
        // returns null.
        return value == null ? defaultValue : value;
    }

}
