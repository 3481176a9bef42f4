/*
 * Serializable clip segment: source path, float timing with in and out points, and integer usage.
 */
package com.taobao.taopai.business.project.json;

import java.io.Serializable;

public class Segment1 implements Serializable {
    public String path;
    public float startTime;
    public float duration;
    public float inPoint;
    public float outPoint;
    public int usage;
}
