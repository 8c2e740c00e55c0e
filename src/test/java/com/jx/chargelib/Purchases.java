package com.jx.chargelib;

/**
 * Marks items bought, or the account signed out, in the billing stand-in, for tests only.
 */
public class Purchases {

    public static void buy(String item) {
        Charge.getInstance().bought.add(item);
    }

    public static void signOut() {
        Charge.getInstance().signedIn = false;
    }

    public static void clear() {
        Charge.getInstance().bought.clear();
        Charge.getInstance().signedIn = true;
    }
}
