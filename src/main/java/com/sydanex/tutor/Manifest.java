/*
 * Exposes one custom permission name as a string constant for code.
 */
package com.sydanex.tutor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sydanex.tutor.permission.C2D_MESSAGE";
    }
}
