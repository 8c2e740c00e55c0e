package com.renvovia.fm.opensdk.entity;

/**
 * Paging of a list answer; a next page of 0 means the list ends here.
 */
public class Page {
    private int nextPage;

    public int getNextPage() {
        return nextPage;
    }
}
