/*
 * Account answer for the watch user, with a setter for every field. Only age has no getter, so it
 * can be written but not read back. Every field starts at 0.
 */
package com.renvovia.fm.opensdk.entity;

/**
 * The watch user as the account service answers it; result 1 is success.
 */
public class UserData {
    /**
     * Any value other than 1 means the answer did not succeed, including the default 0 of a fresh
     * object.
     */
    private int result;
    private int watch_userid;
    private int package_vip;
    private int vip;
    private int diamond;
    private int age;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getWatch_userid() {
        return watch_userid;
    }

    public void setWatch_userid(int watch_userid) {
        this.watch_userid = watch_userid;
    }

    public int getPackage_vip() {
        return package_vip;
    }

    public void setPackage_vip(int package_vip) {
        this.package_vip = package_vip;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    /**
     * Stored only; this class offers no way to read it back.
     */
    public void setAge(int age) {
        this.age = age;
    }
}
