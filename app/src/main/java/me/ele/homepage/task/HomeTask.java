/*
 * Interface for tasks that act on a page context, a page entity and a cache flag.
 */
package me.ele.homepage.task;

import me.ele.android.lmagex.PageContext2;
import me.ele.homepage.repository.PageEntity;

public interface HomeTask {
    void execute(PageContext2 lmageXPage, PageEntity repositoryEntity, boolean isCache);
}
