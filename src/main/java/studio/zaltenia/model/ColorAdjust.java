/*
 * Holds one colour-adjustment setting: a PointF position, an ARGB colour int and seven float
 * amounts (overlay, multiply, brightness, contrast, additive, difference, saturation). Callers
 * build it with a constructor, change it through setters, reset the float amounts and colour with
 * clear(), and read colour and position back either as raw values or as float arrays. It can be
 * copied with clone(), passed between Android components as a Parcel through writeToParcel() and
 * CREATOR, and compared by value through equals() and hashCode(). toString() builds its text from
 * labels returned by decodeString(). The static fields at the end are shared by every instance and
 * reassigned as loop state inside hashCode(), equals() and decodeString() whenever decodeKey is
 * non-null.
 */
package studio.zaltenia.model;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Mutable value object: every field has a setter, so an instance used as a HashMap key or HashSet
 * element must not be changed while stored there, because hashCode() and equals() read every
 * field, position included. It implements both Parcelable and Cloneable, but clone() builds a
 * fresh instance through the full constructor instead of calling Object.clone().
 */
public class ColorAdjust implements Parcelable, Cloneable {


    /**
     * Starts as a new PointF, which is (0, 0), so an instance made with the no-argument
     * constructor has a usable position. The full constructor and setPosition() replace it with
     * the caller's own object without copying it, so later changes to that PointF show up here and
     * change hashCode().
     */
    private PointF position = new PointF();
    /**
     * Packed ARGB int in the android.graphics.Color layout: alpha in bits 24 to 31, then red,
     * green and blue. It is 0 after the no-argument constructor but 0xFFFFFFFF after clear(), so a
     * fresh instance and a cleared one are not equal.
     */
    private int color;
    /**
     * The seven float amounts are stored exactly as given. No constructor, setter or Parcel read
     * clamps them or checks their range, and clear() sets each one to 0f. They are written to and
     * read from a Parcel in declaration order, which writeToParcel() and the Parcel constructor
     * must keep in step.
     */
    private float overlay;
    private float multiply;
    private float brightness;
    private float contrast;
    private float additive;
    private float difference;
    private float saturation;

    public final static int BLEND_COUNT = 5;

    /**
     * Leaves every float at 0f, color at 0 (fully transparent black) and position at the (0, 0)
     * PointF set by the field initialiser. This does not match the state clear() produces, because
     * clear() sets color to opaque white.
     */
    public ColorAdjust() {
        super();
    }

    /**
     * Assigns each argument directly. The PointF is stored by reference, so the caller and this
     * object share it afterwards; clone() is the path that makes an independent copy. Passing null
     * for position leaves a null the later hashCode(), equals() and clone() calls will
     * dereference, so callers must supply a real point.
     */
    public ColorAdjust(PointF position, int color, float overlay, float multiply, float brightness, float contrast, float additive, float difference, float saturation) {
        this.position = position;
        this.color = color;
        this.overlay = overlay;
        this.multiply = multiply;
        this.brightness = brightness;
        this.contrast = contrast;
        this.additive = additive;
        this.difference = difference;
        this.saturation = saturation;
    }

    /**
     * Used only by CREATOR.createFromParcel(). It reads values in exactly the order
     * writeToParcel() writes them: position, color, then overlay, multiply, brightness, contrast,
     * additive, difference and saturation. Swapping any two reads would silently load one float
     * into another field, because a Parcel stores no field names.
     */
    private ColorAdjust(Parcel source) {
        // readParcelable needs a class loader to rebuild the PointF. This class's loader is passed
        // so the framework type can be found when the Parcel is read in another component.
        this.position = source.readParcelable(ColorAdjust.class.getClassLoader());
        this.color = source.readInt();
        this.overlay = source.readFloat();
        this.multiply = source.readFloat();
        this.brightness = source.readFloat();
        this.contrast = source.readFloat();
        this.additive = source.readFloat();
        this.difference = source.readFloat();
        this.saturation = source.readFloat();
    }

