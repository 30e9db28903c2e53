package com.alnonix.perfect.photoeditor.Utils;

import com.alnonix.perfect.photoeditor.Data.Data;
import com.alnonix.perfect.photoeditor.Data.ImageData;
import com.alnonix.perfect.photoeditor.Data.sdcardjson.SdcardJson;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.R;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A static cache: the Discover feed's items, the template catalogue and the template being edited.
 */
public class DataHolder {
    /** The catalogue: {data: {magazineData: [...], mangaData: [...]}}. */
    public static class Library {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    private static List<ImageData> datas = new ArrayList<>();
    private static Library library;
    private static SdcardJson libjson;

    public static List<ImageData> getDatas() {
        return datas;
    }

    public static void setDatas(List<ImageData> list) {
        datas = new ArrayList<>(list);
    }

    public static void addDatas(List<ImageData> list) {
        datas.addAll(list);
    }

    /**
     * The catalogue, loaded once from the address the setting library_url gives; null when it
     * can't be loaded. Its callers run on the main thread, where the platform refuses network
     * calls, so the load runs on a worker thread that this one waits for. The timeouts bound that
     * wait when the network does not answer.
     */
    public static synchronized Library getLibrary() {
        if (library == null) {
            Thread loader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(MyApp.get().getString(R.string.library_url)).openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                            library = new Gson().fromJson(reader, Library.class);
                        } finally {
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        library = null;
                    }
                }
            });
            loader.start();
            try {
                loader.join();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return library;
    }

    public static SdcardJson getLibjson() {
        return libjson;
    }

    public static void setLibjson(SdcardJson json) {
        libjson = json;
    }
}
