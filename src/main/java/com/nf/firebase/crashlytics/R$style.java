/*
 * Memberless final class; its private constructor forbids outside object creation.
 */
package com.nf.firebase.crashlytics;

public final class R$style {

  private R$style() {}

}
