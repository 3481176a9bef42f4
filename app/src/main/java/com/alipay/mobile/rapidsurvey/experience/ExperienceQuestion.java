/*
 * Experience-monitoring questionnaire built on PageQuestion. parseInfo reads the Android home
 * pages and end pages from the config JSON, and createTask picks the task type for a URL. A URL
 * matching a home page of type view yields a NativeExperienceTask, and one of type h5 yields an
 * H5ExperienceTask; either way that page becomes the task's trigger page. The first parsed home
 * page also becomes the inherited mTargetPage when none was set. Triggering itself is left to
 * PageQuestion.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.question.Page;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体验监测问卷，大部分属性利用父类
 */
public class ExperienceQuestion extends PageQuestion {
    private static final String TAG = "[Questionnaire]ExperienceQuestion";

    /**
     * Filled by parseInfo in config order; it stays null when the config has no homepages array.
     */
    public List<Page> mHomePages;//首页页面数据
    /**
     * Only parsed here; it stays null unless the endpage array exists and is non-empty.
     */
    public List<Page> mEndPages;//结果页页面数据

    static {
        ReportUtil.addClassCallTime(-416025402);
    }

    public ExperienceQuestion(String id, int priority) {
        super(id, priority);
    }

    @Override
    public boolean trigger(String url, Activity activity) {
        return super.trigger(url, activity);
    }

    /**
     * Home pages are scanned in list order and the first match with a known type wins; a match of
     * any other type is skipped and the scan goes on. Example: for pages [A of type web, B of type
     * h5] that both match the URL, the result is an H5ExperienceTask for B.
     */
    @Override
    protected AbstractPageTask createTask(String url, Activity activity) {
        if(mHomePages != null) {
            for(Page homePage : mHomePages) {
                if(homePage != null && homePage.match(url)) {
                    if("view".equals(homePage.type)) {
                        NativeExperienceTask nativeExperienceTask = new NativeExperienceTask(this, activity);
                        nativeExperienceTask.setTriggerPage(homePage);
                        return nativeExperienceTask;
                    } else if("h5".equals(homePage.type)) {
                        H5ExperienceTask h5ExperienceTask = new H5ExperienceTask(this, activity);
                        h5ExperienceTask.setTriggerPage(homePage);
                        return h5ExperienceTask;
                    }
                }
            }
        }
        // Null when no home pages were parsed, or when none matches with type view or h5.
        return null;
    }

    @Override
    public void parseInfo(JSONObject obj) {
        // The parent parses its own fields first, so the homepage step below sees any mTargetPage
        // that the parent set.
        super.parseInfo(obj);
        if(obj != null) {
            JSONObject originAndroid = obj.optJSONObject("android");
            if(originAndroid != null) {
                JSONArray homepagesArray = originAndroid.optJSONArray("homepages");
                if(homepagesArray != null) {
                    // A present but empty array still yields an empty list, unlike the end pages,
                    // which stay null when empty.
                    mHomePages = new LinkedList<>();
                    for(int i = 0; i < homepagesArray.length(); i++) {
                        // Each entry is parsed in its own try block, so a bad entry is logged and
                        // skipped while the rest are kept.
                        try {
                            Page page = Page.fromJson(homepagesArray.getJSONObject(i));
                            if(page != null) {
                                // mTargetPage is filled only while unset, so a target set by the
                                // parent or by an earlier entry wins.
                                if(mTargetPage == null) {
                                    mTargetPage = page;//设为第一个首页
                                }
                                mHomePages.add(page);
                            }
                        } catch (Exception ex) {
                            LogUtil.warn(TAG, "解析体验监测首页异常", ex);
                        }
                    }
                }
                JSONArray endPagesArrays = originAndroid.optJSONArray("endpage");
                if(endPagesArrays != null && endPagesArrays.length() > 0) {
                    mEndPages = new LinkedList<>();
                    for(int i = 0; i < endPagesArrays.length(); i++) {
                        try {
                            Page page = Page.fromJson(endPagesArrays.getJSONObject(i));
                            if(page != null) {
                                mEndPages.add(page);
                            }
                        } catch (Exception ex) {
                            LogUtil.warn(TAG, "解析体验监测结果页异常", ex);
                        }
                    }
                }
            }
        }
    }
}
