package com.pritevel.birthdaylist.view.activity.gifts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.birthdaylist.Application;
import com.pritevel.birthdaylist.Browser;
import com.pritevel.birthdaylist.R;
import com.pritevel.birthdaylist.util.Gift;
import com.pritevel.birthdaylist.util.GiftsManager;
import com.pritevel.birthdaylist.util.PicassoTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import im.delight.android.baselib.UI;

import im.delight.android.infinitescrolling.InfiniteScrollListener;
import im.delight.android.webrequest.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows gifts for one meta ID or category in a grid, loaded page by page as the user scrolls.
 * Tapping a gift opens it, and long-pressing offers favourite and share actions.
 */
public class GiftsList extends AppCompatActivity {
	/**
	 * Image states of a single grid card, used by setCardStatus.
	 */
	private static final int STATUS_READY = 1;
	private static final int STATUS_LOADING = 2;
	private static final int STATUS_ERROR = 3;
	
	/**
	 * Sent as the metaID parameter. META_ID_POPULAR is the default when none is given or restored.
	 */
	public static final int META_ID_NONE = 0;
	public static final int META_ID_POPULAR = 1;
	public static final int META_ID_NEW = 2;
	public static final int META_ID_MY = 3;
	
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_META_ID = "metaID";
	public static final String EXTRA_CATEGORY = "category";
	
