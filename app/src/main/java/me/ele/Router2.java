package me.ele;

import me.ele.router.UriRequest;

/** Builds and opens a route of the program's router under the name the shop and search views use; see {@link UrlRouter}. */
public class Router2 extends UrlRouter {

    protected Router2(UriRequest request) {
        super(request);
    }
}
