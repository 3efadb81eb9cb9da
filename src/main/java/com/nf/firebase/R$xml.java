/*
 * Empty final class; its private constructor blocks outside instantiation.
 */
package com.nf.firebase;

public final class R$xml {

  private R$xml() {}

}
