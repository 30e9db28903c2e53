/*
 * Describes one decoration on a template: text with font family, size, maximum count, line count,
 * colour and bold, italic and shadow flags, or an image URL, placed by a frame. All values are
 * stored and returned as given.
 */
package com.alnonix.perfect.photoeditor.Data.sdcardjson;

public class decorates {
    private String fontFamily;
    /**
     * fontMaxCount and lines are plain ints with no checks here, so 0 is both the default and a
     * possible set value.
     */
    private int fontMaxCount;
    private int fontSize;
    private frame frame;
    private String imageUrl;
    /**
     * These boolean fields are named isX, but the accessors follow bean naming (isBold() and
     * setBold()), so the bean property is "bold" while the field is "isBold". Code that reads
     * fields rather than accessors sees the other name.
     */
    private boolean isBold;
    private boolean isItalic;
    private boolean isShadow;
    private int lines;
    private String text;
    /**
     * Uses textColor, which has the same R, G, B and alpha shape as backgroundColor but is a
     * separate type.
     */
    private textColor textColor;

    public String getFontFamily() {
        return fontFamily;
    }

    public int getFontMaxCount() {
        return fontMaxCount;
    }

    public int getFontSize() {
        return fontSize;
    }

    public frame getFrame() {
        return frame;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLines() {
        return lines;
    }

    public String getText() {
        return text;
    }

    public textColor getTextColor() {
        return textColor;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isShadow() {
        return isShadow;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontMaxCount(int fontMaxCount) {
        this.fontMaxCount = fontMaxCount;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFrame(frame frame) {
        this.frame = frame;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setShadow(boolean shadow) {
        isShadow = shadow;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(textColor textColor) {
        this.textColor = textColor;
    }
}
