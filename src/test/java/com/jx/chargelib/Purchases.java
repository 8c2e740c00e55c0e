package com.jx.chargelib;

/**
 * Marks items bought in the billing stand-in, for tests only.
 */
public class Purchases {

    public static void buy(String item) {
        Charge.getInstance().bought.add(item);
    }

    public static void clear() {
        Charge.getInstance().bought.clear();
    }
}
