package com.ralrolia.android.feature.query;

import com.taobao.android.behavix.service.BUFS;

/**
 * RT特征查询的入参 同BUFS.QueryArgs
 */
public class LQueryArgs extends BUFS.QueryArgs {}
