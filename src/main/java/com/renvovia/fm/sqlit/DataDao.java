/*
 * Stores favourite and recently played albums in the favorite and recent SQLite tables, using the
 * databases from the SqliteUtils passed to the constructor. Inserts use replace, so a second write
 * for the same albumid overwrites the first row instead of adding another. Every read and write
 * runs inside synchronized(DataDao.class), which serializes database work across all DataDao
 * instances in the process, not just this one. Reads turn cursor rows into LocalAlbum objects, and
 * the recent-albums list is capped at the ten newest by updatetime.
 */
package com.renvovia.fm.sqlit;

import android.content.ContentValues;
import android.database.Cursor;

import com.renvovia.fm.bean.LocalAlbum;

import java.util.ArrayList;

public class DataDao {
    /**
     * Supplies getWDb for writes and getRDb for queries; every method dereferences it, so it must
     * be non-null.
     */
    private SqliteUtils sqliteUtils ;

    public DataDao(SqliteUtils sqliteUtils) {
        super();
        this.sqliteUtils = sqliteUtils;
    }

    /**
     * Returns the row ID from replace, or -1 when the name or URL is exactly the empty string
     * (nothing is written) or when the write fails. A null name or URL passes the check, since
     * "".equals(null) is false.
     */
    public long insertFav(int albumId,String albumName,String albumUrl) {

        long result = -1 ;
        if (!"".equals(albumName) && !"".equals(albumUrl)){
            ContentValues values = new ContentValues();
            values.put("albumid", albumId);
            values.put("albumname", albumName);
            values.put("albumurl", albumUrl);
            synchronized(DataDao.class){
                // replace acts as INSERT OR REPLACE: with albumid as the table's key, favouriting
                // album 42 twice leaves one row for 42.
                result = sqliteUtils.getWDb().replace("favorite", null, values);
            }

        }
        return result;
    }


    /**
     * Returns the number of rows deleted: 1 when the album was a favourite, 0 when it was not.
     */
    public int delFav(long id) {
        int result ;
        synchronized(DataDao.class){
            result = sqliteUtils.getWDb().delete("favorite", "albumid"+"=?",
                    new String[] { Long.toString(id) });
        }
        return result;
    }



    /**
     * Returns the given id when a favourite row for it exists and -1 otherwise, so callers can use
     * it as an is-favourite check. It also returns -1 when the query yields no cursor.
     */
    public int queryFavById(int id){
        Cursor cursor = null;
        int albumId = -1;
        String whereClause = "albumid" + "=?";
        String[] whereArgs = new String[] { Long.toString(id) };
        synchronized(DataDao.class){
            cursor = sqliteUtils.getRDb().query("favorite", null, whereClause, whereArgs, null, null,
                    null);

            if (cursor == null)
                return -1;

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                albumId = cursor.getInt(cursor.getColumnIndex("albumid"));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        }
        return albumId;
    }

    /**
     * Returns every favourite row as a LocalAlbum in whatever order SQLite gives without ORDER BY.
     * The list is empty when the table is empty, and the method returns null when the query gives
     * no cursor.
     */
    public ArrayList<LocalAlbum> queryFavs(){
        Cursor cursor = null;
        int albumId;
        String albumName;
        String albumUrl;
        ArrayList<LocalAlbum> dataInfoList = new ArrayList<LocalAlbum>();
        synchronized(DataDao.class){
            cursor = sqliteUtils.getRDb().query("favorite", null, null,
                    null, null, null, null);

            if (cursor == null)
                return null;

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    albumId = cursor.getInt(cursor.getColumnIndex("albumid"));
                    albumName = cursor.getString(cursor.getColumnIndex("albumname"));
                    albumUrl = cursor.getString(cursor.getColumnIndex("albumurl"));
                    LocalAlbum dat = new LocalAlbum();
                    // A row whose albumid is -1 still adds a LocalAlbum to the list, but with none
                    // of its fields set.
                    if (albumId != -1) {
                        dat.setAlbumId(albumId);
                        dat.setAlbumName(albumName);
                        dat.setAlbumIcon(albumUrl);
                    }
                    dataInfoList.add(dat);
                    cursor.moveToNext();
                }
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }


