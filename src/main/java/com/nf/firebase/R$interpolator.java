/*
 * Empty and final, with instantiation blocked by a private constructor.
 */
package com.nf.firebase;

public final class R$interpolator {

    private R$interpolator() {}

}
