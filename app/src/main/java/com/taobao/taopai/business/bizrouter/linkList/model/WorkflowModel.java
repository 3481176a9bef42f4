/*
 * Serializable definition mapping one scene name to its ordered list of route strings.
 */
package com.taobao.taopai.business.bizrouter.linkList.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkflowModel implements Serializable {


    //场景名
    public String sceneName;

    //场景对应的路由
    public ArrayList<String> path;

}
