/*
 * Read-only track record with the track's own ids, title, cover and price fields, plus the
 * album-level purchase fields of its album. It has getters only, so values come in by reflection,
 * such as a JSON mapper, and are returned unchanged.
 */
package com.renvovia.fm.opensdk.entity;

/**
 * A track as the media server gives it; prices are in hundredths of a diamond.
 */
public class TrackData {
    private int id;
    private int albumid;
    private String albumname;
    private String track_title;
    private String cover_url_large;
    private int is_free;
    /**
     * A price of 150 means 1.5 diamonds.
     */
    private int price;
    /**
     * In the same hundredths unit as price.
     */
    private int costprice;
    private String buydesc;
    private String albumbuydesc;
    /**
     * albumplayprice and albumplaycostprice use the same hundredths unit, so 1000 means 10
     * diamonds.
     */
    private int albumplayprice;
    private int albumplaytype;
    private int albumplaycostprice;

    public int getId() {
        return id;
    }

    public int getAlbumid() {
        return albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public String getTrack_title() {
        return track_title;
    }

    public String getCover_url_large() {
        return cover_url_large;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getPrice() {
        return price;
    }

    public int getCostprice() {
        return costprice;
    }

    public String getBuydesc() {
        return buydesc;
    }

    public String getAlbumbuydesc() {
        return albumbuydesc;
    }

    public int getAlbumplayprice() {
        return albumplayprice;
    }

    public int getAlbumplaytype() {
        return albumplaytype;
    }

    public int getAlbumplaycostprice() {
        return albumplaycostprice;
    }
}
