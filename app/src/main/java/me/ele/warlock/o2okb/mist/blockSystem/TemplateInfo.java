/*
 * Plain record of one template's id, content, version fields and last operation time.
 */
package me.ele.warlock.o2okb.mist.blockSystem;

public class TemplateInfo {
    public String clientVersion; // 客户端适配
    public long lastOperateTime;
    public String templateId;
    public String content;
    public String version;//目前模板版本号
    public String id;
}
