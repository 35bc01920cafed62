/*
 * Real-person verification states, each with an int code of 0, 1 or 2 that getStatus returns;
 * RPVerifyManager hands them to its callback.
 */
package com.milavan.wireless.components.rpverify;

public enum RPVerifyStatus {
    CNAUDIT_NOT(0),
    CNAUDIT_ING(1),
    CNAUDIT_PASS(2);

    private final int mStatus;

    RPVerifyStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
