package com.taobao.nanocompose.megability.bridge
