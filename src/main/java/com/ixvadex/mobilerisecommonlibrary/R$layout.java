/*
 * Holds constant integer resource IDs for seven layouts. Code passes one of them to inflate that
 * layout or to set it as a screen's content.
 */
package com.ixvadex.mobilerisecommonlibrary;

public final class R$layout
{
  public static final int about = 2131558428;
  public static final int action_item = 2131558432;
  public static final int buypro = 2131558466;
  public static final int help = 2131558519;
  public static final int list = 2131558528;
  public static final int quickaction = 2131558641;
  public static final int seek_bar_preference = 2131558643;
}
