/*
 * Runs the shop screen, where the user spends a stored gold balance on clock faces and widgets
 * sorted into five categories, and buys gold or other items with real money through the billing
 * base class. A static catalog of MarketInformationClass records, keyed by negative item id, is
 * built by the static fill methods, persisted through HelperMarketLibrary and read by the gallery
 * adapter, which filters it by the selected category tab. Spending gold happens locally in the
 * buy-button listener, which also raises a per-category page count in the app preferences.
 * Real-money SKUs go out through purchaseItem and return as purchaseSuccessful or purchaseRevoked,
 * which keep a per-user SKU flag and the gold balance in step. The static catalog must be filled
 * or loaded before the adapter enumerates it.
 */
package com.ixvadex.alarmclock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvadex.alarmclock.util.IabHelper;
import com.ixvadex.alarmclock.util.IabResult;
import com.ixvadex.alarmclock.util.Inventory;
import com.ixvadex.alarmclock.util.Purchase;
import com.ixvadex.billing.IxvadexBillingAbstractActivity;
import com.ixvadex.marketlibrary.ConstantsMarketLibrary;
import com.ixvadex.marketlibrary.HelperMarketLibrary;
import com.ixvadex.marketlibrary.MarketInformationClass;
import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Two preference stores meet here: the app store opened in onCreate holds gold, page counts and
 * tutorial flags, while SKU ownership flags go through getSharedPreferencesForCurrentUser from the
 * base class.
 */
public class InAppPaymentShopScreenActivity extends IxvadexBillingAbstractActivity{

    /**
     * Opened in onCreate under "digitalalarmclock_preferences"; every gold read and write and
     * every page-count key in this class goes through it.
     */
    SharedPreferences sharedPreferences;
    /**
     * One editor is reused for all writes, and each change is committed right away, so a read that
     * follows, such as getLastFragmentPageNumberWithoutShop, already sees the new value.
     */
    SharedPreferences.Editor sharedPreferencesEditor;
	/**
	 * Static so the static catalog methods can reach a context; onCreate sets it to the
	 * application context, and the static setup methods overwrite it with the context they
	 * receive.
	 */
	static Context mContext;
	/**
	 * Shared by instance and static code; setInitialFillOfMarketInformations and
	 * setInitialFillOfMarketInformationsAdditional use it without a null check, so onCreate or a
	 * setDefault method must have created it first.
	 */
	static HelperMarketLibrary helperMarketLibrary;

	/**
	 * Catalog keyed by item id and shared by every activity instance and adapter; it stays null
	 * until getHashtableMarketInformationClass loads it or a fill method builds it.
	 */
	private static Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass;

	TextView textViewTotalDiamondQuantity;
	Gallery galleryForShopCategory;
	ImageView imageViewForGold;
	TypefaceFactory typefaceFactory = TypefaceFactory.getInstance();

