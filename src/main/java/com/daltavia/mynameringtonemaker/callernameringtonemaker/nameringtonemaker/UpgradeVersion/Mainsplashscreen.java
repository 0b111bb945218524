/*
 * Builds the app's start screen, which routes button taps to the tool activities and shows two
 * kinds of advertising. In onCreate it records screen size, sets up the image loader, wires the
 * buttons and, when online, fetches a JSON product list with Volley. Each product goes into an
 * icon list or a grid list depending on its "icontype", and each list is then ordered by uid.
 * setupAdGrid turns the sorted icon list into three aligned static lists (app names, image names,
 * store URLs) that feed a three-column RecyclerView and a highlighted top ad. Separately, a native
 * ad is loaded and inflated into its own container once the SDK reports it is ready.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.AdHelper;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.MyWorkUp;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.vdsogcutr.CutterSplashscreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.voicechgr.MainActivityVoice;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AdScreen;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.AppState;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses.Setting;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.Activity.HomeActivityMRG;
import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.newringtone.HomeActivityMNR;
import com.universaldream.musiceditor.mp3editor.songcutter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class Mainsplashscreen extends Activity implements OnClickListener {

	Button startButton, moreButton, rateButton, settingButton, workButton, mergeButton;
	AdHelper helper = new AdHelper();
	/**
	 * Icon-type products in ascending uid order; rebuilt on every successful response and read by
	 * setupAdGrid. It is static, so it outlives this activity instance.
	 */
	public static ArrayList<HashMap<String, String>> sortedIconAds = new ArrayList<>();
	/**
	 * Icon-type products in response order, before sorting; used only as the source for
	 * sortedIconAds.
	 */
	public static ArrayList<HashMap<String, String>> iconAds = new ArrayList<>();
	public static ArrayList<HashMap<String, String>> pendingAds = new ArrayList<>();
	/**
	 * Grid-type products (icontype other than 1) in ascending uid order.
	 */
	public static ArrayList<HashMap<String, String>> sortedGridAds = new ArrayList<>();
	JSONArray products = null;
	ImageView cameraIcon, galleryIcon;

	int position = 0;

	private final String tag = Mainsplashscreen.class.getSimpleName();

	/**
	 * Prefix joined with a product's "name" value to form the icon image URL that ImageLoader
	 * fetches.
	 */
	public static String imageBaseUrl = "http://crosspromo.example/videoplayerads/image/";
	public static String productsUrl = "http://crosspromo.example/videoplayerads/get_all_products.php";
	/**
	 * Grid-type products in response order; a grid product with uid 100 also sets hasSpecialAd.
	 */
	public static ArrayList<HashMap<String, String>> gridAds = new ArrayList<>();
	/**
	 * adNames, appNames and adUrls are filled together by setupAdGrid, so index i in each refers
	 * to the same sorted icon ad; the adapter and click handlers depend on this alignment.
	 */
	public static ArrayList<String> adNames = new ArrayList<>();
	public static ArrayList<String> appNames = new ArrayList<>();
	public static ArrayList<String> adUrls = new ArrayList<>();
	/**
	 * Integer uids gathered while parsing; sorting these drives the order of the sorted lists.
	 */
	ArrayList<Integer> iconUids = new ArrayList<>();
	ArrayList<Integer> gridUids = new ArrayList<>();
	ImageLoader imageLoader;
	/**
	 * Shared display options: the app icon stands in while loading, on failure and for an empty
	 * URI, and results are cached in memory and on disk.
	 */
	public static DisplayImageOptions imageOptions;
	Handler uiHandler;

	/**
	 * Set just before the gallery picker opens and cleared on any activity result.
	 */
	private boolean imagePickPending = false;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainsplashscreen);

		// Stores the display's pixel width and height in AppState; the ad grid, the top ad and the
		// native ad media view size themselves from these values.
		initScreenMetrics();

		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a singleton and must be initialised before any displayImage call made
		// later in this file.
		imageLoader.init(ImageLoaderConfiguration.createDefault(Mainsplashscreen.this));

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		builder.showImageForEmptyUri(R.drawable.appicon);
		builder.showImageOnFail(R.drawable.appicon);
		builder.showImageOnLoading(R.drawable.appicon);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		imageOptions = builder.build();

		AppState.initialize(this);
		AppState.prepare(this);
		AppState.setup(this);

		// Hides the status bar for this window.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		cameraIcon = (ImageView) findViewById(R.id.ivCamera);
		galleryIcon = (ImageView) findViewById(R.id.ivGallery);
		startButton = (Button) findViewById(R.id.start);
		moreButton = (Button) findViewById(R.id.More);
		rateButton = (Button) findViewById(R.id.Rateus);
		settingButton = (Button) findViewById(R.id.Setting);
		workButton = (Button) findViewById(R.id.Work);
		startButton.setOnClickListener(this);
		mergeButton = (Button) findViewById(R.id.merge);
		mergeButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		workButton.setOnClickListener(this);




		initScreenMetrics();

		uiHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				setupAdGrid();
				return false;
			}
		});

		// The product request is sent only when a connected network exists; offline, the lists
		// keep whatever they last held and no grid is built here.
		if (isNetworkAvailable()) {
			StringRequest jsonReq = new StringRequest(Request.Method.GET, productsUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								// Volley delivers this callback on the main thread, so setupAdGrid
								// can touch views directly. A response without a "products" array
								// throws JSONException and skips all parsing below.
								JSONObject jObj = new JSONObject(response);
								products = jObj.getJSONArray("products");

								// Clearing first means the static lists hold only this response's
								// products, even if an earlier instance of the screen filled them.
								iconAds.clear();
								iconUids.clear();
								gridAds.clear();
								gridUids.clear();
								sortedGridAds.clear();
								sortedIconAds.clear();

								// Skips products whose URL contains this app's package or whose
								// target package is already installed. The package id is taken
								// from the text between the first "=" and the next "&":
								// "details?id=pkg&ref=x" splits on "=" into "details?id",
								// "pkg&ref", "x", and "pkg&ref" then splits on "&" to give "pkg".
								for (int i = 0; i < products.length(); i++) {
									try {

										JSONObject prod = products
												.getJSONObject(i);

										// filter out crosspromo ads for current
										// app and allready installed ones
										if (prod.getString("url").contains(
												getPackageName())
												|| isPackageInstalled(prod
														.getString("url")
														.split("=")[1]
														.split("&")[0]))
											continue;

										// Storing each json item in variable
										String uid = prod.getString("uid");
										String name = prod.getString("name");
										String url = prod.getString("url");
										String appname = prod
												.getString("appname");
										String icon = prod
												.getString("icontype");

										// tmp hash map for single product
										HashMap<String, String> product = new HashMap<>();

										// adding each child node to HashMap key
										// =>
										// value
										product.put("uid", uid);
										product.put("name", name);
										product.put("url", url);
										product.put("appname", appname);
										product.put("icon", icon);

										// An icontype of 1 sends the product to the icon list; any
										// other number sends it to the grid list.
										if (Integer.parseInt(icon) == 1) {
											iconAds.add(product);
											iconUids.add(Integer
													.parseInt(uid));
										} else {
											// checking for our special ad!
											if (Integer.parseInt(uid) == 100)
												hasSpecialAd = true;
											gridAds.add(product);
											gridUids.add(Integer.parseInt(uid));
										}

									} catch (JSONException
											| NumberFormatException e) {
										// Any failure on one product, such as a missing key, a
										// non-numeric uid or a URL without "=", drops only that
										// product and the loop goes on.
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								try {
									// Orders each list by uid: icon uids 9, 2, 5 sort to 2, 5, 9,
									// and each uid then scans iconAds and appends every map with
									// that uid. If two products share uid 5, the uid appears twice
									// and each pass appends both maps, so four entries result.
									Collections.sort(iconUids);

									for (int i = 0; i < iconUids.size(); i++) {
										int uid = iconUids.get(i);
										for (int j = 0; j < iconAds.size(); j++) {
											int _uid = Integer.parseInt(iconAds
													.get(j).get("uid"));
											if (uid == _uid)
												sortedIconAds.add(iconAds.get(j));
										}
									}
									// Same uid ordering for grid products, producing
									// sortedGridAds.
									Collections.sort(gridUids);

									for (int i = 0; i < gridUids.size(); i++) {
										int uid = gridUids.get(i);
										for (int j = 0; j < gridAds.size(); j++) {
											int _uid = Integer.parseInt(gridAds
													.get(j).get("uid"));
											if (uid == _uid)
												sortedGridAds.add(gridAds.get(j));
										}
									}

								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

							// The grid is built only if at least one icon-type product survived
							// filtering; otherwise the RecyclerView keeps its previous state.
							if (sortedIconAds.size() > 0)
								setupAdGrid();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			// A new request queue is created for this single request.
			Volley.newRequestQueue(this).add(jsonReq);
		}

		cameraIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Camera and gallery both use request code 2, so onActivityResult treats their
				// results the same way.
				Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(photoPickerIntent, 2);
			}
		});

		galleryIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imagePickPending = true;
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(photoPickerIntent, 2);
			}
		});
		findViewById(R.id.ivwork).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		findViewById(R.id.ivRateUs).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rateUs();
			}
		});
		findViewById(R.id.ivShare).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens the developer's store listing, using the developer name string resource as
				// the id.
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+getResources().getString(R.string.developerName)));
				startActivity(intent);
				
			}
		});
		findViewById(R.id.frmsetting).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentSetting = new Intent(Mainsplashscreen.this,Setting.class);
				startActivity(intentSetting);
				
			}
		});
		// The native ad unit id comes from a string resource; views are built only after
		// onAdLoaded fires, which follows loadAd below.
		nativeAd = new NativeAd(this,
				getResources().getString(R.string.native_fb_ad));
		nativeAd.setAdListener(
				new NativeAdListener() {
			
			@Override
			public void onAdLoaded(Ad ad) {
				
				// Unregistering first detaches the ad from any view registered earlier before a
				// new layout is inflated and added to the container.
				nativeAd.unregisterView();
				adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
				nativeAdView = (LinearLayout) LayoutInflater.from(Mainsplashscreen.this).inflate(R.layout.native_ad_layout,
						adContainer, false);
				adContainer.addView(nativeAdView);
				LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
				AdChoicesView adChoicesView = new AdChoicesView(Mainsplashscreen.this, nativeAd);
				adChoicesContainer.addView(adChoicesView, 0);
			
				// Create native UI using the ad metadata.
				AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
				MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
				TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
				TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
				TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
				Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
			
				// Set the Text.
				((LinearLayout.LayoutParams)nativeAdMedia.getLayoutParams()).height = (250 * AppState.screenHeight/1280);
				nativeAdTitle.setText(nativeAd.getAdvertiserName());
				nativeAdBody.setText(nativeAd.getAdBodyText());
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
				nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
				sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
			
				// Create a list of clickable views
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdCallToAction);
			
				// Register the Title and CTA button to listen for clicks.
				nativeAd.registerViewForInteraction(
						nativeAdView,
						nativeAdMedia,
						nativeAdIcon,
						clickableViews);
				
				
			}
			
			@Override
			public void onError(Ad ad, AdError adError) {
				
			}
		});
		// Starts the load; the listener above runs when it succeeds, and on error nothing is
		// shown.
		nativeAd.loadAd();

	}
	/**
	 * Returns true unless the package manager throws NameNotFoundException for the given name, so
	 * any name it resolves counts as installed.
	 */
	final boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = true;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * The container and inflated layout for the native ad, assigned in onAdLoaded.
	 */
	LinearLayout adContainer;
	LinearLayout nativeAdView;
	/**
	 * Handles results for request code 2 only. A successful result with data looks up the image's
	 * file path through MediaStore and decodes it; any other result, including a cancelled pick or
	 * a different request code, shows the "not selected" toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		if (requestCode == 2 && resultCode == RESULT_OK
				&& returnedIntent!= null) {
				try {
				imagePickPending = false;
				Uri selectedImage = returnedIntent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// The cursor is closed in finally so it is released even if reading the path
				// throws; that exception is then caught by the outer handler.
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				try {
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);

					BitmapFactory.decodeFile(picturePath);
				} finally {
					cursor.close();
				}
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// This branch also runs when requestCode is not 2, not only when the user cancels.
			imagePickPending = false;
			Toast.makeText(this, "You have not selected any Image",
					Toast.LENGTH_SHORT).show();
		}

	}
    /**
     * Rebuilds the three aligned lists from sortedIconAds, attaches a fresh three-column adapter
     * and, when there are at least eight icon ads, features the eighth one (index 7) in the top ad
     * area. That ad also stays in the grid.
     */
    final void setupAdGrid() {
		// Clearing all three lists before refilling keeps them the same length and aligned by
		// index.
		appNames.clear();
		adNames.clear();
		adUrls.clear();
		try {
			for (int i = 0; i < sortedIconAds.size(); i++)
			{
				appNames.add(sortedIconAds.get(i).get("appname"));
				adNames.add(sortedIconAds.get(i).get("name"));
				adUrls.add(sortedIconAds.get(i).get("url"));
			}

			int numberOfColumns;
			numberOfColumns= 3;
			// Create a grid layout with three columns
			GridLayoutManager layoutManager = new GridLayoutManager(this, numberOfColumns);

			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			recyclerView.setNestedScrollingEnabled(false);
			// The grid is laid out inside a scrolling parent, so nested scrolling is turned off
			// and a fixed size is declared.
			recyclerView.setHasFixedSize(true);

			// Set layout manager
			recyclerView.setLayoutManager(layoutManager);

			// Create an adapter
			AdGridAdapter adapter = new AdGridAdapter(this, adNames);
			// Set the adapter
			recyclerView.setAdapter(adapter);
			
			// Index 7 is read below, so at least eight entries are required; with seven or fewer,
			// the top ad views keep their layout defaults.
			if (adNames.size() > 0 && appNames.size() > 7) {

				final ImageView topAdIcon = (ImageView) findViewById(R.id.topadicon);
				final LinearLayout topAdLayout =(LinearLayout) findViewById(R.id.lineartopAd);
				topAdLayout.setVisibility(View.GONE);
				TextView topAdName =(TextView) findViewById(R.id.topadname);
				topAdName.setVisibility(View.VISIBLE);
				final TextView topAdInstall = (TextView) findViewById(R.id.topadsinstall);
				topAdInstall.setVisibility(View.VISIBLE);
				setAlphaAnimation(topAdInstall);
				
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topAdIcon.getLayoutParams();
				// On a screen 1080 pixels wide the icon becomes 216 square and the install label
				// 270 by 135.
				layoutParams.width = (int) (AppState.screenWidth/5);
				layoutParams.height = (int) (AppState.screenWidth/5);
				
				LinearLayout.LayoutParams layoutParamsInstallButton = (LinearLayout.LayoutParams) topAdInstall.getLayoutParams();
				layoutParamsInstallButton.width = (int) (AppState.screenWidth/4);
				layoutParamsInstallButton.height = (int) (AppState.screenWidth/8);
				
				try {
				// The top ad's image is the image base URL plus the eighth ad's name, loaded with
				// the shared options so the app icon shows until it arrives.
				ImageLoader.getInstance().displayImage(imageBaseUrl + adNames.get(7),
					topAdIcon, imageOptions,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				topAdName.setText(appNames.get(7));
				topAdLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the store URL with the view action; if no activity can handle it,
						// a chooser is shown for the same URL instead.
						String url = adUrls.get(7);
						// open the target app on play store
						Uri uri = Uri.parse(url);
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
								| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(Intent.createChooser(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(url)), null));
						}

					}
				});

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Item count comes from the list passed in (adNames), while binding reads the outer appNames
     * and adNames lists by position, so all of them must hold the same number of entries.
     */
    public final class AdGridAdapter extends
	RecyclerView.Adapter  {
		private Context context;
		ArrayList<String> items = new ArrayList<>();
		public AdGridAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public AdViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.gridview_item_ads, null);
			AdViewHolder viewHolder = new AdViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			AdViewHolder viewHolder = (AdViewHolder) holder;
			// Each cell shows the app name and the icon loaded from the image base URL plus the ad
			// name at the same position.
			viewHolder.appName.setText(appNames.get(position));
			try {
				ImageLoader.getInstance().displayImage(imageBaseUrl + adNames.get(position),
				viewHolder.icon, imageOptions,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public int getItemCount() {
			return items.size();
		}
}
    /**
     * Each cell is sized from screen width: on a 1080-pixel screen the card is 1080/3.5, which
     * truncates to 308 pixels square, and the icon is 1080/6 = 180. The whole item view is the
     * click target.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

		TextView appName;
		ImageView icon;
		CardView card;

		public AdViewHolder(View itemView) {
			super(itemView);	
			itemView.setOnClickListener(this);

			icon = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
			appName = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
			card = (CardView) itemView.findViewById(R.id.card_view_ads_item);
			
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) card.getLayoutParams();
			layoutParams.width = (int) (AppState.screenWidth/3.5);
			layoutParams.height = (int) (AppState.screenWidth/3.5);
			
			LinearLayout.LayoutParams layoutParamsImage = (LinearLayout.LayoutParams) icon.getLayoutParams();
			layoutParamsImage.width = (int) (AppState.screenWidth/6);
			layoutParamsImage.height = (int) (AppState.screenWidth/6);
		}
		@Override
		public void onClick(View view) {
			
			// The adapter position indexes adUrls, which setupAdGrid fills in the same order as
			// the names the adapter shows.
			int position = getAdapterPosition();
			String url = adUrls.get(position);
			// open the target app on play store
			Uri uri = Uri.parse(url);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,Uri.parse(url)), null));
			}
		}
		
}
    /**
     * Chooses the target screen by comparing the tapped view with each button field: rate opens
     * CutterSplashscreen, more opens MainActivityVoice, setting opens Setting, start opens
     * HomeActivityMNR, work opens MyWorkUp, and merge opens HomeActivityMRG.
     */
    @Override
	public void onClick(View v) {
		if(v == rateButton)
		{
			Intent Moreapps = new Intent(Mainsplashscreen.this, CutterSplashscreen.class);
			startActivity(Moreapps);
		}
		else if(v == moreButton)
		{
			Intent Moreapps = new Intent(Mainsplashscreen.this, MainActivityVoice.class);
			startActivity(Moreapps);
		}
		else if(v == settingButton)
		{
			Intent intentSetting = new Intent(Mainsplashscreen.this,Setting.class);
			startActivity(intentSetting);
		}
		else if(v == startButton)
		{
			Intent mainScreen = new Intent(Mainsplashscreen.this, HomeActivityMNR.class);
			startActivity(mainScreen);
		}
		else if(v == workButton)
		{
			Intent mainScreen = new Intent(Mainsplashscreen.this, MyWorkUp.class);
			startActivity(mainScreen);
		}
		else if(v == mergeButton)
		{
			Intent mainScreen = new Intent(Mainsplashscreen.this, HomeActivityMRG.class);
			startActivity(mainScreen);
		}
	}
    /**
     * Pulses the view's alpha between 0.6 and 1.0, taking 300 ms each way and reversing forever
     * until the animation is cleared.
     */
    public void setAlphaAnimation(View vew) {
		
		AlphaAnimation alpha = new AlphaAnimation(0.6F, 1.0F);
		alpha.setDuration(300);
		alpha.setRepeatCount(Animation.INFINITE);
		alpha.setRepeatMode(Animation.REVERSE);
		vew.startAnimation(alpha);
	}
    /**
     * Reads the current display metrics into AppState; it must run before any view is sized from
     * screen width or height.
     */
    private void initScreenMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		AppState.screenWidth = metrics.widthPixels;
		AppState.screenHeight = metrics.heightPixels;
	}
    /**
     * True only when an active network exists and reports itself as connected; with no active
     * network it returns false.
     */
    private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
    /**
     * Tries the store app's market scheme for this package first and falls back to the store's web
     * page if no activity handles that scheme.
     */
    protected void rateUs()
	{
		String packageName = getPackageName();
		
		try
		{
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ packageName));
			startActivity(rateIntent);
		}
		catch (ActivityNotFoundException e)
		{
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ packageName));
			startActivity(rateIntent);
		}
	}
    
    /**
     * A pending action flag of 1 is reset to 0 before the action runs, so it runs once, even if
     * the action itself resumes this screen again.
     */
    @Override
	protected void onResume() {
		super.onResume();
		if(AppState.pendingResumeAction == 1)
		{
			AppState.pendingResumeAction = 0;
			
			AppState.runPendingResumeAction(this);
		}	
				
	}
    
    /**
     * Opens the store page for a fixed package id, using the same market-scheme-then-web fallback
     * as rateUs.
     */
    public void gotos(View v) {
        Uri uri = Uri.parse("market://details?id=" + "com.example.musiceditor");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
          startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
          startActivity(new Intent(Intent.ACTION_VIEW, 
            Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.musiceditor")));
        }
     }
	/**
	 * Online, Back opens AdScreen and leaves this activity running; offline, it asks for
	 * confirmation instead.
	 */
	@Override
	public void onBackPressed() {
if (isNetworkAvailable()) {

	Intent i = new Intent(Mainsplashscreen.this,AdScreen.class);
	startActivity(i);
		
	} else {
		// The dialog can be cancelled by touching outside it; "no" and the neutral rate button
		// both just dismiss it.
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
		localBuilder.setCancelable(true);
		localBuilder.setMessage(R.string.sure_exit);
		localBuilder.setPositiveButton(R.string.alert_yes_button,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						finish();

						// After finish, the app's own process is killed, which ends every
						// component running in it.
						Process.killProcess(Process.myPid());
					}
				});
		localBuilder.setNegativeButton(R.string.alert_no_button,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();

					}

				});
		localBuilder.setNeutralButton(R.string.rateus,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}

				});
		
		AlertDialog localAlertDialog = localBuilder.create();
		localAlertDialog.show();
	}
	}
	/**
	 * Set to true when a grid product with uid 100 is parsed; it is static and is not reset when
	 * the lists are cleared.
	 */
	public static boolean hasSpecialAd = false;
	
	/**
	 * Created in onCreate and used by its own listener to fill the ad views.
	 */
	NativeAd nativeAd;
	
}
