/*
 * Shows a paged grid of gifts from the gift server for one category and meta id, with favorites
 * and sharing in a long-press menu. onCreate takes the title, metaId, category and any saved list
 * from the saved state or the launching intent, then binds a GiftAdapter over that list. It reuses
 * a restored list or requests page 0, and the infinite-scroll listener requests later pages. Each
 * successful page becomes Gift objects appended on the UI thread. A failure on any page shows a
 * toast and finishes the activity.
 */
package com.pritevel.birthdaylist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevel.birthdaylist.util.Gift;
import com.pritevel.birthdaylist.util.PicassoTarget;
import com.pritevel.birthdaylist.util.GiftsManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import im.delight.android.baselib.UI;
import im.delight.android.infinitescrolling.InfiniteScrollListener;
import im.delight.android.webrequest.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftsList extends androidx.appcompat.app.AppCompatActivity {

	/**
	 * Kept in each row's tag so that recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		public TextView priceText;
		public PicassoTarget image;
		public View progressView;
	}

	private class GiftAdapter extends ArrayAdapter<Gift> {
		public GiftAdapter(Context context, int resource, List<Gift> objects) {
			super(context, resource, objects);
		}

		/**
		 * The row position doubles as its id.
		 */
		public long getItemId(int i) {
			return i;
		}

		public View getView(final int position, View convertView, ViewGroup container) {
			Gift data = this.getItem(position);

			ViewHolder holder;

			// The image callbacks of a new row capture this holder, so every later load into the
			// recycled row reports to it. The first callback uses status 1, which keeps the image,
			// and the second uses status 3, which shows the placeholder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gifts_row, null);

				final ViewHolder created = new ViewHolder();
				holder = created;
				holder.priceText = (TextView) convertView.findViewById(R.id.textPriceStr);
				holder.image = (PicassoTarget) convertView.findViewById(R.id.photo);
				holder.image.setCallbacks(new Runnable() {
						public void run() {
							updateRowState(created, 1);
						}
					}, new Runnable() {
						public void run() {
							updateRowState(created, 3);
						}
				});
				holder.progressView = convertView.findViewById(R.id.progress);

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.priceText.setText(getString(R.string.price_almost, data.getFormattedPrice()));

			// Each bind resets the row to the placeholder with a spinner before Picasso starts.
			// Without this, a recycled row keeps showing the previous gift's photo while the new
			// one loads.
			updateRowState(holder, 2);
			Picasso.with(GiftsList.this).load(data.getGridPhotoUrl()).into((Target) holder.image);

			return convertView;
		}
	}

	private Resources resources;
	private GiftAdapter adapter;
	private ArrayList<Gift> gifts;
	private View reloadingView;
	private GridView gridView;
	private LayoutInflater inflater;
	private String title;
	private String category;
	private AlertDialog dialog;
	private int metaId;
	private GiftsManager settings;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The add item opens the Browser on top of this screen. Every other item opens Gifts and
		// finishes this one, and true is returned for each item.
		if (item != null && item.getItemId() == R.id.mode_add) {
			startActivity(new Intent(this, Browser.class));
		}
		else {
			startActivity(new Intent(this, Gifts.class));
			finish();
		}

		return true;
	}

	protected void loadFirstPage() {
		loadPage(0);
	}

	/**
	 * Sends the page number (0 for the first page) with the grid's column count and page size from
	 * resources. The list changes and toasts in the callback are posted with runOnUiThread.
	 */
	protected void loadPage(int page) {
		WebRequest.Callback callback = new WebRequest.Callback() {
			public void onSuccess(final String html) {
				try {
					JSONObject response = new JSONObject(html);
					int resultStatus = Integer.parseInt(response.getString("res_status"));
					if (resultStatus == 2) {
						int resMinAppVersion = Integer.parseInt(response.getString("res_min_app_version"));
						settings.setLatestAppVersion(resMinAppVersion);
						showErrorAndExit(R.string.app_needs_update);

					}
					else if (resultStatus == 3) {
						showErrorAndExit(R.string.service_not_available);

					}
					else if (resultStatus == 1) {
						// in case our user id or password changed, this code replaces the old credentials
						if (response.has("res_user_id") && response.has("res_user_pw")) {
							String userID = response.getString("res_user_id");
							String userPW = response.getString("res_user_pw");
							settings.setUserCredentials(userID, userPW);
						}

						// save exchange rate if specified
						if (response.has("res_exchange")) {
							// The rate is stored before the product loop, so prices on this same
							// page are already converted with it.
							float exchRate = Float.parseFloat(response.getString("res_exchange"));
							settings.setCurrencyExchangeRate(exchRate);
						}

						// save the image host if specified
						if (response.has("res_img_host")) {
							String imgHost = response.getString("res_img_host");
							// The host is stored before toAbsoluteUrl runs below, so relative
							// photo paths on this page resolve against the new host.
							settings.setDefaultImageHost(imgHost);
						}

						JSONArray gifts = response.getJSONArray("res_products");
						final int total = gifts.length();
						if (total > 0) {
							Gift data;
							final ArrayList<Gift> loaded = new ArrayList<Gift>();
							JSONObject gift;
							float price;
							String pathGrid, urlGrid;
							String pathFull, urlFull;
							for (int i = 0; i < total; i++) {
								gift = gifts.getJSONObject(i);

								// The server price is multiplied by the stored rate. A price of
								// "10" with a rate of 1.5 gives 15.0, shown in the currency from
								// the settings.
								price = Float.parseFloat(gift.getString("price")) * settings.getCurrencyExchangeRate();

								pathGrid = gift.getString("photoGrid");
								urlGrid = toAbsoluteUrl(pathGrid);

								pathFull = gift.getString("photoFull");
								urlFull = toAbsoluteUrl(pathFull);

								data = new Gift(
										gift.getString("id"),
										gift.getString("url"),
										urlGrid, urlFull,
										price,
										settings.getCurrency(),
										gift.getString("username"),
										gift.getString("title"),
										gift.getString("shopName"),
										gift.getInt("favCount"),
										gift.getBoolean("isFavorite")
								);

								// The page is collected here and appended to the list backing the
								// adapter on the UI thread, where the adapter is notified.
								loaded.add(data);
							}

							runOnUiThread(new Runnable() {
								public void run() {
									GiftsList.this.gifts.addAll(loaded);
									adapter.notifyDataSetChanged();
								}
							});

						}
						else {
							runOnUiThread(new Runnable() {
								public void run() {
									// hide the reloading indicator
									setReloading(false);

									// show that no results were found if the list is still empty
									if (adapter.getCount() == 0) {
										// hide the normal "Loading..." indicator
										gridView.getEmptyView().setVisibility(View.GONE);
										// show that we explicitly didn't find anything
										findViewById(R.id.no_results).setVisibility(View.VISIBLE);
									}

								}
							});
						}
					}
					else {
						// Any other status, like a parse failure below, finishes the activity even
						// when earlier pages are already on screen.
						showErrorAndExit(R.string.checkInternetConnection);

					}
				}
				catch (Exception e) {
					showErrorAndExit(R.string.checkInternetConnection);

				}
			}

			public void onError() {
				showErrorAndExit(R.string.checkInternetConnection);
			}
		};

		final String url = GiftsManager.getServerUrl(this, "https://gifts-service.example/gifts.php");
		final WebRequest request = new WebRequest().post().to(url);

		request.addParam("appVersion", settings.getAppVersion());
		request.addParam("userID", settings.getUserID());
		request.addParam("userPW", settings.getUserPW());
		request.addParam("country", settings.getCountry());
		request.addParam("currency", settings.getCurrency());
		// metaId and category come from onCreate, where missing values became 1 and an empty
		// string.
		request.addParam("metaID", metaId);
		request.addParam("category", category);
		request.addParam("screenWidth", settings.getScreenWidth());
		request.addParam("columns", resources.getInteger(R.integer.grid_columns));
		request.addParam("per_page", resources.getInteger(R.integer.grid_per_page));
		request.addParam("page", page);

		request.executeAsync(callback);
	}

	private String toAbsoluteUrl(String path) {
		if (!path.startsWith("http://") && !path.startsWith("https://")) {
			return settings.getDefaultImageHost() + path;
		}
		else {
			return path;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApp.applyLanguage(this, PreferenceManager.getDefaultSharedPreferences(this), false);

		setContentView(R.layout.gifts_list);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		settings = GiftsManager.getInstance(this);
		resources = getResources();

		// retrieve metaID and/or title and/or data either from the intent- or from the saved-instance-bundle
		if (savedInstanceState != null) {
			// A restored list becomes the adapter's backing list, which spares the first-page
			// request further down.
			gifts = savedInstanceState.getParcelableArrayList("mDataList");
			title = savedInstanceState.getString("mTitle");
			metaId = savedInstanceState.getInt("mMetaID", 1);
			category = savedInstanceState.getString("mCategory");
		}
		else {
			try {
				Bundle extras = getIntent().getExtras();
				title = extras.getString("title");
				metaId = extras.getInt("metaID", 1);
				category = extras.getString("category");
			}
			catch (Exception e) {
				// do not fail if tries to access the extras nor if the extras do not include the data
				title = null;
				metaId = 1;
				category = null;

			}
		}
		// Missing values fall back to the mode_buy string for the title and an empty string for
		// the category.
		if (this.title == null) {
			this.title = getString(R.string.mode_buy);
		}
		if (this.category == null) {
			this.category = "";
		}

		setTitle(title);

		if (gifts == null) {
			gifts = new ArrayList<Gift>();
		}

		this.reloadingView = findViewById(R.id.reloading);
		// ArrayAdapter keeps the gifts list itself, so entries added to gifts appear after
		// notifyDataSetChanged.
		this.adapter = new GiftAdapter(this, R.layout.gifts_row, this.gifts);

		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(new InfiniteScrollListener() {

			// The reloading view stays visible until onReloadFinished runs or an empty page hides
			// it.
			public void onReloadItems(int page) {
				setReloading(true);
				loadPage(page);
			}

			public void onReloadFinished() {
				setReloading(false);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Gift data;
				try {
					// A position the adapter cannot serve throws; the exception is caught and the
					// click is ignored.
					data = adapter.getItem(pos);
				}
				catch (Exception e) {
					data = null;
				}
				if (data != null) {
					Intent intent = new Intent(GiftsList.this, GiftsSingle.class);
					intent.putExtra("extra_card", data);
					startActivity(intent);
				}
			}
		});

		// The loading view stands in for the grid while the adapter is empty. An empty first page
		// hides it and shows no_results instead.
		gridView.setEmptyView(findViewById(R.id.loading));
		registerForContextMenu(gridView);

		// the currency and country must have been chosen in the settings before
		if ((settings.getCurrency().length() == 0) || (settings.getCountry().length() == 0)) {
			throw new RuntimeException("We should never be here because the settings must have chosen before");
		}

		// if the data already exists (for example from a saved instance), use it, otherwise load it
		if ((gifts != null) && gifts.size() > 0) {
			adapter.notifyDataSetChanged();
		}
		else {
			loadFirstPage();
		}

		// add "contribute-by-suggesting" link (see no_results_contribute)
		findViewById(R.id.no_results_contribute).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(GiftsList.this, GiftsContribute.class));
			}
		});
	}

	/**
	 * The menu offers remove (id 1) or add (id 0) depending on the gift's favorite flag, plus
	 * share (id 2), and onContextItemSelected dispatches on these same ids. The header falls back
	 * to mode_buy when the title is null or empty.
	 */
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		if (view.getId() == gridView.getId()) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Gift gift = adapter.getItem(info.position);
			if (gift != null) {
				menu.setHeaderTitle((gift.getTitle() == null || gift.getTitle().equals("")) ? getString(R.string.mode_buy) : gift.getTitle());
				
				if(gift.isFavorite()) {
					menu.add(0, 1, 0, getString(R.string.remove_from_favorites));
				}
				else {
					menu.add(0, 0, 0, getString(R.string.add_to_favorites));
				}
				
				menu.add(0, 2, 1, getString(R.string.share));
			}
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		// Only gridView is registered for context menus, so the menu info is an
		// AdapterContextMenuInfo.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		
		Gift gift = adapter.getItem(info.position);
		if (gift != null) {
			if (menuItemIndex == 0) {
				// mark "favorite"
				setFavorite(gift, true);
			}
			else if (menuItemIndex == 1) {
				// remove "favorite"
				setFavorite(gift, false);
			}
			else if (menuItemIndex == 2) {
				// "share"
				Intent intent = new Intent();
				
				// The gift's URL is shared as plain text, with its title as the subject, through a
				// chooser.
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, gift.getUrl());
				intent.putExtra(Intent.EXTRA_SUBJECT, gift.getTitle());
				intent.setType("text/plain");
				
				startActivity(Intent.createChooser(intent, getString(R.string.share)));
			}
		}
		return true;
	}
	
	/**
	 * Shows a please-wait toast, then posts saveFavorite or deleteFavorite with the gift id. The
	 * gift's flag and count change only when the server answers status 1. Other statuses and parse
	 * errors are dropped by the empty catch, and a failed request shows a generic error toast.
	 */
	private void setFavorite(final Gift gift, final boolean favorite) {
		// retrieve settings of user
		final GiftsManager userSettings = GiftsManager.getInstance(this);

		WebRequest.Callback callback = new WebRequest.Callback() {
			public void onSuccess(final String html) {
				// Parsing happens on the UI thread because the Gift shown by the adapter is
				// modified here.
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							JSONObject response = new JSONObject(html);
							int resultStatus = Integer.parseInt(response.getString("res_status"));
							if (resultStatus == 1) {
								// the favorite state has been saved
								gift.setFavorite(favorite);
								if (favorite) {
									gift.incrementFavoriteCount();
								}
								else {
									gift.decrementFavoriteCount();
								}
								Toast.makeText(GiftsList.this, favorite ? R.string.added_to_favorites : R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
							}
						}
						catch (Exception e) {}
					}
				});
			}

			public void onError() {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(GiftsList.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
					}
				});
			}
		};

		Toast.makeText(this, R.string.pleaseWait, Toast.LENGTH_SHORT).show();

		final String url = GiftsManager.getServerUrl(this, "https://gifts-service.example/gifts.php");
		final WebRequest request = new WebRequest().post().to(url);

		request.addParam("appVersion", userSettings.getAppVersion());
		request.addParam("userID", userSettings.getUserID());
		request.addParam("userPW", userSettings.getUserPW());
		request.addParam(favorite ? "saveFavorite" : "deleteFavorite", gift.getId());

		request.executeAsync(callback);
	}

	/**
	 * Changes the view without posting, so callers must already be on the UI thread, as the scroll
	 * listener and the runnables in loadPage are.
	 */
	private void setReloading(boolean loading) {
		this.reloadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Status 2 (bind start) shows the placeholder with a spinner. Status 3 (load failed) shows the
	 * placeholder without a spinner. Any other value, 1 on success, only hides the spinner and
	 * leaves Picasso's image in place.
	 */
	private void updateRowState(ViewHolder holder, int status) {
		if (status == 2) {
			holder.image.setImageResource(R.drawable.image_placeholder);
			holder.progressView.setVisibility(View.VISIBLE);
		}
		else if (status == 3) {
			holder.image.setImageResource(R.drawable.image_placeholder);
			holder.progressView.setVisibility(View.GONE);
		}
		else {
			holder.progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * Posted to the UI thread because load callbacks call it. The toast uses the application
	 * context, and the activity is finished right after.
	 */
	private void showErrorAndExit(final int messageID) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), messageID, Toast.LENGTH_LONG).show();
				GiftsList.this.finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys must match those read in onCreate. Saving the list lets a recreated activity
		// show it without fetching again.
		if (gifts != null) {
			outState.putParcelableArrayList("mDataList", gifts);
		}
		outState.putString("mTitle", title);
		outState.putInt("mMetaID", metaId);
		outState.putString("mCategory", category);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		UI.closeDialog(this.dialog);
	}

}
