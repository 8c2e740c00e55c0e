/*
 * Server album record with getters only, so its private fields can be set from outside only by
 * reflection, such as a JSON mapper filling fields by name. Values are returned as given.
 */
package com.renvovia.fm.opensdk.entity;

/**
 * An album as the media server lists it.
 */
public class AlbumData {
    private int albumid;
    private String album_title;
    private String cover_url_large;
    private int is_paid;
    private int cost;

    public int getAlbumid() {
        return albumid;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getCover_url_large() {
        return cover_url_large;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public int getCost() {
        return cost;
    }
}
