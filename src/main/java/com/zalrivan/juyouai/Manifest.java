/*
 * Defines the app's JPUSH_MESSAGE custom permission name as a constant.
 */
package com.zalrivan.juyouai;

public final class Manifest {
    public static final class permission{
        public static final String JPUSH_MESSAGE ="com.zalrivan.juyouai.permission.JPUSH_MESSAGE";
    }
}
