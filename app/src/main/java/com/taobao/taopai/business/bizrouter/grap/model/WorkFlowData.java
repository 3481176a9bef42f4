/*
 * Holds a nested description of workflows as plain serializable beans. A WorkFlowData keeps a list
 * of WorkflowsBean, each with an id and a list of PagesBean. Each page has a name and a list of
 * ActionsBean, and each action has string fields and an AdditionalParamsBean. Every getter and
 * setter first asks AndroidInstantRuntime.support whether the class's $ipChange handles that
 * method's id; if so, the call goes to ipc$dispatch with the receiver and arguments, and the field
 * is neither read nor written. Otherwise the accessors read or write the field directly, with no
 * checks, copying or null handling.
 */
package com.taobao.taopai.business.bizrouter.grap.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class WorkFlowData implements Serializable {
    /**
     * Static, so it is shared by all instances and is never part of serialized state. Each nested
     * class declares its own, so whatever is set on this class does not reach the nested ones.
     */
    private static transient IpChange $ipChange;
    private List<WorkflowsBean> workflows;

    static {
        // Runs once when the class is initialised, before any accessor can be used. It only
        // reports to ReportUtil and sets no fields.
        ReportUtil.addClassCallTime(-669874712);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object. It stays null unless setWorkflows or deserialization has filled it.
     */
    public List<WorkflowsBean> getWorkflows() {
        IpChange change = $ipChange;
        // The id given to support must match the one given to ipc$dispatch; each accessor in this
        // file uses its own id.
        if (AndroidInstantRuntime.support(change, "136500")) {
            return (List) change.ipc$dispatch("136500", new Object[]{this});
        }
        return workflows;
    }

    /**
     * Stores the given reference as is; null is accepted and later returned unchanged by
     * getWorkflows.
     */
    public void setWorkflows(List<WorkflowsBean> workflows) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136517")) {
            change.ipc$dispatch("136517", new Object[]{this, workflows});
            return;
        }
        this.workflows = workflows;
    }

    /**
     * One workflow entry: an id plus the ordered list of pages it contains. It is a static nested
     * class, so it can be created without a WorkFlowData instance.
     */
    public static class WorkflowsBean  implements Serializable{
        private static transient IpChange $ipChange;
        private String id;
        private List<PagesBean> pages;

        static {
            ReportUtil.addClassCallTime(-176039800);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "136263")) {
                return (String) change.ipc$dispatch("136263", new Object[]{this});
            }
            return id;
        }

        /**
         * No validation: empty ids, or the same id on several WorkflowsBean entries, are not
         * detected here.
         */
        public void setId(String id) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "136290")) {
                change.ipc$dispatch("136290", new Object[]{this, id});
                return;
            }
            this.id = id;
        }

        /**
         * Same reference rules as getWorkflows: it returns the live list, or null if none was set.
         */
        public List<PagesBean> getPages() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "136281")) {
                return (List) change.ipc$dispatch("136281", new Object[]{this});
            }
            return pages;
        }

        /**
         * The list is kept by reference, so later changes the caller makes to it show through
         * getPages.
         */
        public void setPages(List<PagesBean> pages) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "136305")) {
                change.ipc$dispatch("136305", new Object[]{this, pages});
                return;
            }
            this.pages = pages;
        }

        /**
         * A named page inside a workflow, holding the actions listed for it, in list order.
         */
        public static class PagesBean implements Serializable{
            private static transient IpChange $ipChange;
            private String name;
            private List<ActionsBean> actions;

            static {
                ReportUtil.addClassCallTime(-536163240);
                ReportUtil.addClassCallTime(1028243835);
            }

            public String getName() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "136446")) {
                    return (String) change.ipc$dispatch("136446", new Object[]{this});
                }
                return name;
            }

            public void setName(String name) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "136459")) {
                    change.ipc$dispatch("136459", new Object[]{this, name});
                    return;
                }
                this.name = name;
            }

            /**
             * Returns the stored actions list or null; no empty-list default is supplied.
             */
            public List<ActionsBean> getActions() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "136436")) {
                    return (List) change.ipc$dispatch("136436", new Object[]{this});
                }
                return actions;
            }

            /**
             * Replaces the whole list reference; entries are not merged with a previous list.
             */
            public void setActions(List<ActionsBean> actions) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "136451")) {
                    change.ipc$dispatch("136451", new Object[]{this, actions});
                    return;
                }
                this.actions = actions;
            }

            /**
             * One action of a page. Kind, name, alias, destination and condition are free strings
             * that are not parsed or validated here, and it can carry an optional
             * AdditionalParamsBean.
             */
            public static class ActionsBean implements Serializable{
                private static transient IpChange $ipChange;
                private String kind;
                private String name;
                private String alias;
                private String destination;
                private String condition;
                private AdditionalParamsBean additionalParams;

                static {
                    ReportUtil.addClassCallTime(1594948577);
                    ReportUtil.addClassCallTime(1028243835);
                }

            /**
             * Reads this action's own name field, which is separate from the name of the enclosing
             * page.
             */
            public String getName() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "136364")) {
                    return (String) change.ipc$dispatch("136364", new Object[]{this});
                }
                return name;
            }

            public void setName(String name) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "136416")) {
                    change.ipc$dispatch("136416", new Object[]{this, name});
                    return;
                }
                this.name = name;
            }

            public String getAlias() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "136333")) {
                        return (String) change.ipc$dispatch("136333", new Object[]{this});
                    }
                    return alias;
                }

                public void setAlias(String alias) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "136377")) {
                        change.ipc$dispatch("136377", new Object[]{this, alias});
                        return;
                    }
                    this.alias = alias;
                }

                public String getDestination() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "136348")) {
                        return (String) change.ipc$dispatch("136348", new Object[]{this});
                    }
                    return destination;
                }

                public void setDestination(String destination) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "136403")) {
                        change.ipc$dispatch("136403", new Object[]{this, destination});
                        return;
                    }
                    this.destination = destination;
                }

                /**
                 * The condition is kept as an unparsed string; nothing in this class evaluates it.
                 */
                public String getCondition() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "136341")) {
                        return (String) change.ipc$dispatch("136341", new Object[]{this});
                    }
                    return condition;
                }

                public void setCondition(String condition) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "136389")) {
                        change.ipc$dispatch("136389", new Object[]{this, condition});
                        return;
                    }
                    this.condition = condition;
                }

                /**
                 * Returns the stored object or null. AdditionalParamsBean carries no data, so only
                 * whether it is present can be observed.
                 */
                public AdditionalParamsBean getAdditionalParams() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "136318")) {
                        return (AdditionalParamsBean) change.ipc$dispatch("136318", new Object[]{this});
                    }
                    return additionalParams;
                }

                public void setAdditionalParams(AdditionalParamsBean additionalParams) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "136370")) {
                        change.ipc$dispatch("136370", new Object[]{this, additionalParams});
                        return;
                    }
                    this.additionalParams = additionalParams;
                }

                /**
                 * The kind is only stored and returned; nothing in this class interprets it.
                 */
                public String getKind() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "136358")) {
                        return (String) change.ipc$dispatch("136358", new Object[]{this});
                    }
                    return kind;
                }

                public void setKind(String kind) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "136411")) {
                        change.ipc$dispatch("136411", new Object[]{this, kind});
                        return;
                    }
                    this.kind = kind;
                }

                /**
                 * Declares no fields, accessors or $ipChange, unlike the other beans; its only
                 * member is the static initialiser.
                 */
                public static class AdditionalParamsBean {
                    static {
                        ReportUtil.addClassCallTime(-1720384800);
                    }
                }
            }
        }
    }
}
