/*
 * Holds one custom permission name as a string constant, nested under a permission class.
 */
package com.alnonix.perfect.photoeditor;

public final class Manifest { 
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.alnonix.perfect.photoeditor.permission.C2D_MESSAGE";
    }
}
