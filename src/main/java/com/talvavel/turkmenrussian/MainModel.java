/*
 * Holds one topic entry: its id, an icon resource id, and its Russian and Turkmen titles, all
 * fixed at construction.
 */
package com.talvavel.turkmenrussian;

public class MainModel {

    private String russian;
    private String turkmen;
    private int id;
    private int icon;

    /**
     * Russian comes before Turkmen, matching the order of each name pair in FragmentMain.
     */
    public MainModel(int id, int icon, String russian, String turkmen) {
        this.id = id;
        this.russian = russian;
        this.turkmen = turkmen;
        this.icon = icon;
    }

    public String getRussian() {
        return russian;
    }

    public String getTurkmen() {
        return turkmen;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }
}
