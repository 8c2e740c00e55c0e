/*
 * Purchase check answer holding result, err_msg and the activate flag. Nothing is validated, and
 * activate stays 0, the Java default, unless a setter or the answer changes it.
 */
package com.renvovia.fm.opensdk.entity;

/**
 * Whether an item is bought: activate 1 when it is.
 */
public class CheckBuyData {
    private int result;
    private String err_msg;
    private int activate;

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

    public int getActivate() {
        return activate;
    }

    public void setActivate(int activate) {
        this.activate = activate;
    }
}
