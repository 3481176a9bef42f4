// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.file.proxy): the kernel is not had here.
package com.alibaba.ariver.commonability.file.proxy;

public interface RVFileAbilityProxy {

    boolean saveIdWithPath(String localPath, String accessToken);

    String queryPathByLocalId(String localPath);

    String queryLocalIdByPath(String accessToken);

    String getUserId();

    boolean hasFolderPermission(String alipayFileSystem);
}
