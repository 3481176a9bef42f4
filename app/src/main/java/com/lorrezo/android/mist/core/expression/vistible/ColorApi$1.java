package com.lorrezo.android.mist.core.expression.vistible;
