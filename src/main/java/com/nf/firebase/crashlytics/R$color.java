/*
 * No fields or methods; the private constructor prevents outside construction.
 */
package com.nf.firebase.crashlytics;

public final class R$color {

  private R$color() {}

}
