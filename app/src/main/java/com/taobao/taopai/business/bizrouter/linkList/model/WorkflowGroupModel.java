/*
 * Serializable holder for a list of scene-to-route workflow definitions.
 */
package com.taobao.taopai.business.bizrouter.linkList.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkflowGroupModel implements Serializable {

    public ArrayList<WorkflowModel> workflows;

}
