/*
 * Holds one shop search result (a ShopWithFoods) with its query text, highlight words, header
 * count, ad-exposure listener and a tracking index, as a base cell bean that concrete shop cells
 * extend by supplying a background string. Callers either pass all five values to the full
 * constructor or build an empty cell and fill it through the setters. Each method with a body,
 * other than the constructors, first checks the static $ipChange hook: when it reports support for
 * the method's key, the call goes to ipc$dispatch and the field is neither read nor written.
 * Equality and hashing look only at shopWithFoods.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.search.ExposeListener;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.IndexedItem;
import me.ele.search.utils.UTIndexHolder;
import me.ele.search.utils.ValidatableItem;

public abstract class AbstractShopCell extends BaseCellBean implements IndexedItem.UTIndexProvider, ValidatableItem {
    /**
     * Static hook read at the top of each method; while it reports no support for a method's key,
     * that method's own body runs.
     */
    private static transient IpChange $ipChange;
    public List<String> highLightWords;
    /**
     * Starts as an empty string for cells made with the no-argument constructor; the full
     * constructor overwrites it with its argument, which may be null.
     */
    public String queryString = "";
    public ShopWithFoods shopWithFoods;
    /**
     * Primitive, so it holds 0 on the no-argument constructor until the field is assigned.
     */
    public int headerCount;
    /**
     * Each instance gets its own holder before any constructor body runs; getUTIndex hands it out
     * and setIndexer replaces it, so a replaced holder is no longer reachable through getUTIndex.
     */
    public UTIndexHolder indexer = UTIndexHolder.newInstance();
    /**
     * Neither constructor sets it, so it stays null until setGuildTrack is called.
     */
    private String guildTrack;

    /**
     * Set by the full constructor and read by getOnAdShopExposeListener; no setter exists, so only
     * direct field access changes it afterwards.
     */
    public ExposeListener onAdShopExposeListener;

    static {
        // Runs once at class initialization, passing three fixed ids to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(44798600);
        ReportUtil.addClassCallTime(200707634);
        ReportUtil.addClassCallTime(1016476575);
    }

    public ExposeListener getOnAdShopExposeListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27728")) {
            return (ExposeListener) change.ipc$dispatch("27728", new Object[]{this});
        }
        return onAdShopExposeListener;
    }

    public AbstractShopCell() {
    }

    public ShopWithFoods getShopWithFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27783")) {
            return (ShopWithFoods) change.ipc$dispatch("27783", new Object[]{this});
        }
        return shopWithFoods;
    }

    @SuppressWarnings("unchecked")
    public List<String> getHighLightWords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27721")) {
            return (List<String>) change.ipc$dispatch("27721", new Object[]{this});
        }
        return highLightWords;
    }

    public String getQueryString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27768")) {
            return (String) change.ipc$dispatch("27768", new Object[]{this});
        }
        return queryString;
    }

    /**
     * Assigns the arguments as given with no checks, so nulls are kept; the field initializers run
     * first, so indexer stays a fresh holder while queryString takes the argument.
     */
    public AbstractShopCell(ShopWithFoods shopWithFoods, List<String> highLightWords, String queryString, ExposeListener onAdShopExposeListener, int headerCount) {
        this.shopWithFoods = shopWithFoods;
        this.highLightWords = highLightWords;
        this.queryString = queryString;
        this.headerCount = headerCount;
        this.onAdShopExposeListener = onAdShopExposeListener;
    }

    /**
     * Each concrete shop cell decides this string.
     */
    public abstract String getBackground();

    public String getGuildTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27700")) {
            return (String) change.ipc$dispatch("27700", new Object[]{this});
        }
        return guildTrack;
    }

    public void setGuildTrack(String guildTrack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27840")) {
            change.ipc$dispatch("27840", new Object[]{this, guildTrack});
            return;
        }
        this.guildTrack = guildTrack;
    }

    public int getHeaderCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27710")) {
            return (Integer) change.ipc$dispatch("27710", new Object[]{this});
        }
        return headerCount;
    }

    /**
     * Cells of different runtime classes are never equal even when they wrap the same shop,
     * because getClass is compared; within one class only shopWithFoods decides, so query,
     * highlight words, header count and indexer are ignored. Two cells both holding a null shop
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27691")) {
            return (Boolean) change.ipc$dispatch("27691", new Object[]{this, o});
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractShopCell that = (AbstractShopCell) o;
        return shopWithFoods != null ? shopWithFoods.equals(that.shopWithFoods) : that.shopWithFoods == null;
    }

    /**
     * Stays consistent with equals by hashing only shopWithFoods; a null shop hashes to 0, so two
     * empty cells both give 0 and also compare equal.
     */
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27811")) {
            return (Integer) change.ipc$dispatch("27811", new Object[]{this});
        }
        return shopWithFoods != null ? shopWithFoods.hashCode() : 0;
    }

    @Override
    public IndexedItem getUTIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27797")) {
            return (IndexedItem) change.ipc$dispatch("27797", new Object[]{this});
        }
        return indexer;
    }

    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27816")) {
            return (Boolean) change.ipc$dispatch("27816", new Object[]{this});
        }
        return true;
    }

    public void setShopWithFoods(ShopWithFoods shopWithFoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27882")) {
            change.ipc$dispatch("27882", new Object[]{this, shopWithFoods});
            return;
        }
        this.shopWithFoods = shopWithFoods;
    }

    public void setHighLightWords(List<String> highLightWords) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27846")) {
            change.ipc$dispatch("27846", new Object[]{this, highLightWords});
            return;
        }
        this.highLightWords = highLightWords;
    }

    public void setQueryString(String queryString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27865")) {
            change.ipc$dispatch("27865", new Object[]{this, queryString});
            return;
        }
        this.queryString = queryString;
    }

    /**
     * getUTIndex returns whatever holder was set last, null included.
     */
    public void setIndexer(UTIndexHolder indexer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27862")) {
            change.ipc$dispatch("27862", new Object[]{this, indexer});
            return;
        }
        this.indexer = indexer;
    }
}
