/*
 * Plain holder for a template's display name, cover and video addresses.
 */
package com.taobao.taopai.template.entity;

public class TemplateEntity {
    public String name;
    public String coverUrl;
    public String videoUrl;
}
