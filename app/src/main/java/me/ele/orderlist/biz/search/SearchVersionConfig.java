/*
 * Decides whether order-list search takes the joinTao path. A version stored through Hawk can
 * force JOINTAO (true) or ELEME_OLD (false). Otherwise, including the default AUTO, the answer
 * comes from an A/B value that is read once and cached. A single shared instance comes from a lazy
 * holder class.
 */
package me.ele.orderlist.biz.search;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;

import me.ele.base.utils.AbTestHelper;
import me.ele.orderlist.logging.LogUtils2;

public class SearchVersionConfig {
    private static final String VERSION_KEY = "_order_list_search_version_";
    private static final String VALUE_TRUE = "1";
    private static final String VALUE_FALSE = "0";
    /**
     * Stays null until the first isJoinTao call and then keeps that result for the life of the
     * instance, so later A/B changes are not seen.
     */
    private Boolean joinTao = null;

    public static SearchVersionConfig getInstance() {
        return SearchVersionHolder.INSTANCE;
    }

    private SearchVersionConfig() {
    }

    /**
     * Because the default is "1", a missing or inactive A/B value also yields true.
     */
    private void loadJoinTao() {
        if (joinTao == null) {
            // 只有当 jarvis值 是 1 的时候返回true
            joinTao = VALUE_TRUE.equals(getConfigValue(
                    "android_eleme_orderlist_jointao", "isSearchJoinTao_9_11", VALUE_TRUE));
            LogUtils2.logInfo("JoinTaoConfig", "isSearchJoinTaoJarvis=" + joinTao);
        }
    }

    public boolean useJoinTao() {
        SearchVersion version = getVersion();
        // Any version other than the two forced ones, AUTO included, falls through to the cached
        // A/B result.
        switch (version) {
            case JOINTAO:
                return true;
            case ELEME_OLD:
                return false;
            default:
                return isJoinTao();
        }
    }

    @NonNull
    public SearchVersion getVersion() {
        // If nothing has been stored, AUTO's string is read back, so getVersion returns AUTO.
        return SearchVersion.fromValue(Hawk.get(VERSION_KEY, SearchVersion.AUTO.toString()));
    }

    public void setVersion(@NonNull SearchVersion version) {
        // The version is stored as its toString form, the same form getVersion passes to
        // fromValue.
        Hawk.put(VERSION_KEY, version.toString());
    }

    public boolean isJoinTao() {
        loadJoinTao();
        return joinTao;
    }

    @NonNull
    private Object getConfigValue(@NonNull String group, @NonNull String key, @NonNull Object defaultValue) {
        Object value = AbTestHelper.getActivatedValue(group, key, defaultValue);
        // A null from the helper is replaced by the default, so callers always get a non-null
        // value.
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialization creates it only once.
     */
    private static final class SearchVersionHolder {
        private static final SearchVersionConfig INSTANCE = new SearchVersionConfig();
    }
}
