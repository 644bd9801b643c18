package com.huawei.lcagent.client;

parcelable LogMetricInfo;