        return dataInfoList;
    }



    /**
     * Records an album as recently played, stamping updatetime with the current epoch milliseconds
     * as text. Because replace is keyed on albumid, playing album 42 again rewrites its row with
     * the new paid, trackid and time, which moves it to the front of queryRecents. Returns the row
     * ID, or -1 when the name or URL is empty or the write fails.
     */
    public long insertRecent(int albumId,String albumName,String albumUrl,int paid,int trackid) {
        long result = -1 ;
        if (!"".equals(albumName) && !"".equals(albumUrl)){
            String updatetime = "" + System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("albumid", albumId);
            values.put("albumname", albumName);
            values.put("albumurl", albumUrl);
            values.put("paid", paid);
            values.put("trackid", trackid);
            values.put("updatetime", updatetime);
            synchronized(DataDao.class){
                result = sqliteUtils.getWDb().replace("recent", null, values);
            }

        }
        return result;
    }




    public ArrayList<LocalAlbum> queryRecents(){
        Cursor cursor = null;
        int albumId;
        String albumName;
        String albumUrl;
        int paid;
        int trackid ;
        ArrayList<LocalAlbum> dataInfoList = new ArrayList<LocalAlbum>();
        synchronized(DataDao.class){
            cursor = sqliteUtils.getRDb().query("recent", null, null,
                    null, null, null, " updatetime DESC limit 0,10 ");

            if (cursor == null)
                return null;

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    albumId = cursor.getInt(cursor.getColumnIndex("albumid"));
                    albumName = cursor.getString(cursor.getColumnIndex("albumname"));
                    albumUrl = cursor.getString(cursor.getColumnIndex("albumurl"));
                    paid = cursor.getInt(cursor.getColumnIndex("paid"));
                    trackid = cursor.getInt(cursor.getColumnIndex("trackid"));
                    LocalAlbum dat = new LocalAlbum();
                    if (albumId != -1) {
                        dat.setAlbumId(albumId);
                        dat.setAlbumName(albumName);
                        dat.setAlbumIcon(albumUrl);
                        dat.setPaid(paid);
                        dat.setTrackid(trackid);
                    }
                    dataInfoList.add(dat);
                    cursor.moveToNext();
                }
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }

        }

        return dataInfoList;
    }


    /**
     * Looks up the recent row for one album and returns it as a LocalAlbum with paid and trackid.
     * Returns null when there is no row, when its albumid is -1, or when the query gives no
     * cursor. Since albumid is the key, at most one row can match, so the ordering and limit have
     * no effect here.
     */
    public LocalAlbum queryRecentsAlbum(int id){
        Cursor cursor = null;
        int albumId = -1;
        String albumName;
        String albumUrl;
        int paid;
        int trackid;
        synchronized(DataDao.class){
            String selection = "albumid" + "=?";
            String[] selectionArgs = { String.valueOf(id) };
            cursor = sqliteUtils.getRDb().query("recent", null, selection,
                    selectionArgs, null, null, " updatetime DESC limit 0,10 ");
            if (cursor == null)
                return null;
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                albumId = cursor.getInt(cursor.getColumnIndex("albumid"));
                albumName = cursor.getString(cursor.getColumnIndex("albumname"));
                albumUrl = cursor.getString(cursor.getColumnIndex("albumurl"));
                paid = cursor.getInt(cursor.getColumnIndex("paid"));
                trackid = cursor.getInt(cursor.getColumnIndex("trackid"));
                if (albumId != -1) {
                    LocalAlbum dat = new LocalAlbum();
                    dat.setAlbumId(albumId);
                    dat.setAlbumName(albumName);
                    dat.setAlbumIcon(albumUrl);
                    dat.setPaid(paid);
                    dat.setTrackid(trackid);
                    // The cursor is closed here because this branch returns before reaching the
                    // close below.
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    return dat;
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }


}
