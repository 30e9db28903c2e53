/*
 * Reads a raw JSON resource of drawable names and turns each name that exists in the app's package
 * into a Texture pairing the name with its resource id. The static reader is the only way to build
 * a bundle, and getTextures returns that same unmodifiable list.
 */
package studio.peltarix.assets;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The filter's assets, listed in a raw JSON resource: {"textures": ["drawable_name", ...]}. A
 * texture is named by its drawable, which is the name a BrushStyle's textureName holds.
 */
public class AssetBundle {
    private final List<Texture> textures;

    private AssetBundle(List<Texture> textures) {
        this.textures = textures;
    }

    public static AssetBundle readAssetsFromResource(Context context, int rawId) {
        List<Texture> textures = new ArrayList<>();
        try {
            InputStream in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Copies the stream in 4096-byte chunks until read returns -1, so the whole file is in
            // memory before it is parsed.
            for (int n; (n = in.read(chunk)) != -1; ) {
                bytes.write(chunk, 0, n);
            }
            in.close();
            JSONArray names = new JSONObject(bytes.toString("UTF-8")).getJSONArray("textures");
            for (int i = 0; i < names.length(); i++) {
                String name = names.getString(i);
                int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                // getIdentifier returns 0 for an unknown name, so such entries are dropped without
                // error: a list of three names with one missing gives two textures.
                if (id != 0) {
                    textures.add(new Texture(name, id));
                }
            }
        } catch (IOException | JSONException e) {
            // A missing "textures" key, malformed JSON or a read failure all end here as an
            // unchecked IllegalStateException carrying the cause.
            throw new IllegalStateException("unreadable asset list", e);
        }
        return new AssetBundle(Collections.unmodifiableList(textures));
    }

    public List<Texture> getTextures() {
        return textures;
    }

    public static class Texture {
        public final String name;
        public final int resourceId;

        Texture(String name, int resourceId) {
            this.name = name;
            this.resourceId = resourceId;
        }
    }
}
