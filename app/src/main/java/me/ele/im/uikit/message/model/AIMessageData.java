/*
 * Bean that fastjson fills from an AI message's JSON, with status, feedback, question fields and
 * the item list. AIMessage later overwrites status, feedback and the list from the message's
 * remote extension, and @Keep stops code shrinking from removing or renaming the class.
 */
package me.ele.im.uikit.message.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AIMessageData {

    private int status;// 0:未开始；1：完成；2：中断
    /**
     * Set from the remote extension's "feedBack" value, clamped to 0 or above.
     */
    private int feedBack;

    private String answerId;
    private String questionId;
    private String question;
    private String questionType;
    /**
     * Replaced by AIMessage.initData with the items parsed from the extension keys that start with
     * "data".
     */
    private List<AIItem> list;

    public int getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(int feedBack) {
        this.feedBack = feedBack;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public List<AIItem> getList() {
        return list;
    }

    public void setList(List<AIItem> list) {
        this.list = list;
    }

    /**
     * True only for a non-empty list whose first element is not null; later elements are not
     * checked.
     */
    public boolean isValid() {
        if (list == null || list.size() <= 0) {
            return false;
        }
        return list.get(0) != null;
    }

}
