/*
 * One page of tracks plus paging; both stay null unless filled from outside.
 */
package com.renvovia.fm.opensdk.entity;

import java.util.List;

/**
 * A page of tracks.
 */
public class TrackWrapper {
    private List<TrackData> dataList;
    private Page page;

    public List<TrackData> getDataList() {
        return dataList;
    }

    public Page getPage() {
        return page;
    }
}
