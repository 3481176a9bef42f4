/*
 * Serializable pair of a face name and template ID, with no logic.
 */
package com.taobao.taopai.business.project;

import java.io.Serializable;

public class SimpleFaceInfo implements Serializable {
    public String name;
    public String templateID;
}