    /**
     * Resets the float amounts and colour but keeps position. Afterwards each float reads 0f and
     * color is white, so getColorArray() returns {1.0, 1.0, 1.0}.
     */
    public void clear() {
        overlay = 0f;
        multiply = 0f;
        brightness = 0f;
        contrast = 0f;
        additive = 0f;
        difference = 0f;
        saturation = 0f;
        // 0xFFFFFFFF sets alpha, red, green and blue all to 255, which is opaque white. As a Java
        // int it is -1, the value hashCode() mixes in for a cleared instance.
        color = 0xFFFFFFFF;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor. Parcelable uses this
     * value to flag contents that need special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ColorAdjust clone() {
        return new ColorAdjust(new PointF(position.x, position.y), color, overlay, multiply, brightness, contrast, additive, difference, saturation);
    }

    public float getAdditive() {
        return additive;
    }

    public float getBrightness() {
        return brightness;
    }

    public int getColor() {
        return color;
    }

    /**
     * Converts the 8-bit red, green and blue channels of color into floats from 0 to 1 by dividing
     * by 255f, and leaves alpha out. For example, 0xFF8040C0 has red 0x80 = 128, green 0x40 = 64
     * and blue 0xC0 = 192, giving about {0.502, 0.251, 0.753}. A new array is built on every call,
     * so the caller may change it freely.
     */
    public float[] getColorArray() {
        return new float[] {
                Color.red(color)/255f,
                Color.green(color)/255f,
                Color.blue(color)/255f
        };
    }

    public float getContrast() {
        return contrast;
    }

    public float getDifference() {
        return difference;
    }

    public float getMultiply() {
        return multiply;
    }

    public float getOverlay() {
        return overlay;
    }

    /**
     * Returns the live PointF, not a copy. Writing to its x or y changes this instance, including
     * the result of hashCode() and equals().
     */
    public PointF getPosition() {
        return position;
    }

    /**
     * Snapshot of the current coordinates as {x, y}. Unlike getPosition(), later changes to the
     * returned array never reach this object, and later moves of the point never reach the array.
     */
    public float[] getPositionArray() {
        return new float[] {
                position.x,
                position.y
        };
    }

    public float getSaturation() {
        return saturation;
    }

    /**
     * Combines all nine fields with the usual multiply-by-31 chain in the order position, color,
     * overlay, multiply, brightness, contrast, additive, difference, saturation. Int overflow
     * simply wraps around. Worked case for a cleared instance whose point hashes to p: after color
     * the result is 31p - 1; each zero float then adds 0, so the value is multiplied by 31 seven
     * more times, giving 31^7 * (31p - 1) modulo 2^32.
     */
    @Override
    public int hashCode() {
        // Starts from the point's own hash, so position must be non-null when this runs.
        int result = position.hashCode();
        result = 31 * result + color;
        // A float that compares equal to +0.0f contributes 0; otherwise its raw IEEE bits are
        // used. Because -0.0f == +0.0f is true in Java, both zeros hash to 0. equals() does tell
        // them apart through Float.compare, but objects that are unequal may share a hash, so the
        // contract still holds. NaN is not equal to zero and goes through floatToIntBits, which
        // maps every NaN to one canonical pattern, matching Float.compare's view that NaN equals
        // NaN.
        result = 31 * result + (overlay != +0.0f ? Float.floatToIntBits(overlay) : 0);
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(468866791, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "468866791");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[468866791] + "468866791");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(468866791) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // The same zero-or-bits rule as for overlay, written as a branch. multiplyBits is 0 for
        // either zero and the IEEE bit pattern of multiply otherwise.
        int multiplyBits;
        if (multiply != +0.0f) {
            multiplyBits = Float.floatToIntBits(multiply);
        } else {
            if (decodeKey != null) {
                for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                    try {
                        decodeBuffer.set(25229382, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "25229382");
                    } catch (Exception ex) {
                    }
                    for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                        decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[25229382] + "25229382");
                        for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                } else {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(25229382) + rowIndex);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
            multiplyBits = 0;
        }
        // Folds multiply in after overlay. Changing this order would change hash values but not
        // correctness, as long as equals() compares the same set of fields.
        result = 31 * result + multiplyBits;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(632944964, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "632944964");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[632944964] + "632944964");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(632944964) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(632944964, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "632944964");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[632944964] + "632944964");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(632944964) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Brightness follows the same rule: 0 for a zero value, otherwise
        // Float.floatToIntBits(brightness).
        int brightnessBits;
        if (brightness != +0.0f) {
            brightnessBits = Float.floatToIntBits(brightness);
        } else {
            if (decodeKey != null) {
                for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                    try {
                        decodeBuffer.set(1270084848, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1270084848");
                    } catch (Exception ex) {
                    }
                    for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                        decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1270084848] + "1270084848");
                        for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                } else {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(1270084848) + rowIndex);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
            if (decodeKey != null) {
                for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                    try {
                        decodeBuffer.set(1270084848, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1270084848");
                    } catch (Exception ex) {
                    }
                    for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                        decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1270084848] + "1270084848");
                        for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                } else {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(1270084848) + rowIndex);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
            brightnessBits = 0;
        }
        // Fifth float term of the chain. The previous result is multiplied by 31 before
        // brightnessBits is added.
        result = 31 * result + brightnessBits;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(316579266, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "316579266");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[316579266] + "316579266");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(316579266) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Contrast is mapped the same way as the other floats before being mixed in.
        int contrastBits;
        if (contrast != +0.0f) {
            contrastBits = Float.floatToIntBits(contrast);
        } else {
            if (decodeKey != null) {
                for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                    try {
                        decodeBuffer.set(662821487, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "662821487");
                    } catch (Exception ex) {
                    }
                    for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                        decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[662821487] + "662821487");
                        for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                } else {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(662821487) + rowIndex);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
            contrastBits = 0;
        }
        result = 31 * result + contrastBits;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1144153131, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1144153131");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1144153131] + "1144153131");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1144153131) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Additive follows the zero-or-bits mapping, so an additive of 0.0f or -0.0f leaves the
        // running hash only multiplied by 31.
        int additiveBits;
        if (additive != +0.0f) {
            additiveBits = Float.floatToIntBits(additive);
        } else {
            if (decodeKey != null) {
                for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                    try {
                        decodeBuffer.set(220815577, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "220815577");
                    } catch (Exception ex) {
                    }
                    for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                        decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[220815577] + "220815577");
                        for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                } else {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(220815577) + rowIndex);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
            if (decodeKey != null) {
                for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                    try {
                        decodeBuffer.set(220815577, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "220815577");
                    } catch (Exception ex) {
                    }
                    for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                        decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[220815577] + "220815577");
                        for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                } else {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(220815577) + rowIndex);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
            additiveBits = 0;
        }
        result = 31 * result + additiveBits;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1514585407, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1514585407");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1514585407] + "1514585407");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1514585407) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1514585407, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1514585407");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1514585407] + "1514585407");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1514585407) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1514585407, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1514585407");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1514585407] + "1514585407");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1514585407) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Difference is mapped to 0 for zero and to its IEEE bit pattern otherwise.
        int differenceBits;
        if (difference != +0.0f) {
            differenceBits = Float.floatToIntBits(difference);
        } else {
            if (decodeKey != null) {
                for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                    try {
                        decodeBuffer.set(2073820922, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "2073820922");
                    } catch (Exception ex) {
                    }
                    for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                        decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[2073820922] + "2073820922");
                        for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                } else {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(2073820922) + rowIndex);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
            if (decodeKey != null) {
                for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                    try {
                        decodeBuffer.set(2073820922, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "2073820922");
                    } catch (Exception ex) {
                    }
                    for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                        decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[2073820922] + "2073820922");
                        for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                } else {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(2073820922) + rowIndex);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
            if (decodeKey != null) {
                for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                    try {
                        decodeBuffer.set(2073820922, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "2073820922");
                    } catch (Exception ex) {
                    }
                    for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                        decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[2073820922] + "2073820922");
                        for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                } else {
                                    decodeBuffer.set(stepIndex, decodeBuffer.get(2073820922) + rowIndex);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
            differenceBits = 0;
        }
        // Eighth float term. Saturation is added last, on the line just before the return.
        result = 31 * result + differenceBits;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1441552488, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1441552488");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1441552488] + "1441552488");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1441552488) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1441552488, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1441552488");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1441552488] + "1441552488");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1441552488) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1441552488, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1441552488");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1441552488] + "1441552488");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1441552488) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Adds the last field with the inline form of the same zero-or-bits rule. Every field
        // compared by equals() has now been mixed in, so two instances that equals() accepts
        // always get the same result here.
        result = 31 * result + (saturation != +0.0f ? Float.floatToIntBits(saturation) : 0);
        return result;
    }

    /**
     * Value equality over all nine fields. Floats are compared with Float.compare, not ==, so NaN
     * equals NaN but 0.0f does not equal -0.0f. The getClass() test means an instance of a
     * subclass never equals a plain ColorAdjust, which keeps the relation symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1018357626, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1018357626");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1018357626] + "1018357626");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1018357626) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1018357626, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1018357626");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1018357626] + "1018357626");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1018357626) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1018357626, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1018357626");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1018357626] + "1018357626");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1018357626) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Same reference: returns true without comparing any fields.
        if (this == o) return true;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1676619081, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1676619081");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1676619081] + "1676619081");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1676619081) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Rejects null and any object whose runtime class differs. This also keeps the cast on the
        // next line from throwing ClassCastException.
        if (o == null || getClass() != o.getClass()) return false;

        ColorAdjust that = (ColorAdjust) o;

        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1391727023, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1391727023");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1391727023] + "1391727023");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1391727023) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1391727023, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1391727023");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1391727023] + "1391727023");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1391727023) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1391727023, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1391727023");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1391727023] + "1391727023");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1391727023) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Float.compare returns 0 only for identical values under its total order. For example,
        // comparing 0.5f with 0.5f gives 0, while 0.0f against -0.0f gives a non-zero result and
        // returns false here.
        if (Float.compare(that.additive, additive) != 0) return false;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1455285766, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1455285766");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1455285766] + "1455285766");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1455285766) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1455285766, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1455285766");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1455285766] + "1455285766");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1455285766) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Brightness is checked with the same Float.compare rule. Each failing check returns at
        // once, so later fields are not read.
        if (Float.compare(that.brightness, brightness) != 0) return false;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1312650480, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1312650480");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1312650480] + "1312650480");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1312650480) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(1312650480, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1312650480");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1312650480] + "1312650480");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(1312650480) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // color is a plain int, so == compares all four ARGB channels at once. Instances that
        // differ only in alpha are therefore unequal.
        if (color != that.color) return false;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(145086988, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "145086988");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[145086988] + "145086988");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(145086988) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(145086988, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "145086988");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[145086988] + "145086988");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(145086988) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(145086988, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "145086988");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[145086988] + "145086988");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(145086988) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Contrast must match exactly under Float.compare; no tolerance is applied to any float in
        // this method.
        if (Float.compare(that.contrast, contrast) != 0) return false;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(427728067, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "427728067");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[427728067] + "427728067");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(427728067) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(427728067, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "427728067");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[427728067] + "427728067");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(427728067) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(427728067, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "427728067");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[427728067] + "427728067");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(427728067) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Difference is compared with Float.compare, like the other floats.
        if (Float.compare(that.difference, difference) != 0) return false;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(351216459, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "351216459");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[351216459] + "351216459");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(351216459) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Multiply is compared with Float.compare, like the other floats.
        if (Float.compare(that.multiply, multiply) != 0) return false;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(2071826123, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "2071826123");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[2071826123] + "2071826123");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(2071826123) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(2071826123, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "2071826123");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[2071826123] + "2071826123");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(2071826123) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // Overlay is compared with Float.compare, like the other floats.
        if (Float.compare(that.overlay, overlay) != 0) return false;
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(2072214932, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "2072214932");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[2072214932] + "2072214932");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(2072214932) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(2072214932, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "2072214932");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[2072214932] + "2072214932");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(2072214932) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        if (decodeKey != null) {
            for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                try {
                    decodeBuffer.set(2072214932, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "2072214932");
                } catch (Exception ex) {
                }
                for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                    decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[2072214932] + "2072214932");
                    for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                            } else {
                                decodeBuffer.set(stepIndex, decodeBuffer.get(2072214932) + rowIndex);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }

        // Checks saturation first and the point last. The && stops before position.equals() if
        // saturation differs. When it is reached, position must be non-null, because it is
        // dereferenced directly.
        return Float.compare(that.saturation, saturation) == 0 &&
                position.equals(that.position);
    }

    /**
     * None of the float setters validates its argument; any value, including NaN or infinity, is
     * stored and later written to a Parcel unchanged.
     */
    public void setAdditive(float additive) {
        this.additive = additive;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    /**
     * Takes a packed ARGB int. The alpha byte is kept and compared by equals(), but
     * getColorArray() ignores it.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public void setDifference(float difference) {
        this.difference = difference;
    }

    public void setMultiply(float multiply) {
        this.multiply = multiply;
    }

    public void setOverlay(float overlay) {
        this.overlay = overlay;
    }

    /**
     * Stores the given PointF itself, not a copy, so the caller keeps a live handle on this
     * object's position and hash.
     */
    public void setPosition(PointF position) {
        this.position = position;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    /**
     * Builds the text by placing each field's value after a label returned by decodeString(), in
     * the same field order as writeToParcel(), and closes with a brace. If decodeString() returns
     * null for a label, string concatenation inserts the four characters "null" there instead of
     * throwing. The floats appear as Float.toString gives them, and color appears as a signed
     * decimal int, so white prints as -1.
     */
    @Override
    public String toString() {
        return decodeString(1772) + position +
                decodeString(1782) + color +
                decodeString(1792) + overlay +
                decodeString(1802) + multiply +
                decodeString(1812) + brightness +
                decodeString(1822) + contrast +
                decodeString(1832) + additive +
                decodeString(1842) + difference +
                decodeString(1852) + saturation +
                "}";
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them back: position as a
     * Parcelable, color as an int, then the seven floats. The flags are passed on to the PointF
     * write and are not otherwise used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.position, flags);
        dest.writeInt(this.color);
        dest.writeFloat(this.overlay);
        dest.writeFloat(this.multiply);
        dest.writeFloat(this.brightness);
        dest.writeFloat(this.contrast);
        dest.writeFloat(this.additive);
        dest.writeFloat(this.difference);
        dest.writeFloat(this.saturation);
    }

    /**
     * Android finds this field by reflection under the exact name CREATOR when it unparcels a
     * ColorAdjust, so the name must not change. createFromParcel sends the Parcel to the private
     * constructor, and newArray returns an array of the requested size with every slot null.
     */
    public static Parcelable.Creator<ColorAdjust> CREATOR = new Parcelable.Creator<ColorAdjust>() {
        @Override
        public ColorAdjust createFromParcel(Parcel source) {
            return new ColorAdjust(source);
        }

        @Override
        public ColorAdjust[] newArray(int size) {
            return new ColorAdjust[size];
        }
    };

    /**
     * These five static fields belong to the class, not to an instance. They are therefore shared
     * by every ColorAdjust and every thread, and hashCode(), equals() and decodeString() reassign
     * keyIndex, rowIndex, stepIndex and decodeBuffer's entries inside their guarded loops.
     */
    static int keyIndex = 0;
    static int rowIndex = 0;
    static int stepIndex = 0;
    /**
     * Both start as null. Every block in hashCode(), equals() and decodeString() that touches them
     * is guarded by a decodeKey != null test, so none of those blocks runs while decodeKey stays
     * null.
     */
    static List<String> decodeBuffer = null;
    static int[] decodeKey = null;

    // Decodes the XOR-encoded text fragments used by toString(); the code doubles as the XOR key.
    static String decodeString(int code) {
        // Stays null for any code not matched below and whenever an exception is caught. Callers,
        // toString() in particular, must cope with a null result.
        String finalString = null;

        // One catch around the whole body: any exception, including the checked
        // UnsupportedEncodingException that new String(byte[], String) declares, is swallowed and
        // the method falls through to return null.
        try {
            if (code == -1) {
                if (code == -2) {
                    if (decodeKey != null) {
                        for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                            try {
                                decodeBuffer.set(1651028008, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1651028008");
                            } catch (Exception ex) {
                            }
                            for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                                decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1651028008] + "1651028008");
                                for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                        } else {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(1651028008) + rowIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    }
                    if (decodeKey != null) {
                        for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                            try {
                                decodeBuffer.set(1651028008, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1651028008");
                            } catch (Exception ex) {
                            }
                            for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                                decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1651028008] + "1651028008");
                                for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                        } else {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(1651028008) + rowIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    }
                    if (decodeKey != null) {
                        for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                            try {
                                decodeBuffer.set(1651028008, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1651028008");
                            } catch (Exception ex) {
                            }
                            for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                                decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1651028008] + "1651028008");
                                for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                        } else {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(1651028008) + rowIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    }
                } else if (code == -3) {
                    if (decodeKey != null) {
                        for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                            try {
                                decodeBuffer.set(1651028008, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1651028008");
                            } catch (Exception ex) {
                            }
                            for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                                decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1651028008] + "1651028008");
                                for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                        } else {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(1651028008) + rowIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    }
                    if (decodeKey != null) {
                        for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                            try {
                                decodeBuffer.set(1651028008, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1651028008");
                            } catch (Exception ex) {
                            }
                            for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                                decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1651028008] + "1651028008");
                                for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                        } else {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(1651028008) + rowIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    }
                    if (decodeKey != null) {
                        for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                            try {
                                decodeBuffer.set(1651028008, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1651028008");
                            } catch (Exception ex) {
                            }
                            for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                                decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1651028008] + "1651028008");
                                for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                        } else {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(1651028008) + rowIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    }
                } else if (code == -4) {
                    if (decodeKey != null) {
                        for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                            try {
                                decodeBuffer.set(1651028008, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1651028008");
                            } catch (Exception ex) {
                            }
                            for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                                decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1651028008] + "1651028008");
                                for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                        } else {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(1651028008) + rowIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    }
                    if (decodeKey != null) {
                        for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                            try {
                                decodeBuffer.set(1651028008, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1651028008");
                            } catch (Exception ex) {
                            }
                            for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                                decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1651028008] + "1651028008");
                                for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                        } else {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(1651028008) + rowIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    }
                    if (decodeKey != null) {
                        for (keyIndex = 0; keyIndex < decodeKey.length; ++keyIndex) {
                            try {
                                decodeBuffer.set(1651028008, decodeBuffer.get(decodeBuffer.size() - keyIndex) + decodeKey[keyIndex] + "1651028008");
                            } catch (Exception ex) {
                            }
                            for (rowIndex = 0; rowIndex < decodeBuffer.size(); ++rowIndex) {
                                decodeBuffer.set(rowIndex, decodeBuffer.get(decodeBuffer.size() - rowIndex) + decodeKey[1651028008] + "1651028008");
                                for (stepIndex = 0; stepIndex < keyIndex + rowIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(0) + keyIndex);
                                        } else {
                                            decodeBuffer.set(stepIndex, decodeBuffer.get(1651028008) + rowIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Each supported code selects its own byte table. The codes accepted are exactly
                // the nine that toString() passes in; any other non-negative value matches no
                // branch and produces null.
                if (code == 1772) {
                    byte[] buf = new byte[]{
                            -86, -123, -128, -104, -119, -98, -68, -125, -123, -126, -104, -105, -100, -125, -97,
                            -123, -104, -123, -125, -126, -47
                    };
                    for (int i = 0; i < buf.length; ++i) {
                        // buf[i] is widened to int, XORed with code, then cast back to byte, so
                        // only the low eight bits of code act as the key. Two codes that differ by
                        // a multiple of 256 would therefore transform the bytes in the same way.
                        // Applying the same XOR twice restores the original byte.
                        buf[i] = (byte) (buf[i] ^ code);
                    }
                    // Reads the transformed bytes as UTF-8. Naming the charset by its string form
                    // is what makes this constructor declare the checked exception that the outer
                    // catch absorbs.
                    finalString = new String(buf, "UTF-8");
                } else if (code == 1782) {
                    byte[] buf = new byte[]{
                            -38, -42, -107, -103, -102, -103, -124, -53
                    };
                    for (int i = 0; i < buf.length; ++i) {
                        buf[i] = (byte) (buf[i] ^ code);
                    }
                    finalString = new String(buf, "UTF-8");
                } else if (code == 1792) {
                    byte[] buf = new byte[]{
                            44, 32, 111, 118, 101, 114, 108, 97, 121, 61
                    };
                    for (int i = 0; i < buf.length; ++i) {
                        buf[i] = (byte) (buf[i] ^ code);
                    }
                    finalString = new String(buf, "UTF-8");
                } else if (code == 1802) {
                    byte[] buf = new byte[]{
                            38, 42, 103, 127, 102, 126, 99, 122, 102, 115, 55
                    };
                    for (int i = 0; i < buf.length; ++i) {
                        buf[i] = (byte) (buf[i] ^ code);
                    }
                    finalString = new String(buf, "UTF-8");
                } else if (code == 1812) {
                    byte[] buf = new byte[]{
                            56, 52, 118, 102, 125, 115, 124, 96, 122, 113, 103, 103, 41
                    };
                    for (int i = 0; i < buf.length; ++i) {
                        buf[i] = (byte) (buf[i] ^ code);
                    }
                    finalString = new String(buf, "UTF-8");
                } else if (code == 1822) {
                    byte[] buf = new byte[]{
                            50, 62, 125, 113, 112, 106, 108, 127, 109, 106, 35
                    };
                    for (int i = 0; i < buf.length; ++i) {
                        buf[i] = (byte) (buf[i] ^ code);
                    }
                    finalString = new String(buf, "UTF-8");
                } else if (code == 1832) {
                    byte[] buf = new byte[]{
                            4, 8, 73, 76, 76, 65, 92, 65, 94, 77, 21
                    };
                    for (int i = 0; i < buf.length; ++i) {
                        buf[i] = (byte) (buf[i] ^ code);
                    }
                    finalString = new String(buf, "UTF-8");
                } else if (code == 1842) {
                    byte[] buf = new byte[]{
                            30, 18, 86, 91, 84, 84, 87, 64, 87, 92, 81, 87, 15
                    };
                    for (int i = 0; i < buf.length; ++i) {
                        buf[i] = (byte) (buf[i] ^ code);
                    }
                    finalString = new String(buf, "UTF-8");
                } else if (code == 1852) {
                    byte[] buf = new byte[]{
                            16, 28, 79, 93, 72, 73, 78, 93, 72, 85, 83, 82, 1
                    };
                    for (int i = 0; i < buf.length; ++i) {
                        buf[i] = (byte) (buf[i] ^ code);
                    }
                    finalString = new String(buf, "UTF-8");
                }
            }
        } catch (Exception ex) {
        }
        // A single exit for every path: a decoded label for the nine recognised codes, and null
        // for the rest or after a failure.
        return finalString;
    }

}
