/*
 * Holds one Entrance banner for a search result item. The no-argument constructor leaves it null
 * until setBanner is called, and the other constructor stores the given one.
 */
package me.ele.search.xsearch.widgets.category;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import me.ele.search.biz.model.Entrance;
import me.ele.search.utils.Validatable;

public class BannerBean extends BaseTypedBean implements Validatable {

    private Entrance banner;

    public BannerBean() {

    }

    public BannerBean(Entrance banner) {
        this.banner = banner;
    }

    public Entrance getBanner() {
        return banner;
    }

    public void setBanner(Entrance banner) {
        this.banner = banner;
    }
}
