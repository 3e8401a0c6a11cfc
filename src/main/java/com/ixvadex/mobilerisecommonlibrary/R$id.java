/*
 * Holds constant integer resource IDs for this library's views. Code passes one of these values to
 * a view lookup to find the matching widget, so each constant must stay distinct from the others
 * here.
 */
package com.ixvadex.mobilerisecommonlibrary;

public final class R$id
{
  public static final int ImageButtonBuyPro = 2131361798;
  public static final int arrow_down = 2131361924;
  public static final int arrow_up = 2131361925;
  public static final int buttonDefault = 2131361959;
  public static final int buttonSet = 2131361972;
  public static final int iv_icon = 2131362399;
  /**
   * These four entries share a prefix and have consecutive values.
   */
  public static final int seekBarPrefBarContainer = 2131362917;
  public static final int seekBarPrefUnitsLeft = 2131362918;
  public static final int seekBarPrefUnitsRight = 2131362919;
  public static final int seekBarPrefValue = 2131362920;
  public static final int t_name = 2131363011;
  /**
   * The tracks and tracks2 entries have consecutive values.
   */
  public static final int tracks = 2131363167;
  public static final int tracks2 = 2131363168;
  public static final int tv_title = 2131363181;
}
