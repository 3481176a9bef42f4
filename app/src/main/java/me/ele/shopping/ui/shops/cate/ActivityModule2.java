/*
 * Supplies the two objects a search menu controller needs: the activity, and the search manager
 * fetched as an application-scope singleton. Both are resolved through an OKProvider built from
 * the activity given at construction, and each provide call asks that provider again instead of
 * keeping a result.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.search.SearchManager;

@Module
public class ActivityModule2 {
    /**
     * A method that checks this field hands its call to the patch object when one is set and
     * supports that method's key, and skips its own body.
     */
    private static transient IpChange $ipChange;
    protected final OKProvider host;

    public ActivityModule2(Activity activity) {
        this.host = OKProvider.ofActivity(activity);
    }

    @Provides
    public AppCompatActivity provideActivity() {
        IpChange ipChange = $ipChange;
        return (AppCompatActivity) (AndroidInstantRuntime.support(ipChange, "48602") ? ipChange.ipc$dispatch("48602", new Object[]{this}) : this.host.toActivityScope().getScope());
    }

    @Provides
    public SearchManager provideService() {
        IpChange ipChange = $ipChange;
        return (SearchManager) (AndroidInstantRuntime.support(ipChange, "48607") ? ipChange.ipc$dispatch("48607", new Object[]{this}) : this.host.toApplicationScope().getSingleton(SearchManager.class));
    }
}
