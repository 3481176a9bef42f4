package com.taobao.windmill.bundle.container.router;

/**
 * One page of a mini-app as the container's router opens it. The program's files only hand it on
 * to the load service, so it holds nothing of its own yet.
 */
public class WMLPageModel {
}
