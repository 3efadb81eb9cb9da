/*
 * Holds no data; the private constructor rules out creating instances.
 */
package com.nf.firebase;

public final class R$raw {

    private R$raw() {}

}
