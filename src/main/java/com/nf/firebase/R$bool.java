/*
 * Two compile-time int constants, inlined into callers; private constructor blocks instantiation.
 */
package com.nf.firebase;

public final class R$bool {

    public static final int firstBool = 2131034122;
    public static final int secondBool = 2131034123;

    private R$bool() {}

}
