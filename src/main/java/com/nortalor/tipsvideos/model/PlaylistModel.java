package com.nortalor.tipsvideos.model;

/**
 * A playlist, mapped from a child of the database's playlists path.
 */
public class PlaylistModel {

    private long id;
    private String name;
    private String img;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
