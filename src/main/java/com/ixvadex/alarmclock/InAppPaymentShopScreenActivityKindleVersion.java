/*
 * Runs the in-app shop screen: a gallery of clock layouts, widgets and other items that are bought
 * with an in-app diamond balance, plus four coin packs that are bought through the billing helper
 * and credit diamonds. The gallery adapter reads item records from a static cache keyed by
 * negative item ids, which is filled either from shared preferences or by
 * setDefaultValuesOfMarketInformations. The item view's buy listener checks the balance, raises
 * the per-category page count, marks the cached record purchased, writes it back and subtracts its
 * price. Coin pack state comes from the billing inventory query, which routes each purchase
 * through processPurchases to purchaseSuccessful or purchaseRevoked. Those two methods keep a
 * per-user flag keyed by SKU and update the balance and the pack views.
 */
package com.ixvadex.alarmclock;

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

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Activity behind the shop screen. It holds the current category in shopCategory, which the
 * adapter and the buy listeners read every time they run. That means switching category only takes
 * effect once a new adapter has been built for the new value. The balance is read and written
 * through the Constants helpers on the "digitalalarmclock_preferences" file, while the coin pack
 * flags live in the per-user preferences supplied by the base billing activity.
 */
public class InAppPaymentShopScreenActivityKindleVersion extends IxvadexBillingAbstractActivity {

	/**
	 * Gallery adapter for one shop category. It renders one item view per position, taking price,
	 * thumbnail and purchase state from the cached record whose id sits at that position in the
	 * category's Constants item array.
	 */
	public class ImageAdapterForMainClocksShopCategory extends BaseAdapter {
		private Context context;
			
		private int shopCategory;
		
		/**
		 * Written only by getCount. A category other than 0 to 4 never assigns it, so the gallery
		 * keeps the int default of 0 and shows nothing.
		 */
		int galeryLength;

		public ImageAdapterForMainClocksShopCategory(Context context,
				int shopCategory) {
			this.context = context;
			this.shopCategory = shopCategory;
		}

		/**
		 * The counts are fixed per category: 10 main clocks, 7 of each widget size, 10 full screen
		 * clocks and 1 other item. getView only fills a view when the position is also inside the
		 * matching Constants array, so a count larger than that array yields views that keep their
		 * layout defaults.
		 */
		@Override
		public int getCount() {

			if (shopCategory == 0) {
				galeryLength = 10;
			}

			if (shopCategory == 1) {
				galeryLength = 7;
			}

			if (shopCategory == 2) {
				galeryLength = 7;
			}

			if (shopCategory == 3) {
				galeryLength = 10;
			}
			
			if (shopCategory == 4) {
				galeryLength = 1;
			}
			
			return galeryLength;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds the view for one gallery position. The branch is chosen by category and guarded
		 * by the array length, and it looks up the cached record for the id at that position. For
		 * example, category 3 at position 2 uses Constants.ITEMS_FULLSCREEN_FRAGMENT[2].
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MarketInformationClass marketInformationClass;

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new layout is inflated on every call and convertView is never reused. As a result,
			// each view carries its own listeners, bound to the position it was created for.
			View layout = inflater
					.inflate(R.layout.shop_gallery_item, null);

			ImageView imageViewForItemsIcon = (ImageView) layout
					.findViewById(R.id.imageViewForItemsIcon);
			TextView textViewPrice = (TextView) layout
					.findViewById(R.id.textViewPrice);
			LinearLayout linearLayoutForPrice = (LinearLayout) layout
					.findViewById(R.id.linearLayoutForPrice);
			
			ImageView imageViewForItemThumbnail = (ImageView) layout
					.findViewById(R.id.imageViewForItemThumbnail);

			// Ties this view's price area to its position. A tap buys the item only when the
			// gallery's selected position equals this one.
			setOnClickListenerToBuyButtons(linearLayoutForPrice, position);

			// The static cache is shared with the buy listener. A record marked purchased there
			// shows as purchased after the next notifyDataSetChanged, without reading preferences
			// again.
			Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = getHashtableMarketInformationClass(getApplicationContext());			
			
			if (shopCategory == 0 && position < Constants.ITEMS_MAIN_FRAGMENT.length) {
				marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_MAIN_FRAGMENT[position]);
				Log.d("Digital_ALarm_Clock", "galeri arg0=" + position);
				Log.d("Digital_ALarm_Clock", "galeri main clock item price="+marketInformationClass.getItemPrice());
				
				// The cast to int drops any fractional part of the price before it is shown. The
				// "" prefix turns the number into a string, which picks the CharSequence overload
				// of setText rather than the resource-id overload.
				textViewPrice.setText("" + (int)marketInformationClass.getItemPrice());
				
				imageViewForItemThumbnail.setImageResource(marketInformationClass.getItemThumbnailId());

				// A purchased item replaces the price with the purchased label and swaps in the
				// red icon. Unpurchased items keep the layout's default icon.
				if (marketInformationClass.isItemPurchased()) {
					textViewPrice.setText(getString(R.string.shop_purchased));
					imageViewForItemsIcon
							.setImageResource(R.drawable.shop_red_icon);
				}
			} else if (shopCategory == 1 && position < Constants.ITEMS_WIDGETS_1x4.length) {
				marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_WIDGETS_1x4[position]);
				Log.d("Digital_ALarm_Clock", "galeri arg0=" + position);
				textViewPrice.setText("" + (int)marketInformationClass.getItemPrice());
				imageViewForItemThumbnail.setImageResource(marketInformationClass.getItemThumbnailId());

				if (marketInformationClass.isItemPurchased()) {
					textViewPrice.setText(R.string.shop_purchased);
					imageViewForItemsIcon
							.setImageResource(R.drawable.shop_red_icon);
				}
			} else if (shopCategory == 2 && position < Constants.ITEMS_WIDGETS_2x4.length) {
				marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_WIDGETS_2x4[position]);
				Log.d("Digital_ALarm_Clock", "galeri arg0=" + position);
				textViewPrice.setText("" + (int)marketInformationClass.getItemPrice());
				imageViewForItemThumbnail.setImageResource(marketInformationClass.getItemThumbnailId());

