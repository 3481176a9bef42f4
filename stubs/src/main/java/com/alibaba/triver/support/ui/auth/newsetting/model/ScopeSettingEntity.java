// Stand-in for the mini-app kernel's API (com.alibaba.triver.support.ui.auth.newsetting.model): the kernel is not had here.
package com.alibaba.triver.support.ui.auth.newsetting.model;

public class ScopeSettingEntity {
}
