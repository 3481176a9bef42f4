package me.ele;

import me.ele.router.UriRequest;

/** Builds and opens a route of the program's router under the name the account and login screens use; see {@link UrlRouter}. */
public class ActivityRouter extends UrlRouter {

    protected ActivityRouter(UriRequest request) {
        super(request);
    }
}
