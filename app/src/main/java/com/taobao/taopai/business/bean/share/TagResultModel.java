/*
 * Serializable holder for tag groups, where each group carries category id and name, choice type
 * and mandatory values as raw strings, plus its tags with id and name.
 */
package com.taobao.taopai.business.bean.share;

import java.io.Serializable;
import java.util.ArrayList;

public class TagResultModel implements Serializable {

    /**
     * Null until setGroups is called.
     */
    private ArrayList<GroupBean> groups;

    /**
     * Returns the stored list itself, so changes by the caller are seen by this model.
     */
    public ArrayList<GroupBean> getGroups() {
        return groups;
    }

    /**
     * Stores the given list as is, null included.
     */
    public void setGroups(ArrayList<GroupBean> groups) {
        this.groups = groups;
    }

    /**
     * One category of tags; nothing here parses or checks its string fields.
     */
    public static class GroupBean implements Serializable {
        private String categoryId;
        private String categoryName;
        private String choiceType;
        /**
         * Kept as a string; whatever encodes required or not is left to the code that reads it.
         */
        private String mandatory;
        private ArrayList<TagsBean> tags;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getChoiceType() {
            return choiceType;
        }

        public void setChoiceType(String choiceType) {
            this.choiceType = choiceType;
        }

        public String getMandatory() {
            return mandatory;
        }

        public void setMandatory(String mandatory) {
            this.mandatory = mandatory;
        }

        /**
         * Same reference passed to setTags, or null if never set.
         */
        public ArrayList<TagsBean> getTags() {
            return tags;
        }

        public void setTags(ArrayList<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * A single selectable tag within a group.
         */
        public static class TagsBean implements Serializable {
            private String tagId;
            private String name;

            public String getTagId() {
                return tagId;
            }

            public void setTagId(String tagId) {
                this.tagId = tagId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
