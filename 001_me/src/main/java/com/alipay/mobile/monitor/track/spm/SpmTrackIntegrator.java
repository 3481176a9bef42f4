/*
 * Keeps one PageInfo per page, keyed by SpmUtils.getViewKey, and turns page start and page end
 * calls into tracking events. A start goes through doPageStart, which sorts the call into a
 * repeat, back, multi-step back, tab switch, refresh or new page; updates mCurrentPageInfo, the
 * pageVisitStack and the autoTrackIntegrator tree; replays pending values; and then reports the
 * appearance. An end goes through doPageEnd, which builds a Behavor from the stored PageInfo plus
 * trace, chinfo and extra params. Values meant for the next page are set through the setNextPage*
 * methods, read once by the next fresh page start, and cleared by cleanTraceParams. Chinfo values
 * are tracked both on the visit stack and in ChinfoChainManager, and popPage keeps the two in
 * step. When an executor is set, most work runs on it, and the callers can wait a bounded time for
 * it.
 */
package com.alipay.mobile.monitor.track.spm;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.alipay.mobile.monitor.track.spm.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.utils.SpmUtils;
import com.crashlytics.android.Crashlytics;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.base.s.bi;

public class SpmTrackIntegrator {
  private static final String pageMonitor = "pageMonitor";
  /**
   * Lazily created by the synchronized getInstance, so every caller shares the page map, the visit
   * stack and the next-page handoff state held below.
   */
  private static SpmTrackIntegrator INSTANCE;
  /**
   * Set to true by setCurrentPageInfo and reset to false at the end of each doPageStart, so it
   * only affects the first page start after a page record has been handed in.
   */
  private boolean isMultiProcess;
  private PageInfo mCurrentPageInfo;
  private PageInfo mLastClosedPageInfo;
  public static final int PAGE_INFO_MAX_SIZE = 30;
  /**
   * Bound to the main looper, so the delayed removals posted by doPageDestroy run on the main
   * thread, whatever thread calls it.
   */
  private static Handler myHandler = new Handler(Looper.getMainLooper());

  /**
   * Key under which tagViewSpm stores a view's spm with View.setTag; setTagId can replace it.
   */
  private int TAG_ID = 621215851;

  /**
   * Keyed by view key. Entries are removed by doPageDestroy one second after the destroy call, or
   * at once when a tracked View detaches from its window.
   */
  private Map<String, PageInfo> pageInfos = new ConcurrentHashMap<String, PageInfo>();
  public static final String END_SEPARATOR_CHAR = "_";
  public static final String SEPARATOR_CHAR = "__";
  private static final String TAG = SpmTrackIntegrator.class.getSimpleName();
  /**
   * Non-H5 page objects are registered here with weak references, so that cleanPageInfo can find
   * pages whose objects were garbage-collected and drop their records.
   */
  private ReferenceQueue<Object> pageWeakRefrenceQueue = new ReferenceQueue<Object>();
  private Map<WeakReference, String> pageWeakkeys = new ConcurrentHashMap<WeakReference, String>();
  /**
   * Written by setLastClickViewSpm and copied into the next started page as referClickSpm, so it
   * links a click to the page that it opened.
   */
  public String lastClickViewSpm = "";
  private IAutoTrackIntegrator autoTrackIntegrator;
  /**
   * Reported as the fromHome ext param by addPageParams and reset to false at every page end.
   */
  private boolean mIsLeaveHint;// 首页是否变成非活跃状态

  /**
   * Handoff to the next page. Each value has separate read flags for the Spm consumer
   * (doPageStart) and the Tiny consumer, so each side reads it at most once per set call.
   */
  private String nextPageParams;
  private boolean pageParamsReadByTiny;
  private boolean pageParamsReadBySpm;
  private int nextPageParamsMaxStep;
  private final Map<String, String> nextPageExtParams = new ConcurrentHashMap<>();
  private boolean nextPageExtReadBySpm;
  private String nextPageNewChinfo;
  private String nextPageScm;
  private boolean newChinfoReadByTiny;
  private boolean newChinfoReadBySpm;

  /**
   * Trace steps are clamped to the range 3..5 by doSetPageParams; a step of 3 carries a root param
   * to two pages after the page where it was set (see doTrace).
   */
  static final int DEFAULT_TRACE_STEP = 3;
  private static final int MIN_TRACE_STEP = 3;
  static final int MAX_TRACE_STEP = 5;

  private IAppParamsGetter appParamsGetter;
  /**
   * Guarded by synchronizing on the stack itself, because its entries are changed from the
   * executor thread as well as from callers.
   */
  private final Stack<PageChinfo> pageVisitStack = new Stack<>();

  /**
   * Whether logPageStartWithSpmId and logPageEndWithSpmId block on the executor future. Both are
   * true by default.
   */
  private boolean isStartWaiting = true;
  private boolean isEndWaiting = true;

