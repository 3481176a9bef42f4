package com.taobao.nanocompose.megability.ability
