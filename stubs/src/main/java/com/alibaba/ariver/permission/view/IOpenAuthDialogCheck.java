// Stand-in for the mini-app kernel's API (com.alibaba.ariver.permission.view): the kernel is not had here.
package com.alibaba.ariver.permission.view;

public interface IOpenAuthDialogCheck {
}
