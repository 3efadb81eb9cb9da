/*
 * A memberless final class with a private no-argument constructor.
 */
package com.nf.firebase;

public final class R$id {

    private R$id() {}

}
