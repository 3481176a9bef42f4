/*
 * Mutable data holder for template fields, without methods or validation.
 */
package me.ele.warlock.o2olifecircle.mist.blockSystem;

public class TemplateInfo {

    public String version;
    public String clientVersion;
    public String templateId;
    public String content;
    public String id;
    /**
     * Holds zero until assigned; the string fields start null.
     */
    public long lastOperateTime;
}
