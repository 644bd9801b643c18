// Stand-in for the push SDK's com.huawei.hms.common.ApiException, thrown when a token cannot be had.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
