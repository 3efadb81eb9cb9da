/*
 * Declares a final class with no members; its private constructor blocks instantiation.
 */
package com.nf.pay;

public final class R$integer {

  private R$integer() {
  }
}
