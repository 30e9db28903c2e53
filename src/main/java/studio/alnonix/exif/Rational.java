/*
 * Keeps an EXIF rational as two longs, stored as given: no reduction, sign handling or check of
 * the denominator.
 */
package studio.alnonix.exif;

/**
 * An EXIF rational: numerator over denominator.
 */
public class Rational {
    private final long numerator;
    private final long denominator;

    public Rational(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public long getNumerator() {
        return numerator;
    }

    public long getDenominator() {
        return denominator;
    }
}