				if (marketInformationClass.isItemPurchased()) {
					textViewPrice.setText(R.string.shop_purchased);
					imageViewForItemsIcon
							.setImageResource(R.drawable.shop_red_icon);
				}
			} else if (shopCategory == 3 && position < Constants.ITEMS_FULLSCREEN_FRAGMENT.length) {
				marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_FULLSCREEN_FRAGMENT[position]);
				Log.d("Digital_ALarm_Clock", "galeri full screen clock item price="+marketInformationClass.getItemPrice());
				textViewPrice.setText("" + (int)marketInformationClass.getItemPrice());
				imageViewForItemThumbnail.setImageResource(marketInformationClass.getItemThumbnailId());

				if (marketInformationClass.isItemPurchased()) {
					textViewPrice.setText(R.string.shop_purchased);
					imageViewForItemsIcon
							.setImageResource(R.drawable.shop_red_icon);
				}
			}
			else if (shopCategory == 4 && position < Constants.ITEMS_OTHERS.length) {
				marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_OTHERS[position]);
				textViewPrice.setText("" + (int)marketInformationClass.getItemPrice());
				imageViewForItemThumbnail.setImageResource(marketInformationClass.getItemThumbnailId());

				if (marketInformationClass.isItemPurchased()) {
					textViewPrice.setText(R.string.shop_purchased);
					imageViewForItemsIcon
							.setImageResource(R.drawable.shop_red_icon);
				}
			}

			return layout;
		}
	}
	
	/**
	 * The single shared factory instance, so every activity instance reuses fonts that were
	 * already loaded.
	 */
	TypefaceFactory typefaceFactory = TypefaceFactory.getInstance();

	/**
	 * Caches Typeface objects by asset file name in a process-wide singleton. The first request
	 * for a name creates the font from the assets folder and later requests return the stored
	 * object.
	 */
	public static class TypefaceFactory {
		private HashMap<String, Typeface> fontMap = new HashMap<String, Typeface>();
		private static TypefaceFactory instance = new TypefaceFactory();

		public static TypefaceFactory getInstance() {
			return instance;
		}

		/**
		 * Looks the name up first, and on a miss loads the font from the given context's assets
		 * and stores it under the same name. A name that is not in the assets makes
		 * Typeface.createFromAsset fail, and nothing is stored for it.
		 */
		public Typeface getFont(Context c, String name) {
			Typeface font = fontMap.get(name);

			if (font == null) {
				font = Typeface.createFromAsset(c.getResources().getAssets(),
						name);
				fontMap.put(name, font);
			}

			return font;
		}
	}
	
	

	/**
	 * Static fields, so they outlive a single activity instance. Static methods such as
	 * loadMarketInformationToHashtable and setDefaultValuesOfMarketInformations also replace them.
	 */
	static HelperMarketLibrary helperMarketLibrary;
	static Context mContext;

	Gallery galleryForShopCategory;

	/**
	 * Category codes used throughout: 0 main clocks, 1 widgets 1x4, 2 widgets 2x4, 3 full screen
	 * clocks, 4 other items. Set from the intent in onCreate and by the three category tabs.
	 */
	int shopCategory;

	ImageView imageViewForGold;
	
	SharedPreferences sharedPreferences;

	SharedPreferences.Editor sharedPreferencesEditor;

	TextView textViewTotalDiamondQuantity;
	
	/**
	 * Lazily filled cache of item records keyed by item id. All gallery views and buy clicks read
	 * and mutate the same objects.
	 */
	private static Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass;

	/**
	 * Builds the whole screen. It loads the balance, sets up the gallery for the requested
	 * category, then configures the four coin pack buttons and the three category tabs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shop_with_play_market_kindle_version);
		
		helperMarketLibrary = new HelperMarketLibrary();
		
		// Balance and page counts are kept in this named private preferences file. Coin pack
		// ownership is kept separately, in the per-user preferences from the base class.
		sharedPreferences = getApplicationContext().getSharedPreferences("digitalalarmclock_preferences", MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();
		
		mContext = getApplicationContext();
		
		galleryForShopCategory = (Gallery) findViewById(R.id.galleryForShopCategory);
		
		imageViewForGold = (ImageView) findViewById(R.id.imageViewForGold);
		
		textViewTotalDiamondQuantity = (TextView) findViewById(R.id.textViewTotalDiamondQuantity);
		// Shows the balance as stored at creation. Later changes refresh it through
		// refreshDiamondQuantity or the buy listener.
		textViewTotalDiamondQuantity.setText("" + Constants.getTotalDiamondQuantity(sharedPreferences));
		
		textViewTotalDiamondQuantity.setTextSize(20);
		textViewTotalDiamondQuantity.setTextColor(Color.WHITE);

		TextView textViewTotalAccount = (TextView) findViewById(R.id.textViewTotalAccount);
		textViewTotalAccount.setTypeface(typefaceFactory.getFont(
				getApplicationContext(), "wwDigital.ttf"));

		textViewTotalAccount.setTextSize(20);
		
		// Falls back to category 0, the main clocks, when the intent carries no "shop_category"
		// extra.
		shopCategory = getIntent().getIntExtra("shop_category", 0);
		
		// The adapter gets the application context, so its inflater and listeners do not depend on
		// this activity's context.
		galleryForShopCategory
				.setAdapter(new ImageAdapterForMainClocksShopCategory(
						getApplicationContext(), shopCategory));
		((BaseAdapter) galleryForShopCategory.getAdapter()).notifyDataSetChanged();
		
		// Highlights the tab that matches the starting category before any tab is tapped.
		setShopCategoryItemsIcons();

	    final LinearLayout linearLayoutForBuy100 = (LinearLayout) findViewById(R.id.linearLayoutForBuy100);
	    // Adds the press-fade animation. The touch listener returns false, so the click listener
	    // set below still receives the tap.
	    setAlphaAnimationToBuyButtons(linearLayoutForBuy100);

	    // A pack already flagged as owned for this user is made unclickable and shows the
	    // purchased label. The same check and steps repeat for the other three packs with their
	    // own SKUs.
	    if (getSharedPreferencesForCurrentUser().getBoolean("com.ixvadex.alarmclock.coin1", false)) {
        	Log.d("Digital_ALarm_Clock", "isPurchasedITEM_BUYABLE_COIN_SKU_1 true..............");
        	
        	linearLayoutForBuy100.setClickable(false);
          
        	refreshPriceTextViews("com.ixvadex.alarmclock.coin1", true);
        } 
        
	    // setOnClickListener makes the view clickable again, so the setClickable(false) above does
	    // not keep this listener from firing. The listener only reaches onPurchaseItemClick, which
	    // logs.
	    linearLayoutForBuy100.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	            Log.d("Digital_ALarm_Clock", "linearLayoutForBuy100 clicked");
	            onPurchaseItemClick("com.ixvadex.alarmclock.coin1");
	        }
	    });
	    
	    final LinearLayout linearLayoutForBuy250 = (LinearLayout) findViewById(R.id.linearLayoutForBuy250);
	    setAlphaAnimationToBuyButtons(linearLayoutForBuy250);
	      
	    if (getSharedPreferencesForCurrentUser().getBoolean("com.ixvadex.alarmclock.coin2", false)) {
	    	Log.d("Digital_ALarm_Clock", "isPurchasedITEM_BUYABLE_COIN_SKU_2 true..............");
	    	
	    	linearLayoutForBuy250.setClickable(false);
	          
	    	refreshPriceTextViews("com.ixvadex.alarmclock.coin2", true);
	    } 
	        
	    linearLayoutForBuy250.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View view) {
	        	 Log.d("Digital_ALarm_Clock", "linearLayoutForBuy250 clicked");
	        	 onPurchaseItemClick("com.ixvadex.alarmclock.coin2");
	         }
	    });
	    
	    final LinearLayout linearLayoutForBuy500 = (LinearLayout) findViewById(R.id.linearLayoutForBuy500);
	    setAlphaAnimationToBuyButtons(linearLayoutForBuy500);
	      
	    if (getSharedPreferencesForCurrentUser().getBoolean("com.ixvadex.alarmclock.coin3", false)) {
	    	Log.d("Digital_ALarm_Clock", "isPurchasedITEM_BUYABLE_COIN_SKU_3 true..............");
	    	
	    	linearLayoutForBuy500.setClickable(false);
	          
	    	refreshPriceTextViews("com.ixvadex.alarmclock.coin3", true);
	    } 
	        
	    linearLayoutForBuy500.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View view) {
	        	 Log.d("Digital_ALarm_Clock", "linearLayoutForBuy500 clicked");
	        	 onPurchaseItemClick("com.ixvadex.alarmclock.coin3");
	         }
	    });
	    
	    final LinearLayout linearLayoutForBuy1000 = (LinearLayout) findViewById(R.id.linearLayoutForBuy1000);
	    setAlphaAnimationToBuyButtons(linearLayoutForBuy1000);
	    
	    if (getSharedPreferencesForCurrentUser().getBoolean("com.ixvadex.alarmclock.coin4", false)) {
	    	Log.d("Digital_ALarm_Clock", "isPurchasedITEM_BUYABLE_COIN_SKU_4 true..............");
	    	
	    	linearLayoutForBuy1000.setClickable(false);
	          
	    	refreshPriceTextViews("com.ixvadex.alarmclock.coin4", true);
	    } 
	        
	    linearLayoutForBuy1000.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View view) {
	        	 Log.d("Digital_ALarm_Clock", "linearLayoutForBuy1000 clicked");
	        	 onPurchaseItemClick("com.ixvadex.alarmclock.coin4");
	         }
	    });
	    
	    
		// Each tab sets the category, recolors the tab icons and installs a new adapter. A new
		// adapter is needed because the old one captured the previous category in its constructor.
		LinearLayout linearLayoutForShopMainClocks = (LinearLayout) findViewById(R.id.linearLayoutForShopMainClocks);
		linearLayoutForShopMainClocks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Log.d(
						"Digital_ALarm_Clock",
						"AlarmClockMainFragment onCreateView fragmentPageNumber=max clicked linearLayoutForShopMainClocks");

				shopCategory = 0;
				setShopCategoryItemsIcons();
				galleryForShopCategory
						.setAdapter(new ImageAdapterForMainClocksShopCategory(
								getApplicationContext(), shopCategory));
			}
		});

		LinearLayout linearLayoutForShopFullScreenClocks = (LinearLayout) findViewById(R.id.linearLayoutForShopFullScreenClocks);
		linearLayoutForShopFullScreenClocks
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {

						Log.d(
								"Digital_ALarm_Clock",
								"AlarmClockMainFragment onCreateView fragmentPageNumber=max clicked linearLayoutForShopFullScreenClocks");
						shopCategory = 3;
						setShopCategoryItemsIcons();
						galleryForShopCategory
								.setAdapter(new ImageAdapterForMainClocksShopCategory(
										getApplicationContext(), shopCategory));
					}
				});
		
		LinearLayout linearLayoutForShopOthers = (LinearLayout) findViewById(R.id.linearLayoutForShopOthers);
		linearLayoutForShopOthers
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {

						Log.d(
								"Digital_ALarm_Clock",
								"AlarmClockMainFragment onCreateView fragmentPageNumber=max clicked linearLayoutForShopOthers");
						shopCategory = 4;
						setShopCategoryItemsIcons();
						galleryForShopCategory
								.setAdapter(new ImageAdapterForMainClocksShopCategory(
										getApplicationContext(), shopCategory));
					}
				});
		
		LinearLayout linearLayoutForShopAccountAndItems = (LinearLayout) findViewById(R.id.linearLayoutForShopAccountAndItems);
		// Only logs the declared layout params of the account area. These can be negative
		// constants such as match_parent, not measured pixels.
		Log.d("Digital_ALarm_Clock","InAppPaymentShopScreenActivityKindleVersion onCreate width=" + linearLayoutForShopAccountAndItems.getLayoutParams().width + " height=" + linearLayoutForShopAccountAndItems.getLayoutParams().height);
		
		
		// The base activity's onCreate runs last, after every view and listener above is in place.
		super.onCreate(savedInstanceState);
	}

	/**
	 * Attaches a press effect to a coin pack button. ACTION_DOWN starts the alpha animation and
	 * ACTION_UP clears it. Other actions, such as a cancel after a drag, leave the animation
	 * running with setFillAfter keeping its end state.
	 */
	public void setAlphaAnimationToBuyButtons(final View viewBuyButton)
	{
		final AlphaAnimation alpha = new AlphaAnimation(0.1F, 15.7F);
		alpha.setDuration(7500);
		alpha.setFillAfter(true); // Keep animation after it completes
		
		viewBuyButton.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch(event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		                viewBuyButton.startAnimation(alpha);
		                break;

		            case MotionEvent.ACTION_UP:
		            	viewBuyButton.clearAnimation();
		                break;
		        }

		        // Returning false leaves the event unconsumed, so the view still handles it as a
		        // normal click.
		        return false;
		    }
		});
	}
	
	/**
	 * Wires one gallery item's price area: the same press effect as the coin buttons, plus a click
	 * handler that buys the item at this position with diamonds when the balance covers its price.
	 */
	public void setOnClickListenerToBuyButtons(final View viewBuyButton, final int position)
	{
		
		final AlphaAnimation alpha = new AlphaAnimation(0.1F, 15.7F);
		alpha.setDuration(7500);
		alpha.setFillAfter(true); // Keep animation after it completes
		
		viewBuyButton.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch(event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		                viewBuyButton.startAnimation(alpha);
		                break;

		            case MotionEvent.ACTION_UP:
		            	viewBuyButton.clearAnimation();
		                break;
		        }

		        return false;
		    }
		});
		
		viewBuyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// only the centered gallery item can be bought
				if(galleryForShopCategory.getSelectedItemPosition() != position)
				{
					return;
				}

				// The record is looked up again on every click, so it reflects any purchase made
				// through another view in the meantime.
				Hashtable<Integer, MarketInformationClass> hashtableMarketInformationClass = getHashtableMarketInformationClass(getApplicationContext());
				int fragmentPageNumber = 0;
				// Default lookup in the main clock list, replaced by the matching category's list
				// below. The shown adapter always creates views with positions below its count, so
				// the index comes from a gallery position.
				MarketInformationClass marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_MAIN_FRAGMENT[position]);
				
				
				// Reads the current page count for the category, defaulting to 1 when the key has
				// never been written. Category 4 has no page count and leaves fragmentPageNumber
				// at 0.
				if (shopCategory == 0) {
					fragmentPageNumber = sharedPreferences
							.getInt(
									"main_fragment_max_page_number",
									1);
					marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_MAIN_FRAGMENT[position]);
				}
			
				if (shopCategory == 1) {
					fragmentPageNumber = sharedPreferences
							.getInt(
									"widget_fragment_1x4_max_page_number",
									1);
					marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_WIDGETS_1x4[position]);
				}

				if (shopCategory == 2) {
					fragmentPageNumber = sharedPreferences
							.getInt(
									"widget_fragment_2x4_max_page_number",
									1);
					marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_WIDGETS_2x4[position]);
				}

				if (shopCategory == 3) {
					fragmentPageNumber = sharedPreferences
							.getInt(
									"fullscreen_fragment_max_page_number",
									1);
					marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_FULLSCREEN_FRAGMENT[position]);
				}
				
				if (shopCategory == 4) {
					marketInformationClass = hashtableMarketInformationClass.get(Constants.ITEMS_OTHERS[position]);
				}

				// Buys only when the balance is at least the price and the item is not yet owned.
				// For example, a balance of 50 against a price of 40 passes and leaves 10, while a
				// balance of 30 falls to the shake branch.
				if (Constants.getTotalDiamondQuantity(sharedPreferences) >= marketInformationClass.getItemPrice()  && !marketInformationClass.isItemPurchased()) {
					Log.d("Digital_ALarm_Clock","AlarmClockMainFragment onCreateView fragmentPageNumber=max clicked galleryItem="+ position);

					// Each bought main clock adds one page and requests the main tutorial. For
					// example, a stored count of 1 becomes 2, and commit writes it synchronously
					// so the later reads see it.
					if (shopCategory == 0) {
						fragmentPageNumber++;
						sharedPreferencesEditor.putInt(
								"main_fragment_max_page_number",
								fragmentPageNumber);
						sharedPreferencesEditor
								.putBoolean(
										"is_main_tutorial_needed",
										true);
						sharedPreferencesEditor
								.commit();
					}

					if (shopCategory == 1) {
						fragmentPageNumber++;
						sharedPreferencesEditor.putInt(
								"widget_fragment_1x4_max_page_number",
								fragmentPageNumber);
						sharedPreferencesEditor
								.commit();
					}

					if (shopCategory == 2) {
						fragmentPageNumber++;
						sharedPreferencesEditor.putInt(
								"widget_fragment_2x4_max_page_number",
								fragmentPageNumber);
						sharedPreferencesEditor
								.commit();
					}

					// The full screen case writes the incremented count directly and also asks for
					// its tutorial. The result is the same as the increment used by the other
					// categories.
					if (shopCategory == 3) {
						sharedPreferencesEditor
								.putInt(
										"fullscreen_fragment_max_page_number",
										fragmentPageNumber + 1);
						sharedPreferencesEditor
								.putBoolean(
										"is_full_screen_tutorial_needed",
										true);
						sharedPreferencesEditor
								.commit();
					}

					// The single other item sets the advertisement-purchased flag instead of a
					// page count.
					if (shopCategory == 4) {
						sharedPreferencesEditor
								.putBoolean(
										"is_advertisement_purchased",
										true);
						sharedPreferencesEditor
								.commit();
					}

					// The cached record is changed in place, so every view built from the cache
					// sees the new state. The page number is computed after the commit above, so
					// it uses the raised count.
					marketInformationClass.setItemPurchased(true);
					// For example, if the count went from 2 to 3, the item gets page 3 - 1 = 2,
					// which is the new last page. Category 4 gets 0.
					marketInformationClass.setFragmentPageNumber(getLastFragmentPageNumberWithoutShop(shopCategory));
					
					// Persists the updated record under the same id that was used to read it, so a
					// later cache rebuild from preferences keeps the purchase.
					if (shopCategory == 0) {
						helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(getApplicationContext(), marketInformationClass, Constants.ITEMS_MAIN_FRAGMENT[position]);
					}

					if (shopCategory == 1) {
						helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(getApplicationContext(), marketInformationClass, Constants.ITEMS_WIDGETS_1x4[position]);
					}

					if (shopCategory == 2) {
						helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(getApplicationContext(), marketInformationClass, Constants.ITEMS_WIDGETS_2x4[position]);
					}

					if (shopCategory == 3) {
						helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(getApplicationContext(), marketInformationClass, Constants.ITEMS_FULLSCREEN_FRAGMENT[position]);
					}
					
					if (shopCategory == 4) {
						helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(getApplicationContext(), marketInformationClass, Constants.ITEMS_OTHERS[position]);
					}


					((BaseAdapter) galleryForShopCategory
							.getAdapter()).notifyDataSetChanged();

					// Subtracts the truncated integer price, then reads the stored balance again
					// for display, so the label shows what was actually saved.
					Constants.decreaseDiamondQuantity(sharedPreferences, sharedPreferencesEditor, (int) marketInformationClass.getItemPrice());
					
					textViewTotalDiamondQuantity.setText("" + Constants.getTotalDiamondQuantity(sharedPreferences));
				} else {

					// Not enough diamonds, or the item is already owned: both balance views shake
					// and nothing is changed.
					shakeView(mContext, imageViewForGold);
					shakeView(mContext, textViewTotalDiamondQuantity);
				}
			}
		});
	}
	
	/**
	 * Installs a fresh adapter for the current category before the base restore runs. It looks the
	 * gallery up by id into a local variable and does not touch the field.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		Gallery galleryForShopCategory = (Gallery) findViewById(R.id.galleryForShopCategory);
		galleryForShopCategory.setAdapter(new ImageAdapterForMainClocksShopCategory(getApplicationContext(), shopCategory));
		((BaseAdapter) galleryForShopCategory.getAdapter()).notifyDataSetChanged();
		
		super.onRestoreInstanceState(savedInstanceState);

		
	}

	/**
	 * Delegates to the base class and adds nothing to the bundle, so shopCategory is not saved
	 * across a recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Resets all three tab icons to blue and then turns the current category's tab red. Categories
	 * 1 and 2 have no tab here, so they leave all three blue.
	 */
	protected void setShopCategoryItemsIcons() {
		ImageView imageViewForShopMainClocksIcon = (ImageView) findViewById(R.id.imageViewForShopMainClocksIcon);
		ImageView imageViewForShopFullScreenClocksIcon = (ImageView) findViewById(R.id.imageViewForShopFullScreenClocksIcon);
		ImageView imageViewForShopOthersIcon = (ImageView) findViewById(R.id.imageViewForShopOthersIcon);

		imageViewForShopMainClocksIcon.setImageResource(R.drawable.shop_blue_icon);
		imageViewForShopFullScreenClocksIcon.setImageResource(R.drawable.shop_blue_icon);
		imageViewForShopOthersIcon.setImageResource(R.drawable.shop_blue_icon);

		if (shopCategory == 0) {
			imageViewForShopMainClocksIcon.setImageResource(R.drawable.shop_red_icon);
		}

		if (shopCategory == 3) {
			imageViewForShopFullScreenClocksIcon.setImageResource(R.drawable.shop_red_icon);
		}
		
		if (shopCategory == 4) {
			imageViewForShopOthersIcon.setImageResource(R.drawable.shop_red_icon);
		}
	}
	
	/**
	 * Entry point for the coin pack buttons. It only logs and starts no purchase flow.
	 */
	public void onPurchaseItemClick(String item) {

        Log.d("Digital_ALarm_Clock","(In-App Payment) MainActivity onPurchaseItemClick()");
    }

    /**
     * Forwards to the base class first, then handles only request code 2012, splitting on
     * RESULT_OK. Any other request code is left to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("Digital_ALarm_Clock","(In-App Payment) MainActivity onActivityResult()");

        super.onActivityResult(requestCode, resultCode, data);

        if (2012 == requestCode)
        {
            if (RESULT_OK == resultCode)
            {
                dealWithSuccessfulPurchase();
            }
            else
            {
                dealWithFailedPurchase();
            }
        }
    }

    /**
     * Logs and shows a toast. It changes no balance or stored flag.
     */
    private void dealWithSuccessfulPurchase()
    {
        Log.d("Digital_ALarm_Clock","(In-App Payment) MainActivity dealWithSuccessfulPurchase()");
        Log.d("Digital_ALarm_Clock","(In-App Payment) MainActivity dealWithSuccessfulPurchase() Passport purchased");
    	
        popToast("Passport purchased");
    }

    /**
     * Logs and shows a failure toast for any result code other than RESULT_OK on the handled
     * request.
     */
    private void dealWithFailedPurchase()
    {
        Log.d("Digital_ALarm_Clock","(In-App Payment) MainActivity dealWithFailedPurchase()");
        Log.d("Digital_ALarm_Clock","(In-App Payment) MainActivity dealWithFailedPurchase() Passport purchase failed");

        popToast("Failed to purchase passport");
    }
    
	/**
	 * Returns the stored page count for the category minus one, which is the index of its last
	 * page. With no stored value the default of 1 gives 0, and category 4 or an unknown code also
	 * gives 0.
	 */
	public int getLastFragmentPageNumberWithoutShop(int shopCategory) {

		int lastFragmentPageNumberWithoutShop = 0;

		if (shopCategory == 0) {

			lastFragmentPageNumberWithoutShop = (sharedPreferences
					.getInt(
							"main_fragment_max_page_number",
							1)
					- 1);
		}

		if (shopCategory == 1) {

			lastFragmentPageNumberWithoutShop = (sharedPreferences
					.getInt(
							"widget_fragment_1x4_max_page_number",
							1)
					- 1);
		}

		if (shopCategory == 2) {

			lastFragmentPageNumberWithoutShop = (sharedPreferences
					.getInt(
							"widget_fragment_2x4_max_page_number",
							1)
					- 1);
		}

		if (shopCategory == 3) {

			lastFragmentPageNumberWithoutShop = (sharedPreferences
					.getInt(
							"fullscreen_fragment_max_page_number",
							1)
					- 1);
		}

		return lastFragmentPageNumberWithoutShop;
	}

	/**
	 * Finishes the activity, so back always closes the shop.
	 */
	@Override
	public void onBackPressed() {

		finish();
	}
	
    /**
     * Looks the view up again by id and shows the stored balance. Safe to call from the UI-thread
     * runnables of the purchase callbacks.
     */
    public void refreshDiamondQuantity() {
    	TextView textViewTotalDiamondQuantity = (TextView) findViewById(R.id.textViewTotalDiamondQuantity);
    	
	   textViewTotalDiamondQuantity.setText("" + Constants.getTotalDiamondQuantity(sharedPreferences));
    }
    
    /**
     * Maps a coin SKU to its button. Any string other than the first three SKUs, including an
     * unknown one, selects the coin4 button.
     */
    public LinearLayout getLinearLayoutBySku(String sku)
    {
    	LinearLayout linearLayoutForBuyItem = null;
    	
    	if(sku.equals("com.ixvadex.alarmclock.coin1"))
    	{
    		linearLayoutForBuyItem = (LinearLayout) findViewById(R.id.linearLayoutForBuy100);
    	}
    	else if(sku.equals("com.ixvadex.alarmclock.coin2"))
    	{
    		linearLayoutForBuyItem = (LinearLayout) findViewById(R.id.linearLayoutForBuy250);
    	}
    	else if(sku.equals("com.ixvadex.alarmclock.coin3"))
    	{
    		linearLayoutForBuyItem = (LinearLayout) findViewById(R.id.linearLayoutForBuy500);
    	}
    	else
    	{
    		linearLayoutForBuyItem = (LinearLayout) findViewById(R.id.linearLayoutForBuy1000);
    	}
    	
    	return linearLayoutForBuyItem;
    }
    
    /**
     * Diamonds granted per pack: 100, 225, 355, and 630 for coin4 or any other string.
     * purchaseSuccessful, purchaseRevoked and the rebuild of the total all use these values.
     */
    public int getDiamondAmountBySku(String sku)
    {
    	int diamondAmount;
    	
    	if(sku.equals("com.ixvadex.alarmclock.coin1"))
    	{
    		diamondAmount = 100;
    	}
    	else if(sku.equals("com.ixvadex.alarmclock.coin2"))
    	{
    		diamondAmount = 225;
    	}
    	else if(sku.equals("com.ixvadex.alarmclock.coin3"))
    	{
    		diamondAmount = 355;
    	}
    	else
    	{
    		diamondAmount = 630;
    	}
    	
    	return diamondAmount;
    }

    
	/**
	 * Shows the cancel message. runOnUiThread is used because a Toast must be created on the UI
	 * thread, whatever thread reports the failure.
	 */
	@Override
	public void purchaseFailed(String sku) {
		 runOnUiThread(new Runnable() {
		        public void run() {
		        	Toast.makeText(InAppPaymentShopScreenActivityKindleVersion.this, getString(R.string.shop_cancel_message), Toast.LENGTH_LONG).show();
		        }
		    });
	}
	
    /**
     * Credits a coin pack once per user. The stored flag keyed by the SKU prevents a second credit
     * when the inventory query reports the same purchase again. synchronized keeps two concurrent
     * reports from both seeing the flag unset.
     */
    @Override
    public synchronized void purchaseSuccessful(String sku) {
        // Already flagged: only logs. The button and label are still refreshed below, which is how
        // onCreate-time and inventory-time states line up.
        if (getSharedPreferencesForCurrentUser().getBoolean(sku, false)) {
        	Log.d("Digital_ALarm_Clock", "isItemPurchased true sku="+sku);
        } else {
	        SharedPreferences.Editor editor = getSharedPreferencesEditorForCurrentUser();
	        editor.putBoolean(sku, true);
	        editor.commit();

	        // The flag is committed before the balance grows. For example, coin2 adds 225, taking
	        // a balance of 120 to 345.
	        Constants.increaseDiamondQuantity(sharedPreferences, sharedPreferencesEditor, getDiamondAmountBySku(sku));
        }

        final String finalSku = sku;
        // The SKU and view are captured in final locals so the runnable can use them. The view
        // changes are then posted to the UI thread.
        final LinearLayout linearLayoutForBuyItem = getLinearLayoutBySku(finalSku);
        runOnUiThread(new Runnable() {
            public void run() {
                linearLayoutForBuyItem.setClickable(false);
                
                refreshDiamondQuantity();
                refreshPriceTextViews(finalSku, true);
            }
        });
    }
    
    /**
     * Clears a coin pack when the purchase is reported in the revoked state. It decrements the
     * balance only if the flag was set, then recomputes the total on the UI thread from the packs
     * still owned.
     */
    @Override
    public synchronized void purchaseRevoked(String sku) {
        if (!getSharedPreferencesForCurrentUser().getBoolean(sku, false)) {
        	Log.d("Digital_ALarm_Clock", "isItemPurchased false sku="+sku);
        } else {
	        SharedPreferences.Editor editor = getSharedPreferencesEditorForCurrentUser();
	        editor.putBoolean(sku, false);
	        editor.commit();
	        
	        // Subtracts the pack's diamonds right away. The runnable below then overwrites the
	        // total with the recomputed value.
	        Constants.decreaseDiamondQuantity(sharedPreferences, sharedPreferencesEditor, getDiamondAmountBySku(sku));
        }

        final String finalSku = sku;
        final LinearLayout linearLayoutForBuyItem = getLinearLayoutBySku(finalSku);
        runOnUiThread(new Runnable() {
            public void run() {
                linearLayoutForBuyItem.setClickable(true);
                
                
                boolean isItemBuyableCoinSku1Purchased = getSharedPreferencesForCurrentUser().getBoolean("com.ixvadex.alarmclock.coin1", false);
                boolean isItemBuyableCoinSku2Purchased = getSharedPreferencesForCurrentUser().getBoolean("com.ixvadex.alarmclock.coin2", false);
                boolean isItemBuyableCoinSku3Purchased = getSharedPreferencesForCurrentUser().getBoolean("com.ixvadex.alarmclock.coin3", false);
                boolean isItemBuyableCoinSku4Purchased = getSharedPreferencesForCurrentUser().getBoolean("com.ixvadex.alarmclock.coin4", false);

                // rebuild the total from the base amount plus every coin pack still owned
                int totalDiamond = 120;

                // Each owned pack adds its amount to the base 120. For example, with coin1 and
                // coin3 still flagged the total is 120 + 100 + 355 = 575. Diamonds earned or spent
                // in the gallery are not part of this sum.
                if(isItemBuyableCoinSku1Purchased)
                {
                	totalDiamond = totalDiamond + getDiamondAmountBySku("com.ixvadex.alarmclock.coin1");
                }

                if(isItemBuyableCoinSku2Purchased)
                {
                	totalDiamond = totalDiamond + getDiamondAmountBySku("com.ixvadex.alarmclock.coin2");
                }

                if(isItemBuyableCoinSku3Purchased)
                {
                	totalDiamond = totalDiamond + getDiamondAmountBySku("com.ixvadex.alarmclock.coin3");
                }

                if(isItemBuyableCoinSku4Purchased)
                {
                	totalDiamond = totalDiamond + getDiamondAmountBySku("com.ixvadex.alarmclock.coin4");
                }

                // The recomputed total replaces the stored balance. It then reverts the pack's
                // label to its price and hides the purchased marker.
                Constants.setTotalDiamondQuantity(sharedPreferencesEditor, totalDiamond);
                
                refreshDiamondQuantity();
                refreshPriceTextViews(finalSku, false);
            }
        });
    }
    
    /**
     * Returns the price label for a coin SKU. As with the other SKU lookups, anything that is not
     * coin1 to coin3 maps to the coin4 view.
     */
    public TextView getUnavailableTextView(String sku)
    {
    	TextView textViewPrice = null;
    	if (sku.equals("com.ixvadex.alarmclock.coin1")) {
    		textViewPrice = (TextView) findViewById(R.id.textView100GoldPrice);
    	} else if (sku.equals("com.ixvadex.alarmclock.coin2")) {
    		textViewPrice = (TextView) findViewById(R.id.textView250GoldPrice);
    	} else if (sku.equals("com.ixvadex.alarmclock.coin3")) {
    		textViewPrice = (TextView) findViewById(R.id.textView500GoldPrice);
    	} else {
	         textViewPrice = (TextView) findViewById(R.id.textView1000GoldPrice);
    	}
    	
    	return textViewPrice;
    }
    
    /**
     * Returns the marker image shown next to a purchased pack, with the same fallback to the coin4
     * view for any other SKU.
     */
    public ImageView getUnavailableImageView(String sku)
    {
    	ImageView imageViewForThumbnail = null;
    	if (sku.equals("com.ixvadex.alarmclock.coin1")) {
    		imageViewForThumbnail = (ImageView) findViewById(R.id.imageViewForPriceItemsIcon100);
    	} else if (sku.equals("com.ixvadex.alarmclock.coin2")) {
    		imageViewForThumbnail = (ImageView) findViewById(R.id.imageViewForPriceItemsIcon250);
    	} else if (sku.equals("com.ixvadex.alarmclock.coin3")) {
    		imageViewForThumbnail = (ImageView) findViewById(R.id.imageViewForPriceItemsIcon500);
    	} else {
    		imageViewForThumbnail = (ImageView) findViewById(R.id.imageViewForPriceItemsIcon1000);
    	}
    	
    	return imageViewForThumbnail;
    }
    
    /**
     * Fixed display price per pack, falling back to the coin4 price for any other SKU. These
     * strings are shown only after a revoke restores a pack's label.
     */
    public String getPriceBySku(String sku)
    {
    	String price = "$0.99";
    	if (sku.equals("com.ixvadex.alarmclock.coin1")) {
    		price = "$0.99";
    	} else if (sku.equals("com.ixvadex.alarmclock.coin2")) {
    		price = "$1.99";
    	} else if (sku.equals("com.ixvadex.alarmclock.coin3")) {
    		price = "$2.99";
    	} else {
    		price = "$4.99";
    	}
    	
    	return price;
    }
    
    /**
     * Switches a pack's label between the red purchased text and the white fixed price, and shows
     * or hides its marker image to match.
     */
    public void refreshPriceTextViews(String sku, boolean isItemPurchased) {
    	if (isItemPurchased) {
    		TextView textViewPrice = getUnavailableTextView(sku);
    		textViewPrice.setText(getString(R.string.shop_purchased));
    		textViewPrice.setTextColor(Color.RED);
    		// Only the purchased branch sets the text size, so a label that goes back to its price
    		// keeps the size of 12.
    		textViewPrice.setTextSize(12);
    		
    		ImageView imageViewForThumbnail = getUnavailableImageView(sku);
    		imageViewForThumbnail.setVisibility(View.VISIBLE);
    	} else {
    		
    		TextView textViewPrice = getUnavailableTextView(sku);
    		textViewPrice.setText(getPriceBySku(sku));
    		textViewPrice.setTextColor(Color.WHITE);
    		
    		ImageView imageViewForThumbnail = getUnavailableImageView(sku);
    		imageViewForThumbnail.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Returns the shared cache, loading it from preferences on first use.
     * setDefaultValuesOfMarketInformations also fills it, in which case no load happens here.
     */
    public static Hashtable<Integer, MarketInformationClass> getHashtableMarketInformationClass(Context context)
    {
    	if(hashtableMarketInformationClass == null)
    	{
    		loadMarketInformationToHashtable(context);
    	}
    	
    	return hashtableMarketInformationClass;
    }
    
    /**
     * Rebuilds the cache with one record read from preferences for each id in Constants.ITEMS_ALL.
     * Ids outside that array are absent, so get returns null for them.
     */
    private static void loadMarketInformationToHashtable(Context context) {
    	hashtableMarketInformationClass = new Hashtable<Integer, MarketInformationClass>();

      	 MarketInformationClass marketInformationClass;
      	 
      	 for (int i=0; i<Constants.ITEMS_ALL.length;i++) {
      		// A new helper is assigned to the static field on each pass, replacing the one created
      		// in onCreate.
      		helperMarketLibrary = new HelperMarketLibrary();
      		marketInformationClass =  helperMarketLibrary.readMarketInformationClassFromSharedPreferences(context, Constants.ITEMS_ALL[i]);
      		hashtableMarketInformationClass.put(Constants.ITEMS_ALL[i], marketInformationClass);
      	 }
      	
        return;
	}
    
	/**
	 * Writes the factory default record for every shop item into both the cache and preferences.
	 * Each category's first item is marked purchased, along with -49, and all others start
	 * unowned. Calling it replaces any purchase state already stored for these ids.
	 */
	public static void setDefaultValuesOfMarketInformations(Context context) {
		Log.d("Digital_ALarm_Clock", "InAppPaymentShopScreenActivityKindleVersion setDefaultValuesOfMarketInformations");

		if(helperMarketLibrary == null)
		{
			helperMarketLibrary = new HelperMarketLibrary();
		}
		
		// Keeps the given context in the static field. Every write below and the item info strings
		// use it.
		mContext = context;
		
		// A new table with a fresh record per id in Constants.ITEMS_ALL. Every id fetched below
		// must be in that array, since get returns null for a key that was never put.
		hashtableMarketInformationClass = new Hashtable<Integer, MarketInformationClass>();
		
		 for (int i=0; i<Constants.ITEMS_ALL.length;i++) {
      		 hashtableMarketInformationClass.put(Constants.ITEMS_ALL[i], new MarketInformationClass());
      	 }
		
		MarketInformationClass marketInformationClass;

		// Main clocks use ids -1 to -10, with page numbers 0 to 9 in id order and category 0. They
		// also set a menu type, which the other categories do not set.
		marketInformationClass = hashtableMarketInformationClass.get(-1);
		marketInformationClass.setItemPrice(35);
		marketInformationClass.setItemPurchased(true);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_1_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock);
		marketInformationClass.setFragmentPageNumber(0);
		marketInformationClass.setItemId(-1);
		marketInformationClass.setMenuType(3);
		marketInformationClass.setItemCategoryId(0);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -1);
		
		marketInformationClass = hashtableMarketInformationClass.get(-2);
		marketInformationClass.setItemPrice(40);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_2_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock2);
		marketInformationClass.setFragmentPageNumber(1);
		marketInformationClass.setItemId(-2);
		marketInformationClass.setMenuType(2);
		marketInformationClass.setItemCategoryId(0);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -2);
		
		marketInformationClass = hashtableMarketInformationClass.get(-3);
		marketInformationClass.setItemPrice(45);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_3_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock3);
		marketInformationClass.setFragmentPageNumber(2);
		marketInformationClass.setItemId(-3);
		marketInformationClass.setMenuType(2);
		marketInformationClass.setItemCategoryId(0);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -3);
		
		marketInformationClass = hashtableMarketInformationClass.get(-4);
		marketInformationClass.setItemPrice(50);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_4_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock4);
		marketInformationClass.setFragmentPageNumber(3);
		marketInformationClass.setItemId(-4);
		marketInformationClass.setMenuType(2);
		marketInformationClass.setItemCategoryId(0);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -4);
		
		marketInformationClass = hashtableMarketInformationClass.get(-5);
		marketInformationClass.setItemPrice(40);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_5_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock5);
		marketInformationClass.setFragmentPageNumber(4);
		marketInformationClass.setItemId(-5);
		marketInformationClass.setMenuType(2);
		marketInformationClass.setItemCategoryId(0);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -5);
		
		marketInformationClass = hashtableMarketInformationClass.get(-6);
		marketInformationClass.setItemPrice(45);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_6_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock6);
		marketInformationClass.setFragmentPageNumber(5);
		marketInformationClass.setItemId(-6);
		marketInformationClass.setMenuType(2);
		marketInformationClass.setItemCategoryId(0);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -6);
		
		marketInformationClass = hashtableMarketInformationClass.get(-7);
		marketInformationClass.setItemPrice(40);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_7_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_analog_clock_1);
		marketInformationClass.setFragmentPageNumber(6);
		marketInformationClass.setItemId(-7);
		marketInformationClass.setMenuType(3);
		marketInformationClass.setItemCategoryId(0);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -7);
		
		
		marketInformationClass = hashtableMarketInformationClass.get(-8);
		marketInformationClass.setItemPrice(120);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_8_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock_weather);
		marketInformationClass.setFragmentPageNumber(7);
		marketInformationClass.setItemId(-8);
		marketInformationClass.setMenuType(1);
		marketInformationClass.setItemCategoryId(0);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -8);
		
		marketInformationClass = hashtableMarketInformationClass.get(-9);
		marketInformationClass.setItemPrice(110);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_9_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock_weather_2);
		marketInformationClass.setFragmentPageNumber(8);
		marketInformationClass.setItemId(-9);
		marketInformationClass.setMenuType(1);
		marketInformationClass.setItemCategoryId(0);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -9);
		
		marketInformationClass = hashtableMarketInformationClass.get(-10);
		marketInformationClass.setItemPrice(115);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.main_clock_10_thumbnail);
		marketInformationClass.setLayoutId(R.layout.main_clock_weather_3);
		marketInformationClass.setFragmentPageNumber(9);
		marketInformationClass.setItemId(-10);
		marketInformationClass.setMenuType(1);
		marketInformationClass.setItemCategoryId(0);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -10);
		
		//1x4
		
		marketInformationClass = hashtableMarketInformationClass.get(-31);
		// 1x4 widgets use ids -31 to -37, with page numbers 0 to 6 and category 1. Prices rise by
		// 5 from 25 to 55, and only -31 starts owned.
		marketInformationClass.setItemPrice(25);
		marketInformationClass.setItemPurchased(true);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_1_thumbnail);
		marketInformationClass.setFragmentPageNumber(0);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_1x4);
		marketInformationClass.setItemId(-31);
		marketInformationClass.setItemCategoryId(1);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -31);
		
		marketInformationClass = hashtableMarketInformationClass.get(-32);
		marketInformationClass.setItemPrice(30);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_2_thumbnail);
		marketInformationClass.setFragmentPageNumber(1);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_2_1x4);
		marketInformationClass.setItemId(-32);
		marketInformationClass.setItemCategoryId(1);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -32);
		
		marketInformationClass = hashtableMarketInformationClass.get(-33);
		marketInformationClass.setItemPrice(35);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_3_thumbnail);
		marketInformationClass.setFragmentPageNumber(2);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_3_1x4);
		marketInformationClass.setItemId(-33);
		marketInformationClass.setItemCategoryId(1);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -33);
		
		marketInformationClass = hashtableMarketInformationClass.get(-34);
		marketInformationClass.setItemPrice(40);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_4_thumbnail);
		marketInformationClass.setFragmentPageNumber(3);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_4_1x4);
		marketInformationClass.setItemId(-34);
		marketInformationClass.setItemCategoryId(1);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -34);
		
		marketInformationClass = hashtableMarketInformationClass.get(-35);
		marketInformationClass.setItemPrice(45);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_5_thumbnail);
		marketInformationClass.setFragmentPageNumber(4);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_5_1x4);
		marketInformationClass.setItemId(-35);
		marketInformationClass.setItemCategoryId(1);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -35);
		
		marketInformationClass = hashtableMarketInformationClass.get(-36);
		marketInformationClass.setItemPrice(50);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_6_thumbnail);
		marketInformationClass.setFragmentPageNumber(5);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_6_1x4);
		marketInformationClass.setItemId(-36);
		marketInformationClass.setItemCategoryId(1);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -36);
		
		marketInformationClass = hashtableMarketInformationClass.get(-37);
		marketInformationClass.setItemPrice(55);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_1x4_7_thumbnail);
		marketInformationClass.setFragmentPageNumber(6);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_7_1x4);
		marketInformationClass.setItemId(-37);
		marketInformationClass.setItemCategoryId(1);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -37);
		//2x4
		
		marketInformationClass = hashtableMarketInformationClass.get(-41);
		// 2x4 widgets use ids -41 to -49, with page numbers 0 to 8 and category 2. Ids -41 and -49
		// start owned.
		marketInformationClass.setItemPrice(35);
		marketInformationClass.setItemPurchased(true);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_1_thumbnail);
		marketInformationClass.setFragmentPageNumber(0);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_2x4);
		marketInformationClass.setItemId(-41);
		marketInformationClass.setItemCategoryId(2);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -41);
		
		marketInformationClass = hashtableMarketInformationClass.get(-42);
		marketInformationClass.setItemPrice(40);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_2_thumbnail);
		marketInformationClass.setFragmentPageNumber(1);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_2_2x4);
		marketInformationClass.setItemId(-42);
		marketInformationClass.setItemCategoryId(2);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -42);
		
		marketInformationClass = hashtableMarketInformationClass.get(-43);
		marketInformationClass.setItemPrice(45);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_3_thumbnail);
		marketInformationClass.setFragmentPageNumber(2);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_3_2x4);
		marketInformationClass.setItemId(-43);
		marketInformationClass.setItemCategoryId(2);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -43);
		
		marketInformationClass = hashtableMarketInformationClass.get(-44);
		marketInformationClass.setItemPrice(50);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_4_thumbnail);
		marketInformationClass.setFragmentPageNumber(3);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_4_2x4);
		marketInformationClass.setItemId(-44);
		marketInformationClass.setItemCategoryId(2);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -44);
		
		marketInformationClass = hashtableMarketInformationClass.get(-45);
		marketInformationClass.setItemPrice(55);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_5_thumbnail);
		marketInformationClass.setFragmentPageNumber(4);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_5_2x4);
		marketInformationClass.setItemId(-45);
		marketInformationClass.setItemCategoryId(2);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -45);
		
		marketInformationClass = hashtableMarketInformationClass.get(-46);
		marketInformationClass.setItemPrice(60);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_6_thumbnail);
		marketInformationClass.setFragmentPageNumber(5);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_6_2x4);
		marketInformationClass.setItemId(-46);
		marketInformationClass.setItemCategoryId(2);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -46);
		
		marketInformationClass = hashtableMarketInformationClass.get(-47);
		marketInformationClass.setItemPrice(65);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_7_thumbnail);
		marketInformationClass.setFragmentPageNumber(6);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_7_2x4);
		marketInformationClass.setItemId(-47);
		marketInformationClass.setItemCategoryId(2);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -47);
		
		marketInformationClass = hashtableMarketInformationClass.get(-48);
		marketInformationClass.setItemPrice(180);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_8_thumbnail);
		marketInformationClass.setFragmentPageNumber(7);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_8_2x4);
		marketInformationClass.setItemId(-48);
		// Only -48 and -49 carry an info string and the in-APK flag. The info text is read from
		// resources at the time this method runs.
		marketInformationClass.setItemInfo(mContext.getString(R.string.widget_2x4_item_8_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass.setItemCategoryId(2);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -48);
		
		marketInformationClass = hashtableMarketInformationClass.get(-49);
		marketInformationClass.setItemPrice(180);
		marketInformationClass.setItemPurchased(true);
		marketInformationClass
				.setItemThumbnailId(R.drawable.widget_2x4_9_thumbnail);
		marketInformationClass.setFragmentPageNumber(8);
		marketInformationClass.setLayoutId(R.layout.widget_main_clock_9_2x4);
		marketInformationClass.setItemId(-49);
		marketInformationClass.setItemInfo(mContext.getString(R.string.widget_2x4_item_9_info));
		marketInformationClass.setItemInApk(true);
		marketInformationClass.setItemCategoryId(2);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -49);
		
	
		//full screen
		marketInformationClass = hashtableMarketInformationClass.get(-61);
		// Full screen clocks use ids -61 to -70, with page numbers 0 to 9 and category 3. Only -61
		// starts owned.
		marketInformationClass.setItemPrice(15);
		marketInformationClass.setItemPurchased(true);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_1_thumbnail);
		marketInformationClass.setFragmentPageNumber(0);
		// Every full screen item points to the same layout resource. Their thumbnails and page
		// numbers tell them apart.
		marketInformationClass.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemId(-61);
		marketInformationClass.setItemCategoryId(3);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -61);
		
		marketInformationClass = hashtableMarketInformationClass.get(-62);
		marketInformationClass.setItemPrice(40);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_2_thumbnail);
		marketInformationClass.setFragmentPageNumber(1);
		marketInformationClass.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemId(-62);
		marketInformationClass.setItemCategoryId(3);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -62);
		
		marketInformationClass = hashtableMarketInformationClass.get(-63);
		marketInformationClass.setItemPrice(45);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_3_thumbnail);
		marketInformationClass.setFragmentPageNumber(2);
		marketInformationClass.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemId(-63);
		marketInformationClass.setItemCategoryId(3);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -63);
		
		marketInformationClass = hashtableMarketInformationClass.get(-64);
		marketInformationClass.setItemPrice(75);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_4_thumbnail);
		marketInformationClass.setFragmentPageNumber(3);
		marketInformationClass.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemId(-64);
		marketInformationClass.setItemCategoryId(3);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -64);
		
		marketInformationClass = hashtableMarketInformationClass.get(-65);
		marketInformationClass.setItemPrice(75);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_5_thumbnail);
		marketInformationClass.setFragmentPageNumber(4);
		marketInformationClass.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemId(-65);
		marketInformationClass.setItemCategoryId(3);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -65);
		
		marketInformationClass = hashtableMarketInformationClass.get(-66);
		marketInformationClass.setItemPrice(75);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_6_thumbnail);
		marketInformationClass.setFragmentPageNumber(5);
		marketInformationClass.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemId(-66);
		marketInformationClass.setItemCategoryId(3);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -66);
		
		marketInformationClass = hashtableMarketInformationClass.get(-67);
		marketInformationClass.setItemPrice(75);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_7_thumbnail);
		marketInformationClass.setFragmentPageNumber(6);
		marketInformationClass.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemId(-67);
		marketInformationClass.setItemCategoryId(3);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -67);
		
		marketInformationClass = hashtableMarketInformationClass.get(-68);
		marketInformationClass.setItemPrice(75);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_8_thumbnail);
		marketInformationClass.setFragmentPageNumber(7);
		marketInformationClass.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemId(-68);
		marketInformationClass.setItemCategoryId(3);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -68);
		
		marketInformationClass = hashtableMarketInformationClass.get(-69);
		marketInformationClass.setItemPrice(75);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_9_thumbnail);
		marketInformationClass.setFragmentPageNumber(8);
		marketInformationClass.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemId(-69);
		marketInformationClass.setItemCategoryId(3);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -69);
		
		marketInformationClass = hashtableMarketInformationClass.get(-70);
		marketInformationClass.setItemPrice(75);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.full_screen_10_thumbnail);
		marketInformationClass.setFragmentPageNumber(9);
		marketInformationClass.setLayoutId(R.layout.fullscreendigitalclock);
		marketInformationClass.setItemId(-70);
		marketInformationClass.setItemCategoryId(3);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -70);
		
		//others
		marketInformationClass = hashtableMarketInformationClass.get(-81);
		// The single other item, -81, gets only price, ownership, thumbnail, id and category. Its
		// layout, page number and menu type are whatever a new record holds.
		marketInformationClass.setItemPrice(100);
		marketInformationClass.setItemPurchased(false);
		marketInformationClass
				.setItemThumbnailId(R.drawable.no_ads_thumbnail);
		marketInformationClass.setItemId(-81);
		marketInformationClass.setItemCategoryId(4);
		
		helperMarketLibrary.writeMarketInformationClassIntoSharedPreferences(mContext, marketInformationClass, -81);
		
		// Each record has already been written to preferences by the calls above, so the cache and
		// the stored copies match on return.
		return;
	}
	
	/**
	 * Plays the shake animation resource on the view. Used to flag that the balance is too low or
	 * the item is already owned.
	 */
	public void shakeView(Context context, View viewToAnimate)
	{		
			Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
			viewToAnimate.startAnimation(shake);
	}

	/**
	 * Called once billing setup succeeds. It returns early when the base class's helper is null.
	 * Otherwise it asks asynchronously for the inventory and replays every owned coin purchase
	 * through processPurchases, which keeps the flags and labels in step with the store.
	 */
	@Override
	protected void dealWithIabSetupSuccess() {
		Log.d(ConstantsMarketLibrary.LOG_TAG,"(In-App Payment) InAppPaymentShopScreenActivityKindleVersion dealWithIabSetupSuccess() ");
		
		if(billingHelper == null)
		{
			return;
		}

        try {
        	
            // The listener runs when the query ends. A null inventory, as on a failed query,
            // processes nothing, and result is not inspected.
            billingHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
                    if (inventory == null) {
                    	return;
                    }
                    
                    String[] skuArray = ConstantsMarketLibrary.getSkuArray();
                    for(int i=0; i<skuArray.length; i++)
                    {
	                    // Both the SKU string and the purchase lookup come from the same array
	                    // index, so each purchase is processed under its own SKU.
	                    final String sku = ConstantsMarketLibrary.getSkuArray()[i];
	                    Purchase itemPurchase = inventory.getPurchase(skuArray[i]);
	                    
	                    if(itemPurchase != null)
	                    {
		                    processPurchases(itemPurchase, sku);
	                    }
	                }
	            }
            });
                
        } catch (IabHelper.IabAsyncInProgressException e) {
            // A query already in progress makes this one be dropped after the stack trace is
            // printed. No retry is scheduled.
            e.printStackTrace();
        }
	}
	
	/**
	 * Billing could not be set up, so the screen shows a toast and closes rather than offering
	 * purchases.
	 */
	@Override
	protected void dealWithIabSetupFailure() {
		Log.d(ConstantsMarketLibrary.LOG_TAG,"(In-App Payment) InAppPaymentShopScreenActivityKindleVersion dealWithIabSetupFailure()");
    	popBurntToast("Sorry buying a item is not available at this current time");
		finish();
	}
	
/**
 * Dispatches on the purchase state number: 0 goes to purchaseSuccessful and 1 goes to
 * purchaseRevoked. Any other state value is only logged.
 */
public void processPurchases(Purchase purchase, String sku) {

    Log.d("Digital_ALarm_Clock", "Purchase state: " + purchase.getPurchaseState());

    if(purchase.getPurchaseState() == 0) {
    	purchaseSuccessful(sku);
    }

    if(purchase.getPurchaseState() == 1) {
    	purchaseRevoked(sku);
    }
}
}
