/*
 * Singleton list of listeners that notifyObserver calls in the order they were added.
 */
package com.renvovia.fm.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each notified object to every registered listener.
 */
public class ObserverManager {
    private static final ObserverManager instance = new ObserverManager();
    /**
     * Duplicates are kept, so a listener added twice is called twice; remove drops only its first
     * occurrence.
     */
    private final List<ObserverListener> listeners = new ArrayList<>();

    public static ObserverManager getInstance() {
        return instance;
    }

    public void add(ObserverListener listener) {
        listeners.add(listener);
    }

    public void remove(ObserverListener listener) {
        listeners.remove(listener);
    }

    public void notifyObserver(Object object) {
        // Iterates over a copy, so a listener may add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (ObserverListener listener : new ArrayList<>(listeners)) {
            listener.observerUpData(object);
        }
    }
}
