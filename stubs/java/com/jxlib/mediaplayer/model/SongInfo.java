/* Stand-in for the watch's media player library (com.jxlib.mediaplayer): a song and its album. */
package com.jxlib.mediaplayer.model;

public class SongInfo {
    private String albumId;
    private String albumName;
    private String albumCover;
    private String albumSquareCover;
    private String albumBuyDesc;
    private int albumPlayPrice;
    private int albumPlayType;
    private int albumPlayCostPrice;
    private String songId;
    private String songName;
    private String songCover;
    private int isFree;
    private int price;
    private String buyDesc;
    private int costprice;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public String getAlbumSquareCover() {
        return albumSquareCover;
    }

    public void setAlbumSquareCover(String albumSquareCover) {
        this.albumSquareCover = albumSquareCover;
    }

    public void setAlbumBuyDesc(String albumBuyDesc) {
        this.albumBuyDesc = albumBuyDesc;
    }

    public int getAlbumPlayPrice() {
        return albumPlayPrice;
    }

    public void setAlbumPlayPrice(int albumPlayPrice) {
        this.albumPlayPrice = albumPlayPrice;
    }

    public int getAlbumPlayType() {
        return albumPlayType;
    }

    public void setAlbumPlayType(int albumPlayType) {
        this.albumPlayType = albumPlayType;
    }

    public void setAlbumPlayCostPrice(int albumPlayCostPrice) {
        this.albumPlayCostPrice = albumPlayCostPrice;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongCover() {
        return songCover;
    }

    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyDesc(String buyDesc) {
        this.buyDesc = buyDesc;
    }

    public void setCostprice(int costprice) {
        this.costprice = costprice;
    }

    @Override
    public String toString() {
        return "SongInfo{album=" + albumId + " " + albumName + ", song=" + songId + " " + songName + ", isFree=" + isFree + "}";
    }
}
