package com.huawei.lcagent.service.model;

/**
 * Interface of process message
 *
 */
public interface IProcMsgParam {}
