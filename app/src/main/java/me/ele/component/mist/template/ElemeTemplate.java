package me.ele.component.mist.template;

import com.lorrezo.android.mist.api.Template;

/**
 * A mist template as the loaders create and cache it, with the md5 of its content that they check
 * a cached copy against.
 */
public class ElemeTemplate extends Template {
    public String md5;
}