	private Resources mResources;
	private String mTitle, mCategory;
	private int mMetaID;
	private GridView mGridView;
	private GiftAdapter mGiftAdapter;
	private ArrayList<Gift> mDataList;
	private LayoutInflater mInflater;
	private GiftsManager mGiftsManager;
	private View mReloading;
	private AlertDialog mAlertDialog;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item!=null && item.getItemId() == R.id.mode_add) {
			startActivity(new Intent(this, Browser.class));
			return true;
		}
		// Any item other than mode_add, such as the up arrow, goes back to Gifts and closes this
		// list.
		startActivity(new Intent(this, Gifts.class));
		finish();
		return true;
	}
	
	/**
	 * Pages are numbered from 0, so this loads the first page.
	 */
	protected void loadGifts() {
		loadGifts(0);
	}
	
	/**
	 * Parsed gifts are appended to mDataList. Any failure, on any page, shows a toast and closes
	 * the activity.
	 */
	protected void loadGifts(int page) {
		WebRequest.Callback callback = new WebRequest.Callback() {
			@Override
			public void onSuccess(String responseText) {
				try {
					// parse the response JSON made of key-value-pairs
					JSONObject dataObject = new JSONObject(responseText);
					
					// get the status
					int status = Integer.parseInt(dataObject.getString("res_status"));
					
					if(status == GiftsManager.SERVICE_AVAILABILITY_APP_NEEDS_UPDATE) {
						// Update needed
						
						int latestAppVersion = Integer.parseInt(dataObject.getString("res_min_app_version"));
						mGiftsManager.setLatestAppVersion(latestAppVersion);
						
						exitWithMessage(R.string.app_needs_update);
					}
					else if(status == GiftsManager.SERVICE_AVAILABILITY_MAINTENANCE) {
						// Service not available
						
						exitWithMessage(R.string.service_not_available);
					}
					else if(status == GiftsManager.SERVICE_AVAILABILITY_OK) {
						// OK. Data was loaded.
						
						// save the new credentials if present
						if(dataObject.has("res_user_id") && dataObject.has("res_user_pw")) {
							String userID = dataObject.getString("res_user_id");
							String userPW = dataObject.getString("res_user_pw");
							mGiftsManager.setUserCredentials(userID, userPW);
						}
						
						// EXCHANGE RATE
						// it is not part of the actual data,
						// therefore saved in the GiftsManager
						
						if(dataObject.has("res_exchange")) {
							float exchange = Float.parseFloat(dataObject.getString("res_exchange"));
							mGiftsManager.setCurrencyExchangeRate(exchange);
						}
						
						// IMAGE HOST
						// this host is used to display all images
						// except those where full URL is defined
						
						if(dataObject.has("res_img_host")) {
							String img_host = dataObject.getString("res_img_host");
							mGiftsManager.setDefaultImageHost(img_host);
						}
						
						// PRODUCTS
						
						// > get the array with all these gifts
						JSONArray products = dataObject.getJSONArray("res_products");
						int productCount = products.length();
						if(productCount > 0) {
							// let's parse all gifts out of the data
							final ArrayList<Gift> loaded = new ArrayList<Gift>();
							for(int i=0; i<productCount; i++) {
								// get the data for this gift item
								JSONObject product = products.getJSONObject(i);
								
								// create a gift from this data
								float price = Float.parseFloat(product.getString("price")) * mGiftsManager.getCurrencyExchangeRate();
								String photoGrid = buildImageURL(product.getString("photoGrid"));
								String photoFull = buildImageURL(product.getString("photoFull"));
								Gift gift = new Gift(
										product.getString("id"),
										product.getString("url"),
										photoGrid,
										photoFull,
										price,
										mGiftsManager.getCurrency(),
										product.getString("username"),
										product.getString("title"),
										product.getString("shopName"),
										product.getInt("favCount"),
										product.getBoolean("isFavorite")
								);
								// mDataList backs the adapter, so the page joins it on the UI
								// thread, with the notification posted below.
								loaded.add(gift);
							}
							
							runOnUiThread(new Runnable() {
								@Override public void run() {
									mDataList.addAll(loaded);
									mGiftAdapter.notifyDataSetChanged();
								}
							});
						}
						else {
							// no more products to parse
							// end the scrolling now
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setReloading(false);
									if(mGiftAdapter.getCount() == 0) {
										// The empty view is the loading indicator set in onCreate.
										mGridView.getEmptyView().setVisibility(View.GONE);
										findViewById(R.id.no_results).setVisibility(View.VISIBLE);
									}
								}
							});
						}
						
					}
					else {
						// result status undefined. Just do the fallback.
						
						exitWithMessage(R.string.checkInternetConnection);
					}
				} catch(Exception e) {
					// not JSON or no network
					// just do the fallback
					
					exitWithMessage(R.string.checkInternetConnection);
				}
			}
			
			@Override
			public void onError() {
				exitWithMessage(R.string.checkInternetConnection);
			}
		};
		
		WebRequest wr = new WebRequest()
				.post()
				.to(GiftsManager.getServerUrl(this, "https://gifts.example/gifts.php"))
				.addParam("appVersion", mGiftsManager.getAppVersion())
				.addParam("userID", mGiftsManager.getUserID())
				.addParam("userPW", mGiftsManager.getUserPW())
				.addParam("country", mGiftsManager.getCountry())
				.addParam("currency", mGiftsManager.getCurrency())
				.addParam("metaID", mMetaID)
				.addParam("category", mCategory)
				.addParam("screenWidth", mGiftsManager.getScreenWidth())
				.addParam("columns", mResources.getInteger(R.integer.grid_columns))
				.addParam("per_page", mResources.getInteger(R.integer.grid_per_page))
				.addParam("page", page);
		
		wr.executeAsync(callback);
	}
	
	/**
	 * Absolute http or https URLs are kept as they are. A bare file name is appended directly to
	 * the stored host with no separator, so "a.jpg" becomes host + "a.jpg". The host therefore has
	 * to end with its own slash.
	 */
	private String buildImageURL(String urlString) {
		if(urlString.startsWith("http://") || urlString.startsWith("https://")) {
			// complete image URL
			return urlString;
		}
		else {
			// filename only, include image host in the URL
			return mGiftsManager.getDefaultImageHost() + urlString;
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set the correct language
		Application.updateLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);
		
		setContentView(R.layout.gifts_list);
		
		// Display back arrow in upper left corner
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// init common resources
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Restore the last session data
		mGiftsManager = GiftsManager.getInstance(this);
		
		// Other references
		mResources = getResources();
		
		// Restored state takes priority over the intent extras.
		if(savedInstanceState != null) {
			// app was restored -> get the data from savedInstanceState
			mDataList = savedInstanceState.getParcelableArrayList("mDataList");
			mTitle = savedInstanceState.getString("mTitle");
			mMetaID = savedInstanceState.getInt("mMetaID", META_ID_POPULAR);
			mCategory = savedInstanceState.getString("mCategory");
		}
		else
		{
			// Get the data which should be shown
			try {
				// A missing extras bundle throws here, and the catch falls back to the defaults.
				Bundle bundle = this.getIntent().getExtras();
				mTitle = bundle.getString(EXTRA_TITLE);
				mMetaID = bundle.getInt(EXTRA_META_ID, META_ID_POPULAR);
				mCategory = bundle.getString(EXTRA_CATEGORY);
			} catch(Exception e) {
				mTitle = null;
				mMetaID = META_ID_POPULAR;
				mCategory = null;
			}
		}

		// check on non-nullable values
		if(mTitle == null) mTitle = getString(R.string.mode_buy);
		// When no category is given, an empty string is sent as the category parameter.
		if(mCategory == null) mCategory = "";
		
		// Set new activity title
		setTitle(mTitle);
		
		// The saved list is absent when none was stored, so an empty list is created instead.
		if(mDataList == null) // data list not prepared yet
			mDataList = new ArrayList<Gift>();
		
		// elements used in scrolling
		mReloading = findViewById(R.id.reloading);
		
		// the adapter which is responsible for all the data in the list
		mGiftAdapter = new GiftAdapter(this, R.layout.gifts_row, mDataList);
		
		// the actual list, managed by the adapter
		mGridView = (GridView) findViewById(R.id.grid_view);
		mGridView.setAdapter(mGiftAdapter);
		// Every page the listener reports triggers a request whose results are appended to the
		// list.
		mGridView.setOnScrollListener(new InfiniteScrollListener() {
			@Override
			public void onReloadItems(int pageNumber) {
				setReloading(true);
				loadGifts(pageNumber);
			}
			
			@Override
			public void onReloadFinished() {
				setReloading(false);
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Gift clickedGift = null;
				
				// A position outside the adapter's range throws, and the click is then ignored.
				try {
					clickedGift = mGiftAdapter.getItem(position);
				}
				catch(Exception e) { }
				
				if(clickedGift!=null) {
					Intent startNewActivity = new Intent(GiftsList.this, GiftsSingle.class);
					startNewActivity.putExtra("extra_card", clickedGift);
					startActivity(startNewActivity);
				}
			}
		});
		// The loading view stays visible as long as the adapter has no items.
		mGridView.setEmptyView(findViewById(R.id.loading));
		registerForContextMenu(mGridView);
		
		// Currency and country must have been set before
		if(mGiftsManager.getCurrency().length()==0 || mGiftsManager.getCountry().length()==0) {
			// technically there should be no option to reach this activity without setting currency+country before
			throw new RuntimeException("We should never be here because the settings must have chosen before");
		}
		
		// this is the initial load
		if(mDataList == null || mDataList.size() <= 0) {
			// no data to display yet -> load some
			loadGifts();
		}
		else {
			// data is expected to be ready - therefore simply proceed with presentation
			mGiftAdapter.notifyDataSetChanged();
		}
		
		// Data control
		findViewById(R.id.no_results_contribute).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GiftsList.this, GiftsContribute.class));
			}
		});
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Item IDs are 0 to add a favourite, 1 to remove one, and 2 to share. Only one of 0 or 1
		// appears, depending on the gift's current state.
		if(v.getId()==mGridView.getId()) {
			// get the calling item
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Gift contextGift = mGiftAdapter.getItem(info.position);
			
			if(contextGift != null) {
				// set the menu header
				if(contextGift.getTitle()==null || contextGift.getTitle().equals(""))
					menu.setHeaderTitle(getString(R.string.mode_buy));
				else
					menu.setHeaderTitle(contextGift.getTitle());
				
				// save to favorites
				if(contextGift.isFavorite())
					menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.remove_from_favorites));
				else
					menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.add_to_favorites));
				// Order 1 places Share after the favourite entry, which uses order 0.
				menu.add(Menu.NONE, 2, 1, getString(R.string.share));
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int itemClicked = item.getItemId();
		Gift contextGift = mGiftAdapter.getItem(info.position);
		
		if(contextGift != null) {
			if(itemClicked == 0) {
				// ADD to favorites
				setFavoriteState(contextGift, true);
			}
			else if(itemClicked == 1) {
				// REMOVE from favorites
				setFavoriteState(contextGift, false);
			}
			else if(itemClicked == 2) {
				// SHARE
				Intent sharingIntent = new Intent();
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_TEXT, contextGift.getUrl());
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, contextGift.getTitle());
				sharingIntent.setType("text/plain");
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
			}
		}
		
		// Every selection is consumed, including unknown IDs.
		return true;
	}
	
	/**
	 * The gift changes locally only when the server answers with status 1. Other statuses and
	 * unparsable replies are silently ignored.
	 */
	private void setFavoriteState(final Gift gift, final boolean isFavorite) {
		final GiftsManager giftsManager = GiftsManager.getInstance(this);
		
		// create a callback for the web request
		WebRequest.Callback callback = new WebRequest.Callback() {
			@Override
			public void onSuccess(final String responseText) {
				// Parsing runs on the UI thread because it updates the gift shown in the grid and
				// shows a toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// parse the response JSON made of key-value-pairs
							JSONObject dataObject = new JSONObject(responseText);
							
							// get the status
							int status = Integer.parseInt(dataObject.getString("res_status"));
							
							if(status == GiftsManager.SERVICE_AVAILABILITY_OK) {
								// OK. Data was loaded.
								
								gift.setFavorite(isFavorite); // mark as (non) favorite now
								if(isFavorite) gift.incrementFavoriteCount();
								else gift.decrementFavoriteCount();
								
								Toast.makeText(GiftsList.this, (isFavorite ? R.string.added_to_favorites : R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
							}
						} catch(Exception e) {}
					}
				});
			}
			
			@Override
			public void onError() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GiftsList.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
					}
				});
			}
		};
		
		Toast.makeText(GiftsList.this, R.string.pleaseWait, Toast.LENGTH_SHORT).show();
		
		WebRequest wr = new WebRequest()
				.post()
				.to(GiftsManager.getServerUrl(this, "https://gifts.example/gifts.php"))
				.addParam("appVersion", giftsManager.getAppVersion())
				.addParam("userID", giftsManager.getUserID())
				.addParam("userPW", giftsManager.getUserPW())
				.addParam(isFavorite ? "saveFavorite" : "deleteFavorite", gift.getId());
		
		wr.executeAsync(callback);
	}
	
	/**
	 * This changes a view directly, so it must be called on the UI thread. The scroll listener and
	 * the runOnUiThread block both do so.
	 */
	private void setReloading(final boolean reloading) {
		mReloading.setVisibility(reloading ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * STATUS_READY only hides the spinner, so the loaded image stays in place.
	 */
	private void setCardStatus(ViewHolder holder, int cardStatus) {
		if(cardStatus == STATUS_LOADING) {
			holder.card.setImageResource(R.drawable.image_placeholder);
			holder.progress.setVisibility(View.VISIBLE);
		}
		else if(cardStatus == STATUS_ERROR) {
			holder.card.setImageResource(R.drawable.image_placeholder);
			holder.progress.setVisibility(View.GONE);
		}
		else {
			holder.progress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The application context is used because the activity finishes right after showing the toast.
	 */
	private void exitWithMessage(final int resID) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), resID, Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Save the current data so it can be restored on app restart
		super.onSaveInstanceState(outState);
		// The list is saved only when it exists, and onCreate rebuilds it when it is missing.
		if(mDataList != null) outState.putParcelableArrayList("mDataList", mDataList);
		outState.putString("mTitle", mTitle);
		outState.putInt("mMetaID", mMetaID);
		outState.putString("mCategory", mCategory);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		UI.closeDialog(mAlertDialog);
	}
	
	private static class ViewHolder {
		public TextView price;
		public PicassoTarget card;
		public View progress;
	}
	
	private class GiftAdapter extends ArrayAdapter<Gift> {
		public GiftAdapter(Context context, int textViewResourceId, List<Gift> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Gift entry = getItem(position);
			ViewHolder holder;
			
			if(convertView == null) {
				// create the view
				convertView = mInflater.inflate(R.layout.gifts_row, null);
				
				holder = new ViewHolder();
				holder.price = (TextView) convertView.findViewById(R.id.textPriceStr);
				holder.card = (PicassoTarget) convertView.findViewById(R.id.photo);
				final ViewHolder holderF = holder;
				// The callbacks are bound once per row view through holderF. Because rows are
				// recycled, they act on whichever gift the row currently shows.
				holder.card.setCallbacks(
						new Runnable() { @Override public void run() {
							setCardStatus(holderF, STATUS_READY);
						}},
						new Runnable() { @Override public void run() {
							setCardStatus(holderF, STATUS_ERROR);
						}}
				);
				holder.progress = convertView.findViewById(R.id.progress);
				
				convertView.setTag(holder);
			}
			else {
				// the actual view already exists -> use it
				holder = (ViewHolder) convertView.getTag();
			}
			
			// update the data to fill the view
			holder.price.setText(getString(R.string.price_almost, entry.getFormattedPrice()));
			// The card is reset to the placeholder and spinner first, because a recycled row may
			// still show the previous gift's image.
			setCardStatus(holder, STATUS_LOADING);
			Picasso.with(GiftsList.this).load(entry.getGridPhotoUrl()).into((Target) holder.card);
			
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
