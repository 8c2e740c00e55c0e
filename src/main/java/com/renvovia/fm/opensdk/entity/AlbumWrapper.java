/*
 * One page of albums plus paging; both stay null unless filled from outside.
 */
package com.renvovia.fm.opensdk.entity;

import java.util.List;

/**
 * A page of albums.
 */
public class AlbumWrapper {
    private List<AlbumData> dataList;
    private Page page;

    public List<AlbumData> getDataList() {
        return dataList;
    }

    public Page getPage() {
        return page;
    }
}
