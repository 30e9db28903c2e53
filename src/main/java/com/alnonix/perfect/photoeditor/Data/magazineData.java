/*
 * Describes one magazine category: an icon, an English list name, its list of magsArray entries
 * and a stored count. Data holds a list of these per instance.
 */
package com.alnonix.perfect.photoeditor.Data;

import java.util.List;

public class magazineData {
    private String listIcon;
    private String listNameEN;
    private List<magsArray> magsArray;
    /**
     * magsCount is set on its own and is not kept equal to magsArray.size() by this class, so the
     * two can differ.
     */
    private int magsCount;

    public String getListIcon() {
        return listIcon;
    }

    public String getListNameEN() {
        return listNameEN;
    }

    public java.util.List<magsArray> getMagsArray() {
        return magsArray;
    }

    public int getMagsCount() {
        return magsCount;
    }

    public void setListIcon(String listIcon) {
        this.listIcon = listIcon;
    }

    public void setListNameEN(String listNameEN) {
        this.listNameEN = listNameEN;
    }

    public void setMagsArray(List<com.alnonix.perfect.photoeditor.Data.magsArray> magsArray) {
        this.magsArray = magsArray;
    }

    public void setMagsCount(int magsCount) {
        this.magsCount = magsCount;
    }
}
