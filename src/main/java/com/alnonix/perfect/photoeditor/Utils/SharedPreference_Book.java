/*
 * Persists a login flag, a user name and a list of create_book entries in the private preferences
 * file "total". The book list is stored as one JSON string under the Homedata key. storeFavourites
 * writes the whole list and loadFavourites reads it back. addFavourite combines the two and
 * appends an entry only when no stored entry has the same name. Each call opens the preferences
 * from the given Context, so an instance holds no data apart from the added flag.
 */
package com.alnonix.perfect.photoeditor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnonix.perfect.photoeditor.Data.create_book;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference_Book {
    public static final String PREFS_NAME = "total";
    public static final String FavouriteS = "Homedata";
    /**
     * Set by each addFavourite call: true when a book with that name was already stored, false
     * when the book was appended.
     */
    public Boolean added = false;
    public static final String IsLoggedin = "LoginStatus";
    public static final String UserId = "userId";
    public static final String REFERRER = "referrer";

    public void storeIsLoggedIn(Context context, boolean isLoggedin) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IsLoggedin, isLoggedin);
        editor.apply();

    }
    /**
     * Removes the login flag and the user name only; the saved books stay. commit() writes
     * synchronously.
     */
    public  void ClearSignIn(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = settings.edit();
        editor2.remove(IsLoggedin).remove(UserId).commit();
    }

    public boolean isSignIn(Context context) {
        SharedPreferences settings;
        boolean IsLoggedIn = false;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // Returns false when the key was never written, otherwise the stored flag; the default of
        // true is never reached because presence is checked first.
        if (settings.contains(IsLoggedin)) {
            IsLoggedIn = settings.getBoolean(IsLoggedin,
                    true);

        }
        return IsLoggedIn;

    }
    public  void storeUserName(Context context,String userName)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The stored value ends as userName whether or not a previous name existed.
        if (settings.contains(UserId)) {
            editor.remove(UserId);
            editor.apply();
        }
        editor.putString(UserId,userName);
        editor.apply();
    }

    public String loadUserName(Context context)
    {
        // An empty string is returned when no name has been stored.
        String userName="";
        SharedPreferences settings=context.getSharedPreferences(PREFS_NAME,context.MODE_PRIVATE);
        if (settings.contains(UserId))
        {
            userName=settings.getString(UserId,"");
        }
        return userName;
    }

    public void storeFavourites(Context context, List<create_book> favouri) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // used for storing arraylist in json format
        Gson gson = new Gson();
        // Gson writes the list as a JSON array; the key always holds the full list, replacing any
        // previous one.
        String jsonFavorites = gson.toJson(favouri);
        editor.putString(FavouriteS, jsonFavorites);
        editor.commit();
    }

    public ArrayList<create_book> loadFavourites(Context context) {
        // Stays null when nothing was ever stored, so callers get null rather than an empty list
        // and must check for it.
        ArrayList<create_book> Fav_array = null;
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, context.MODE_PRIVATE);

        if (settings.contains(FavouriteS)) {
            String jsonFavorites = settings.getString(FavouriteS, null);
            Gson gson = new Gson();
            create_book[] favoriteItems = gson.fromJson(jsonFavorites, create_book[].class);

            // Arrays.asList gives a fixed-size list; copying it into an ArrayList lets callers
            // such as addFavourite append to the result.
            List<create_book> Account = Arrays.asList(favoriteItems);
            Fav_array = new ArrayList<create_book>(Account);
        } else {
            //we have nothing to load so....
            return Fav_array;
        }
        return Fav_array;

    }
    public void addFavourite(Context context, create_book farvr) {
        List<create_book> favorites = loadFavourites(context);
        if (favorites == null) {
            favorites = new ArrayList<create_book>();
        }
        Boolean Check=false;

        // Linear scan comparing names with equals, so the new book's name must be non-null.
        // Example: stored names [A, B] and a new book named B set added to true and write nothing.
        for (int i=0;i<favorites.size();i++ ){
            if(farvr.getName().equals(favorites.get(i).getName())){
                 Check=true;
                 break;
            }
        }
        if (Check) {
             added = true;
        } else {
            added = false;
            favorites.add(farvr);
            // The whole list, with the new entry at the end, is written back in one commit.
            storeFavourites(context, favorites);
        }

    }
}
