/*
 * Holds one selected item as plain fields: an icon path and name, a data name, an rid string, an
 * image count and a position. It does no checks or conversions, and the ints default to 0 until
 * set.
 */
package com.alnonix.perfect.photoeditor.Data;

public class Book_Selected_Data {
    /**
     * These fields are package-private, so classes in this package can read and write them without
     * going through the accessors.
     */
    String icon_path,icon_name,dataName;
    String rid;
    int imgcount;
    int position;

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getImgcount() {
        return imgcount;
    }

    public void setImgcount(int imgcount) {
        this.imgcount = imgcount;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
