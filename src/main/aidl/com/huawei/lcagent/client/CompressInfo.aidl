package com.huawei.lcagent.client;

parcelable CompressInfo;
