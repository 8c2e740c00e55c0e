/*
 * Callback for ObserverManager; every registered listener receives the same notified object.
 */
package com.renvovia.fm.observer;

public interface ObserverListener {
    void observerUpData(Object object);
}
