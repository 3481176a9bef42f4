/*
 * Serializable holder for the page model read from the "page" JSON key; page stays null when the
 * response has none.
 */
package me.ele.newretail.common.biz.po;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import me.ele.component.magex.model.PageModel2;

public class PageData implements Serializable {

    @JSONField(name = "page")
    @Nullable
    public PageModel2 page;

}
