/*
 * Page tracker for Page_Problem, exposed through the shared TRACKER instance, with no methods of
 * its own.
 */
package com.taobao.taopai.business.ut;

public class QuestionPageTracker extends ActivityTracker {
    public static final QuestionPageTracker TRACKER = new QuestionPageTracker();

    private static final String PAGE_NAME = "Page_Problem";

    public QuestionPageTracker() {
        super(PAGE_NAME, "a211fk.10471546");
    }

}
