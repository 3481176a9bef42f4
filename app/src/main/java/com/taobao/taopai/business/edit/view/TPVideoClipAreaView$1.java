package com.taobao.taopai.business.edit.view;
