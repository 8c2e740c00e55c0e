package com.renvovia.fm.opensdk.entity;

/**
 * The result of a purchase: 1 bought, -1 balance too low.
 */
public class BuyAppData {
    private int result;
    private String err_msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
