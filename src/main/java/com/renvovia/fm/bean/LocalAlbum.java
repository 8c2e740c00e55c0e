/*
 * Plain holder for one stored album with getters and setters and no checks on any field.
 */
package com.renvovia.fm.bean;

/**
 * An album row of the favorite or recent table.
 */
public class LocalAlbum {
    /**
     * LocalCateAdapterV2 compares this id as text with the playing song's album id, so 42 matches
     * "42".
     */
    private int albumId;
    private String albumName;
    private String albumIcon;
    private int paid;
    private int trackid;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumIcon() {
        return albumIcon;
    }

    public void setAlbumIcon(String albumIcon) {
        this.albumIcon = albumIcon;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public int getTrackid() {
        return trackid;
    }

    public void setTrackid(int trackid) {
        this.trackid = trackid;
    }
}
