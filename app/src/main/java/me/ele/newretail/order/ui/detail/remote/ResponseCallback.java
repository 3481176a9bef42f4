package me.ele.newretail.order.ui.detail.remote;

import me.ele.newretail.order.ui.detail.api.ApiCallback;

/**
 * The detail request callback under the name the remote requesters use: one of onSuccess or
 * onError per request.
 */
public interface ResponseCallback<T> extends ApiCallback<T> {
}
