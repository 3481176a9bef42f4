package me.ele.ewatcher.trigger;

import java.util.Map;

import me.ele.ewatcher.event.PageModel2;

/**
 * Provides page info for detect targets.
 */
public interface PageInfoProvider {
    /**
     * Same as obtainPageInfo without name, type or args.
     */
    PageModel2 getPageInfo(Object context);

    /**
     * obtain page info, if page info is cached, then obtain it from cache
     */
    PageModel2 obtainPageInfo(Object object, String pageName, String pageType, Map<String, Object> customArgs);

    /**
     * The current activity, or its visible fragment in a hybrid container.
     */
    Object getCurrentPage();
}
