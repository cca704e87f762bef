/*
 * A video as read from the database and kept in the favourite cache. Serializable lets
 * ToyTotalDataManager write lists of it with object streams, and cloneObject gives the player its
 * own copies. Only favorite has a setter; it is a local flag that the data manager sets from the
 * cache.
 */
package com.nortalor.tipsvideos.model;

import java.io.Serializable;

/**
 * A video, mapped from a child of the database's videos path.
 */
public class ChannelModel implements Serializable, Cloneable {

    public long id;
    private String name;
    private String img;
    private String link;
    private String du;
    private boolean favorite;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getDu() {
        return du;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * super.clone makes a shallow copy: primitives are copied and strings are shared. The class
     * implements Cloneable, so the catch and the null return are not reached.
     */
    public ChannelModel cloneObject() {
        try {
            return (ChannelModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
