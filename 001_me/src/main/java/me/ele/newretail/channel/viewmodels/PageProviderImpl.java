/*
 * Holds the parameters of one page (business id, channel id, keyword, filter and shop) and exposes
 * them through the PageProvider getters. It registers with the injected PageRepository on start
 * and unregisters on stop. getSessionId asks the repository for the session tied to this provider
 * instance. The constructor runs injection, so repository must be set by then for start, stop and
 * getSessionId to work.
 */
package me.ele.newretail.channel.viewmodels;

import android.app.Activity;
import android.content.Context;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.UUID;

import javax.inject.Inject;

import me.ele.base.Injector;
import me.ele.base.utils.ContextUtil;
import me.ele.filterbar.filter.Filter;
import me.ele.newretail.biz.api.PageProvider;
import me.ele.newretail.data.PageRepository;
import me.ele.service.shopping.model.Shop;

public class PageProviderImpl implements PageProvider {
    public String bizId;
    public String channelId;
    /**
     * Used only by getPageTitle, to reach the hosting Activity.
     */
    public Context context;
    public Filter filter;
    public String keyword;

    @Inject
    public PageRepository repository;
    public Shop shop;

    public PageProviderImpl(Context context) {
        InstantFixClassMap.get(10798, 52123);
        this.context = context;
        Injector.inject(this);
    }

    public void setBizId(String bizId) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52124);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52124, this, bizId);
        } else {
            this.bizId = bizId;
        }
    }

    public void setChannelId(String channelId) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52125);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52125, this, channelId);
        } else {
            this.channelId = channelId;
        }
    }

    public void setKeyword(String keyword) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52126);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52126, this, keyword);
        } else {
            this.keyword = keyword;
        }
    }

    public void setShop(Shop shop) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52127);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52127, this, shop);
        } else {
            this.shop = shop;
        }
    }

    @Override
    public String getBizId() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52128);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(52128, this) : this.bizId;
    }

    @Override
    public String getChannelId() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52129);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(52129, this) : this.channelId;
    }

    @Override
    public String getPageId() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52130);
        // The local path always returns the empty string; no page id is stored in this class.
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(52130, this) : "";
    }

    @Override
    public String getPageTitle() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52131);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(52131, this);
        }
        // Resolves the Activity behind context, and the title is the empty string when none is
        // found. String.valueOf turns a null Activity title into the text "null", not an empty
        // string.
        Activity activity = ContextUtil.getActivity(this.context);
        return activity != null ? String.valueOf(activity.getTitle()) : "";
    }

    @Override
    public String getKeyword() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52132);
        // Turns an unset keyword into the empty string, so the local path never returns null here.
        // getFilter and getShop, by contrast, can return null.
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(52132, this) : this.keyword == null ? "" : this.keyword;
    }

    @Override
    public Filter getFilter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52133);
        return incrementalChange != null ? (Filter) incrementalChange._access$dispatch(52133, this) : this.filter;
    }

    public void setFilter(Filter filter) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52134);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52134, this, filter);
        } else {
            this.filter = filter;
        }
    }

    @Override
    public Shop getShop() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52135);
        return incrementalChange != null ? (Shop) incrementalChange._access$dispatch(52135, this) : this.shop;
    }

    @Override
    public void clear() {
        // Clears nothing: beyond the dispatch check the body is empty, so every field keeps its
        // value.
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52136);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52136, this);
        }
    }

    @Override
    public UUID getSessionId() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52137);
        // Passes this instance to the repository, so the session id is tied to this provider
        // object rather than stored in a field here.
        return incrementalChange != null ? (UUID) incrementalChange._access$dispatch(52137, this) : this.repository.getSessionId(this);
    }

    public void start() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52138);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52138, this);
        } else {
            // Each start should be paired with a stop that unregisters the same instance from the
            // repository.
            this.repository.register(this);
        }
    }

    public void stop() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10798, 52139);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52139, this);
        } else {
            this.repository.unregister(this);
        }
    }
}
