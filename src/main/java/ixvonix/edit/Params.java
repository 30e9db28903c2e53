/*
 * Holds one photo's edit settings as public fields and round-trips them through a plain text file
 * of key=value lines. save writes the filter, straighten, crop, tone, color and noise values in a
 * fixed order, one per line; load accepts the lines in any order and sets only the fields whose
 * keys it recognizes, so any field whose key is absent from the file keeps its current value. The
 * key strings must match between the two methods, including the field highlights being stored
 * under the key highlight. cropIndex is neither written nor read by either method.
 */
package ixvonix.edit;

import android.graphics.RectF;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import studio.alnonix.util.FileUtils2;

public class Params {
    /**
     * These initial values are what a fresh instance holds, and what load leaves in place for any
     * key the file lacks.
     */
    public int filterIndex = 0;
    public float filterIntensity = 1.0f;

    public float exposure = 0.0f;
    public float contrast = 1.0f;
    public float fade = 0.0f;
    public float vignette = 0.0f;
    public float highlights = 0.0f;
    public float shadows = 0.0f;
    public int color = 0;

    public int noiseIndex = 0;
    public float noiseIntensity = 1.0f;

    public int straightenBaseRotation = 0;
    public float straightenRotation = 0;
    public int cropIndex = 0;
    /**
     * Null until a crop is assigned or loaded; save writes no cropRect line while it is null.
     */
    public RectF cropRect = null;

    /**
     * Reads until readLine returns null; a malformed number throws NumberFormatException, which is
     * not an IOException, so it is not caught here and reaches the caller.
     */
    public boolean load(String fileName){
        try {
            BufferedReader reader = new BufferedReader( new FileReader (new File(fileName)));
            String line;
            while ((line=reader.readLine()) !=null) {
                // A line splits into exactly two parts only when it holds a single '=' and a
                // non-empty value; blank lines, lines without '=', and lines with a second '=' are
                // skipped. Example: exposure=-0.5 gives [exposure, -0.5].
                String[] strSplit = line.split("=");
                if(strSplit.length ==2) {
                    if(strSplit[0].compareTo("filterIndex") == 0){
                        filterIndex = Integer.parseInt(strSplit[1]);
                    } else if(strSplit[0].compareTo("filterIntensity") == 0) {
                        filterIntensity = Float.parseFloat(strSplit[1]);
                    } else if(strSplit[0].compareTo("exposure") == 0) {
                        exposure = Float.parseFloat(strSplit[1]);
                    } else if(strSplit[0].compareTo("contrast") == 0) {
                        contrast = Float.parseFloat(strSplit[1]);
                    } else if(strSplit[0].compareTo("fade") == 0) {
                        fade = Float.parseFloat(strSplit[1]);
                    } else if(strSplit[0].compareTo("vignette") == 0) {
                        vignette = Float.parseFloat(strSplit[1]);
                    } else if(strSplit[0].compareTo("highlight") == 0) {
                        highlights = Float.parseFloat(strSplit[1]);
                    } else if(strSplit[0].compareTo("shadows") == 0) {
                        shadows = Float.parseFloat(strSplit[1]);
                    } else if(strSplit[0].compareTo("color") == 0) {
                        color = Integer.parseInt(strSplit[1]);
                    } else if(strSplit[0].compareTo("noiseIndex") == 0) {
                        noiseIndex = Integer.parseInt(strSplit[1]);
                    } else if(strSplit[0].compareTo("noiseIntensity") == 0) {
                        noiseIntensity = Float.parseFloat(strSplit[1]);
                    } else if(strSplit[0].compareTo("straightenBaseRotation") == 0){
                        straightenBaseRotation = Integer.parseInt(strSplit[1]);
                    } else if(strSplit[0].compareTo("straightenRotation") == 0) {
                        straightenRotation = Float.parseFloat(strSplit[1]);
                    } else if(strSplit[0].compareTo("cropRect") == 0) {
                        // The value is left;top;right;bottom, and any count other than four parts
                        // leaves cropRect unchanged. Example: 0.1;0.25;0.6;0.75 builds RectF(0.1,
                        // 0.25, 0.6, 0.75).
                        String[] strSplit1 = strSplit[1].split(";");
                        if(strSplit1.length == 4) {
                            cropRect = new RectF(Float.parseFloat(strSplit1[0]), Float.parseFloat(strSplit1[1]), Float.parseFloat(strSplit1[2]), Float.parseFloat(strSplit1[3]));
                        }
                    }
                }
            }
            reader.close();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * FileWriter opens the file for overwrite, so each save replaces the whole file rather than
     * appending to it.
     */
    public boolean save(String fileName) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter( new FileWriter (new File(fileName)));

            writer.write("filterIndex" + "=" + filterIndex);
            writer.newLine();
            writer.write("filterIntensity" + "=" + filterIntensity);
            writer.newLine();

            writer.write("straightenBaseRotation" + "=" + straightenBaseRotation);
            writer.newLine();
            writer.write("straightenRotation" + "=" + straightenRotation);
            writer.newLine();

            // With no line written, a later load leaves the reader's own cropRect as it was.
            if(cropRect != null) {
                writer.write("cropRect" + "=" + cropRect.left + ";" + cropRect.top + ";" + cropRect.right + ";" + cropRect.bottom);
                writer.newLine();
            }

            writer.write("exposure" + "=" + exposure);
            writer.newLine();
            writer.write("contrast" + "=" + contrast);
            writer.newLine();
            writer.write("fade" + "=" + fade);
            writer.newLine();
            writer.write("vignette" + "=" + vignette);
            writer.newLine();
            writer.write("highlight" + "=" + highlights);
            writer.newLine();
            writer.write("shadows" + "=" + shadows);
            writer.newLine();
            writer.write("color" + "=" + color);
            writer.newLine();

            writer.write("noiseIndex" + "=" + noiseIndex);
            writer.newLine();
            writer.write("noiseIntensity" + "=" + noiseIntensity);
            writer.newLine();

            writer.close();
        }
        catch(IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            return false;
        }
        finally {
            FileUtils2.closeStream(writer);
        }
        // Returns true only when writing succeeded; a failure is logged and gives false.
        return true;
    }
}
