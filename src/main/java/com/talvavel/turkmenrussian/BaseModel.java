/*
 * Holds one phrase with its Russian and Turkmen text, a category index, a like value and a viewed
 * flag. Equality and hashing use only the two texts, so two rows with different ids but the same
 * wording count as equal.
 */
package com.talvavel.turkmenrussian;

import androidx.annotation.Nullable;

public class BaseModel {
    private int id;
    private int index;
    private String russian;
    private String turkmen;
    /**
     * The phrase dialog stores a drawable resource id here and uses it as both the liked state and
     * the icon.
     */
    private int like;
    /**
     * Stays 0 until the phrase is first opened in the phrase dialog, which sets it to 1.
     */
    private int viewed;

    public BaseModel(int id, int index, String russian, String turkmen, int like, int viewed) {
        this.id = id;
        this.index = index;
        this.russian = russian;
        this.turkmen = turkmen;
        this.like = like;
        this.viewed = viewed;
    }

    public String getRussian() {
        return russian;
    }

    public String getTurkmen() {
        return turkmen;
    }

    public int getIndex() {
        return index;
    }

    public int getId() {
        return id;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    public int getViewed() {
        return viewed;
    }

    @Override
    public int hashCode() {
        // Adds the hashes of the same two texts that equals compares, so equal models always share
        // a hash.
        return this.russian.hashCode() +  this.turkmen.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this)
            return true;
        if(obj instanceof  BaseModel){
            BaseModel model = (BaseModel) obj;
            if(!model.russian.equals(this.russian)){
                return false;
            }

            if(!model.turkmen.equals(this.turkmen)){
                return false;
            }
            return true;
        }
        return false;
    }
}
