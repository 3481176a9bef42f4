package com.taobao.android.weex_framework.pool.thread;