  /**
   * Synchronized lazy singleton; there is one instance per process.
   */
  public static synchronized SpmTrackIntegrator getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new SpmTrackIntegrator();
    }
    return INSTANCE;
  }

  private boolean getChinfoChainUsePool;
  private boolean getChinfoChainUseCache = true;

  boolean isGetChinfoChainUsePool() {
    return getChinfoChainUsePool;
  }

  public void setGetChinfoChainUsePool(boolean getChinfoChainUseThreadPool) {
    this.getChinfoChainUsePool = getChinfoChainUseThreadPool;
  }

  boolean isGetChinfoChainUseCache() {
    return getChinfoChainUseCache;
  }

  public void setGetChinfoChainUseCache(boolean getChinfoChainUseCache) {
    this.getChinfoChainUseCache = getChinfoChainUseCache;
  }

  /**
   * Upper bound, in milliseconds, on how long a main-thread caller waits for executor work. Off
   * the main thread, the caller waits without a limit.
   */
  private int executorTimeout = 100; // 100 ms

  public void setExecutorTimeout(int executorTimeout) {
    this.executorTimeout = executorTimeout;
  }

  public void setEndWaiting(boolean isEndWaiting) {
    this.isEndWaiting = isEndWaiting;
  }

  public void setStartWaiting(boolean isStartWaiting) {
    this.isStartWaiting = isStartWaiting;
  }

  private ThreadPoolExecutor executor;

  public void setExecutor(ThreadPoolExecutor executor) {
    this.executor = executor;
  }

  /**
   * 设置自动化曝光、点击埋点实现
   */
  public void setAutoTrackIntegrator(IAutoTrackIntegrator autoTrackIntegrator) {
    this.autoTrackIntegrator = autoTrackIntegrator;
  }

  public void setAppParamsGetter(IAppParamsGetter appParamsGetter) {
    this.appParamsGetter = appParamsGetter;
  }

  public IAppParamsGetter getAppParamsGetter() {
    return appParamsGetter;
  }

  public void setmIsLeaveHint(boolean isLeaveHint) {
    this.mIsLeaveHint = isLeaveHint;
  }

  /**
   * With no executor the start runs inline. With one, a main-thread caller waits at most
   * executorTimeout ms, and other threads wait until the task finishes; when isStartWaiting is
   * false the call returns at once. Timeouts and failures are swallowed, and the task keeps
   * running.
   */
  public void logPageStartWithSpmId(final String spm, final Object view) {
    if (executor != null) {
      Future<?> future = executor.submit(new Runnable() {
        @Override
        public void run() {
          doPageStart(spm, view);
        }
      });

      try {
        if (isStartWaiting) {
          if (SpmUtils.isMainThread()) {
            future.get(executorTimeout, TimeUnit.MILLISECONDS);
          } else {
            future.get();
          }
        }
      } catch (InterruptedException | ExecutionException | TimeoutException e) {
      }
    } else {
      doPageStart(spm, view);
    }
  }

  /**
   * Creates a placeholder record for a page that issues RPCs before its start has been logged.
   * Later calls for a key that already has a record leave it unchanged.
   */
  public void doPageStartForRpc(Object view) {
    if (view == null) {
      SpmLogCator.info(TAG, "Start_view is null or spm is null");
    } else {
      String key = SpmUtils.getViewKey(view);
      if (TextUtils.isEmpty(key)) {
        SpmLogCator.info(TAG, "Start_view.toString() is null");
        return;
      }
      PageInfo localPageInfo = pageInfos.get(key);
      if (localPageInfo == null) {
        localPageInfo = new PageInfo();
        localPageInfo.pageStartTime10 = System.currentTimeMillis();
        localPageInfo.pageStartTime64 = SpmUtils
            .c10to64(localPageInfo.pageStartTime10);
        // Uses "-" where a real page id has the spm, for example "-__<utdid>__<time64>_".
        // doPageStart keeps these ids when the page really starts, because justRpc is true.
        localPageInfo.pageId = "-" + "__" + SpmUtils.getUtdid() + "__"
            + localPageInfo.pageStartTime64 + END_SEPARATOR_CHAR;
        localPageInfo.miniPageId = "-" + "__" + localPageInfo.pageStartTime64
            + END_SEPARATOR_CHAR;
        localPageInfo.justRpc = true;
        pageInfos.put(key, localPageInfo);
      }
    }
  }

  /**
   * Needs a non-null view, a non-empty spm and a non-empty view key; otherwise it only logs. It
   * handles three cases: a second start without an end (the spm is updated only), a known page
   * shown again, or a new page or RPC placeholder.
   */
  public void doPageStart(final String spm, final Object view) {
    if (view != null && !TextUtils.isEmpty(spm)) {
      String key = SpmUtils.getViewKey(view);
      PageInfo localPageInfo;
      if (TextUtils.isEmpty(key)) {
        SpmLogCator.info(TAG, "Start_view.toString() is null");
      } else {
        localPageInfo = pageInfos.get(key);
        // Started twice without an end: the existing record is kept, and only its spm, and
        // possibly its refresh state, changes through updateLastInfoSpm.
        if (localPageInfo != null && !localPageInfo.isEnd && !localPageInfo.justRpc) {
          SpmLogCator.info(TAG, "Start_not call end,and start twice,update spm");
          updateLastInfoSpm(localPageInfo, spm);
          if (autoTrackIntegrator != null) {
            autoTrackIntegrator.updatePageInfo(key, localPageInfo);
          }
        } else {
          //看看是哪种类型的页面切换
          if (localPageInfo != null && !localPageInfo.justRpc) {
            // A known page is shown again. The flags are reset, then the first matching test wins:
            // same object as the current page means a repeat, then a single-step back, then a
            // multi-step back, and otherwise a tab switch. popPage below trims the visit stack
            // down to this page.
            localPageInfo.isEnd = false;
            localPageInfo.pageBack = false;
            localPageInfo.pageRefresh = false;
            localPageInfo.multistepBack = false;
            localPageInfo.pageRepeat = false;
            if (localPageInfo == mCurrentPageInfo) {
              localPageInfo.pageRepeat = true;
            } else if (TrackerHelper.instance.checkIsPageBack(view)) {
              localPageInfo.pageBack = true;
            } else if (TrackerHelper.instance.checkIsMultistepBack(view)) {
              localPageInfo.multistepBack = true;
              if (isMultiProcess) {
                // After a multi-step back that follows setCurrentPageInfo, trace params are still
                // passed on from the handed-in current page.
                doTrace(localPageInfo);
              }
            } else {
              localPageInfo.tabSwitch = true;
            }
            //清除前进中积攒的数据
            if (!localPageInfo.multistepBack || !isMultiProcess) {
              // Pending next-page values are dropped, except in that multi-process multi-step
              // back, where they are left for the fresh-navigation branch further down to consume.
              cleanTraceParams(true);
            }
            //刷新visitStack
            popPage(key);
            TrackerHelper.instance.onPageResume(view);
          } else {
            //新建页面
            cleanPageInfo();
            // Before a new record is made, collected pages are pruned once more than
            // PAGE_INFO_MAX_SIZE weak keys exist. H5 pages are never weakly tracked, so
            // cleanPageInfo never removes their records.
            if (!SpmMonitor.isH5Page(view)) {
              pageWeakkeys.put(new WeakReference<>(view, pageWeakRefrenceQueue), key);
            }
            if (localPageInfo == null) {
              localPageInfo = new PageInfo();
            }
            localPageInfo.pageKey = key;
            if (mCurrentPageInfo != null) {
              // A snapshot of the page being left, so later changes to that page don't alter this
              // page's referPage.
              localPageInfo.referPageInfo = PageInfo.clonePageInfo(mCurrentPageInfo);
            }
            // 同一页面spm一样，要判断是否公用pageinfo
            localPageInfo.pageRefresh = (mCurrentPageInfo != null) && mCurrentPageInfo.spm.equals(spm);
            // Same spm as the current page counts as a refresh. The record takes over the old
            // page's trace params and refer2 instead of shifting them one step through doTrace.
            if (localPageInfo.pageRefresh) {
              cloneTraceParams(localPageInfo, mCurrentPageInfo);
              cleanTraceParams(true);
              localPageInfo.refer2 = (mCurrentPageInfo == null) ? null
                  : mCurrentPageInfo.refer2;
            } else {
              // A real forward navigation: trace params move one level deeper, and refer2 becomes
              // the previous page's refer.
              doTrace(localPageInfo);
              if (mCurrentPageInfo != null) {
                localPageInfo.refer2 = mCurrentPageInfo.refer;
              }
            }
            TrackerHelper.instance.onPageCreate(view, localPageInfo);
          }
          synchronized (pageVisitStack) {
            // Every start pushes an entry, so the stack top is always the page started most
            // recently.
            pageVisitStack.push(new PageChinfo(null, key));
          }
          TrackerHelper.instance.parseTraceParams();
          localPageInfo.referPage = PageInfo.getRefer(localPageInfo.referPageInfo);
          // Must run before mCurrentPageInfo is replaced below, so that refer describes the page
          // the user came from.
          localPageInfo.refer = PageInfo.getRefer(mCurrentPageInfo);
          localPageInfo.pageStartTime10 = System.currentTimeMillis();
          localPageInfo.pageStartTime64 = SpmUtils
              .c10to64(localPageInfo.pageStartTime10);
          localPageInfo.spm = spm;
          // A placeholder keeps the "-" ids that doPageStartForRpc created and just loses its
          // justRpc mark; a regular page gets fresh ids, for example spm "a.b" gives
          // "a.b__<utdid>__<time64>_".
          if (!localPageInfo.justRpc) {
            localPageInfo.pageId = spm + "__" + SpmUtils.getUtdid() + "__"
                + localPageInfo.pageStartTime64 + END_SEPARATOR_CHAR;
            localPageInfo.miniPageId = spm + "__" + localPageInfo.pageStartTime64
                + END_SEPARATOR_CHAR;
          } else {
            localPageInfo.justRpc = false;
          }
          localPageInfo.referClickSpm = getLastClickViewSpm();
          pageInfos.put(key, localPageInfo);

          //添加自动化曝光埋点页面树
          if (autoTrackIntegrator != null) {
            autoTrackIntegrator.addPageInfo(key, localPageInfo);
          }

          mCurrentPageInfo = localPageInfo;

          // 页面后退、返回时Page基本属性参数不变，不获取新参数
          if (!localPageInfo.pageRepeat && !localPageInfo.pageBack
              && (!localPageInfo.multistepBack || isMultiProcess)
              && !localPageInfo.pageRefresh && !localPageInfo.tabSwitch
              ) {
            // Only a fresh navigation takes new params. Repeats, backs, refreshes and tab switches
            // keep the ones they already have, and so does a multi-step back unless it follows
            // setCurrentPageInfo.
            TrackerHelper.TrackerParams trackerParams = TrackerHelper.instance.getTrackerParams(view);
            // An unread setNextPageParams value takes priority and is applied with force;
            // otherwise the page's own tracker params are used, without force, so an existing root
            // param is kept.
            if (nextPageParams != null && !pageParamsReadBySpm) {
              doSetPageParams(nextPageParams, view, nextPageParamsMaxStep, true);
              pageParamsReadBySpm = true;
            } else if (trackerParams != null
                && trackerParams.pageParams != null) {
              doAppendChinfoWhenOpenPage(trackerParams.pageParams, view);
              doSetPageParams(trackerParams.pageParams, view,
                              trackerParams.tracestep, false);
            }
            if (nextPageNewChinfo != null && !newChinfoReadBySpm) {
              setPageNewChinfo(view, nextPageNewChinfo, nextPageScm);
              newChinfoReadBySpm = true;
            }
            if (!nextPageExtParams.isEmpty() && !nextPageExtReadBySpm) {
              // Copied under the lock, so later setNextPageExtParam calls don't change what this
              // page reports.
              synchronized (nextPageExtParams) {
                localPageInfo.nextPageExtParams = new HashMap<>(nextPageExtParams);
              }
              nextPageExtReadBySpm = true;
            }
          }
          SpmLogCator.info(TAG, "page start " + key + " name = " + view.getClass().getName() + " spm = " + spm);
          final String tempkey = key;
          try {
            // addOnAttachStateChangeListener exists from API 12 on. When the View detaches, its
            // record is removed at once, without the one-second delay that doPageDestroy uses.
            if (view instanceof View && Build.VERSION.SDK_INT >= 12) {
              ((View) view).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                  pageInfos.remove(tempkey);
                  if (autoTrackIntegrator != null) {
                    autoTrackIntegrator.removePageInfo(tempkey);
                  }
                }
              });
            }
          } catch (Throwable e) {
            SpmLogCator.error(TAG, e);
          }
          SpmMonitor.INTANCE.setmTopPage(view);
          // Cleared here so that only the first start after setCurrentPageInfo takes the
          // multi-process path.
          isMultiProcess = false;
          try {
            // Replays at most one value that arrived before this page was registered. It is
            // applied only when the pending key matches this page, and it is dropped either way.
            if (pendingAppendChinfo != null) {
              if (pendingAppendChinfo.getPageKey().equals(key)) {
                doAppendChinfoWhenOpenPage(pendingAppendChinfo.getChinfo(), view);
              } else {
                SpmLogCator.info(TAG, "pendingAppendChinfo not match, pending key: "
                    + pendingAppendChinfo.getPageKey() + ", current key: " + key);
              }
              pendingAppendChinfo = null;
            }
            if (pendingTraceParams != null) {
              if (pendingTraceParams.key.equals(key)) {
                doSetPageParams(pendingTraceParams.params, view, pendingTraceParams.tracestep, pendingTraceParams.isForce);
              } else {
                SpmLogCator.info(TAG, "pendingSetPageParams not match, pending key: "
                    + pendingTraceParams.key + ", current key: " + key);
              }
              pendingTraceParams = null;
            }
          } catch (Throwable ex) {
            SpmLogCator.error(TAG, "pendingAppendChinfo error", ex);
          }
          // Runs last, so the appearance event carries the final ids, refer and click spm.
          pageAppear(view, localPageInfo, spm);
        }
      }
    } else {
      SpmLogCator.info(TAG, "Start_view is null or spm is null");
    }
  }

  /**
   * Builds the kb_* map for the appearance event. Any exception in the encoding block skips the
   * kb_chinfo and kb_laninfo entries, but the entries after it are still added; any other
   * exception is sent to Crashlytics.logException.
   */
  private void pageAppear(Object view, PageInfo localPageInfo, String spm) {
    try {
      Map<String, String> currentParam = new HashMap<String, String>();
      currentParam.put("kb_pageid", localPageInfo.pageId);
      currentParam.put("kb_spmid", spm);
      currentParam.put("kb_bizcode", "LORREZO");
      try {
        currentParam.put("kb_refer", URLEncoder.encode(localPageInfo.refer, "UTF-8"));
        TrackerHelper.TrackerParams trackerParams = TrackerHelper.instance.getTrackerParams(view);
        if (trackerParams != null) {
          if (!TextUtils.isEmpty(trackerParams.chInfo)) {
            currentParam.put("kb_chinfo", URLEncoder.encode(trackerParams.chInfo, "UTF-8"));
          }
          if (!SpmMonitor.isH5Page(view) && !TextUtils.isEmpty(trackerParams.lanInfo)) {
            currentParam.put("kb_laninfo", URLEncoder.encode(trackerParams.lanInfo, "UTF-8"));
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      currentParam.put("kb_pagets", localPageInfo.pageStartTime64);
      currentParam.put("kb_srcspm",
                       localPageInfo.srcSpm == null ? "" : localPageInfo.srcSpm);
      currentParam.put("kb_referspm",
                       localPageInfo.referClickSpm == null ? ""
                           : localPageInfo.referClickSpm);
      currentParam.put("kb_pageback", localPageInfo.pageBack ? "1" : "0");
      currentParam.remove("pageBack");
      currentParam.put("spm-cnt", spm);
      bi.a(currentParam);
      bi.a(view);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  /**
   * Pops entries until the one for key has been popped, collecting the keys of popped entries that
   * carry a chinfo. For example, the stack [A, B(chinfo), C] with key A pops C, B and A, and
   * deletes chinfo for B only. doPageStart then pushes A again.
   */
  private void popPage(String key) {
    List<String> chinfoNodeList = new ArrayList<>();
    synchronized (pageVisitStack) {
      // Without this check, a key that isn't on the stack would empty the whole stack.
      if (!containsKey(key)) {
        return;
      }
      while (!pageVisitStack.empty()) {
        PageChinfo top = pageVisitStack.pop();
        if (top.getChinfo() != null) {
          chinfoNodeList.add(top.getPageKey());
          SpmLogCator.info(TAG, "deletePageChinfo , chinfoNode: " + top.getChinfo());
        }

        if (top.getPageKey().equals(key)) {
          break;
        }
      }
    }
    // The ChinfoChainManager call is made after the stack lock is released.
    if (chinfoNodeList.size() > 0) {
      String[] nodeArr = chinfoNodeList.toArray(new String[chinfoNodeList.size()]);
      ChinfoChainManager.getInstance().deleteChinfo(nodeArr);
    }
  }

  /**
   * Linear scan of the visit stack. popPage calls it while holding the pageVisitStack lock.
   */
  boolean containsKey(String pageKey) {
    for (PageChinfo chinfo : pageVisitStack) {
      if (pageKey.equals(chinfo.getPageKey())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Shifts the current page's trace params one slot deeper into the new page, keeping slot i only
   * while i + 1 < traceSteps[i]. Example: a root param with step 3 moves to slot 1 on the next
   * page (1 < 3) and to slot 2 after that (2 < 3), and is dropped on the following page (3 < 3 is
   * false).
   */
  private void doTrace(PageInfo localPageInfo) {
    if (mCurrentPageInfo != null) {
      for (int i = 0; i < mCurrentPageInfo.traceParams.length; i++) {
        if (i + 1 < mCurrentPageInfo.traceSteps[i]) {
          localPageInfo.traceParams[i + 1] = mCurrentPageInfo.traceParams[i];
          localPageInfo.traceSteps[i + 1] = mCurrentPageInfo.traceSteps[i];
        }
      }
    }
  }

  //刷新的情况，对于两个参数进行一次传递
  private void cloneTraceParams(PageInfo current, PageInfo last) {
    if (last != null) {
      // The arrays are cloned, so later changes to one page's trace slots don't change the other
      // page's.
      current.traceParams = last.traceParams.clone();
      current.traceSteps = last.traceSteps.clone();
      current.newChinfo = last.newChinfo;
      current.scm = last.scm;
    }
  }

  /**
   * Returns the ended PageInfo only when the end ran inline or finished within the wait. It
   * returns null when isEndWaiting is false, on a timeout or interruption, or when doPageEnd
   * failed.
   */
  public PageInfo logPageEndWithSpmId(final String spm, final Object view,
                                      final String bizCode, final HashMap<String, String> properties) {
    if (executor != null) {
      Future<PageInfo> future = executor.submit(new Callable<PageInfo>() {
        @Override
        public PageInfo call() throws Exception {
          return doPageEnd(spm, view, bizCode, properties);
        }
      });

      try {
        if (isEndWaiting) {
          if (SpmUtils.isMainThread()) {
            return future.get(executorTimeout, TimeUnit.MILLISECONDS);
          } else {
            return future.get();
          }
        }
      } catch (InterruptedException | ExecutionException | TimeoutException e) {
      }
      return null;
    } else {
      return doPageEnd(spm, view, bizCode, properties);
    }
  }

  /**
   * Reports a page end once per start. It returns null for a null view, an empty spm, an empty key
   * or an unknown page.
   */
  public PageInfo doPageEnd(final String spm, final Object view, String bizCode,
                            HashMap<String, String> properties) {
    PageInfo resultPageInfo = null;
    if (view != null && !TextUtils.isEmpty(spm)) {
      String key = SpmUtils.getViewKey(view);
      PageInfo localPageInfo;
      if (TextUtils.isEmpty(key)) {
        SpmLogCator.info(TAG, "End_view.toString() is null");
      } else {
        localPageInfo = pageInfos.get(key);
        if (localPageInfo == null) {
          SpmLogCator.info(TAG, "End_pageInfo is null");
        } else {
          // A second end without a new start returns the record without reporting again.
          if (localPageInfo.isEnd) {
            SpmLogCator.info(TAG, "is already call pageEnd");
            return localPageInfo;
          } else {
            // Not forced: only next-page values that doPageStart has already read are cleared, so
            // values set for a page not yet opened are kept.
            cleanTraceParams(false);
            localPageInfo.isEnd = true;
            String time = "";
            // Stay time is the wall-clock difference from the start; for example, a start at 1000
            // and an end at 3500 give pageStayTime 2500, reported as param2 "2500".
            long duration = System.currentTimeMillis() - localPageInfo.pageStartTime10;
            localPageInfo.pageStayTime = duration;
            time += duration;
            Behavor.Builder behaviorBuilder = new Behavor.Builder("");
            String param1 = localPageInfo.refer;
            String param2 = time;
            String param3 = localPageInfo.pageStartTime64;
            behaviorBuilder.setParam1(param1);
            behaviorBuilder.setParam2(param2);
            behaviorBuilder.setParam3(param3);
            behaviorBuilder.setPageId(localPageInfo.pageId);
            behaviorBuilder.setBehaviourPro(bizCode);
            behaviorBuilder.setSeedID(localPageInfo.spm);
            if (properties != null) {
              Iterator<Map.Entry<String, String>> ite = properties.entrySet()
                  .iterator();
              while (ite.hasNext()) {
                Map.Entry<String, String> entry;
                try {
                  entry = ite.next();
                  behaviorBuilder.addExtParam(entry.getKey(), entry.getValue());
                } catch (Throwable e) {
                  SpmLogCator.error(TAG, e);
                }
              }
            }
            addPageParams(behaviorBuilder, localPageInfo, view);
            Behavor behavor = behaviorBuilder.build();
            // When build returns null or the event fails checkAntEvent, the builder's pageMonitor
            // path is used for the view instead.
            if (behavor != null && SpmUtils.checkAntEvent(behavor)) {
              SpmUtils.pageEvent(behavor);
            } else {
              behaviorBuilder.pageMonitor(view);
            }

            // 更新自动化曝光埋点页面树
            if (autoTrackIntegrator != null) {
              autoTrackIntegrator.updatePageInfo(key, localPageInfo);
            }
            TrackerHelper.instance.onPagePause(view);
            // Reset after addPageParams has read it, so fromHome describes the state before this
            // end.
            mIsLeaveHint = false;

            this.mLastClosedPageInfo = localPageInfo;
            resultPageInfo = localPageInfo;
          }
        }
      }
    } else {
      SpmLogCator.info(TAG, "End_View is null or spm is null");
    }
    return resultPageInfo;
  }

  void pageOnDestroy(final String key) {
    if (executor != null) {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          doPageDestroy(key);
        }
      });
    } else {
      doPageDestroy(key);
    }
  }

  /**
   * Removal is posted to the main thread with a one-second delay, and only when a record exists at
   * call time; a page started again under the same key within that second still loses its record.
   */
  void doPageDestroy(final String key) {
    if (key != null) {
      PageInfo lastInfo = pageInfos.get(key);
      if (lastInfo != null) {
        // 延迟1秒移除页面信息
        myHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            pageInfos.remove(key);
            // 移除自动化曝光埋点页面树
            if (autoTrackIntegrator != null) {
              autoTrackIntegrator.removePageInfo(key);
            }
          }
        }, 1000);
      }
    }
  }

  public void setLastClickViewSpm(String spm, Object view) {
    this.lastClickViewSpm = spm;
    // Also stored on the current page, so a later read of that page sees the spm of its last
    // click.
    if (mCurrentPageInfo != null) {
      mCurrentPageInfo.lastClickSpm = spm;
    }

  }

  public String getLastClickViewSpm() {
    String spm = this.lastClickViewSpm;
    Log.e(TAG, "getLastClickViewSpm");
    return spm;
  }

  /**
   * 页面中每个点击事件都需要加入此埋点,目前只对view生效
   */
  public void tagViewSpm(View view, String spm) {
    try {
      if (view == null) {
        SpmLogCator.info(TAG, "tagViewSpm..View is null");
      } else if (spm == null) {
        SpmLogCator.info(TAG, "tagViewSpm..spm is null");
      } else if (view != null) {
        SpmLogCator.info(TAG, "tagViewSpm..spm = " + spm);
        // Stored under TAG_ID; an exception from setTag is caught and logged.
        view.setTag(TAG_ID, spm);
      }
    } catch (Throwable ex) {
      SpmLogCator.error(TAG, ex);
    }
  }

  public void tagViewEntityContentId(View view, String entityContentId) {
    if (autoTrackIntegrator != null) {
      autoTrackIntegrator.tagViewEntityContentId(view, entityContentId);
    }
  }

  /**
   * Plain lookup by view key; returns null for a null view, an empty key or an unknown page.
   */
  public PageInfo getPageInfoByView(Object view) {
    PageInfo pageInfo = null;
    if (view == null) {
      SpmLogCator.info(TAG, "getPageInfoByView is null or spm is null");
    } else {
      String key = SpmUtils.getViewKey(view);
      if (TextUtils.isEmpty(key)) {
        SpmLogCator.info(TAG, "getPageInfoByView() is null");
      } else {
        pageInfo = pageInfos.get(key);
        if (pageInfo == null) {
          SpmLogCator.info(TAG, "getPageInfoByView view is null");
        }
      }
    }
    return pageInfo;
  }

  public void setCurrentPageInfo(PageInfo pageInfo) {
    // pageKey must not be null, because ConcurrentHashMap rejects null keys. The pushed stack
    // entry keeps the record's chinfoNode, so popPage can later delete it from ChinfoChainManager.
    pageInfos.put(pageInfo.pageKey, pageInfo);
    synchronized (pageVisitStack) {
      pageVisitStack.push(new PageChinfo(pageInfo.chinfoNode, pageInfo.pageKey));
    }
    mCurrentPageInfo = pageInfo;
    // Marks that the current page was handed in rather than started here; the next doPageStart
    // reads this and then clears it.
    isMultiProcess = true;
  }

  public PageInfo getPageMonitorCurrentPageInfo() {
    return mCurrentPageInfo;
  }

  public PageInfo getPageMonitorLastClosedPageInfo() {
    return mLastClosedPageInfo;
  }

  public void setTagId(int TAG_ID) {
    this.TAG_ID = TAG_ID;
  }

  public boolean isWithAutoTracker() {
    return autoTrackIntegrator != null;
  }

  /**
   * When the new spm equals the referring page's spm, the page is treated as a refresh and takes
   * that page's trace params and refer2.
   */
  private void updateLastInfoSpm(PageInfo lastInfo, String spm) {
    if (lastInfo != null && !TextUtils.isEmpty(spm)) {
      lastInfo.spm = spm;
      // 与来源页spm相同时视为页面刷新
      if (lastInfo.referPageInfo != null && spm.equals(lastInfo.referPageInfo.spm)) {
        lastInfo.pageRefresh = true;
        cloneTraceParams(lastInfo, lastInfo.referPageInfo);
        lastInfo.refer2 = lastInfo.referPageInfo.refer2;
      }
    } else {
      SpmLogCator.info(TAG, "updateLastInfoSpm spm or lastInfo is null");
    }
  }

  void appendChinfoWhenClick(final String chinfo) {
    if (executor != null) {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          doAppendChinfoWhenClick(chinfo);
        }
      });
    } else {
      doAppendChinfoWhenClick(chinfo);
    }
  }

  /**
   * Attaches a click chinfo to the current page and to the stack top when the top is that page.
   * The stack must be non-empty, because Stack.peek throws EmptyStackException otherwise.
   */
  private void doAppendChinfoWhenClick(String chinfo) {
    SpmLogCator.info(TAG, "appendChinfoWhenClick, chinfo: " + chinfo);
    if (mCurrentPageInfo == null) {
      SpmLogCator.info(TAG, "appendChinfoWhenClick, mCurrentPageInfo is null, chinfo: " + chinfo);
      return;
    }
    mCurrentPageInfo.chinfoNode = chinfo;
    synchronized (pageVisitStack) {
      PageChinfo top = pageVisitStack.peek();
      if (top.getPageKey().equals(mCurrentPageInfo.pageKey)) {
        top.setChinfo(chinfo);
      }
    }
    // Passes true here, while the open-page path passes false for the referring page.
    ChinfoChainManager.getInstance().appendChinfo(chinfo, mCurrentPageInfo.pageKey, true);
  }

  public void appendChinfoWhenOpenPage(final String chinfo, final Object view) {
    if (executor != null) {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          doAppendChinfoWhenOpenPage(chinfo, view);
        }
      });
    } else {
      doAppendChinfoWhenOpenPage(chinfo, view);
    }
  }

  /**
   * A chinfo given when a page opens belongs to the page the user came from, so it is stored on
   * the refer page and on the stack entry just below the top.
   */
  private void doAppendChinfoWhenOpenPage(final String chinfo, Object view) {
    if (view == null || chinfo == null) {
      SpmLogCator.error(TAG, "appendChinfoWhenOpenPage, page is null or chinfo is null !");
      return;
    }
    String pageKey = SpmUtils.getViewKey(view);
    PageInfo pageInfo = pageInfos.get(pageKey);
    if (pageInfo == null) {
      // Only one pending value is kept; a later call for a page not yet started replaces it, and
      // doPageStart replays it only for a matching key.
      pendingAppendChinfo = new PageChinfo(chinfo, pageKey);
      SpmLogCator.info(TAG, "appendChinfoWhenOpenPage, page not started, pending!");
      return;
    }
    // The page must be current and have a refer page; otherwise the chinfo is dropped with a log
    // entry.
    if (pageInfo != mCurrentPageInfo || mCurrentPageInfo.referPageInfo == null) {
      SpmLogCator.error(TAG, "appendChinfoWhenOpenPage, pageInfo not match, pageInfo.spm : " + pageInfo.spm);
      return;
    }
    String referKey = mCurrentPageInfo.referPageInfo.pageKey;
    PageInfo referPageInfo = pageInfos.get(referKey);
    if (referPageInfo != null) {
      referPageInfo.chinfoNode = chinfo;
    }

    synchronized (pageVisitStack) {
      int visitSize = pageVisitStack.size();
      // The chain is updated only when the entry below the top is the refer page; with fewer than
      // two entries, or another key there, nothing changes.
      if (visitSize >= 2) {
        PageChinfo stackTopPre = pageVisitStack.get(visitSize - 2);
        String stackTopPreKey = stackTopPre.getPageKey();
        if (stackTopPreKey.equals(referKey)) {
          ChinfoChainManager.getInstance().appendChinfo(chinfo, referKey, false);
          stackTopPre.setChinfo(chinfo);
        } else {
          SpmLogCator.error(TAG, "appendChinfoWhenOpenPage, stack and refer not match, stack key : " + stackTopPre.getPageKey() + ", refer key: " + pageKey);
        }
      } else {
        SpmLogCator.error(TAG, "appendChinfoWhenOpenPage, pageVisitStack.size : " + pageVisitStack.size());
      }
    }

  }

  public void updateChinfo(String chinfo) {
    ChinfoChainManager.getInstance().updateChinfo(chinfo);
  }

  public String getChinfoChain() {
    // All four chain getters go to one ChinfoChainManager call: the first flag is true for the
    // UUID variants, which also pass rpcId, and the last flag is true for the filtered variants.
    return ChinfoChainManager.getInstance().getChinfoChain(false, null, false);
  }

  public String getFilteredChinfoChain() {
    return ChinfoChainManager.getInstance().getChinfoChain(false, null, true);
  }

  public String getChinfoChainUUID(String rpcId) {
    return ChinfoChainManager.getInstance().getChinfoChain(true, rpcId, false);
  }

  public String getFilteredChinfoChainUUID(String rpcId) {
    return ChinfoChainManager.getInstance().getChinfoChain(true, rpcId, true);
  }

  public String getFirstChinfo() {
    return ChinfoChainManager.getInstance().getFirstChinfo();
  }

  public void setPageParams(String param, Object view) {
    // Defaults: step DEFAULT_TRACE_STEP (3) and forceRefresh true.
    setPageParams(param, view, DEFAULT_TRACE_STEP);
  }

  public void setPageParams(String param, Object view, int traceStep) {
    setPageParams(param, view, traceStep, true);
  }

  public void setPageParams(final String param, final Object view, final int traceStep, final boolean forceRefresh) {
    if (executor != null) {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          doSetPageParams(param, view, traceStep, forceRefresh);
        }
      });
    } else {
      doSetPageParams(param, view, traceStep, forceRefresh);
    }
  }

  /**
   * Sets the root trace param (slot 0) of the current page. Empty params and null views are
   * ignored.
   */
  public void doSetPageParams(String param, Object view, int traceStep, boolean forceRefresh) {
    SpmLogCator.info(TAG, "setPageParams, params: " + param + ", step: " + traceStep);

    if (TextUtils.isEmpty(param) || view == null) {
      return;
    }
    // Steps are clamped, for example 9 becomes 5 and 1 becomes 3.
    if (traceStep > MAX_TRACE_STEP) {
      SpmLogCator.info(TAG, "setPageParams, step too large, set to 5, step: " + traceStep);
      traceStep = MAX_TRACE_STEP;
    } else if (traceStep < MIN_TRACE_STEP) {
      SpmLogCator.info(TAG, "setPageParams, step too small, set to 3, step: " + traceStep);
      traceStep = MIN_TRACE_STEP;
    }
    String pageKey = SpmUtils.getViewKey(view);
    PageInfo pageInfo = pageInfos.get(pageKey);
    // The page isn't registered yet, so the call is parked in the single pendingTraceParams slot
    // and replaced by any later call of this kind.
    if (pageInfo == null) {
      pendingTraceParams = new PendingTraceParams(pageKey, param, traceStep, forceRefresh);
      SpmLogCator.error(TAG, "setPageParams, pageInfo not exist, pending!");
    } else if (pageInfo != mCurrentPageInfo) {
      // A page that is registered but not current keeps its params unchanged.
      SpmLogCator.error(TAG, "setPageParams, pageInfo do not match current page !");
    } else {
      String currentTraceParam = pageInfo.traceParams[0];
      // An existing root value is replaced only with force; the new value goes through
      // SpmUtils.refreshParam together with the old one, and an empty result leaves the slot
      // unchanged.
      if (currentTraceParam == null || forceRefresh) {
        String finalParam = SpmUtils.refreshParam(param, currentTraceParam);
        if (!TextUtils.isEmpty(finalParam)) {
          pageInfo.traceParams[0] = finalParam;
          pageInfo.traceSteps[0] = traceStep;
        }
      }
    }
  }

  public void setNextPageParams(String params, int traceStep) {
    SpmLogCator.info(TAG, "setNextPageParams, params: " + params + ", step: " + traceStep);
    // Resets both read flags, so the next fresh page start and the Tiny reader can each read the
    // new value once.
    this.nextPageParams = params;
    this.nextPageParamsMaxStep = traceStep;
    pageParamsReadByTiny = false;
    pageParamsReadBySpm = false;
  }

  public void setNextPageExtParam(String key, String value) {
    SpmLogCator.info(TAG, "setNextPageExtParam, key: " + key + ", value: " + value);
    // ConcurrentHashMap rejects null keys and values, so a null key or value throws
    // NullPointerException here.
    synchronized (nextPageExtParams) {
      // Read by the next fresh page start; nextPageExtReadBySpm is cleared so that start takes the
      // new map.
      nextPageExtParams.put(key, value);
    }
    nextPageExtReadBySpm = false;
  }

  public Map<String, String> getPageParams(Object view) {
    if (view == null) {
      SpmLogCator.info(TAG, "getPageParams view is null");
      return null;
    }
    String key = SpmUtils.getViewKey(view);
    if (TextUtils.isEmpty(key)) {
      SpmLogCator.info(TAG, "getPageParams view.toString() is null");
      return null;
    }
    PageInfo localPageInfo = pageInfos.get(key);
    return getPageParams(localPageInfo);
  }

  public void setChinfoMaxLength(int length) {
    ChinfoChainManager.getInstance().setChinfoMaxLength(length);
  }

  public void setChinfoMaxLengthForRpc(int length) {
    ChinfoChainManager.getInstance().setChinfoMaxLengthForRpc(length);
  }

  /**
   * 以下为Integrator对应几个属性的getter和setter
   */

  String getNextPageParams() {
    // Returns null once the Spm consumer has read the value, even if Tiny has not.
    return !pageParamsReadBySpm ? nextPageParams : null;
  }

  /**
   * Hands the params to the Tiny consumer once per setNextPageParams call; later calls return null
   * until the next set.
   */
  Pair<String, Integer> getNextPageParamsForTiny() {
    TrackerHelper.instance.parseTraceParams();
    Pair<String, Integer> pair = null;
    if (nextPageParams != null && !pageParamsReadByTiny) {
      pageParamsReadByTiny = true;
      pair = new Pair<>(nextPageParams, nextPageParamsMaxStep);
    }
    return pair;
  }

  int getNextPageParamsMaxStep() {
    return nextPageParamsMaxStep;
  }

  String getNextPageNewChinfo() {
    return !newChinfoReadBySpm ? nextPageNewChinfo : null;
  }

  String getNextPageScm() {
    return !newChinfoReadBySpm ? nextPageScm : null;
  }

  Map<String, String> getNextPageExtParams() {
    synchronized (nextPageExtParams) {
      return new HashMap<>(nextPageExtParams);
    }
  }

  /**
   * Marks the value as read by Tiny only when fromReserver is true, so other callers can peek at
   * it repeatedly.
   */
  public Pair<String, String> getNextPageNewChinfo(boolean fromReserver) {
    Pair<String, String> pair = null;
    if (nextPageNewChinfo != null && !newChinfoReadByTiny) {
      if (fromReserver) {
        newChinfoReadByTiny = true;
      }
      pair = new Pair<>(nextPageNewChinfo, nextPageScm);
    }
    return pair;
  }

  boolean hasNextPageNewChinfo() {
    // Same rule as getNextPageNewChinfo(): false after the Spm consumer has read the value.
    return nextPageNewChinfo != null && !newChinfoReadBySpm;
  }

  boolean hasNextPageParams() {
    return nextPageParams != null && !pageParamsReadBySpm;
  }

  /**
   * 清理跨页面的参数
   *
   * @param force 是否强制清理
   */
  void cleanTraceParams(boolean force) {
    // Unforced calls clear only values that doPageStart has already read; forced calls, made on
    // backs, repeats and refreshes, clear all three groups.
    if (pageParamsReadBySpm || force) {
      nextPageParams = null;
      nextPageParamsMaxStep = 0;
    }

    if (newChinfoReadBySpm || force) {
      nextPageNewChinfo = null;
      nextPageScm = null;
    }
    if (nextPageExtReadBySpm || force) {
      synchronized (nextPageExtParams) {
        nextPageExtParams.clear();
      }
    }
  }

  /**
   * Maps trace slot 0 to "p-root", slot 1 to "p-pre" and slot n >= 2 to "p-pre" + n, for example
   * slot 3 to "p-pre3"; null slots are skipped. A null record gives null.
   */
  private Map<String, String> getPageParams(PageInfo localPageInfo) {
    Map<String, String> pageParams = null;
    if (localPageInfo == null) {
      SpmLogCator.info(TAG, "getPageParams pageInfo is null");
    } else {
      pageParams = new HashMap<>();
      for (int i = 0; i < localPageInfo.traceParams.length; i++) {
        if (localPageInfo.traceParams[i] != null) {
          if (i == 0) {
            pageParams.put("p-root", localPageInfo.traceParams[i]);
          } else if (i == 1) {
            pageParams.put("p-pre", localPageInfo.traceParams[i]);
          } else {
            pageParams.put("p-pre" + i, localPageInfo.traceParams[i]);
          }
        }
      }
    }
    return pageParams;
  }

  /**
   * Adds page context to the end event. Flags are written only when set, except pageBack and
   * fromHome, which are always written as "1" or "0".
   */
  private void addPageParams(Behavor.Builder behaviorBuilder, PageInfo localPageInfo, Object view) {
    Map<String, String> params = getPageParams(localPageInfo);
    if (params != null) {
      behaviorBuilder.getExtParams().putAll(params);
    }
    if (!TextUtils.isEmpty(localPageInfo.refer2)) {
      behaviorBuilder.addExtParam("refer2", localPageInfo.refer2);
    }
    if (localPageInfo.pageRepeat) {
      behaviorBuilder.addExtParam("pageRepeat", "1");
    }
    if (localPageInfo.multistepBack) {
      behaviorBuilder.addExtParam("multistepBack", "1");
    }
    if (localPageInfo.pageRefresh) {
      behaviorBuilder.addExtParam("pageRefresh", "1");
    }

    behaviorBuilder.addExtParam("spmtracker_refer_page", localPageInfo.referPage);
    behaviorBuilder.addExtParam("pageBack", localPageInfo.pageBack ? "1" : "0");
    behaviorBuilder.addExtParam("fromHome", mIsLeaveHint ? "1" : "0");
    behaviorBuilder.addExtParam("srcSpm", localPageInfo.srcSpm == null ? "" : localPageInfo.srcSpm);
    behaviorBuilder.addExtParam("referSpm", localPageInfo.referClickSpm == null ? "" : localPageInfo.referClickSpm);
    TrackerHelper.TrackerParams trackerParams = TrackerHelper.instance.getTrackerParams(view);
    if (trackerParams != null) {
      // An entry chInfo that is already present, for example from the caller's properties, is
      // kept.
      if (!TextUtils.isEmpty(trackerParams.chInfo) && !behaviorBuilder.getExtParams().containsKey("chInfo")) {
        behaviorBuilder.addExtParam("chInfo", trackerParams.chInfo);
      }
      if (!SpmMonitor.isH5Page(view) && !TextUtils.isEmpty(trackerParams.lanInfo)) {
        behaviorBuilder.addExtParam("laninfo", trackerParams.lanInfo);
      }
    }

    if (localPageInfo.newChinfo != null) {
      // newChinfo and scm go through addExtParams5 rather than addExtParam.
      behaviorBuilder.addExtParams5("newChinfo", localPageInfo.newChinfo);
    }
    if (localPageInfo.scm != null) {
      behaviorBuilder.addExtParams5("scm", localPageInfo.scm);
    }
    try {
      // Next-page ext params never overwrite a key that is already present, so caller properties
      // and the fields above win over them.
      Map<String, String> ext = behaviorBuilder.getExtParams();
      if (localPageInfo.nextPageExtParams != null) {
        for (String k : localPageInfo.nextPageExtParams.keySet()) {
          if (!ext.containsKey(k)) {
            ext.put(k, localPageInfo.nextPageExtParams.get(k));
          }
        }
      }
    } catch (Exception e) {
    }
    try {
      Map<String, String> ext = behaviorBuilder.getExtParams();
      if (localPageInfo.nextPageExtParams != null) {
        for (String k : localPageInfo.nextPageExtParams.keySet()) {
          if (!ext.containsKey(k)) {
            ext.put(k, localPageInfo.nextPageExtParams.get(k));
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Runs only once more than PAGE_INFO_MAX_SIZE (30) weak keys are held, then drains every
   * reference already queued. A reference is queued only after its page object is collected, so
   * pages still alive are kept.
   */
  private void cleanPageInfo() {
    if (pageWeakkeys.size() > PAGE_INFO_MAX_SIZE) {
      WeakReference reference;
      while ((reference = (WeakReference) pageWeakRefrenceQueue.poll()) != null) {
        String key = pageWeakkeys.get(reference);
        TrackerHelper.instance.onPageDestroy(key);
        doPageDestroy(key);
        pageWeakkeys.remove(reference);
      }
    }
  }

  void setNextPageNewChinfo(String newChinfo, String scm) {
    SpmLogCator.info(TAG, "setNextPageNewChinfo, newChinfo: " + newChinfo + ", scm: " + scm);
    // A null chinfo is ignored, and the pending values are unchanged. Otherwise both read flags
    // are reset, so each consumer can read the new pair once.
    if (newChinfo != null) {
      String scmStr = SpmUtils.getString(scm);
      this.nextPageNewChinfo = newChinfo;
      this.nextPageScm = scmStr;
      this.newChinfoReadByTiny = false;
      this.newChinfoReadBySpm = false;
    }
  }

  /**
   * Applies a chinfo and scm to the current page only. A missing or non-current page is logged and
   * left unchanged; a null chinfo does nothing.
   */
  void setPageNewChinfo(Object view, String newChinfo, String scm) {
    SpmLogCator.info(TAG, "setPageNewChinfo, newChinfo: " + newChinfo + ", scm: " + scm);
    if (newChinfo == null) {
      return;
    }
    String scmStr = SpmUtils.getString(scm);
    String pageKey = SpmUtils.getViewKey(view);
    PageInfo pageInfo = pageInfos.get(pageKey);
    if (pageInfo == null || pageInfo != mCurrentPageInfo) {
      SpmLogCator.error(TAG, "setPageNewChinfo, pageInfo not exist or is not current page, pageInfo is null: " + (pageInfo == null));
    } else {
      pageInfo.newChinfo = newChinfo;
      pageInfo.scm = scmStr;
    }
  }

  // 用于暂存页面未启动时设置的pageParams
  private class PendingTraceParams {

    /**
     * Holds a single doSetPageParams call made before its page was registered. doPageStart replays
     * it only when the key matches, and then discards it.
     */
    public PendingTraceParams(String key, String params, int tracestep, boolean isForce) {
      this.key = key;
      this.params = params;
      this.tracestep = tracestep;
      this.isForce = isForce;
    }

    private String key;
    private String params;
    private int tracestep;
    private boolean isForce;
  }

  /**
   * One-slot buffer filled by doAppendChinfoWhenOpenPage for a page that isn't started yet;
   * consumed or dropped by the next doPageStart.
   */
  private PageChinfo pendingAppendChinfo;
  private PendingTraceParams pendingTraceParams;
}
