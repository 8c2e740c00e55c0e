/*
 * Page of the user's purchases with result and err_msg, read and written through setters and
 * getters without checks. Each AlreadyBuyItem in item_list holds one purchase string, and
 * item_list stays null until it is set. page_count is returned exactly as stored.
 */
package com.renvovia.fm.opensdk.entity;

import java.util.List;

/**
 * One page of the user's purchases; page_count is the page size.
 */
public class AlreadyBuyData {
    private int result;
    private String err_msg;
    private int page_count;
    private List<AlreadyBuyItem> item_list;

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

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public List<AlreadyBuyItem> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<AlreadyBuyItem> item_list) {
        this.item_list = item_list;
    }
}
