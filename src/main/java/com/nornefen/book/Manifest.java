/*
 * Holds the C2D_MESSAGE permission name as a string constant for Java code.
 */
package com.nornefen.book;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.nornefen.book.permission.C2D_MESSAGE";
    }
}
