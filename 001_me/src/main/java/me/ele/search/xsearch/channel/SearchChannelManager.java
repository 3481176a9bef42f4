/*
 * Holds the search channel settings for one page and forwards most Channel queries to a concrete
 * channel chosen by ChannelFactory. XSearchActivity supplies its own instance through its
 * xsearchConfig field, while every other context shares one lazily created singleton. Until init
 * runs, queries go to a DefaultChannel built with type 0 on the application context. Page keys
 * gain a "CARE_" prefix whenever SearchGlobal's user flag is set.
 */
package me.ele.search.xsearch.channel;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.xsearch.channel.impl.DefaultChannel;

public class SearchChannelManager implements Channel {

    /**
     * Starts as a default delegate so that delegated calls made before init have a channel to
     * forward to.
     */
    private Channel channel = new DefaultChannel(0, BaseApplication.get());
    private static SearchChannelManager instance;
    private int type;
    private int pageId;
    private String query;
    private boolean visible;

    public static SearchChannelManager create() {
        return new SearchChannelManager();
    }

    /**
     * An XSearchActivity context returns that activity's own field, which is never the shared
     * singleton created below.
     */
    public static SearchChannelManager getInstance(Context context) {
        //XSearchActivity 持有自己的实例
        if (context instanceof XSearchActivity) {
            return ((XSearchActivity) context).xsearchConfig;
        }

        //其他页面共用单例
        if (instance == null) {
            // The second null check inside the lock stops two threads from each building a
            // singleton.
            synchronized (SearchChannelManager.class) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }

    private SearchChannelManager() {
    }

    public void init(int type, int pageId, @NonNull Activity activity) {
        this.type = type;
        this.pageId = pageId;
        // initChannel may overwrite this.type, so the stored type can differ from the argument.
        initChannel(type, pageId, activity);
    }

    private void initChannel(int type, int pageId, @NonNull Activity activity) {
        // When type is at or below the factory's low limit but pageId is above it, pageId becomes
        // the type passed to the factory.
        if (type <= ChannelFactory.LOW_TYPE_LIMIT && pageId > ChannelFactory.LOW_TYPE_LIMIT) {
            //type 为默认值而 pageId 不是时，改用 pageId
            this.type = pageId;
        }
        channel = ChannelFactory.createChannel(this.type, activity);
    }

    @Override
    public Context getContext() {
        return channel.getContext();
    }

    @Override
    public boolean isComprehensive() {
        return channel.isComprehensive();
    }

    @Override
    public int getType() {
        // This reports the delegate's type, not the type field stored by init.
        return channel.getType();
    }

    public int getPageId() {
        return pageId;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public boolean isEnabled() {
        return channel.isEnabled();
    }

    @Override
    public boolean isCare() {
        return channel.isCare();
    }

    @Override
    public boolean isExpandable() {
        return channel.isExpandable();
    }

    @Override
    public boolean isFiltered() {
        return channel.isFiltered();
    }

    @Override
    public boolean isLocal() {
        return channel.isLocal();
    }

    @Override
    public String getCategoryCode() {
        return channel.getCategoryCode();
    }

    @Override
    public String getTagCode() {
        return channel.getTagCode();
    }

    @Override
    public String getSourceCode() {
        return channel.getSourceCode();
    }

    @Override
    public String getPageKey() {
        return prefixCare(channel.getPageKey());
    }

    @Override
    public String getMiddlePageKey() {
        return prefixCare(channel.getMiddlePageKey());
    }

    @Override
    public String getResultPage() {
        return channel.getResultPage();
    }

    public String getTypeString() {
        return String.valueOf(getType());
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 筛选列表的name字段
     */
    public String getFilterListName() {
        // Comprehensive channels use the plain name; all others use the same name with a "[]"
        // suffix.
        return isComprehensive() ? "comprehensiveFilterList" : "comprehensiveFilterList[]";
    }

    private String prefixCare(@NonNull String pageKey) {
        // The flag is read through the delegate channel's context, so its result follows whichever
        // channel init installed.
        return SearchGlobal.getInstance(channel.getContext()).isUserFlagSet() ? "CARE_" + pageKey : pageKey;
    }
}