	/**
	 * Index of the selected tab, matching each item's category id: 0 main clocks, 1 widgets 1x4, 2
	 * widgets 2x4, 3 full-screen clocks, 4 others, as the tab listeners below assign it.
	 */
	int shopCategory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Has to come before setContentView; Android refuses a window feature request once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_with_play_market);

		helperMarketLibrary = new HelperMarketLibrary();
		// Mode 0 is Context.MODE_PRIVATE.
		this.sharedPreferences = getApplicationContext().getSharedPreferences(
				"digitalalarmclock_preferences", 0);
		this.sharedPreferencesEditor = this.sharedPreferences.edit();
		// Set before any buy listener can run, because those listeners pass mContext to
		// shakeAnimationToView when gold is short.
		mContext = getApplicationContext();
		galleryForShopCategory = (Gallery) findViewById(R.id.galleryForShopCategory);
		imageViewForGold = (ImageView) findViewById(R.id.imageViewForGold);
		textViewTotalDiamondQuantity = (TextView) findViewById(R.id.textViewTotalDiamondQuantity);
		textViewTotalDiamondQuantity.setText(Constants.getTotalDiamondQuantity(sharedPreferences) + "");  //text of gold in "my gold" title
		textViewTotalDiamondQuantity.setTextSize(20);
		textViewTotalDiamondQuantity.setTextColor(Color.WHITE);

		TextView textViewTotalAccount = (TextView) findViewById(R.id.textViewTotalAccount);
		textViewTotalAccount.setTypeface(typefaceFactory.getFont(getApplicationContext(), "wwDigital.ttf"));
		textViewTotalAccount.setTextSize(20);

		// Tab chosen by the caller; without the extra the screen opens on the main-clock tab, 0.
		this.shopCategory = getIntent().getIntExtra(
				"shop_category", 0);

		// The adapter constructor loads the static catalog if it is still null, so the gallery's
		// first getCount has a table to enumerate.
		galleryForShopCategory.setAdapter(new ImageAdapterForMainClocksShopCategory(getApplicationContext(),
				this.shopCategory));
        ((BaseAdapter) galleryForShopCategory.getAdapter()).notifyDataSetChanged();

		// Paints the icon of the tab taken from the intent red before any tab is tapped.
		setShopCategoryItemsIcons();

		// Only the SKU at index 6 has a fixed buy layout on this screen (linearLayoutForBuy2800);
		// getLinearLayoutBySku returns null for any other SKU, so passing another one here would
		// fail on the first call to that layout.
		manageBuyGoldButtonBySKU(ConstantsMarketLibrary.getSkuArray()[6]);


		LinearLayout linearLayoutForShopMainClocks = (LinearLayout) findViewById(R.id.linearLayoutForShopMainClocks);
		LinearLayout linearLayoutForShopFullScreenClocks = (LinearLayout) findViewById(R.id.linearLayoutForShopFullScreenClocks);
		LinearLayout linearLayoutForShopOthers = (LinearLayout) findViewById(R.id.linearLayoutForShopOthers);
		LinearLayout linearLayoutForShopWidgets1x4 = (LinearLayout) findViewById(R.id.linearLayoutForShopWidgets1x4);
		LinearLayout linearLayoutForShopWidgets2x4 = (LinearLayout) findViewById(R.id.linearLayoutForShopWidgets2x4);

		// Touch feedback only: the touch listener returns false, so the click listeners set below
		// still receive the tap.
		setAlphaAnimationToBuyButtons(linearLayoutForShopMainClocks);
		setAlphaAnimationToBuyButtons(linearLayoutForShopFullScreenClocks);
		setAlphaAnimationToBuyButtons(linearLayoutForShopOthers);
		setAlphaAnimationToBuyButtons(linearLayoutForShopWidgets1x4);
		setAlphaAnimationToBuyButtons(linearLayoutForShopWidgets2x4);

		// Each tab listener sets shopCategory, recolors the tab icons and installs a new adapter;
		// a new adapter is needed because each adapter keeps the category it was built with in its
		// own field, and notifyDataSetChanged alone would keep showing the old category.
		linearLayoutForShopMainClocks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Log.d("Digital_ALarm_Clock",
						"AlarmClockMainFragment onCreateView fragmentPageNumber=max clicked linearLayoutForShopMainClocks");
				shopCategory = 0;
				setShopCategoryItemsIcons();
				galleryForShopCategory
						.setAdapter(new ImageAdapterForMainClocksShopCategory(
								getApplicationContext(), shopCategory));
			}
		});

		linearLayoutForShopWidgets1x4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Log.d("Digital_ALarm_Clock",
						"AlarmClockMainFragment onCreateView fragmentPageNumber=max clicked linearLayoutForShopWidgets1x4");

				shopCategory = 1;
				setShopCategoryItemsIcons();
				galleryForShopCategory
						.setAdapter(new ImageAdapterForMainClocksShopCategory(
								getApplicationContext(), shopCategory));
			}
		});

		linearLayoutForShopWidgets2x4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Log.d("Digital_ALarm_Clock",
						"AlarmClockMainFragment onCreateView fragmentPageNumber=max clicked linearLayoutForShopWidgets2x4");

				shopCategory = 2;
				setShopCategoryItemsIcons();
				galleryForShopCategory
						.setAdapter(new ImageAdapterForMainClocksShopCategory(
								getApplicationContext(), shopCategory));
			}
		});

		linearLayoutForShopFullScreenClocks
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						Log.d("Digital_ALarm_Clock",
								"AlarmClockMainFragment onCreateView fragmentPageNumber=max clicked linearLayoutForShopFullScreenClocks");
						shopCategory = 3;
						setShopCategoryItemsIcons();
						galleryForShopCategory
								.setAdapter(new ImageAdapterForMainClocksShopCategory(
										getApplicationContext(), shopCategory));
					}
				});

		linearLayoutForShopOthers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Log.d("Digital_ALarm_Clock",
						"AlarmClockMainFragment onCreateView fragmentPageNumber=max clicked linearLayoutForShopOthers");
				shopCategory = 4;
				setShopCategoryItemsIcons();
				galleryForShopCategory
						.setAdapter(new ImageAdapterForMainClocksShopCategory(
								getApplicationContext(), shopCategory));
			}
		});

		// Read only for the log line; its layout params must exist, or this throws.
		LinearLayout linearLayoutForShopAccountAndItems = (LinearLayout) findViewById(R.id.linearLayoutForShopAccountAndItems);

		Log.d("Digital_ALarm_Clock","InAppPaymentShopScreenActivity onCreate width="+linearLayoutForShopAccountAndItems.getLayoutParams().width+" height="+linearLayoutForShopAccountAndItems.getLayoutParams().height);

	}

	// Runs once: users who bought any of the earlier SKUs get the gold pack SKU and its gold
	private void checkOnlyOneTimePastSkus() {
		// The flag lives in the app store, not the per-user store, so this migration runs a single
		// time there whichever user is active.
		if(sharedPreferences.getBoolean("ischeckOnlyOneTimePastSkusRunned", false)){
			return;
		}

		// Committed before any SKU is checked, so the method returns at once on later calls even
		// when no earlier SKU was found this time.
		sharedPreferencesEditor.putBoolean("ischeckOnlyOneTimePastSkusRunned", true);
		sharedPreferencesEditor.commit();

		// Reads ownership of the SKUs at indices 0 to 4 from the per-user store; any one of them
		// qualifies.
		boolean price028495 = getSharedPreferencesForCurrentUser().getBoolean(
				ConstantsMarketLibrary.getSkuArray()[0], false);
		boolean price05995 = getSharedPreferencesForCurrentUser().getBoolean(
				ConstantsMarketLibrary.getSkuArray()[1], false);
		boolean price1298 = getSharedPreferencesForCurrentUser().getBoolean(
				ConstantsMarketLibrary.getSkuArray()[2], false);
		boolean price598 = getSharedPreferencesForCurrentUser().getBoolean(
				ConstantsMarketLibrary.getSkuArray()[3], false);
		boolean price998 = getSharedPreferencesForCurrentUser().getBoolean(
				ConstantsMarketLibrary.getSkuArray()[4], false);

		if(price028495 || price05995 || price1298 || price598 || price998 ){
			// A qualifying user is given the index-6 SKU flag, and the balance is passed to
			// setTotalDiamondQuantity as 2800 directly, unlike purchaseSuccessful, which goes
			// through increaseDiamondQuantity.
			String sku = ConstantsMarketLibrary.getSkuArray()[6];

			SharedPreferences.Editor sharedPreferencesEditorForCurrentUser = getSharedPreferencesEditorForCurrentUser();
			sharedPreferencesEditorForCurrentUser.putBoolean(sku, true);
			sharedPreferencesEditorForCurrentUser.commit();

			Constants.setTotalDiamondQuantity(sharedPreferencesEditor, 2800);

			// Null only if the layout id is missing from the content view; the index-6 SKU always
			// maps to linearLayoutForBuy2800.
			final LinearLayout linearLayoutForBuy = getLinearLayoutBySku(sku);

			// This method is reached from purchaseSuccessful's UI runnable, and runOnUiThread runs
			// the runnable immediately when already on the UI thread, so the views update before
			// that caller continues.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (linearLayoutForBuy != null) {
						linearLayoutForBuy.setClickable(false);
					}

					refreshDiamondQuantity();
					refreshPriceTextViews(sku, true);
				}
			});
		}
	}

	/**
	 * Wires the fixed buy-gold layout for one SKU: touch feedback, a click that starts the billing
	 * purchase, and, if the per-user store already records the SKU, a disabled button showing the
	 * purchased label.
	 */
	private void manageBuyGoldButtonBySKU(final String SKU) {
		final LinearLayout linearLayoutForBuy = getLinearLayoutBySku(SKU);

		setAlphaAnimationToBuyButtons(linearLayoutForBuy);

		boolean isPurchased = getSharedPreferencesForCurrentUser().getBoolean(
				SKU, false);

		// The listener is installed even for a purchased SKU, so purchaseRevoked only has to make
		// the layout clickable again.
		linearLayoutForBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Log.d("Digital_ALarm_Clock", SKU + " button clicked");
				onPurchaseItemClick(SKU);
			}
		});

		if (isPurchased) {
			Log.d("Digital_ALarm_Clock", SKU + " true..............");

			// Must follow setOnClickListener, because attaching a click listener makes a view
			// clickable again; in the reverse order the purchased button would stay tappable.
			linearLayoutForBuy.setClickable(false);

			refreshPriceTextViews(SKU, true);
		}

	}

	/**
	 * Used by the gallery adapter for category 4 with the SKU at index 5, on that gallery item's
	 * price layout rather than a fixed screen layout; the purchased state comes from the per-user
	 * store.
	 */
	private void manageRemoveAdsButton(final String SKU, final LinearLayout linearLayoutForBuy){

		setAlphaAnimationToBuyButtons(linearLayoutForBuy);

		boolean isPurchased = getSharedPreferencesForCurrentUser().getBoolean(
				SKU, false);

		// Replaces the listener setOnClickListenerToBuyButtons put on the same layout moments
		// earlier in getView; both start a purchase of the same SKU.
		linearLayoutForBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Log.d("Digital_ALarm_Clock", SKU + " button clicked");
				onPurchaseItemClick(SKU);
			}
		});

		if (isPurchased) {
			Log.d("Digital_ALarm_Clock", SKU + " true..............");

			// Placed after setOnClickListener for the same reason as in manageBuyGoldButtonBySKU:
			// attaching the listener resets the view to clickable.
			linearLayoutForBuy.setClickable(false);

			TextView textViewForBuy1min = (TextView) linearLayoutForBuy
					.findViewById(R.id.textViewPrice);
			ImageView imageViewForGoldBuyIcon = (ImageView) linearLayoutForBuy
					.findViewById(R.id.imageViewForItemsIcon);

			textViewForBuy1min.setText(R.string.shop_purchased);
            // Undoes the GONE that getView set on this icon just before calling here, so only
            // purchased items in category 4 show it.
            imageViewForGoldBuyIcon.setVisibility(View.VISIBLE);  //Activating icon of has been PURCHASED item
			imageViewForGoldBuyIcon.setImageResource(R.drawable.shop_red_icon);
		}
	}

	/**
	 * Gives a view press feedback: ACTION_DOWN starts a 7.5-second alpha animation, and ACTION_UP
	 * clears it. Other actions, including cancel, fall to the default case and leave the animation
	 * in place. Setting it again on the same view replaces the earlier touch listener.
	 */
	public void setAlphaAnimationToBuyButtons(final View viewBuyButton) {
		final AlphaAnimation alpha = new AlphaAnimation(0.1f, 15.7f);
		alpha.setDuration(7500);
		// Fill-after keeps the animated alpha once the animation ends, until ACTION_UP clears it.
		alpha.setFillAfter(true);

		viewBuyButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					viewBuyButton.startAnimation(alpha);
					break;

				case MotionEvent.ACTION_UP:
					viewBuyButton.clearAnimation();
					break;

				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the view's click listener still
				// fires on release.
				return false;
			}
		});
	}

	/**
	 * Installs the buy action for one gallery item. Outside category 4, if the balance covers the
	 * price and the item is not yet owned, the click records the purchase locally: raises the
	 * category's max page number, marks the item owned with its page index, sets the category
	 * tutorial flag, persists the record and subtracts the price from gold.
	 */
	public void setOnClickListenerToBuyButtons(final View buyButton,
			final MarketInformationClass marketInformationClass) {

		setAlphaAnimationToBuyButtons(buyButton);

		buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Counted before this item is marked owned, so it is the number of items the user
				// already has in the category, free defaults included.
				int lastFragmentPageNumberNew = getMarketInformationClassFromShopCategoryPurchased(
						shopCategory).size();

				// Category 4 never spends gold; every tap there starts a real-money purchase of
				// the SKU at index 5.
				if (shopCategory == 4) {

					onPurchaseItemClick(ConstantsMarketLibrary.getSkuArray()[5]);

				} else {

					// Already-owned items skip both branches: no charge and no shake, so tapping a
					// purchased item does nothing.
					if (Constants.getTotalDiamondQuantity(sharedPreferences) >= marketInformationClass
							.getItemPrice() && !marketInformationClass.isItemPurchased()) {
						Log.d("Digital_ALarm_Clock",
								"AlarmClockMainFragment onCreateView fragmentPageNumber=max clicked galleryItem="
										+ "");

						// Picks the page-count key for the current category; categories 0 to 3
						// each have their own key, and the last matching assignment wins.
						String shopFragmentMaxNumberSharedPreeferncesStringName = "";

						if (shopCategory == 0) {
							shopFragmentMaxNumberSharedPreeferncesStringName = "main_fragment_max_page_number";
						} else {
							shopFragmentMaxNumberSharedPreeferncesStringName = "main_fragment_max_page_number";
						}

						if (shopCategory == 1) {
							shopFragmentMaxNumberSharedPreeferncesStringName = "widget_fragment_1x4_max_page_number";
						}

						if (shopCategory == 2) {
							shopFragmentMaxNumberSharedPreeferncesStringName = "widget_fragment_2x4_max_page_number";
						}

						if (shopCategory == 3) {
							shopFragmentMaxNumberSharedPreeferncesStringName = "fullscreen_fragment_max_page_number";
						}

						// Worked example: in category 1 with two owned items and 150 gold, buying
						// a 100-gold item stores widget_fragment_1x4_max_page_number as 3 and
						// leaves 50 gold.
						int maxFragmentPageNumber = lastFragmentPageNumberNew + 1;
						sharedPreferencesEditor.putInt(
								shopFragmentMaxNumberSharedPreeferncesStringName,
								maxFragmentPageNumber);
						sharedPreferencesEditor.commit();

						marketInformationClass.setItemPurchased(true);

						// Has to follow the commit above: getLastFragmentPageNumberWithoutShop
						// reads the key just written and subtracts 1, so in the example the new
						// item gets page index 2, right after the two pages already owned.
						marketInformationClass
								.setFragmentPageNumber(getLastFragmentPageNumberWithoutShop(shopCategory));

						// Category-specific flag, set once per purchase, for the screen that shows
						// the newly bought page.
						if (shopCategory == 0) {

							sharedPreferencesEditor.putBoolean(
									"is_main_tutorial_needed", true);
							sharedPreferencesEditor.commit();

						}

						if (shopCategory == 1) {

							sharedPreferencesEditor.putBoolean(
									"is_widget_1x4_tutorial_needed",
									true);
							sharedPreferencesEditor.commit();
						}

						if (shopCategory == 2) {

							sharedPreferencesEditor.putBoolean(
									"is_widget_2x4_tutorial_needed",
									true);
							sharedPreferencesEditor.commit();
						}

						if (shopCategory == 3) {

							sharedPreferencesEditor.putBoolean(
									"is_full_screen_tutorial_needed",
									true);
							sharedPreferencesEditor.commit();
						}

						((BaseAdapter) galleryForShopCategory.getAdapter())
								.notifyDataSetChanged();

                        if(shopCategory != 4){
						// The record is mutated in place; it is the same object held in the static
						// catalog, so the notifyDataSetChanged above already redraws it as
						// purchased before it is persisted under its own id.
						helperMarketLibrary
								.writeMarketInformationClassIntoSharedPreferences(
										getApplicationContext(),
										marketInformationClass,
										marketInformationClass.getItemId());

                        // The float price is cast to int before it is deducted, so 80.0 costs 80.
                        Constants.decreaseDiamondQuantity(sharedPreferences,
								sharedPreferencesEditor,
                                (int) marketInformationClass.getItemPrice());

						textViewTotalDiamondQuantity.setText(Constants
								.getTotalDiamondQuantity(sharedPreferences) + ""); //Text of Gold amount in "my gold" section
						}

					} else if(!marketInformationClass.isItemPurchased()){
						// Not enough gold: shakes the gold icon and balance instead of charging.
						shakeAnimationToView(mContext, imageViewForGold);
						shakeAnimationToView(mContext,
								textViewTotalDiamondQuantity);
					}

				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The adapter is rebuilt with shopCategory as onCreate set it from the intent extra, since
        // the gallery's content is not kept in the saved state.
        Gallery galleryForShopCategory = (Gallery) findViewById(R.id.galleryForShopCategory);
        galleryForShopCategory.setAdapter(new ImageAdapterForMainClocksShopCategory(getApplicationContext(),
                shopCategory));
        ((BaseAdapter) galleryForShopCategory.getAdapter()).notifyDataSetChanged();

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Resets all five tab icons to blue and then colors only the selected category red; a category
     * outside 0 to 4 leaves every tab blue.
     */
    protected void setShopCategoryItemsIcons() {

		ImageView imageViewForShopMainClocksIcon = (ImageView) findViewById(R.id.imageViewForShopMainClocksIcon);
		ImageView imageViewForShopWidgets1x4Icon = (ImageView) findViewById(R.id.imageViewForShopWidgets1x4Icon);
		ImageView imageViewForShopWidgets2x4Icon = (ImageView) findViewById(R.id.imageViewForShopWidgets2x4Icon);
		ImageView imageViewForShopFullScreenClocksIcon = (ImageView) findViewById(R.id.imageViewForShopFullScreenClocksIcon);
		ImageView imageViewForShopOthersIcon = (ImageView) findViewById(R.id.imageViewForShopOthersIcon);

		imageViewForShopMainClocksIcon
				.setImageResource(R.drawable.shop_blue_icon);
		imageViewForShopWidgets1x4Icon
				.setImageResource(R.drawable.shop_blue_icon);
		imageViewForShopWidgets2x4Icon
				.setImageResource(R.drawable.shop_blue_icon);
		imageViewForShopFullScreenClocksIcon
				.setImageResource(R.drawable.shop_blue_icon);
		imageViewForShopOthersIcon
				.setImageResource(R.drawable.shop_blue_icon);

		if (shopCategory == 0) {
			imageViewForShopMainClocksIcon
					.setImageResource(R.drawable.shop_red_icon);
		}

		if (shopCategory == 1) {
			imageViewForShopWidgets1x4Icon
					.setImageResource(R.drawable.shop_red_icon);
		}
	
		if (shopCategory == 2) {
			imageViewForShopWidgets2x4Icon
					.setImageResource(R.drawable.shop_red_icon);
		}
		if (shopCategory == 3) {
			imageViewForShopFullScreenClocksIcon
					.setImageResource(R.drawable.shop_red_icon);
		}
		if (shopCategory == 4) {
			imageViewForShopOthersIcon
					.setImageResource(R.drawable.shop_red_icon);
		}
	}


	/**
	 * purchaseItem comes from the billing base class; any exception it throws is caught here and
	 * shown as a short toast, so a failed launch never closes the screen.
	 */
	public void onPurchaseItemClick(String sku) {
		Log.d("Digital_ALarm_Clock",
				"(In-App Payment) MainActivity onPurchaseItemClick()");

		try {
			purchaseItem(sku);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					" Problem with Purchasing", Toast.LENGTH_SHORT).show();

			e.printStackTrace();
		}
	}


	/**
	 * Logs and defers entirely to the base class, which receives the purchase flow's activity
	 * result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d("Digital_ALarm_Clock",
				"(In-App Payment) InappPaymentActivity Shopscreen onActivityResult()");

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills one gallery item for categories 0 to 3. The price is shown as a whole number (80.0
	 * shows as "80"), and an owned item shows the purchased label and red icon in place of its
	 * price.
	 */
	public void setGalleryItems(
			MarketInformationClass marketInformationClass,
			TextView textViewPrice, TextView textViewForItemInfo,
			ImageView imageViewForItemThumbnail,
			ImageView imageViewForItemsIcon, LinearLayout linearLayoutContainer) {

		textViewPrice.setText((int) marketInformationClass.getItemPrice() + "");
		imageViewForItemThumbnail.setImageResource(marketInformationClass
				.getItemThumbnailId());

		textViewForItemInfo.setText(marketInformationClass.getItemInfo());

		if (marketInformationClass.isItemPurchased()) {
			textViewPrice.setText(getString(R.string.shop_purchased));

			imageViewForItemsIcon.setImageResource(R.drawable.shop_red_icon);
		}

	}

	/**
	 * Converts a category's stored max page number into the last page index: the default of 1
	 * gives 0, and a stored 3 gives 2. Category 4 and any unknown category return 0.
	 */
	public int getLastFragmentPageNumberWithoutShop(int shopCategory) {

		int lastFragmentPageNumberWithoutShop = 0;

		if (shopCategory == 0) {

			lastFragmentPageNumberWithoutShop = sharedPreferences
					.getInt("main_fragment_max_page_number", 1) - 1;

		}
		if (shopCategory == 1) {

			lastFragmentPageNumberWithoutShop = sharedPreferences
					.getInt("widget_fragment_1x4_max_page_number", 1) - 1;

		}

		if (shopCategory == 2) {

			lastFragmentPageNumberWithoutShop = sharedPreferences
					.getInt("widget_fragment_2x4_max_page_number", 1) - 1;

		}

		if (shopCategory == 3) {

			lastFragmentPageNumberWithoutShop = sharedPreferences
					.getInt("fullscreen_fragment_max_page_number", 1) - 1;

		}
		return lastFragmentPageNumberWithoutShop;
	}

	/**
	 * Back does not return to the previous screen; it always relaunches the main pager activity.
	 */
	@Override
	public void onBackPressed() {

		this.restartFirstActivity();
	}

	private void restartFirstActivity() {
		// Only the component of this intent is used: makeRestartActivityTask builds a new intent
		// for FragmentPagerSupport that starts it as the root of a cleared task, and this activity
		// then finishes.
		Intent i = new Intent(this, FragmentPagerSupport.class);

		ComponentName cn = i.getComponent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.putExtra("close", true);
		startActivity(Intent.makeRestartActivityTask(cn));
		finish();
	}

	/**
	 * Gallery adapter for one category. Each count and each view rebuilds the category's list from
	 * the static catalog, and every item view gets its buy listener from the outer activity.
	 */
	public class ImageAdapterForMainClocksShopCategory extends BaseAdapter {
		private Context context;
		int galeryLength;
		/**
		 * Local reference to the catalog, read only by the category-4 branch of getView to look
		 * items up by id.
		 */
		Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = null;

		private int shopCategory;

		public ImageAdapterForMainClocksShopCategory(Context c, int shopCategory) {
			context = c;
			this.shopCategory = shopCategory;
			// Loads the static catalog on first use, so the outer filtering methods that enumerate
			// it never meet null.
			hashtableMarketInformationClass = InAppPaymentShopScreenActivity
					.getHashtableMarketInformationClass(getApplicationContext());
		}

		@Override
		public int getCount() {
			// Recounted on every call, so a catalog changed since the adapter was built shows up
			// on the next layout pass.
			ArrayList<MarketInformationClass> galleryForShopCategoryList = getMarketInformationClassFromShopCategory(shopCategory);

			galeryLength = galleryForShopCategoryList.size();

			return galeryLength;
		}

		@Override
		public Object getItem(int position) {
			// The position stands in for the item; nothing reads it back as a catalog record.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new item view for every position instead of reusing convertView, so listeners
		 * and texts always start from the layout's defaults.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View galleryItem = layoutInflater.inflate(
					R.layout.shop_gallery_item, null);

			LinearLayout linearLayoutContainer = (LinearLayout) galleryItem
					.findViewById(R.id.linearLayoutContainer);
			ImageView imageViewForItemsIcon = (ImageView) galleryItem
					.findViewById(R.id.imageViewForItemsIcon);

			TextView textViewPrice = (TextView) galleryItem
					.findViewById(R.id.textViewPrice);
			TextView textViewForItemInfo = (TextView) galleryItem
					.findViewById(R.id.textViewForItemInfo);

			LinearLayout linearLayoutForPrice = (LinearLayout) galleryItem
					.findViewById(R.id.linearLayoutForPrice);

			ImageView imageViewForItemThumbnail = (ImageView) galleryItem
					.findViewById(R.id.imageViewForItemThumbnail);

			// Rebuilt here in the same enumeration order getCount used, so a position maps to the
			// same record as long as the catalog is not changed between the two calls.
			ArrayList<MarketInformationClass> galleryForShopCategoryList = getMarketInformationClassFromShopCategory(shopCategory);

			final MarketInformationClass marketInformationClass = galleryForShopCategoryList
					.get(position);

			// Every category's price layout gets this listener; category 4 then has it replaced by
			// manageRemoveAdsButton below.
			setOnClickListenerToBuyButtons(linearLayoutForPrice,
					marketInformationClass);

			if (shopCategory != 4) {

				setGalleryItems(marketInformationClass, textViewPrice,
						textViewForItemInfo, imageViewForItemThumbnail,
						imageViewForItemsIcon, linearLayoutContainer);

			} else {

				if (shopCategory == 4) {

					// Positions beyond ITEMS_OTHERS keep the inflated layout's default texts.
					if (position < Constants.ITEMS_OTHERS.length) {

						// Category 4 looks its record up by id from ITEMS_OTHERS instead of taking
						// it from the filtered list, so the id order in that array decides what
						// each position shows.
						final MarketInformationClass marketInformationClass1 = hashtableMarketInformationClass
								.get(Constants.ITEMS_OTHERS[position]);

						// Real-money prices keep their decimals: a price of 1.99f shows as
						// "$1.99".
						textViewPrice.setText("$"
								+ marketInformationClass1.getItemPrice());
						imageViewForItemThumbnail
								.setImageResource(marketInformationClass1
										.getItemThumbnailId());
						imageViewForItemsIcon.setVisibility(View.GONE);
						textViewForItemInfo.setText(marketInformationClass1
								.getItemInfo());

						manageRemoveAdsButton(ConstantsMarketLibrary.getSkuArray()[5], linearLayoutForPrice);
					}
				}
			}

			return galleryItem;
		}
	}

	/**
	 * Lazily loads the catalog from preferences the first time it is needed; after that every
	 * caller shares the same table until a fill method replaces it.
	 */
	public static Hashtable<Integer, MarketInformationClass> getHashtableMarketInformationClass(
			Context context) {
		if (hashtableMarketInformationClass == null) {
			Log.e("Digital_ALarm_Clock",
					"InAppPaymentShopScreenActivity getHashtableMarketInformationClass hashtableMarketInformationClass is null yenisi çekiliyor...");
			hashtableMarketInformationClass = getMarketInformationHashtable(context);
		}

		return hashtableMarketInformationClass;
	}

	private static Hashtable<Integer, MarketInformationClass> getMarketInformationHashtable(
			Context context) {
		// Also replaces the static helper, which the fill methods share.
		helperMarketLibrary = new HelperMarketLibrary();

		return helperMarketLibrary
				.readMarketInformationHashtableFromSharedPreferences(context);
	}

	/**
	 * Upgrade path: rebuilds the stored catalog from each item's saved record, then adds items
	 * depending on the saved version code. A negative saved code returns without changes.
	 */
	public static void setDefaultValuesOfMarketInformationsUpdate(
			Context context, SharedPreferences sharedPreferencesPassed) {
		int savedVersionCode = CommonLibrary.getSavedVersionCode(context,
				sharedPreferencesPassed);
		if (savedVersionCode < 0) {
			return;
		}

		// The local helper declared below shadows this static one, but
		// setInitialFillOfMarketInformationsAdditional uses the static field, so it must exist
		// before that call.
		if (helperMarketLibrary == null) {
			helperMarketLibrary = new HelperMarketLibrary();
		}

		mContext = context;

		HelperMarketLibrary helperMarketLibrary = new HelperMarketLibrary();
		Hashtable<Integer, MarketInformationClass> tempHashtableMarketInformationClass = new Hashtable<Integer, MarketInformationClass>();

		// Only ids with a stored record are kept; an id in ITEMS_ALL with no saved record is left
		// out of the rebuilt table.
		for (int i = 0; i < Constants.ITEMS_ALL.length; i++) {
			MarketInformationClass marketInformationClass = helperMarketLibrary
					.readMarketInformationClassFromSharedPreferences(mContext,
							Constants.ITEMS_ALL[i]);

			if (marketInformationClass != null) {
				tempHashtableMarketInformationClass.put(Constants.ITEMS_ALL[i],
						marketInformationClass);
			}
		}

		// Written and then read back, so the static table becomes whatever the helper's read
		// produces from what was just stored.
		helperMarketLibrary
				.writeMarketInformationHashtableIntoSharedPreferences(context,
						tempHashtableMarketInformationClass);

		hashtableMarketInformationClass = getMarketInformationHashtable(context);

		// For saved codes at or below 196, placeholders go in at -48 and -49; the Additional call
		// below replaces them with full records.
		if (savedVersionCode <= 196) {
			Log.d("Digital_ALarm_Clock",
					"InAppPaymentShopScreenActivity setDefaultValuesOfMarketInformationsUpdate savedVersionCode <= 196");

			hashtableMarketInformationClass
					.put(-48,
							new MarketInformationClass());
			hashtableMarketInformationClass
					.put(-49,
							new MarketInformationClass());
		}

		if (savedVersionCode <= 210) {
			Log.d("Digital_ALarm_Clock",
					"InAppPaymentShopScreenActivity setDefaultValuesOfMarketInformationsUpdate savedVersionCode <= 210");

		}

		// For saved codes above 196 this only writes the table again unchanged; at or below 196 it
		// adds the two extra 2x4 widget items.
		setInitialFillOfMarketInformationsAdditional(context, savedVersionCode);
	}

	/**
	 * Resets the whole catalog to its first-install state, discarding any purchases stored in item
	 * records; purchaseRevoked relies on this.
	 */
	public static void setDefaultValuesOfMarketInformations(Context context) {
		if (helperMarketLibrary == null) {
			helperMarketLibrary = new HelperMarketLibrary();
		}

		// Set before the fill, which writes each record with mContext and the static helper.
		mContext = context;

		// These blank entries do not survive: setInitialFillOfMarketInformations starts from a new
		// table of its own.
		hashtableMarketInformationClass = new Hashtable<Integer, MarketInformationClass>();

		for (int i = 0; i < Constants.ITEMS_ALL.length; i++) {
			hashtableMarketInformationClass.put(Constants.ITEMS_ALL[i],
					new MarketInformationClass());
		}

		setInitialFillOfMarketInformations(context);

	}

	/**
	 * Builds every built-in catalog record, writes each one under its id, and collects them in a
	 * new static table. Ids follow category: -1 to -10 main clocks (0), -31 to -37 widgets 1x4
	 * (1), -41 to -47 widgets 2x4 (2), -61 to -70 full-screen clocks (3), -81 others (4). The page
	 * number of each record is its 0-based place within the category.
	 */
	public static void setInitialFillOfMarketInformations(Context context) {

		hashtableMarketInformationClass = new Hashtable<Integer, MarketInformationClass>();

		// First main clock: price 0 and already owned, so every category has at least one usable
		// page from the start; the same holds for -31, -41 and -61.
		MarketInformationClass marketInformationClass1 = new MarketInformationClass();

		marketInformationClass1.setItemPrice(0);
		marketInformationClass1.setItemPurchased(true);
		marketInformationClass1
				.setItemThumbnailId(R.drawable.main_clock_1_thumbnail);
		marketInformationClass1.setLayoutId(R.layout.main_clock);
		marketInformationClass1.setFragmentPageNumber(0);
		marketInformationClass1.setItemId(-1);
		marketInformationClass1.setMenuType(3);
		marketInformationClass1.setItemInfo(context
				.getString(R.string.main_item_1_info));
		marketInformationClass1.setItemInApk(true);
		marketInformationClass1
				.setItemCategoryId(0);

		// Each record is written on its own under its id and then put in the table; the table as a
		// whole is written only at the end of setInitialFillOfMarketInformationsAdditional.
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass1,
				-1);

		hashtableMarketInformationClass.put(
				-1,
				marketInformationClass1);

		MarketInformationClass marketInformationClass2 = new MarketInformationClass();
		marketInformationClass2.setItemPrice(80);
		marketInformationClass2.setItemPurchased(false);
		marketInformationClass2
				.setItemThumbnailId(R.drawable.main_clock_2_thumbnail);

		marketInformationClass2.setLayoutId(R.layout.main_clock2);
		marketInformationClass2.setFragmentPageNumber(1);
		marketInformationClass2
				.setItemId(-2);
		marketInformationClass2.setMenuType(2);
		marketInformationClass2.setItemInfo(context
				.getString(R.string.main_item_2_info));
		marketInformationClass2.setItemInApk(true);
		marketInformationClass2
				.setItemCategoryId(0);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass2,
				-2);

		hashtableMarketInformationClass.put(
				-2,
				marketInformationClass2);

		MarketInformationClass marketInformationClass3 = new MarketInformationClass();
		marketInformationClass3.setItemPrice(70);
		marketInformationClass3.setItemPurchased(false);
		marketInformationClass3
				.setItemThumbnailId(R.drawable.main_clock_3_thumbnail);

		marketInformationClass3.setLayoutId(R.layout.main_clock3);
		marketInformationClass3.setFragmentPageNumber(2);
		marketInformationClass3
				.setItemId(-3);
		marketInformationClass3.setMenuType(2);
		marketInformationClass3.setItemInfo(context
				.getString(R.string.main_item_3_info));
		marketInformationClass3.setItemInApk(true);
		marketInformationClass3
				.setItemCategoryId(0);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass3,
				-3);

		hashtableMarketInformationClass.put(
				-3,
				marketInformationClass3);

		MarketInformationClass marketInformationClass4 = new MarketInformationClass();
		marketInformationClass4.setItemPrice(75);
		marketInformationClass4.setItemPurchased(false);
		marketInformationClass4
				.setItemThumbnailId(R.drawable.main_clock_4_thumbnail);

		marketInformationClass4.setLayoutId(R.layout.main_clock4);
		marketInformationClass4.setFragmentPageNumber(3);
		marketInformationClass4
				.setItemId(-4);
		marketInformationClass4.setMenuType(2);
		marketInformationClass4.setItemInfo(context
				.getString(R.string.main_item_4_info));
		marketInformationClass4.setItemInApk(true);
		marketInformationClass4
				.setItemCategoryId(0);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass4,
				-4);

		hashtableMarketInformationClass.put(
				-4,
				marketInformationClass4);

		MarketInformationClass marketInformationClass5 = new MarketInformationClass();
		marketInformationClass5.setItemPrice(60);
		marketInformationClass5.setItemPurchased(false);
		marketInformationClass5
				.setItemThumbnailId(R.drawable.main_clock_5_thumbnail);
		marketInformationClass5.setLayoutId(R.layout.main_clock5);
		marketInformationClass5.setFragmentPageNumber(4);
		marketInformationClass5
				.setItemId(-5);
		marketInformationClass5.setMenuType(2);
		marketInformationClass5.setItemInfo(context
				.getString(R.string.main_item_5_info));
		marketInformationClass5.setItemInApk(true);
		marketInformationClass5
				.setItemCategoryId(0);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass5,
				-5);

		hashtableMarketInformationClass.put(
				-5,
				marketInformationClass5);

		MarketInformationClass marketInformationClass6 = new MarketInformationClass();
		marketInformationClass6.setItemPrice(85);
		marketInformationClass6.setItemPurchased(false);
		marketInformationClass6
				.setItemThumbnailId(R.drawable.main_clock_6_thumbnail);
		marketInformationClass6.setLayoutId(R.layout.main_clock6);
		marketInformationClass6.setFragmentPageNumber(5);
		marketInformationClass6
				.setItemId(-6);
		marketInformationClass6.setMenuType(2);
		marketInformationClass6.setItemInfo(context
				.getString(R.string.main_item_6_info));
		marketInformationClass6.setItemInApk(true);
		marketInformationClass6
				.setItemCategoryId(0);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass6,
				-6);

		hashtableMarketInformationClass.put(
				-6,
				marketInformationClass6);


		
		// Main-clock records also carry a menu type (3, 2 or 1 here), which only this category
		// sets.
		MarketInformationClass marketInformationClass7 = new MarketInformationClass();
		marketInformationClass7.setItemPrice(90);
		marketInformationClass7.setItemPurchased(false);
		marketInformationClass7
				.setItemThumbnailId(R.drawable.main_clock_7_thumbnail);
		marketInformationClass7.setLayoutId(R.layout.main_analog_clock_1);
		marketInformationClass7.setFragmentPageNumber(6);
		marketInformationClass7
				.setItemId(-7);
		marketInformationClass7.setMenuType(3);
		marketInformationClass7.setItemInfo(context
				.getString(R.string.main_item_7_info));
		marketInformationClass7.setItemInApk(true);
		marketInformationClass7
				.setItemCategoryId(0);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass7,
				-7);

		hashtableMarketInformationClass.put(
				-7,
				marketInformationClass7);
		
		MarketInformationClass marketInformationClass8 = new MarketInformationClass();
		marketInformationClass8.setItemPrice(150);
		marketInformationClass8.setItemPurchased(false);
		marketInformationClass8
				.setItemThumbnailId(R.drawable.main_clock_8_thumbnail);
		marketInformationClass8.setLayoutId(R.layout.main_clock_weather);
		marketInformationClass8.setFragmentPageNumber(7);
		marketInformationClass8
				.setItemId(-8);
		marketInformationClass8.setMenuType(1);
		marketInformationClass8.setItemInfo(context
				.getString(R.string.main_item_8_info));
		marketInformationClass8.setItemInApk(true);
		marketInformationClass8
				.setItemCategoryId(0);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass8,
				-8);

		hashtableMarketInformationClass.put(
				-8,
				marketInformationClass8);
		
		
		MarketInformationClass marketInformationClass9 = new MarketInformationClass();
		marketInformationClass9.setItemPrice(140);
		marketInformationClass9.setItemPurchased(false);
		marketInformationClass9
				.setItemThumbnailId(R.drawable.main_clock_9_thumbnail);
		marketInformationClass9.setLayoutId(R.layout.main_clock_weather_2);
		marketInformationClass9.setFragmentPageNumber(8);
		marketInformationClass9
				.setItemId(-9);
		marketInformationClass9.setMenuType(1);
		marketInformationClass9.setItemInfo(context
				.getString(R.string.main_item_9_info));
		marketInformationClass9.setItemInApk(true);
		marketInformationClass9
				.setItemCategoryId(0);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass9,
				-9);

		hashtableMarketInformationClass.put(
				-9,
				marketInformationClass9);
	
		
		MarketInformationClass marketInformationClass10 = new MarketInformationClass();
		marketInformationClass10.setItemPrice(150);
		marketInformationClass10.setItemPurchased(false);
		marketInformationClass10
				.setItemThumbnailId(R.drawable.main_clock_10_thumbnail);
		marketInformationClass10.setLayoutId(R.layout.main_clock_weather_3);
		marketInformationClass10.setFragmentPageNumber(9);
		marketInformationClass10
				.setItemId(-10);
		marketInformationClass10.setMenuType(1);
		marketInformationClass10.setItemInfo(context
				.getString(R.string.main_item_10_info));
		marketInformationClass10.setItemInApk(true);
		marketInformationClass10
				.setItemCategoryId(0);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass10,
				-10);

		hashtableMarketInformationClass.put(
				-10,
				marketInformationClass10);
		
		
		// The 1x4 widget group: ids from -31, category 1, one layout per item.
		MarketInformationClass marketInformationClass22 = new MarketInformationClass();

		marketInformationClass22.setItemPrice(0);
		marketInformationClass22.setItemPurchased(true);
		marketInformationClass22
				.setItemThumbnailId(R.drawable.widget_1x4_1_thumbnail);
		marketInformationClass22.setFragmentPageNumber(0);
		marketInformationClass22
				.setLayoutId(R.layout.widget_main_clock_1x4);
		marketInformationClass22
				.setItemId(-31);
		marketInformationClass22.setItemInfo(context
				.getString(R.string.widget_1x4_item_1_info));


		marketInformationClass22.setItemInApk(true);
		marketInformationClass22
				.setItemCategoryId(1);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass22,
				-31);

		hashtableMarketInformationClass.put(
				-31,
				marketInformationClass22);

		MarketInformationClass marketInformationClass23 = new MarketInformationClass();
		marketInformationClass23.setItemPrice(100);
		marketInformationClass23.setItemPurchased(false);
		marketInformationClass23
				.setItemThumbnailId(R.drawable.widget_1x4_2_thumbnail);

		marketInformationClass23.setFragmentPageNumber(1);
		marketInformationClass23
				.setLayoutId(R.layout.widget_main_clock_2_1x4);
		marketInformationClass23
				.setItemId(-32);

		marketInformationClass23.setItemInfo(context
				.getString(R.string.widget_1x4_item_2_info));

		marketInformationClass23.setItemInApk(true);
		marketInformationClass23
				.setItemCategoryId(1);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass23,
				-32);

		hashtableMarketInformationClass.put(
				-32,
				marketInformationClass23);

		MarketInformationClass marketInformationClass24 = new MarketInformationClass();
		marketInformationClass24.setItemPrice(85);
		marketInformationClass24.setItemPurchased(false);
		marketInformationClass24
				.setItemThumbnailId(R.drawable.widget_1x4_3_thumbnail);

		marketInformationClass24.setFragmentPageNumber(2);
		marketInformationClass24
				.setLayoutId(R.layout.widget_main_clock_3_1x4);
		marketInformationClass24
				.setItemId(-33);

		marketInformationClass24.setItemInfo(context
				.getString(R.string.widget_1x4_item_3_info));

		marketInformationClass24.setItemInApk(true);
		marketInformationClass24
				.setItemCategoryId(1);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass24,
				-33);

		hashtableMarketInformationClass.put(
				-33,
				marketInformationClass24);


		MarketInformationClass marketInformationClass25 = new MarketInformationClass();
		marketInformationClass25.setItemPrice(75);
		marketInformationClass25.setItemPurchased(false);
		marketInformationClass25
				.setItemThumbnailId(R.drawable.widget_1x4_4_thumbnail);

		marketInformationClass25.setFragmentPageNumber(3);
		marketInformationClass25
				.setLayoutId(R.layout.widget_main_clock_4_1x4);
		marketInformationClass25
				.setItemId(-34);

		marketInformationClass25.setItemInfo(context
				.getString(R.string.widget_1x4_item_4_info));

		marketInformationClass25.setItemInApk(true);
		marketInformationClass25
				.setItemCategoryId(1);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass25,
				-34);

		hashtableMarketInformationClass.put(
				-34,
				marketInformationClass25);

		
		
		MarketInformationClass marketInformationClass26 = new MarketInformationClass();
		marketInformationClass26.setItemPrice(100);
		marketInformationClass26.setItemPurchased(false);
		marketInformationClass26
				.setItemThumbnailId(R.drawable.widget_1x4_5_thumbnail);

		marketInformationClass26.setFragmentPageNumber(4);
		marketInformationClass26
				.setLayoutId(R.layout.widget_main_clock_5_1x4);
		marketInformationClass26
				.setItemId(-35);

		marketInformationClass26.setItemInfo(context
				.getString(R.string.widget_1x4_item_5_info));

		marketInformationClass26.setItemInApk(true);
		marketInformationClass26
				.setItemCategoryId(1);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass26,
				-35);

		hashtableMarketInformationClass.put(
				-35,
				marketInformationClass26);

		MarketInformationClass marketInformationClass27 = new MarketInformationClass();
		marketInformationClass27.setItemPrice(75);
		marketInformationClass27.setItemPurchased(false);
		marketInformationClass27
				.setItemThumbnailId(R.drawable.widget_1x4_6_thumbnail);

		marketInformationClass27.setFragmentPageNumber(5);
		marketInformationClass27
				.setLayoutId(R.layout.widget_main_clock_6_1x4);
		marketInformationClass27
				.setItemId(-36);

		marketInformationClass27.setItemInfo(context
				.getString(R.string.widget_1x4_item_6_info));

		marketInformationClass27.setItemInApk(true);
		marketInformationClass27
				.setItemCategoryId(1);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass27,
				-36);

		hashtableMarketInformationClass.put(
				-36,
				marketInformationClass27);

		
		MarketInformationClass marketInformationClass28 = new MarketInformationClass();
		marketInformationClass28.setItemPrice(75);
		marketInformationClass28.setItemPurchased(false);
		marketInformationClass28
				.setItemThumbnailId(R.drawable.widget_1x4_7_thumbnail);

		marketInformationClass28.setFragmentPageNumber(6);
		marketInformationClass28
				.setLayoutId(R.layout.widget_main_clock_7_1x4);
		marketInformationClass28
				.setItemId(-37);

		marketInformationClass28.setItemInfo(context
				.getString(R.string.widget_1x4_item_7_info));

		marketInformationClass28.setItemInApk(true);
		marketInformationClass28
				.setItemCategoryId(1);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass28,
				-37);

		hashtableMarketInformationClass.put(
				-37,
				marketInformationClass28);
		
	


		// The first 2x4 widget record is owned from the start although its price is 100; an owned
		// item is never charged, so the price only matters if the purchased flag is later cleared.
		MarketInformationClass marketInformationClass34 = new MarketInformationClass();

		marketInformationClass34.setItemPrice(100);
		marketInformationClass34.setItemPurchased(true);
		marketInformationClass34
				.setItemThumbnailId(R.drawable.widget_2x4_1_thumbnail);
		marketInformationClass34.setFragmentPageNumber(0);
		marketInformationClass34
				.setLayoutId(R.layout.widget_main_clock_2x4);
		marketInformationClass34
				.setItemId(-41);
		marketInformationClass34.setItemInfo(context
				.getString(R.string.widget_2x4_item_1_info));

		marketInformationClass34.setItemInApk(true);
		marketInformationClass34
				.setItemCategoryId(2);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass34,
				-41);

		hashtableMarketInformationClass.put(
				-41,
				marketInformationClass34);

		MarketInformationClass marketInformationClass46 = new MarketInformationClass();
		marketInformationClass46.setItemPrice(100);
		marketInformationClass46.setItemPurchased(false);
		marketInformationClass46
				.setItemThumbnailId(R.drawable.widget_2x4_2_thumbnail);

		marketInformationClass46.setFragmentPageNumber(1);
		marketInformationClass46
				.setLayoutId(R.layout.widget_main_clock_2_2x4);
		marketInformationClass46
				.setItemId(-42);

		marketInformationClass46.setItemInfo(context
				.getString(R.string.widget_2x4_item_2_info));

		marketInformationClass46.setItemInApk(true);
		marketInformationClass46
				.setItemCategoryId(2);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass46,
				-42);

		hashtableMarketInformationClass.put(
				-42,
				marketInformationClass46);


		MarketInformationClass marketInformationClass47 = new MarketInformationClass();
		marketInformationClass47.setItemPrice(100);
		marketInformationClass47.setItemPurchased(false);
		marketInformationClass47
				.setItemThumbnailId(R.drawable.widget_2x4_3_thumbnail);

		marketInformationClass47.setFragmentPageNumber(2);
		marketInformationClass47
				.setLayoutId(R.layout.widget_main_clock_3_2x4);
		marketInformationClass47
				.setItemId(-43);

		marketInformationClass47.setItemInfo(context
				.getString(R.string.widget_2x4_item_3_info));

		marketInformationClass47.setItemInApk(true);
		marketInformationClass47
				.setItemCategoryId(2);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass47,
				-43);

		hashtableMarketInformationClass.put(
				-43,
				marketInformationClass47);

		MarketInformationClass marketInformationClass48 = new MarketInformationClass();
		marketInformationClass48.setItemPrice(100);
		marketInformationClass48.setItemPurchased(false);
		marketInformationClass48
				.setItemThumbnailId(R.drawable.widget_2x4_4_thumbnail);

		marketInformationClass48.setFragmentPageNumber(3);
		marketInformationClass48
				.setLayoutId(R.layout.widget_main_clock_4_2x4);
		marketInformationClass48
				.setItemId(-44);

		marketInformationClass48.setItemInfo(context
				.getString(R.string.widget_2x4_item_4_info));

		marketInformationClass48.setItemInApk(true);
		marketInformationClass48
				.setItemCategoryId(2);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass48,
				-44);

		hashtableMarketInformationClass.put(
				-44,
				marketInformationClass48);
		
		MarketInformationClass marketInformationClass49 = new MarketInformationClass();
		marketInformationClass49.setItemPrice(100);
		marketInformationClass49.setItemPurchased(false);
		marketInformationClass49
				.setItemThumbnailId(R.drawable.widget_2x4_5_thumbnail);

		marketInformationClass49.setFragmentPageNumber(4);
		marketInformationClass49
				.setLayoutId(R.layout.widget_main_clock_5_2x4);
		marketInformationClass49
				.setItemId(-45);

		marketInformationClass49.setItemInfo(context
				.getString(R.string.widget_2x4_item_5_info));

		marketInformationClass49.setItemInApk(true);
		marketInformationClass49
				.setItemCategoryId(2);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass49,
				-45);

		hashtableMarketInformationClass.put(
				-45,
				marketInformationClass49);

		
		MarketInformationClass marketInformationClass50 = new MarketInformationClass();
		marketInformationClass50.setItemPrice(120);
		marketInformationClass50.setItemPurchased(false);
		marketInformationClass50
				.setItemThumbnailId(R.drawable.widget_2x4_6_thumbnail);

		marketInformationClass50.setFragmentPageNumber(5);
		marketInformationClass50
				.setLayoutId(R.layout.widget_main_clock_6_2x4);
		marketInformationClass50
				.setItemId(-46);

		marketInformationClass50.setItemInfo(context
				.getString(R.string.widget_2x4_item_6_info));

		marketInformationClass50.setItemInApk(true);
		marketInformationClass50
				.setItemCategoryId(2);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass50,
				-46);

		hashtableMarketInformationClass.put(
				-46,
				marketInformationClass50);
		
		
		
		MarketInformationClass marketInformationClass51 = new MarketInformationClass();
		marketInformationClass51.setItemPrice(160);
		marketInformationClass51.setItemPurchased(false);
		marketInformationClass51
				.setItemThumbnailId(R.drawable.widget_2x4_7_thumbnail);

		marketInformationClass51.setFragmentPageNumber(6);
		marketInformationClass51
				.setLayoutId(R.layout.widget_main_clock_7_2x4);
		marketInformationClass51
				.setItemId(-47);

		marketInformationClass51.setItemInfo(context
				.getString(R.string.widget_2x4_item_7_info));

		marketInformationClass51.setItemInApk(true);
		marketInformationClass51
				.setItemCategoryId(2);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass51,
				-47);

		hashtableMarketInformationClass.put(
				-47,
				marketInformationClass51);


		// Full-screen records all share the layout fullscreendigitalclock and differ only in
		// thumbnail, info text, price and page number.
		MarketInformationClass marketInformationClass56 = new MarketInformationClass();

		marketInformationClass56.setItemPrice(0);
		marketInformationClass56.setItemPurchased(true);
		marketInformationClass56
				.setItemThumbnailId(R.drawable.full_screen_1_thumbnail);
		marketInformationClass56.setFragmentPageNumber(0);
		marketInformationClass56
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass56
				.setItemId(-61);
		marketInformationClass56.setItemInfo(context
				.getString(R.string.full_screen_item_1_info));

		marketInformationClass56.setItemInApk(true);
		marketInformationClass56
				.setItemCategoryId(3);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass56,
				-61);

		hashtableMarketInformationClass.put(
				-61,
				marketInformationClass56);


		MarketInformationClass marketInformationClass58 = new MarketInformationClass();
		marketInformationClass58.setItemPrice(50);
		marketInformationClass58.setItemPurchased(false);
		marketInformationClass58
				.setItemThumbnailId(R.drawable.full_screen_2_thumbnail);

		marketInformationClass58.setFragmentPageNumber(1);
		marketInformationClass58
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass58.setItemId(-62);

		marketInformationClass58.setItemInfo(context
				.getString(R.string.full_screen_item_2_info));

		marketInformationClass58.setItemInApk(true);
		marketInformationClass58
				.setItemCategoryId(3);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass58,
				-62);

		hashtableMarketInformationClass.put(
				-62,
				marketInformationClass58);



		
		MarketInformationClass marketInformationClass59 = new MarketInformationClass();
		marketInformationClass59.setItemPrice(55);
		marketInformationClass59.setItemPurchased(false);
		marketInformationClass59
				.setItemThumbnailId(R.drawable.full_screen_3_thumbnail);

		marketInformationClass59.setFragmentPageNumber(2);
		marketInformationClass59
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass59.setItemId(-63);

		marketInformationClass59.setItemInfo(context
				.getString(R.string.full_screen_item_3_info));

		marketInformationClass59.setItemInApk(true);
		marketInformationClass59
				.setItemCategoryId(3);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass59,
				-63);

		hashtableMarketInformationClass.put(
				-63,
				marketInformationClass59);


		MarketInformationClass marketInformationClass60 = new MarketInformationClass();
		marketInformationClass60.setItemPrice(80);
		marketInformationClass60.setItemPurchased(false);
		marketInformationClass60
				.setItemThumbnailId(R.drawable.full_screen_4_thumbnail);

		marketInformationClass60.setFragmentPageNumber(3);
		marketInformationClass60
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass60.setItemId(-64);

		marketInformationClass60.setItemInfo(context
				.getString(R.string.full_screen_item_4_info));

		marketInformationClass60.setItemInApk(true);
		marketInformationClass60
				.setItemCategoryId(3);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass60,
				-64);

		hashtableMarketInformationClass.put(
				-64,
				marketInformationClass60);


		MarketInformationClass marketInformationClass61 = new MarketInformationClass();
		marketInformationClass61.setItemPrice(80);
		marketInformationClass61.setItemPurchased(false);
		marketInformationClass61
				.setItemThumbnailId(R.drawable.full_screen_5_thumbnail);

		marketInformationClass61.setFragmentPageNumber(4);
		marketInformationClass61
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass61.setItemId(-65);

		marketInformationClass61.setItemInfo(context
				.getString(R.string.full_screen_item_5_info));

		marketInformationClass61.setItemInApk(true);
		marketInformationClass61
				.setItemCategoryId(3);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass61,
				-65);

		hashtableMarketInformationClass.put(
				-65,
				marketInformationClass61);



		MarketInformationClass marketInformationClass62 = new MarketInformationClass();
		marketInformationClass62.setItemPrice(80);
		marketInformationClass62.setItemPurchased(false);
		marketInformationClass62
				.setItemThumbnailId(R.drawable.full_screen_6_thumbnail);

		marketInformationClass62.setFragmentPageNumber(5);
		marketInformationClass62
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass62.setItemId(-66);

		marketInformationClass62.setItemInfo(context
				.getString(R.string.full_screen_item_6_info));

		marketInformationClass62.setItemInApk(true);
		marketInformationClass62
				.setItemCategoryId(3);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass62,
				-66);

		hashtableMarketInformationClass.put(
				-66,
				marketInformationClass62);


		MarketInformationClass marketInformationClass63 = new MarketInformationClass();
		marketInformationClass63.setItemPrice(80);
		marketInformationClass63.setItemPurchased(false);
		marketInformationClass63
				.setItemThumbnailId(R.drawable.full_screen_7_thumbnail);

		marketInformationClass63.setFragmentPageNumber(6);
		marketInformationClass63
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass63.setItemId(-67);

		marketInformationClass63.setItemInfo(context
				.getString(R.string.full_screen_item_7_info));

		marketInformationClass63.setItemInApk(true);
		marketInformationClass63
				.setItemCategoryId(3);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass63,
				-67);

		hashtableMarketInformationClass.put(
				-67,
				marketInformationClass63);



		MarketInformationClass marketInformationClass64 = new MarketInformationClass();
		marketInformationClass64.setItemPrice(80);
		marketInformationClass64.setItemPurchased(false);
		marketInformationClass64
				.setItemThumbnailId(R.drawable.full_screen_8_thumbnail);

		marketInformationClass64.setFragmentPageNumber(7);
		marketInformationClass64
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass64.setItemId(-68);

		marketInformationClass64.setItemInfo(context
				.getString(R.string.full_screen_item_8_info));

		marketInformationClass64.setItemInApk(true);
		marketInformationClass64
				.setItemCategoryId(3);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass64,
				-68);

		hashtableMarketInformationClass.put(
				-68,
				marketInformationClass64);

		MarketInformationClass marketInformationClass65 = new MarketInformationClass();
		marketInformationClass65.setItemPrice(80);
		marketInformationClass65.setItemPurchased(false);
		marketInformationClass65
				.setItemThumbnailId(R.drawable.full_screen_9_thumbnail);

		marketInformationClass65.setFragmentPageNumber(8);
		marketInformationClass65
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass65.setItemId(-69);

		marketInformationClass65.setItemInfo(context
				.getString(R.string.full_screen_item_9_info));

		marketInformationClass65.setItemInApk(true);
		marketInformationClass65
				.setItemCategoryId(3);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass65,
				-69);

		hashtableMarketInformationClass.put(
				-69,
				marketInformationClass65);




		MarketInformationClass marketInformationClass66 = new MarketInformationClass();
		marketInformationClass66.setItemPrice(80);
		marketInformationClass66.setItemPurchased(false);
		marketInformationClass66
				.setItemThumbnailId(R.drawable.full_screen_10_thumbnail);

		marketInformationClass66.setFragmentPageNumber(9);
		marketInformationClass66
				.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass66.setItemId(-70);

		marketInformationClass66.setItemInfo(context
				.getString(R.string.full_screen_item_10_info));

		marketInformationClass66.setItemInApk(true);
		marketInformationClass66
				.setItemCategoryId(3);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(
				mContext, marketInformationClass66,
				-70);

		hashtableMarketInformationClass.put(
				-70,
				marketInformationClass66);



		// The single category-4 item: a real-money price kept as a float, no layout or page
		// number, and its text is shown with a "$" prefix by the adapter.
		MarketInformationClass marketInformationClass67 = new MarketInformationClass();
		marketInformationClass67.setItemPrice(1.99f);
		marketInformationClass67.setItemPurchased(false);
		marketInformationClass67.setItemInfo(context.getString(R.string.win_125_gold_from_no_ads));
		marketInformationClass67.setItemThumbnailId(R.drawable.no_ads_thumbnail);
		marketInformationClass67.setItemId(-81);
		marketInformationClass67.setItemInApk(true);
		marketInformationClass67.setItemCategoryId(4);

		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass67, -81);
		hashtableMarketInformationClass.put(-81, marketInformationClass67);



		Log.d( ConstantsMarketLibrary.LOG_TAG, "InAppPaymentShopScreenActivity before setting hastable");

		// Passing -1 satisfies the at-or-below-196 check, so a fresh fill always includes items
		// -48 and -49 and then writes the full table.
		setInitialFillOfMarketInformationsAdditional(context, -1);
	}

	/**
	 * Adds the 2x4 widget items -48 and -49 when savedVersionCode is at most 196, then always
	 * writes the whole static table. It needs the static helper and mContext set beforehand.
	 */
	public static void setInitialFillOfMarketInformationsAdditional(
			Context context, int savedVersionCode) {
		// Guards the call from the upgrade path in case the table is still null at this point.
		if (hashtableMarketInformationClass == null) {
			hashtableMarketInformationClass = new Hashtable<Integer, MarketInformationClass>();
		}

		MarketInformationClass marketInformationClass52 = new MarketInformationClass();

		if (savedVersionCode <= 196) {
			marketInformationClass52.setItemPrice(180);
			marketInformationClass52.setItemPurchased(false);
			marketInformationClass52
					.setItemThumbnailId(R.drawable.widget_2x4_8_thumbnail);

			marketInformationClass52.setFragmentPageNumber(7);
			marketInformationClass52
					.setLayoutId(R.layout.widget_main_clock_8_2x4);
			marketInformationClass52
					.setItemId(-48);

			marketInformationClass52.setItemInfo(context
					.getString(R.string.widget_2x4_item_8_info));

			marketInformationClass52.setItemInApk(true);
			marketInformationClass52
					.setItemCategoryId(2);

			helperMarketLibrary
					.writeMarketInformationClassIntoSharedPreferences(
							mContext,
							marketInformationClass52,
							-48);

			hashtableMarketInformationClass.put(
					-48,
					marketInformationClass52);

			MarketInformationClass marketInformationClass53 = new MarketInformationClass();
			marketInformationClass53.setItemPrice(180);
			marketInformationClass53.setItemPurchased(false);
			marketInformationClass53
					.setItemThumbnailId(R.drawable.widget_2x4_9_thumbnail);

			marketInformationClass53.setFragmentPageNumber(8);
			marketInformationClass53
					.setLayoutId(R.layout.widget_main_clock_9_2x4);
			marketInformationClass53
					.setItemId(-49);

			marketInformationClass53.setItemInfo(context
					.getString(R.string.widget_2x4_item_9_info));

			marketInformationClass53.setItemInApk(true);
			marketInformationClass53
					.setItemCategoryId(2);

			helperMarketLibrary
					.writeMarketInformationClassIntoSharedPreferences(
							mContext,
							marketInformationClass53,
							-49);

			hashtableMarketInformationClass.put(
					-49,
					marketInformationClass53);
		}

		// Runs whether or not items were added, so the stored table always matches the static one
		// when this returns.
		helperMarketLibrary
				.writeMarketInformationHashtableIntoSharedPreferences(context,
						hashtableMarketInformationClass);
	}



    /**
     * Lists the catalog records whose category id equals the given one. Hashtable enumeration does
     * not follow key order, so the gallery order is the table's internal order rather than item id
     * order.
     */
    private ArrayList<MarketInformationClass> getMarketInformationClassFromShopCategory(
			int shopCategory) {
		ArrayList<MarketInformationClass> galleryForShopCategoryList = new ArrayList<MarketInformationClass>();
		for (final Enumeration<MarketInformationClass> e1 = hashtableMarketInformationClass
				.elements(); e1.hasMoreElements();) {
			final MarketInformationClass marketInformationClass = e1
					.nextElement();

			if (shopCategory == marketInformationClass.getItemCategoryId()) {

				galleryForShopCategoryList.add(marketInformationClass);
			}
		}

		return galleryForShopCategoryList;
	}


	/**
	 * Same filter, restricted to owned records; its size is the owned-page count used when a new
	 * item is bought.
	 */
	private ArrayList<MarketInformationClass> getMarketInformationClassFromShopCategoryPurchased(
			int shopCategory) {
		ArrayList<MarketInformationClass> galleryForShopCategoryList = new ArrayList<MarketInformationClass>();
		for (final Enumeration<MarketInformationClass> e1 = hashtableMarketInformationClass
				.elements(); e1.hasMoreElements();) {
			final MarketInformationClass marketInformationClass = (MarketInformationClass) e1
					.nextElement();

			if (shopCategory == marketInformationClass.getItemCategoryId()
					&& marketInformationClass.isItemPurchased()) {

				galleryForShopCategoryList.add(marketInformationClass);
			}
		}

		return galleryForShopCategoryList;
	}

	public void getLinearLayoutButtonRemoveAds() {
	}

	/**
	 * Caches typefaces loaded from assets by file name, in one eagerly created instance shared by
	 * the whole process.
	 */
	public static class TypefaceFactory {
	    private static TypefaceFactory instance = new TypefaceFactory();
	    private HashMap<String, Typeface> fontMap = new HashMap<String, Typeface>();
	    
	    public static TypefaceFactory getInstance()
	    {
	        return instance;
	    }

	    /**
	     * The first request for a name reads the asset file; later requests return the cached
	     * Typeface, so "wwDigital.ttf" is loaded once no matter how often onCreate runs.
	     */
	    public Typeface getFont(Context context, String fontName){
	        Typeface f = fontMap.get(fontName);
	        if (f == null) {
	            f = Typeface.createFromAsset(context.getResources().getAssets(), fontName);
	            fontMap.put(fontName, f);
	        }
	        return f;
	    }
	}

	/**
	 * Plays the R.anim.shake animation once on the given view.
	 */
	public void shakeAnimationToView(Context context, View view){
		Animation animationShake = AnimationUtils.loadAnimation(context, R.anim.shake);

		view.startAnimation(animationShake);
	}

	/**
	 * Setup failure only informs the user through the base class's popBurntToast; nothing on the
	 * screen is disabled.
	 */
	@Override
	protected void dealWithIabSetupFailure() {
		Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) InAppPaymentShopScreenActivity dealWithIabSetupFailure()");
		String message = "PurchasePassportActivity dealWithIabSetupFailure() Sorry buying a passport is not available at this current time";
		popBurntToast(message);
	}

	/**
	 * Once billing is ready, queries owned items and replays each one through processPurchases, so
	 * a purchase made elsewhere or a revocation is reflected whenever the screen opens.
	 */
	@Override
	protected void dealWithIabSetupSuccess() {
		Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) InAppPaymentShopScreenActivity dealWithIabSetupSuccess() ");
		if (billingHelper == null) return;

		try {
			billingHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

					// A null inventory, such as after a failed query, changes nothing.
					if (inventory == null) return;

					String[] arrSKUs = ConstantsMarketLibrary.getSkuArray();
					// Every known SKU is checked; SKUs with no purchase record are skipped, so a
					// missing record never revokes anything here.
					for (int i = 0; i < arrSKUs.length; i++) {

						String sku = ConstantsMarketLibrary.getSkuArray()[i];
						Purchase purchase = inventory.getPurchase(arrSKUs[i]);

						if (purchase != null) {
							processPurchases(purchase, sku);
						}
					}
				}
			});
		} catch (IabHelper.IabAsyncInProgressException e) {
			// If another billing operation is still running, the query is skipped this time and
			// only the stack trace is printed.
			e.printStackTrace();
		}
	}

	/**
	 * The base class handles the purchase first; the SKU is then taken from the purchase itself.
	 */
	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase purchase) {
		Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) InAppPaymentShopScreenActivity dealWithPurchaseSuccess()");
		super.dealWithPurchaseSuccess(result, purchase);

		processPurchases(purchase, purchase.getSku());
	}

	@Override
	protected void dealWithPurchaseFailed(IabResult result) {
		Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) InAppPaymentShopScreenActivity dealWithPurchaseFailed()");
		super.dealWithPurchaseFailed(result);
	}

	/**
	 * Routes by purchase state: 0 calls purchaseSuccessful and 1 calls purchaseRevoked; any other
	 * state is logged and ignored.
	 */
	public void processPurchases(Purchase purchase, String sku){

		Log.d("Digital_ALarm_Clock", "Purchase state: "+ purchase.getPurchaseState());

		if(purchase.getPurchaseState() == 0){

			purchaseSuccessful(sku);
		}

		if(purchase.getPurchaseState() == 1){

			purchaseRevoked(sku);
		}
	}

	/**
	 * Gold granted or taken back per SKU: the SKU at index 6 is worth 2800 and every other SKU
	 * 125.
	 */
	public int getDiamondAmountBySku(String sku){

		if(sku.equals(ConstantsMarketLibrary.getSkuArray()[6])){

			return 2800;
		}else{

			return 125;
		}
	}

	/**
	 * Only the index-6 SKU has a price text; every other SKU gets an empty string.
	 */
	public String getPriceBySku(String sku){

		String skuPrice = "";

		if(sku.equals(ConstantsMarketLibrary.getSkuArray()[6])){

			skuPrice = "$1.99";

		}

		return skuPrice;
	}

	/**
	 * Returns the fixed buy layout for the index-6 SKU and null for every other SKU; callers check
	 * for null before using it.
	 */
	public LinearLayout getLinearLayoutBySku(String sku){

		LinearLayout linearLayout = null;

		if(sku.equals(ConstantsMarketLibrary.getSkuArray()[6])){

			linearLayout = (LinearLayout) findViewById(R.id.linearLayoutForBuy2800);

		}

		return linearLayout;

	}

	/**
	 * Same mapping for the price text view: index-6 SKU only, null otherwise.
	 */
	public TextView getUnavailableTextView(String sku){

		TextView textView = null;

		if(sku.equals(ConstantsMarketLibrary.getSkuArray()[6])){

			textView = (TextView) findViewById(R.id.textView2800GoldPrice);

		}

		return textView;

	}

	/**
	 * Same mapping for the purchased icon: index-6 SKU only, null otherwise.
	 */
	public ImageView getUnavailableImageView(String sku){

		ImageView imageView = null;

		if(sku.equals(ConstantsMarketLibrary.getSkuArray()[6])){

			imageView = (ImageView) findViewById(R.id.imageViewForPriceItemsIcon2800);

		}

		return imageView;

	}

	/**
	 * Shows the index-6 SKU as purchased (red label, icon visible) or as for sale (white price,
	 * icon gone). Other SKUs return early, so the null results of the getters above are never
	 * dereferenced here.
	 */
	public void refreshPriceTextViews(String sku, boolean isSkuBought){

		if(!sku.equals(ConstantsMarketLibrary.getSkuArray()[6])){

			return;
		}

		if(isSkuBought){

			TextView textView = getUnavailableTextView(sku);
			textView.setText(getString(R.string.shop_purchased));
			textView.setTextColor(Color.RED);
			textView.setTextSize(12);

			ImageView imageView = getUnavailableImageView(sku);
			imageView.setVisibility(View.VISIBLE);

		}else{

			TextView textView = getUnavailableTextView(sku);
			textView.setText(getPriceBySku(sku));
			textView.setTextColor(Color.WHITE);

			ImageView imageView = getUnavailableImageView(sku);
			imageView.setVisibility(View.GONE);

		}

	}

	/**
	 * Can be called from any thread; the toast is posted to the UI thread.
	 */
	@Override
	public void purchaseFailed(String sku) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(InAppPaymentShopScreenActivity.this,
						getString(R.string.shop_cancel_message),
						Toast.LENGTH_LONG).show();

			}
		});
	}

	/**
	 * Synchronized so two reports for the same SKU cannot both see it as unowned and credit gold
	 * twice. Gold is added only on the first report: the index-6 SKU adds 2800 and any other 125,
	 * while a repeat report just refreshes the screen.
	 */
	@Override
	public synchronized void purchaseSuccessful(String sku) {

		final String skuFinal = sku;

		boolean isItemPurchased = getSharedPreferencesForCurrentUser().getBoolean(sku, false);

		if(isItemPurchased){

			Log.d("Digital_ALarm_Clock", "isItemPurchased true sku=" + skuFinal);


		}else{

			SharedPreferences.Editor editor = getSharedPreferencesEditorForCurrentUser();
			editor.putBoolean(sku, true);
			editor.commit();


			Constants.increaseDiamondQuantity(sharedPreferences,
					sharedPreferencesEditor, getDiamondAmountBySku(sku));

		}

		// Looked up outside the runnable; null for every SKU except index 6.
		final LinearLayout linearLayoutForBuy = getLinearLayoutBySku(sku);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (linearLayoutForBuy != null) {
					linearLayoutForBuy.setClickable(false);
				}

				refreshDiamondQuantity();
				// Runs the one-time migration after the balance is refreshed; because the flag and
				// gold were committed above, its own refresh shows the final total.
				checkOnlyOneTimePastSkus();
				refreshPriceTextViews(skuFinal, true);
			}
		});
	}

	/**
	 * Synchronized like purchaseSuccessful. A SKU not recorded as owned returns at once; otherwise
	 * the flag is cleared, its gold is subtracted, and the whole shop state is reset on the UI
	 * thread.
	 */
	@Override
	public synchronized void purchaseRevoked(String sku) {

        final String skuFinal = sku;

        boolean isItemPurchased = getSharedPreferencesForCurrentUser().getBoolean(sku, false);

		if(!isItemPurchased){

			Log.d("Digital_ALarm_Clock", "isItemPurchased false sku=" + skuFinal);
			return;

        }else{

			SharedPreferences.Editor editor = getSharedPreferencesEditorForCurrentUser();
			editor.putBoolean(sku, false);
			editor.commit();


			// The rebuilt total written later in the runnable replaces whatever this subtraction
			// leaves.
			Constants.decreaseDiamondQuantity(sharedPreferences,
					sharedPreferencesEditor, getDiamondAmountBySku(sku));

		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("Digital_ALarm_Clock", "purchaseRevoked runOnUiThread sku=" + skuFinal);

				LinearLayout linearLayoutForBuy = getLinearLayoutBySku(sku);

				if (linearLayoutForBuy != null) {
					linearLayoutForBuy.setClickable(true);
				}

				// Rebuilds the catalog so every item except the free defaults is unowned again.
				InAppPaymentShopScreenActivity.setDefaultValuesOfMarketInformations(getApplicationContext());

				int totalDiamondQuantity = 0;

				// Recomputes the balance from scratch: 120 if the index-6 SKU is no longer owned,
				// or 120 + 2800 = 2920 if it still is.
				boolean priceBuy28495 = getSharedPreferencesForCurrentUser().getBoolean(
						ConstantsMarketLibrary.getSkuArray()[6], false);

				if(priceBuy28495){
					totalDiamondQuantity = 120 + getDiamondAmountBySku(ConstantsMarketLibrary.getSkuArray()[6]);
				}else{
					totalDiamondQuantity = 120;
				}


				// Page counts go back to 1, one page per category, matching the rebuilt catalog
				// where only the free default of each category is owned.
				sharedPreferencesEditor.putInt("main_fragment_max_page_number",
						1);

				sharedPreferencesEditor.putInt("fullscreen_fragment_max_page_number",
						1);

				sharedPreferencesEditor.putInt("widget_fragment_2x4_max_page_number",
						1);

				sharedPreferencesEditor.putInt("widget_fragment_3x3_max_page_number",
						1);

				sharedPreferencesEditor.putInt("widget_fragment_2x2_max_page_number",
						1);

				sharedPreferencesEditor.putInt("widget_fragment_1x4_max_page_number",
						1);

				sharedPreferencesEditor.putInt("last_fragment_id_full_screen",
						0);


				sharedPreferencesEditor.putInt("last_fragment_id",
						0);

				sharedPreferencesEditor.putInt("total_diamond_quantity", totalDiamondQuantity);

				// One commit writes all the resets together before the screen is refreshed.
				sharedPreferencesEditor.commit();


				refreshDiamondQuantity();
				refreshPriceTextViews(skuFinal, false);
			}
		});
	}

	/**
	 * Looks the view up again rather than using the field, then shows the balance read from the
	 * app store.
	 */
	public void refreshDiamondQuantity(){

		TextView textViewTotalDiamondQuantity = (TextView) findViewById(R.id.textViewTotalDiamondQuantity);
		textViewTotalDiamondQuantity.setText(Constants
				.getTotalDiamondQuantity(sharedPreferences) + "");
	}

	/**
	 * Adds gold from an outside reward and shows the new balance with a toast naming the amount;
	 * an amount of 0 changes nothing and shows nothing.
	 */
	public void increaseDiamondAndRefresh(int scratchAmount){

		if (scratchAmount == 0) {
			return;
		}

		Constants.increaseDiamondQuantity(sharedPreferences,
				sharedPreferencesEditor, scratchAmount);

		// Copied into a final local for the runnable.
		final int scratchAmountFinal = scratchAmount;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshDiamondQuantity();

				Toast.makeText(getApplicationContext(), scratchAmountFinal + " gold added from TapJoy", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Attaches a completion listener for the record's file: once the file arrives the record is
	 * marked downloaded and the gallery is redrawn to match.
	 */
	private void startDownloadFileFromServer(
			final MarketInformationClass marketInformationClass) {

		DownloadFileManager downloadFileManager = new DownloadFileManager(this,
				marketInformationClass.getFileName());
		downloadFileManager
				.setOnDownloadFileCompleteListener(new DownloadFileManager.OnDownloadFileCompleteListener() {

					@Override
					public void onDownloadComplete(File downloadedFile) {

						marketInformationClass.setItemDownloaded(true);

						((BaseAdapter) galleryForShopCategory.getAdapter())
								.notifyDataSetChanged();

					}
				});
	}

}
