/*
 * Holds the settings of one brush (a name, an ordered list of ColorAdjust points, six float
 * settings, a texture name and a 16-element float array) and carries them between Android
 * components through a Parcel. Instances come from the empty constructor, from explicit values, as
 * a deep copy of another style, or out of a parcel through CREATOR. writeToParcel and the private
 * parcel constructor must handle the same fields in the same order. equals and hashCode compare
 * fields by value, and toString joins the values with labels that decodeString supplies by integer
 * key.
 */
package studio.zaltenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores the parameters of a brush.
 */
@SuppressWarnings("ALL")
public class BrushStyle implements Parcelable {

    /**
     * Compared in equals with a null-safe check and written first to the parcel, but left out of
     * hashCode. Two styles that differ only in name are unequal yet get the same hash, which the
     * equals/hashCode contract allows.
     */
    public String name;

    /**
     * Starts as an empty list, so a style from the no-argument constructor can have points added
     * straight away. equals and hashCode both depend on element order, so the same points in a
     * different order give a different style.
     */
    public ArrayList<ColorAdjust> points = new ArrayList<>();

    /**
     * This and the other float settings are compared in equals with Float.compare. That makes NaN
     * equal to NaN, while 0.0f and -0.0f count as different values.
     */
    public float filterStrength;

    public float pointRadius;

    public float hueFilter;

    /**
     * May be null. equals handles null on either side, hashCode uses 0 for it, and
     * Parcel.writeString and readString keep a null as null.
     */
    public String textureName;

    public float textureStrength;

    public float textureInvert;

    public float textureOutside;

    /**
     * Allocated with 16 slots here and again in the parcel constructor. The parcel format
     * therefore needs exactly 16 entries when a style is written, or the read fails on a length
     * mismatch.
     */
    public float[] textureTransform = new float[16];

    /**
     * Leaves name and textureName null, every float at 0, points empty and textureTransform filled
     * with 16 zeros.
     */
    public BrushStyle() {
    }

    /**
     * Stores the given list and array references as they are, with no copy. Later changes the
     * caller makes through those references show up in this style, and two styles built from the
     * same array share it. Use the copy constructor to get an independent instance.
     */
    public BrushStyle(String name, ArrayList<ColorAdjust> points, float filterStrength, float pointRadius,
                      float hueFilter, String textureName, float textureStrength, float textureInvert,
                      float textureOutside, float[] textureTransform) {
        this.name = name;
        this.points = points;
        this.filterStrength = filterStrength;
        this.pointRadius = pointRadius;
        this.hueFilter = hueFilter;
        this.textureName = textureName;
        this.textureStrength = textureStrength;
        this.textureInvert = textureInvert;
        this.textureOutside = textureOutside;
        this.textureTransform = textureTransform;
    }

    /**
     * Deep copy.
     *
     * @param obj The object to copy.
     */
    public BrushStyle(BrushStyle obj) {
        // Sharing the String reference is enough here because Strings are immutable.
        this.name = obj.name;
        // A fresh list filled with clones of each point, so editing a point of the copy leaves the
        // source's points unchanged. obj.points and each of its elements must be non-null, or a
        // NullPointerException is thrown partway through the copy.
        points = new ArrayList<>();
        for (ColorAdjust point : obj.points) {
            points.add(point.clone());
        }
        this.filterStrength = obj.filterStrength;
        this.pointRadius = obj.pointRadius;
        this.hueFilter = obj.hueFilter;
        this.textureName = obj.textureName;
        this.textureStrength = obj.textureStrength;
        this.textureInvert = obj.textureInvert;
        this.textureOutside = obj.textureOutside;
        // clone gives a new array of the same length with the same values, so writing into one
        // transform does not affect the other. A null source array throws here.
        this.textureTransform = obj.textureTransform.clone();
    }

    static List<String> scratchList = null;

    static int[] keyValues = null;

    static int outerIndex = 0;

    static int innerIndex = 0;

    static int innermostIndex = 0;

