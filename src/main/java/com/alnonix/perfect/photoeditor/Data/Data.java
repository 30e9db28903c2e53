/*
 * Holds app-wide state in static fields and two per-instance category lists. The static page
 * lists, image id arrays, create_book and selected-item list are one copy for the whole process. A
 * value set in one place is seen by every later static getter call, and each field is null until
 * its setter runs. The getters hand back the stored reference itself, so changes a caller makes to
 * a returned list or array show up for every other reader. magazineData and mangaData belong to
 * each Data instance and are not shared.
 */
package com.alnonix.perfect.photoeditor.Data;

import java.util.ArrayList;
import java.util.List;

public class Data {
    /**
     * Instance fields: each Data object carries its own magazine and manga category lists.
     */
    private List<magazineData> magazineData;
    private List<mangaData> mangaData;
    /**
     * Static fields: these survive independently of any Data instance, and nothing here resets
     * them.
     */
    private static Integer[] imageIDs_last_page;
    private static Integer[] imageIDs_prev_page;
    private static ArrayList<String> front_page;
    private static ArrayList<String> last_page;
    private static create_book mCreateBook;
    private static ArrayList<Book_Selected_Data> selected_Book_Data;


    /**
     * Returns the shared list itself, so callers must not assume they own it.
     */
    public static ArrayList<String> getFront_page() {
        return front_page;
    }

    public static Integer[] getImageIDs_last_page() {
        return imageIDs_last_page;
    }

    public static Integer[] getImageIDs_prev_page() {
        return imageIDs_prev_page;
    }

    public static ArrayList<String> getLast_page() {
        return last_page;
    }

    public static ArrayList<Book_Selected_Data> getSelected_Book_Data() {
        return selected_Book_Data;
    }

    public static create_book getmCreateBook() {
        return mCreateBook;
    }

    public static void setFront_page(ArrayList<String> front_page) {
        Data.front_page = front_page;
    }

    public static void setImageIDs_last_page(Integer[] imageIDs_last_page) {
        Data.imageIDs_last_page = imageIDs_last_page;
    }

    public static void setImageIDs_prev_page(Integer[] imageIDs_prev_page) {
        Data.imageIDs_prev_page = imageIDs_prev_page;
    }

    public static void setLast_page(ArrayList<String> last_page) {
        Data.last_page = last_page;
    }

    public static void setSelected_Book_Data(ArrayList<Book_Selected_Data> selected_Book_Data) {
        Data.selected_Book_Data = selected_Book_Data;
    }

    /**
     * Replaces the single shared create_book, and every later getmCreateBook call returns this
     * object.
     */
    public static void setmCreateBook(create_book mCreateBook) {
        Data.mCreateBook = mCreateBook;
    }

    public List<magazineData> getMagazineData() {
        return magazineData;
    }

    public List<mangaData> getMangaData() {
        return mangaData;
    }

    public void setMagazineData(List<magazineData> magazineData) {
        this.magazineData = magazineData;
    }

    public void setMangaData(List<mangaData> mangaData) {
        this.mangaData = mangaData;
    }
}
