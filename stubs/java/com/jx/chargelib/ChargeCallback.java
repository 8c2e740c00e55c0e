/* Stand-in for the watch's account and billing service (com.jx.chargelib): a purchase's result. */
package com.jx.chargelib;

public interface ChargeCallback {
    void callBack(int result, String errMsg);
}
