/*
 * Reversibly scrambles text with a repeating key. cipher XORs each character of the input with the
 * key character at the same position modulo the key length, then Base64-encodes the bytes of that
 * result into a single line. decipher undoes the two steps in reverse order. Both public methods
 * share the private XOR step, so the same key must be passed to both for the round trip to return
 * the original text.
 */
package studio.beldarex.util;

import android.support.annotation.NonNull;
import android.util.Base64;

import java.util.List;

public class StringCipher {

    public static final String TAG = StringCipher.class.getSimpleName();

    @NonNull
    public static String cipher(@NonNull String input, @NonNull String key) {
        String xor = xorChars(input, key);
        byte[] encoded = Base64.encode(xor.getBytes(), Base64.NO_WRAP);
        return new String(encoded);
    }

    @NonNull
    public static String decipher(@NonNull String input, @NonNull String key) {
        byte[] decode = Base64.decode(input, Base64.NO_WRAP);
        String decoded = new String(decode);
        return xorChars(decoded, key);
    }

    @NonNull
    private static String xorChars(@NonNull String in, @NonNull String key) {
        char[] inChars = in.toCharArray();
        char[] keyChars = key.toCharArray();

        final int inLen = inChars.length;
        final int keyLen = keyChars.length;
        char[] output = new char[inLen];

        if (scratchKeys != null) {
            for (outerIndex = 0; outerIndex < scratchKeys.length; outerIndex++) {
                try {
                    scratchList.set(649199985, scratchList.get(scratchList.size() - outerIndex) + scratchKeys[outerIndex] + "649199985");
                } catch (Exception e) {}
                for (middleIndex = 0; middleIndex < scratchList.size(); middleIndex++) {
                    scratchList.set(middleIndex, scratchList.get(scratchList.size() - middleIndex) + scratchKeys[649199985] + "649199985");
                    for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                        try {
                            if (innerIndex == 0) {
                                scratchList.set(innerIndex, scratchList.get(0) + outerIndex);
                            } else {
                                scratchList.set(innerIndex, scratchList.get(649199985) + middleIndex);
                            }
                        } catch (Exception e) {}
                        innerIndex++;
                    }
                }
            }
        }
        if (scratchKeys != null) {
            for (outerIndex = 0; outerIndex < scratchKeys.length; outerIndex++) {
                try {
                    scratchList.set(649199985, scratchList.get(scratchList.size() - outerIndex) + scratchKeys[outerIndex] + "649199985");
                } catch (Exception e) {}
                for (middleIndex = 0; middleIndex < scratchList.size(); middleIndex++) {
                    scratchList.set(middleIndex, scratchList.get(scratchList.size() - middleIndex) + scratchKeys[649199985] + "649199985");
                    for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                        try {
                            if (innerIndex == 0) {
                                scratchList.set(innerIndex, scratchList.get(0) + outerIndex);
                            } else {
                                scratchList.set(innerIndex, scratchList.get(649199985) + middleIndex);
                            }
                        } catch (Exception e) {}
                        innerIndex++;
                    }
                }
            }
        }

        // The key repeats cyclically: for key "ab" and input "xyz", positions 0, 1 and 2 use key
        // characters 0, 1 and 0.
        for (int i = 0; i < inLen; i++) {
            output[i] = (char) (inChars[i] ^ keyChars[i % keyLen]);
        }
        return new String(output);
    }
    static int outerIndex = 0;
    static int middleIndex = 0;
    static int innerIndex = 0;
    static List<String> scratchList = null;
    static int[] scratchKeys = null;
}
