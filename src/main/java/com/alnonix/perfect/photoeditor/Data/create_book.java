/*
 * Collects the settings for one created book: a name, a path, a list of paths, the selected items,
 * and an output path. Data keeps one shared create_book in a static field, so an instance set
 * there is seen by every caller of Data.getmCreateBook.
 */
package com.alnonix.perfect.photoeditor.Data;

import java.util.ArrayList;

public class create_book {
    String Name;
    String Path;
    /**
     * all_path and selected_book_data are stored by reference, so later changes to the caller's
     * list show through these getters.
     */
    ArrayList<String> all_path;
    ArrayList<Book_Selected_Data> selected_book_data;
    /**
     * A separate output path field that is stored and returned unchanged.
     */
    String outpath_ringtone_book;

    public ArrayList<String> getAll_path() {
        return all_path;
    }

    public String getName() {
        return Name;
    }

    public String getOutpath_ringtone_book() {
        return outpath_ringtone_book;
    }

    public String getPath() {
        return Path;
    }

    public ArrayList<Book_Selected_Data> getSelected_book_data() {
        return selected_book_data;
    }

    public void setAll_path(ArrayList<String> all_path) {
        this.all_path = all_path;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOutpath_ringtone_book(String outpath_ringtone_book) {
        this.outpath_ringtone_book = outpath_ringtone_book;
    }

    public void setPath(String path) {
        Path = path;
    }

    public void setSelected_book_data(ArrayList<Book_Selected_Data> selected_book_data) {
        this.selected_book_data = selected_book_data;
    }
}
