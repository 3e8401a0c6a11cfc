/*
 * Holds the constant integer resource ID of one layout, passed when inflating that layout.
 */
package com.ixvadex.geocoderlibrary;

public final class R$layout
{
  public static final int list_item_autocomplete = 2131558530;
}
