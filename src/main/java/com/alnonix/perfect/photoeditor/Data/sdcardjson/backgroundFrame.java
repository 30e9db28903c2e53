package com.alnonix.perfect.photoeditor.Data.sdcardjson;

/**
 * A rectangle of the template, as frame.
 */
public class backgroundFrame extends frame {
}
