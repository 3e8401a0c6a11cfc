/*
 * Holds constant integer resource IDs for two views, used when looking views up by ID.
 */
package com.ixvadex.geocoderlibrary;

public final class R$id
{
  public static final int text1 = 2131363029;
  public static final int text2 = 2131363030;
}
