package com.taobao.android.ultron.datamodel.imp.diff;

/**
 * One change between two renders of a component list: an insert, a delete or a replace.
 */
public interface ComponentDiffInfo {
}
