package com.lorrezo.android.mist.flex.node.container;