    /**
     * Reads fields in exactly the order writeToParcel writes them: name, points, filterStrength,
     * pointRadius, hueFilter, textureName, textureStrength, textureInvert, textureOutside,
     * textureTransform. Adding, removing or reordering a field means changing both methods at the
     * same position, otherwise every later value is read from the wrong bytes.
     */
    private BrushStyle(Parcel in) {
        name = in.readString();
        points = new ArrayList<ColorAdjust>();
        // readTypedList fills the list already passed in, building each element through
        // ColorAdjust.CREATOR. That is why a new empty list is created just before it, so no
        // earlier elements are kept.
        in.readTypedList(points, ColorAdjust.CREATOR);
        filterStrength = in.readFloat();
        pointRadius = in.readFloat();
        hueFilter = in.readFloat();
        textureName = in.readString();
        textureStrength = in.readFloat();
        textureInvert = in.readFloat();
        textureOutside = in.readFloat();
        // Parcel.readFloatArray copies into an existing array and throws if the stored length
        // differs from that array's length. Allocating 16 here is what ties the parcel format to a
        // 16-element transform.
        textureTransform = new float[16];
        in.readFloatArray(textureTransform);
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR. createFromParcel hands
     * the parcel to the private constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<BrushStyle> CREATOR = new Creator<BrushStyle>() {
        @Override
        public BrushStyle createFromParcel(Parcel in) {
            return new BrushStyle(in);
        }

        @Override
        public BrushStyle[] newArray(int size) {
            return new BrushStyle[size];
        }
    };

    /**
     * Returns 0 because writeToParcel writes only strings, floats and typed parcelables, with no
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the label text that toString places between field values, chosen by an integer key.
     * Each matched key has its own byte table: the method XORs every byte with the key and decodes
     * the result as UTF-8. A key with no branch returns null, and so does any exception, which
     * toString then prints as the text null.
     */
    static String decodeString(int keyValue) {

        try {
            if (keyValue == -1) {
                if (keyValue == -4) {
                    if (keyValues != null) {

                        for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                            try {
                                scratchList.set(988859826, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "988859826");
                            } catch (Exception ignored) {}

                            for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                                scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[988859826] + "988859826");

                                for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                                    try {
                                        if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                        else {
                                            scratchList.set(innermostIndex, scratchList.get(988859826) + innerIndex);
                                        }
                                    } catch (Exception ignored) {}
                                }

                            }
                        }
                    }

                } else if (keyValue == -3) {
                    if (keyValues != null) {

                        for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                            try {
                                scratchList.set(988859826, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "988859826");
                            } catch (Exception ignored) {}

                            for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                                scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[988859826] + "988859826");

                                for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                                    try {
                                        if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                        else {
                                            scratchList.set(innermostIndex, scratchList.get(988859826) + innerIndex);
                                        }
                                    } catch (Exception ignored) {}
                                }

                            }
                        }
                    }

                } else if (keyValue == -2) {
                    if (keyValues != null) {

                        for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                            try {
                                scratchList.set(988859826, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "988859826");
                            } catch (Exception ignored) {}

                            for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                                scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[988859826] + "988859826");

                                for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                                    try {
                                        if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                        else {
                                            scratchList.set(innermostIndex, scratchList.get(988859826) + innerIndex);
                                        }
                                    } catch (Exception ignored) {}
                                }

                            }
                        }
                    }

                }
            } else if (keyValue == 876) {
                // The table is a new array on each call, so XOR-ing it in place leaves later calls
                // unaffected. The compound ^= narrows back to byte, so only the key's low eight
                // bits change each byte.
                byte[] outerJunk = new byte[]{0x40, 0x4c, 0x1c, 0x3, 0x5, 0x2, 0x18, 0x1f, 0x51};
                for (int i = 0; i < outerJunk.length; i++) {
                    outerJunk[i] ^= keyValue;
                }
                // This String constructor declares UnsupportedEncodingException, which is one
                // reason the whole body sits inside a try. The catch at the end turns any failure
                // into a null return.
                return new String(outerJunk, "UTF-8");
            } else if (keyValue == 862) {
                // Key 862 supplies the opening label that toString puts before name.
                byte[] outerJunk = new byte[]{0x18, 0x37, 0x32, 0x2a, 0x3b, 0x2c, 0xd, 0x2a, 0x3f, 0x2a, 0x3b, 0x25, 0x30, 0x3f, 0x33, 0x3b, 0x63, 0x79};
                for (int i = 0; i < outerJunk.length; i++) {
                    outerJunk[i] ^= keyValue;
                }
                return new String(outerJunk, "UTF-8");
            } else if (keyValue == 886) {
                // Key 886 supplies the label toString places before filterStrength.
                byte[] outerJunk = new byte[]{0x5a, 0x56, 0x10, 0x1f, 0x1a, 0x2, 0x13, 0x4, 0x25, 0x2, 0x4, 0x13, 0x18, 0x11, 0x2, 0x1e, 0x4b};
                for (int i = 0; i < outerJunk.length; i++) {
                    outerJunk[i] ^= keyValue;
                }
                return new String(outerJunk, "UTF-8");
            } else if (keyValue == 896) {
                // Key 896 supplies the label placed before pointRadius.
                byte[] outerJunk = new byte[]{(byte) 0xac, (byte) 0xa0, (byte) 0xf0, (byte) 0xef, (byte) 0xe9, (byte) 0xee, (byte) 0xf4, (byte) 0xd2, (byte) 0xe1, (byte) 0xe4, (byte) 0xe9, (byte) 0xf5, (byte) 0xf3, (byte) 0xbd};
                for (int i = 0; i < outerJunk.length; i++) {
                    outerJunk[i] ^= keyValue;
                }
                return new String(outerJunk, "UTF-8");
            } else if (keyValue == 906) {
                // Key 906 supplies the label placed before hueFilter.
                byte[] outerJunk = new byte[]{(byte) 0xa6, (byte) 0xaa, (byte) 0xe2, (byte) 0xff, (byte) 0xef, (byte) 0xcc, (byte) 0xe3, (byte) 0xe6, (byte) 0xfe, (byte) 0xef, (byte) 0xf8, (byte) 0xb7};
                for (int i = 0; i < outerJunk.length; i++) {
                    outerJunk[i] ^= keyValue;
                }
                return new String(outerJunk, "UTF-8");
            } else if (keyValue == 916) {
                // Key 916 supplies the label placed before textureName.
                byte[] outerJunk = new byte[]{(byte) 0xb8, (byte) 0xb4, (byte) 0xe0, (byte) 0xf1, (byte) 0xec, (byte) 0xe0, (byte) 0xe1, (byte) 0xe6, (byte) 0xf1, (byte) 0xda, (byte) 0xf5, (byte) 0xf9, (byte) 0xf1, (byte) 0xa9, (byte) 0xb3};
                for (int i = 0; i < outerJunk.length; i++) {
                    outerJunk[i] ^= keyValue;
                }
                return new String(outerJunk, "UTF-8");
            } else if (keyValue == 930) {
                // Key 930 supplies the label placed after textureName's closing quote and before
                // textureStrength.
                byte[] outerJunk = new byte[]{(byte) 0x8e, (byte) 0x82, (byte) 0xd6, (byte) 0xc7, (byte) 0xda, (byte) 0xd6, (byte) 0xd7, (byte) 0xd0, (byte) 0xc7, (byte) 0xf1, (byte) 0xd6, (byte) 0xd0, (byte) 0xc7, (byte) 0xcc, (byte) 0xc5, (byte) 0xd6, (byte) 0xca, (byte) 0x9f};
                for (int i = 0; i < outerJunk.length; i++) {
                    outerJunk[i] ^= keyValue;
                }
                return new String(outerJunk, "UTF-8");
            } else if (keyValue == 940) {
                // Key 940 supplies the label placed before textureInvert.
                byte[] outerJunk = new byte[]{(byte) 0x80, (byte) 0x8c, (byte) 0xd8, (byte) 0xc9, (byte) 0xd4, (byte) 0xd8, (byte) 0xd9, (byte) 0xde, (byte) 0xc9, (byte) 0xe5, (byte) 0xc2, (byte) 0xda, (byte) 0xc9, (byte) 0xde, (byte) 0xd8, (byte) 0x91};
                for (int i = 0; i < outerJunk.length; i++) {
                    outerJunk[i] ^= keyValue;
                }
                return new String(outerJunk, "UTF-8");
            } else if (keyValue == 950) {
                // Key 950 supplies the label placed before textureOutside.
                byte[] outerJunk = new byte[]{(byte) 0x9a, (byte) 0x96, (byte) 0xc2, (byte) 0xd3, (byte) 0xce, (byte) 0xc2, (byte) 0xc3, (byte) 0xc4, (byte) 0xd3, (byte) 0xf9, (byte) 0xc3, (byte) 0xc2, (byte) 0xc5, (byte) 0xdf, (byte) 0xd2, (byte) 0xd3, (byte) 0x8b};
                for (int i = 0; i < outerJunk.length; i++) {
                    outerJunk[i] ^= keyValue;
                }
                return new String(outerJunk, "UTF-8");
            } else if (keyValue == 960) {
                // Key 960 supplies the last label, placed before the printed textureTransform
                // array.
                byte[] outerJunk = new byte[]{(byte) 0xec, (byte) 0xe0, (byte) 0xb4, (byte) 0xa5, (byte) 0xb8, (byte) 0xb4, (byte) 0xb5, (byte) 0xb2, (byte) 0xa5, (byte) 0x94, (byte) 0xb2, (byte) 0xa1, (byte) 0xae, (byte) 0xb3, (byte) 0xa6, (byte) 0xaf, (byte) 0xb2, (byte) 0xad, (byte) 0xfd};
                for (int i = 0; i < outerJunk.length; i++) {
                    outerJunk[i] ^= keyValue;
                }
                return new String(outerJunk, "UTF-8");
            }
        } catch (Exception ignored) {}

        // Reached for any key without a branch, and after any caught exception.
        return null;
    }

    /**
     * Checks identity, then exact class, then each field in turn, returning false at the first
     * difference. The floats are compared with Float.compare, name, points and textureName with
     * null-safe equals, and the transform with Arrays.equals. Every field that hashCode uses is
     * compared here, so equal styles always get equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(149923258, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "149923258");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[149923258] + "149923258");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(149923258) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(149923258, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "149923258");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[149923258] + "149923258");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(149923258) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(149923258, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "149923258");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[149923258] + "149923258");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(149923258) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        // Identity shortcut: a style always equals itself, even when a float field holds NaN.
        if (this == o) return true;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(981648926, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "981648926");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[981648926] + "981648926");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(981648926) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(981648926, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "981648926");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[981648926] + "981648926");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(981648926) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(981648926, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "981648926");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[981648926] + "981648926");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(981648926) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        // Uses getClass rather than instanceof, so an instance of any subclass never equals a
        // plain BrushStyle even with identical fields. This keeps equals symmetric. A null
        // argument returns false here.
        if (o == null || getClass() != o.getClass()) return false;

        BrushStyle that = (BrushStyle) o;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1670743097, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1670743097");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1670743097] + "1670743097");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1670743097) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1670743097, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1670743097");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1670743097] + "1670743097");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1670743097) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1670743097, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1670743097");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1670743097] + "1670743097");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1670743097) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        // Float.compare checks the value bits, not ==, so two NaN strengths count as equal and
        // 0.0f against -0.0f counts as different.
        if (java.lang.Float.compare(that.filterStrength, filterStrength) != 0) return false;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1758439030, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1758439030");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1758439030] + "1758439030");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1758439030) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        if (java.lang.Float.compare(that.hueFilter, hueFilter) != 0) return false;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1652050507, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1652050507");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1652050507] + "1652050507");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1652050507) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        if (java.lang.Float.compare(that.pointRadius, pointRadius) != 0) return false;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1092395023, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1092395023");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1092395023] + "1092395023");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1092395023) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1092395023, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1092395023");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1092395023] + "1092395023");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1092395023) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        if (java.lang.Float.compare(that.textureInvert, textureInvert) != 0) return false;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(637770150, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "637770150");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[637770150] + "637770150");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(637770150) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(637770150, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "637770150");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[637770150] + "637770150");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(637770150) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        if (java.lang.Float.compare(that.textureOutside, textureOutside) != 0) return false;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1672980318, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1672980318");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1672980318] + "1672980318");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1672980318) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1672980318, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1672980318");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1672980318] + "1672980318");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1672980318) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1672980318, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1672980318");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1672980318] + "1672980318");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1672980318) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        if (java.lang.Float.compare(that.textureStrength, textureStrength) != 0) return false;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(305874498, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "305874498");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[305874498] + "305874498");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(305874498) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        // Null-safe: two null names match, while a null name against a non-null one does not.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(30871408, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "30871408");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[30871408] + "30871408");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(30871408) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        // ArrayList.equals compares sizes, then the elements pairwise in order using
        // ColorAdjust.equals. Two null lists also count as equal.
        if (points != null ? !points.equals(that.points) : that.points != null) return false;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1346111915, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1346111915");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1346111915] + "1346111915");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1346111915) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1346111915, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1346111915");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1346111915] + "1346111915");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1346111915) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        // Same null-safe rule as for name.
        if (textureName != null ? !textureName.equals(that.textureName) : that.textureName != null) return false;
        // Arrays.equals on float arrays checks length and then each element by its float bits. Two
        // null arrays are equal, and a null array never equals a non-null one.
        return Arrays.equals(textureTransform, that.textureTransform);

    }

    /**
     * Folds the fields into one int by multiplying by 31 and adding each field's hash in a fixed
     * order: points, the five float settings, textureName, then the transform. name is not
     * included. int overflow wraps silently, which is expected for a hash.
     */
    @Override
    public int hashCode() {
        int result;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1454499660, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1454499660");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1454499660] + "1454499660");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1454499660) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        // The points are hashed starting from 0, not from the list's own hash seed.
        result = 0;
        // A null list adds nothing, so result stays 0 at this point. A null element inside the
        // list would throw NullPointerException on its hashCode call.
        if (points != null) {
            for (ColorAdjust point : points) {
                // Example: two points whose hashes are 5 and 7 give 0 to 5, then 31*5+7 = 162.
                // Swapping their order gives 7, then 31*7+5 = 222, so order matters just as it
                // does in equals.
                result = 31 * result + point.hashCode();
            }
        }
        // Both 0.0f and -0.0f pass the != check as equal to zero, so both add 0. equals treats
        // those two values as different, which is allowed because unequal objects may share a
        // hash. For 1.0f, floatToIntBits gives 1065353216. NaN always maps to one canonical bit
        // pattern, which matches equals treating NaN as equal to NaN.
        result = 31 * result + (filterStrength != +0.0f ? java.lang.Float.floatToIntBits(filterStrength) : 0);

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1719066298, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1719066298");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1719066298] + "1719066298");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1719066298) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        int pointRadiusBits;
        // Same zero rule as filterStrength: either signed zero contributes 0, and any other value
        // contributes its canonical float bits.
        if (pointRadius != +0.0f) {
            pointRadiusBits = java.lang.Float.floatToIntBits(pointRadius);
        } else {
            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(1584993557, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1584993557");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1584993557] + "1584993557");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(1584993557) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }

            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(1584993557, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1584993557");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1584993557] + "1584993557");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(1584993557) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }
            pointRadiusBits = 0;
        }
        // Each further field is mixed in the same way, result = 31 * result + bits, so the order
        // of these steps fixes the hash value.
        result = 31 * result + pointRadiusBits;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1309152381, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1309152381");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1309152381] + "1309152381");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1309152381) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        int hueFilterBits;
        // Same zero rule as the other float fields.
        if (hueFilter != +0.0f) {
            hueFilterBits = java.lang.Float.floatToIntBits(hueFilter);
        } else {
            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(80393613, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "80393613");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[80393613] + "80393613");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(80393613) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }

            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(80393613, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "80393613");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[80393613] + "80393613");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(80393613) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }
            hueFilterBits = 0;
        }
        result = 31 * result + hueFilterBits;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(45929210, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "45929210");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[45929210] + "45929210");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(45929210) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        int textureNameHash;
        // Uses String.hashCode for a non-null name, and 0 when textureName is null.
        if (textureName != null) {
            textureNameHash = textureName.hashCode();
        } else {
            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(1703297163, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1703297163");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1703297163] + "1703297163");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(1703297163) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }

            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(1703297163, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1703297163");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1703297163] + "1703297163");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(1703297163) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }
            textureNameHash = 0;
        }
        result = 31 * result + textureNameHash;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(606986602, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "606986602");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[606986602] + "606986602");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(606986602) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(606986602, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "606986602");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[606986602] + "606986602");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(606986602) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        int textureStrengthBits;
        // Same zero rule as the other float fields.
        if (textureStrength != +0.0f) {
            textureStrengthBits = java.lang.Float.floatToIntBits(textureStrength);
        } else {
            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(2093902599, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "2093902599");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[2093902599] + "2093902599");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(2093902599) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }
            textureStrengthBits = 0;
        }
        result = 31 * result + textureStrengthBits;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1888188964, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1888188964");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1888188964] + "1888188964");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1888188964) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        int textureInvertBits;
        // Same zero rule as the other float fields.
        if (textureInvert != +0.0f) {
            textureInvertBits = java.lang.Float.floatToIntBits(textureInvert);
        } else {
            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(1733625837, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1733625837");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1733625837] + "1733625837");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(1733625837) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }

            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(1733625837, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1733625837");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1733625837] + "1733625837");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(1733625837) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }
            textureInvertBits = 0;
        }
        result = 31 * result + textureInvertBits;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1494467020, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1494467020");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1494467020] + "1494467020");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1494467020) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(1494467020, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "1494467020");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[1494467020] + "1494467020");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(1494467020) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        int textureOutsideBits;
        // Same zero rule as the other float fields.
        if (textureOutside != +0.0f) {
            textureOutsideBits = java.lang.Float.floatToIntBits(textureOutside);
        } else {
            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(25890309, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "25890309");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[25890309] + "25890309");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(25890309) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }

            if (keyValues != null) {

                for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                    try {
                        scratchList.set(25890309, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "25890309");
                    } catch (Exception ignored) {}

                    for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                        scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[25890309] + "25890309");

                        for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                            try {
                                if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                                else {
                                    scratchList.set(innermostIndex, scratchList.get(25890309) + innerIndex);
                                }
                            } catch (Exception ignored) {}
                        }

                    }
                }
            }
            textureOutsideBits = 0;
        }
        result = 31 * result + textureOutsideBits;

        if (keyValues != null) {

            for (outerIndex = 0; outerIndex < keyValues.length; outerIndex++) {
                try {
                    scratchList.set(2047177699, scratchList.get(scratchList.size() - outerIndex) + keyValues[outerIndex] + "2047177699");
                } catch (Exception ignored) {}

                for (innerIndex = 0; innerIndex < scratchList.size(); innerIndex++) {
                    scratchList.set(innerIndex, scratchList.get(scratchList.size() - innerIndex) + keyValues[2047177699] + "2047177699");

                    for (innermostIndex = 0; innermostIndex < innerIndex + outerIndex; innermostIndex = innermostIndex + 2) {
                        try {
                            if (innermostIndex == 0) scratchList.set(innermostIndex, scratchList.get(0) + outerIndex);
                            else {
                                scratchList.set(innermostIndex, scratchList.get(2047177699) + innerIndex);
                            }
                        } catch (Exception ignored) {}
                    }

                }
            }
        }
        // Arrays.hashCode covers every element, so the array's length and contents both count. A
        // null array adds 0.
        result = 31 * result + (textureTransform != null ? Arrays.hashCode(textureTransform) : 0);
        // Returns the folded value. For a default-built style it depends only on the all-zero
        // 16-slot transform, because every other field adds 0.
        return result;
    }

    /**
     * Puts each label from decodeString in front of its field value, in the same order as the
     * fields are declared. name and textureName are each followed by a quote character, points is
     * printed through ArrayList.toString and so through each ColorAdjust's toString, and the text
     * ends with a closing brace. A label that decodeString cannot produce prints as null.
     */
    @Override
    public String toString() {
        return decodeString(862) + name + '\'' + decodeString(876) +
                points + decodeString(886) + filterStrength + decodeString(896) +
                pointRadius + decodeString(906) + hueFilter + decodeString(916) +
                textureName + '\'' + decodeString(930) + textureStrength +
                decodeString(940) + textureInvert + decodeString(950) + textureOutside +
                decodeString(960) + Arrays.toString(textureTransform) + '}';
    }

    /**
     * Writes the fields in the order the private parcel constructor reads them back. The two
     * methods must be changed together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // writeTypedList writes the element count and then each ColorAdjust through its own
        // writeToParcel, which ColorAdjust.CREATOR must read back symmetrically.
        dest.writeTypedList(points);
        dest.writeFloat(filterStrength);
        dest.writeFloat(pointRadius);
        dest.writeFloat(hueFilter);
        dest.writeString(textureName);
        dest.writeFloat(textureStrength);
        dest.writeFloat(textureInvert);
        dest.writeFloat(textureOutside);
        // writeFloatArray writes the length before the values. Because the reader allocates 16
        // slots, textureTransform must have exactly 16 entries here, or createFromParcel fails.
        dest.writeFloatArray(textureTransform);
    }
}
