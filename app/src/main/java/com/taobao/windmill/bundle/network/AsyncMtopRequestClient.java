/*
 * Sends the request built by SyncMtopRequestClient asynchronously and passes the mtop callbacks on
 * to one MtopRequestListener. The constructor registers this object as the mtop listener only when
 * a listener is given. Without a listener, no callbacks are wired and results are dropped.
 * onSuccess runs the shared buildResponse to turn the raw reply into a CommonResponse, then calls
 * the listener's onSuccess with the parsed data or its onFailure. onError and onSystemError go
 * straight to onFailure with the raw response.
 */
package com.taobao.windmill.bundle.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.service.IWMLAppService;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 默认使用mtop发送网络请求的类
 *
 * @param <E> 接受的参数类
 * @param <T> 响应返回的类
 */
public abstract class AsyncMtopRequestClient<E extends MtopRequestParams, T extends Serializable> extends SyncMtopRequestClient<E, T> implements IRemoteBaseListener {

  private static final String TAG = "AsyncMtopRequestClient";

  /**
   * Set only by the constructor; every callback copies it into a local and returns early when it
   * is null.
   */
  protected MtopRequestListener<T> mRequestListenerRef;

  public AsyncMtopRequestClient(E params, MtopRequestListener<T> requestListener) {
    super(params);
    if (requestListener != null) {
      mRequestListenerRef = requestListener;
      mMtopBusiness.registerListener(this);
    }

  }


  /**
   * Returns at once; the result arrives later through the callbacks below, and only if a listener
   * was registered in the constructor. Unlike execute, this does not call buildOpenApiBusiness
   * before sending.
   */
  public void executeAysnc() {
    if (mMtopBusiness != null) {
      mMtopBusiness.asyncRequest();
    }
  }

  public void cancel() {
    if (mMtopBusiness != null) {
      mMtopBusiness.cancelRequest();
    }
  }

  /**
   * mtop success回调
   *
   * @param i
   * @param mtopResponse
   * @param baseOutDo
   * @param o
   */
  @Override
  public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

    MtopRequestListener<T> requestListener = mRequestListenerRef;

    if (null == requestListener) {
      return;
    }

    try {

      // A reply whose API call failed or whose body is missing yields success false and goes to
      // onFailure, even inside this mtop success callback.
      IWMLAppService.CommonResponse<T> response = buildResponse(mtopResponse);

      if (response.success) {
        requestListener.onSuccess(response.data);
      } else {
        requestListener.onFailure(mtopResponse);
      }

    } catch (Exception e) {
      // Any exception thrown inside the try, including one from the listener's own onSuccess, is
      // logged and becomes an onFailure call with the raw response.
      LogUtils.e(TAG, "onSuccess error", e);
      requestListener.onFailure(mtopResponse);
    }

  }

  /**
   * mtop onError回调
   *
   * @param i
   * @param mtopResponse
   * @param o
   */
  @Override
  public void onError(int i, MtopResponse mtopResponse, Object o) {

    MtopRequestListener<T> requestListener = mRequestListenerRef;

    if (null == requestListener) {
      return;
    }
    requestListener.onFailure(mtopResponse);
  }

  /**
   * mtop系统错误回调
   *
   * @param i
   * @param mtopResponse
   * @param o
   */
  @Override
  public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
    MtopRequestListener<T> requestListener = mRequestListenerRef;

    if (null == requestListener) {
      return;
    }
    requestListener.onFailure(mtopResponse);
  }


}
