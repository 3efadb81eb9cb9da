/*
 * Contains no constants; the private constructor keeps it from instantiation.
 */
package com.nf.firebase.crashlytics;

public final class R$integer {

  private R$integer() {}

}
