package com.renvovia.fm.opensdk.entity;

/**
 * One purchase: an album id, or album id and track id joined by "_".
 */
public class AlreadyBuyItem {
    private String buyitem;

    public String getBuyitem() {
        return buyitem;
    }

    public void setBuyitem(String buyitem) {
        this.buyitem = buyitem;
    }
}
