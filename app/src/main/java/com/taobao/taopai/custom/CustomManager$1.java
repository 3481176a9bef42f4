package com.taobao.taopai.custom;
