/*
 * Activity that shows one interstitial ad, either a local image file (media type 1) or HTML markup
 * rendered in a WebView (types 0 and 2), configured entirely from launch Intent extras. For HTML,
 * onPageStarted arms a timeout runnable. onPageFinished calls timeoutCheck, which clears the
 * timeout flag once progress reaches 100 and then reveals the close button and dim backdrop. For
 * images, a worker thread decodes the file and hands off to showViewHandler on the main thread.
 * Impression and click URLs go out through NetworkTask, and each lifecycle event (close, destroy,
 * click, chargeable, error) is sent as a broadcast for listeners elsewhere.
 */
package com.dorretec.android.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.core.net.config.Constants;
import com.sdk.core.net.NetworkTask;
import com.sdk.core.net.request.RequestError;
import com.sdk.core.net.request.RequestListener;
import com.sdk.core.net.request.SimpleRequest;
import com.sdk.core.image.ImageLoader;
import com.sdk.core.util.DisplayUtil;
import com.sdk.core.TaskExecutor;
import com.sdk.core.StudyData;
import com.sdk.core.Logger;
import com.dorretec.android.network.UrlManager;
import com.dorretec.android.share.AdInfoKey;
import com.dorretec.android.share.ShareUtil;

import java.io.FileInputStream;
import java.util.concurrent.Callable;

/**
 * Every field below keeps its initializer as a default when the matching extra is absent, because
 * onCreate only overwrites it for non-null extras.
 */
public class InterstitialView extends Activity implements AdInfoKey {
	/**
	 * In image mode this is a file path opened with FileInputStream; in HTML modes it is the
	 * markup itself, which LoadingURL base64-encodes and passes to loadData.
	 */
	private String viewInfo		= "";
	private RelativeLayout rootMain;
	private RelativeLayout backgroundLayout;
	private RelativeLayout popupLayout;

	/**
	 * Written by the decode thread in imageTypeSetting and read on the main thread only after
	 * showViewHandler receives its message, so the read follows a completed decode.
	 */
	private Bitmap mAdBitmap = null;
	private ImageView imageView;
	private WebView myWebView;
	private ImageView btn_close;
	private ImageView btn_logo;
	
	/**
	 * 0 and 2 both take the HTML path and 1 the image path; any other value leaves popupLayout
	 * empty.
	 */
	private int mediaType	= 0;
	private int deviceW;
	private int deviceH;
	
	private String bgcolor	= "#000000";
	/**
	 * True once a click has launched, or is launching, an external screen; onDestroy then skips
	 * cancelling networkTask so the click tracking request can finish after the activity closes.
	 * onResume resets it.
	 */
	private boolean isLandingGo = false;
	/**
	 * Milliseconds between onPageStarted and the timeout check; filled from the "response_time"
	 * extra.
	 */
	private int webloading_timeout	= 3000;
	private int adWidth				= 0;
	private int adHeight			= 0;
	/**
	 * Position code 1 to 8 handled by closePos; 3 and any unknown value place the button at the
	 * right top.
	 */
	private int closePostion		= 3;
	private int logoPostion			= 1;
	/**
	 * Filled from the "isdialog" extra: 1 gives a dimmed backdrop and a popup sized to the ad's
	 * aspect ratio by resize(); other values skip both steps.
	 */
	private int resizeStyle			= 1;
	
	/**
	 * Tracking URLs from the Intent; a null or empty value means that request is not sent.
	 */
	private String sspimp	= null;
	private String dspimp	= null;
	private String dspclick 	= null;
	private String sspclick 	= null;
	private String chksspclick 	= null;
	private String landingurl	= "";
	private String product_attr = null;
	
	/**
	 * Static, so it is shared by every instance in the process; it holds the i_request_key of the
	 * last SSP click that succeeded. onCreate resets it to "", so de-duplication only spans clicks
	 * made after that reset.
	 */
	private static String SAVEREQUESTKEY = "";
	/**
	 * Only the most recent request is kept: every simpleServerapi or requestSSPClick call replaces
	 * it, so the cancel in onDestroy reaches that last task alone.
	 */
	private NetworkTask networkTask;
	
	private ImageLoader uiLoad;
	
	/**
	 * Tracking requests show no progress UI, so both callbacks are left empty.
	 */
	private NetworkTask.ProgressListener progressbarListener = new NetworkTask.ProgressListener() {
		
		@Override
		public void show() {
			
		}
		
		@Override
		public void hide() {
			
		}
	};
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Back first walks the WebView's history. With no history left it broadcasts the close event
	 * (value 0), and super then finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (myWebView != null && myWebView.canGoBack()) {
			myWebView.goBack();
			return;
		} else {
			closeEvnet();
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All extras are read before super.onCreate, and requestWindowFeature runs before
		// setContentView, which Android requires for window features.
		Intent intent = getIntent();
		// On a fresh instance timeoutRun is still null, so this call does nothing.
		timeoutHandlerRemove();
		resizeStyle = intent.getIntExtra("isdialog", 1);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mediaType		= intent.getIntExtra("mediatype", 0);
		webloading_timeout = intent.getIntExtra("response_time", 3000);
		viewInfo = intent.getStringExtra("viewinfo");
		adWidth = intent.getIntExtra("width", 0);
		adHeight = intent.getIntExtra("height", 0);
		closePostion = intent.getIntExtra("closePostion", 3); 
		uiLoad = new ImageLoader();
		// Resetting here lets the first SSP click after each launch go out, whatever an earlier
		// instance stored.
		SAVEREQUESTKEY = "";
		
		if(intent.getStringExtra("sspimp") != null) {
			sspimp= intent.getStringExtra("sspimp");
		}
		
		if(intent.getStringExtra("dspimp") != null) {
			dspimp= intent.getStringExtra("dspimp");
		}
		
		if(intent.getStringExtra("landingurl") != null) {
			landingurl= intent.getStringExtra("landingurl");
		}
		
		if (intent.getStringExtra("dspclick") != null) {
			dspclick = intent.getStringExtra("dspclick");
		}
		
		if(intent.getStringExtra("sspclick") != null) { 
			sspclick = intent.getStringExtra("sspclick");
		}
		
		if(intent.getStringExtra("chksspclick") != null) { 
			chksspclick = intent.getStringExtra("chksspclick");
		}
		
		if(intent.getStringExtra("product_attr") != null) {
			product_attr = intent.getStringExtra("product_attr");
		}
		
		if(intent.getStringExtra("bgcolor") != null) {
			bgcolor = intent.getStringExtra("bgcolor");
		}
		
		// A blank or whitespace-only value keeps the default 1. The parse uses the untrimmed
		// string, so a value must be plain digits.
		if(intent.getStringExtra("logoposition") != null) {
			String position = intent.getStringExtra("logoposition");
			if(position.trim().length() > 0) {
				logoPostion = Integer.valueOf(position);
			}
		}
		
		super.onCreate(savedInstanceState);
		rootMain = new RelativeLayout(this);
		RelativeLayout.LayoutParams paramFill = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		rootMain.setLayoutParams(paramFill);
		
		// Full-screen backdrop added before popupLayout, so it draws underneath it; it stays GONE
		// until timeoutCheck shows it after the HTML page has loaded.
		backgroundLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams paramFill2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		backgroundLayout.setLayoutParams(paramFill2);
		backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
		// Only the dialog style gets a semi-transparent black dim; other styles keep the
		// transparent colour set just above.
		if(resizeStyle == 1) {
			changBackgroundColor(backgroundLayout, "#88000000");
		}
		
		rootMain.addView(backgroundLayout);
		
		popupLayout = new RelativeLayout(this);
		
		rootMain.addView(popupLayout);
		
		backgroundLayout.setVisibility(View.GONE);
		
		// The image path adds its close button to rootMain right away, while the HTML path waits
		// until timeoutCheck adds one to popupLayout after the page finishes.
		switch (mediaType) {
		case 0:
			htmlTypeSetting(popupLayout);
			break;
		case 1:
			imageTypeSetting(popupLayout);
			createCloseBtn(rootMain);
			break;
		case 2:
			htmlTypeSetting(popupLayout);
			break;
		default:
			break;
		}
		
		setContentView(rootMain);
		
		// Screen size is read after setContentView and is used only for the resize calculations
		// below.
		DisplayMetrics di = getApplicationContext().getResources().getDisplayMetrics();
		deviceW = di.widthPixels;
		deviceH = di.heightPixels;
		
		if(resizeStyle == 1) {
			resize();
		}
	}


	/**
	 * Builds params of the given size with CENTER_IN_PARENT, so the popup always sits in the
	 * middle of rootMain.
	 */
	private RelativeLayout.LayoutParams resizeLayoutParms(int width, int heigh) {
		RelativeLayout.LayoutParams resizeParam = new RelativeLayout.LayoutParams(width, heigh);
		
		resizeParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		return resizeParam;
	}
	
	/**
	 * Fits the popup to the ad's aspect ratio. In portrait the width comes from nearSize(160,
	 * deviceW) and the height is scaled from it; in landscape the height comes from nearSize(240,
	 * deviceH). For example, if nearSize returned 720 for a 320x480 ad, realH = round(720 / 320 *
	 * 480) = 1080. With no ad size the popup gets the full device dimensions.
	 */
	private void resize() {
		RelativeLayout.LayoutParams refParam = resizeLayoutParms(deviceW, deviceH);
		float realH = 0f;
		float realW = 0f;
		
		if(deviceW < deviceH) {
			if(adWidth > 0 && adHeight > 0) {
				realW = ShareUtil.getInstance().nearSize(160, deviceW);
				// realW is a float, so this division is not truncated to an integer before the
				// multiply.
				realH = (float)Math.round(realW / adWidth * adHeight);
				refParam = resizeLayoutParms(Math.round(realW), Math.round(realH));
			}
		} else {
			if(adWidth > 0 && adHeight > 0) {
				realH = ShareUtil.getInstance().nearSize(240, deviceH);
				realW = (float)Math.round(realH / adHeight * adWidth);
				refParam = resizeLayoutParms(Math.round(realW), Math.round(realH));
			}
		}
		Logger.debug("realW : " + realW);
		Logger.debug("realH : " + realH);
		Logger.debug("realW : " + DisplayUtil.dpToPx(getApplicationContext(), realW));
		Logger.debug("realH : " + DisplayUtil.dpToPx(getApplicationContext(), realH));
		popupLayout.setLayoutParams(refParam);
	}
	
	/**
	 * Same as resize(), but the popup takes the full device width in portrait or the full height
	 * in landscape. For example, on a 1080-wide portrait screen a 320x50 ad gives realH =
	 * round(1080 / 320 * 50) = round(168.75) = 169.
	 */
	private void resizeForWidth() {
		RelativeLayout.LayoutParams refParam = resizeLayoutParms(deviceW, deviceH);
		float realH = 0f;
		float realW = 0f;
		if(deviceW < deviceH) {
			if(adWidth > 0 && adHeight > 0) {
				realW = deviceW;
				realH = (float)Math.round(realW / adWidth * adHeight);
				refParam = resizeLayoutParms(Math.round(realW), Math.round(realH));
			}
		} else {
			if(adWidth > 0 && adHeight > 0) {
				realH = deviceH;
				realW = (float)Math.round(realH / adHeight * adWidth);
				refParam = resizeLayoutParms(Math.round(realW), Math.round(realH));
			}
		}
		Logger.debug("realW : " + realW);
		Logger.debug("realH : " + realH);
		Logger.debug("realW : " + DisplayUtil.dpToPx(getApplicationContext(), realW));
		Logger.debug("realH : " + DisplayUtil.dpToPx(getApplicationContext(), realH));
		popupLayout.setLayoutParams(refParam);
	}
	
	/**
	 * A non-blank value is normalised by StudyData.toColorString and then parsed. Null or blank
	 * text gives transparent. If parsing throws, the exception is only logged and the view keeps
	 * its previous background.
	 */
	public void changBackgroundColor(View targetView, String colorValue) {
		if(targetView != null) {
			try {
				if(colorValue != null && colorValue.length() > 0) {
					if(colorValue.trim().length() > 0) {
						Logger.debug("bgcolor : " + bgcolor);
						targetView.setBackgroundColor(Color.parseColor(StudyData.toColorString(colorValue.trim())));
						return;
					}
				}
				targetView.setBackgroundColor(Color.TRANSPARENT);
			} catch (Exception e) {
				Logger.error("changBackgroundColor : inter backgroundcolor Exception");
			}
			
		}
	}
	
	
	/**
	 * Cancels any pending reveal before starting, then creates a hidden ImageView whose image
	 * ImageLoader loads and delivers as a Bitmap in msg.obj. Each call adds a new ImageView to
	 * root.
	 */
	@SuppressLint("HandlerLeak")
	private void createCloseBtn(final RelativeLayout root) {
		if(closeBtnShowRunnable != null) {
			closeBtnShowHandler.removeCallbacks(closeBtnShowRunnable);
			closeBtnShowRunnable = null;
		}
		
		if(root != null) {
			btn_close = new ImageView(this);
			
			btn_close.setVisibility(View.INVISIBLE);
			
			// Created on the main thread, so the loader's message and the view changes below run
			// on the UI thread.
			Handler handlerClose = new Handler() {

				@Override
				public void dispatchMessage(Message msg) {
					Bitmap bitmaps = (Bitmap)msg.obj;
					setCloseImageInfo(root, btn_close, new BitmapDrawable(bitmaps));
					
					btn_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The close event with value 0 is broadcast here, and onDestroy later
							// broadcasts value 1, so one tap produces both events.
							closeEvnet();
							finish();
						}
					});
					super.dispatchMessage(msg);
				}
				
			};
			uiLoad.load(this, root, handlerClose);
		}
	}
	
	/**
	 * Pending reveal of the close button; createCloseBtn, the runnable itself and buttonRemove
	 * cancel and clear it so at most one stays queued.
	 */
	private Runnable closeBtnShowRunnable = null;
	private Handler closeBtnShowHandler = new Handler();
	
	/**
	 * Adds the view and waits for its first layout, because closePos needs the measured width and
	 * height. The listener removes itself so it runs once; the removal call is picked by API
	 * level, since removeOnGlobalLayoutListener exists only from Jelly Bean on.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setCloseImageInfo(final RelativeLayout root, final ImageView targetView, Drawable dr) {
		if(targetView != null) {
			targetView.setImageDrawable(dr);
			
			targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				@SuppressWarnings("deprecation")
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					int width = targetView.getMeasuredWidth();
					int height = targetView.getMeasuredHeight();
					btn_close.setLayoutParams(closePos(root, closePostion, width, height));
					
					closeBtnShowRunnable = new Runnable() {
						public void run() {
							btn_close.setVisibility(View.VISIBLE);
							if(closeBtnShowRunnable != null) {
								closeBtnShowHandler.removeCallbacks(closeBtnShowRunnable);
								closeBtnShowRunnable = null;
							}
						}
					};
					// The reveal runs 10 ms after the new layout params are set, on the
					// main-thread handler.
					closeBtnShowHandler.postDelayed(closeBtnShowRunnable, 10);
				}
			});
			root.addView(targetView);
			
		}
	}
	
	/**
	 * Loads the logo image through ImageLoader's LOGO type. Tapping it opens the opt-in/out URL
	 * from UrlManager in an external viewer; the click work goes through TaskExecutor, which
	 * starts a further thread to launch the intent.
	 */
	@SuppressLint("HandlerLeak")
	private void createLogoBtn(final ViewGroup root) {
		
		if(root != null) {
			btn_logo = new ImageView(getApplicationContext());
			
			Handler handlerLogo = new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					Bitmap bitmaps = (Bitmap)msg.obj;
					setLogoImageInfo(root, btn_logo, new BitmapDrawable(bitmaps));
					
					btn_logo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							TaskExecutor.execute(new Callable<Boolean>() {
								@Override
								public Boolean call() {
									new Thread(new Runnable() {
										@Override
										public void run() {
											Intent intent = null;
											intent = new Intent("android.intent.action.VIEW", Uri.parse(UrlManager.getOptInoutUrl(getApplicationContext())));
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
										}
									}).start();
									return true;
								}
							});
						}
					});
					super.dispatchMessage(msg);
				}
			};
			uiLoad.load(ImageLoader.ImageType.LOGO, getApplicationContext(), handlerLogo);
		}
	}
	
	/**
	 * Keeps the logo GONE until the first global layout has run, then places it with logoPos and
	 * shows it. Like the close button, the listener removes itself after one pass.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setLogoImageInfo(final ViewGroup root, final ImageView targetView, Drawable dr) {
		if(targetView != null) {
			btn_logo.setVisibility(View.GONE);
			
			targetView.setImageDrawable(dr);
			
			targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				@SuppressWarnings("deprecation")
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					
					btn_logo.setLayoutParams(logoPos(root, logoPostion));
					btn_logo.setVisibility(View.VISIBLE);
				}
			});
			
			root.addView(targetView);
		}
	}
	
	/**
	 * The image fills popupLayout with FIT_XY, so it stretches to whatever size resize() gave the
	 * popup. The file is decoded off the main thread. Only a successful decode posts to
	 * showViewHandler; a failed decode or an exception leaves the ad unshown and sends no
	 * broadcast.
	 */
	private void imageTypeSetting(RelativeLayout layout) {

		RelativeLayout.LayoutParams paramFill = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		imageView = new ImageView(getApplicationContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(Color.TRANSPARENT);
		imageView.setLayoutParams(paramFill);
		
		layout.addView(imageView);
		
		createLogoBtn(layout);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					FileInputStream fis = new FileInputStream(viewInfo);
					
					mAdBitmap = BitmapFactory.decodeStream(fis);
					
					if(mAdBitmap != null) {
						// View changes must happen on the UI thread, so this message hands the
						// decoded bitmap over to showViewHandler.
						showViewHandler.sendEmptyMessage(0);
					}
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * Runs on the main thread once the bitmap is ready. It fires the SSP and DSP impression URLs,
	 * shows the image, and broadcasts error code 0 followed by the chargeable event, then wires up
	 * the ad click.
	 */
	@SuppressLint("HandlerLeak")
	Handler showViewHandler = new Handler() {
		@Override
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public void dispatchMessage(Message msg) {
			
			Message m = new Message();
			
			if(sspimp != null && !"".equals(sspimp)) {
				m.obj = "Ssp_imp";
				simpleServerapi(sspimp, m);
			}
			
			if(dspimp != null && !"".equals(dspimp)) {
				m.obj = "Dsp_imp";
				simpleServerapi(dspimp, m);
			}
			imageView.setImageDrawable(new BitmapDrawable(getResources(), mAdBitmap));
			sendErrorEvent(0);
			chargeEvnet();
			
			// A click marks a landing, sends the click broadcast and tracking, opens the landing
			// URL and finishes. This work runs through TaskExecutor rather than on the click
			// thread.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TaskExecutor.execute(new Callable<Boolean>() {
						@Override
						public Boolean call() {
							
							isLandingGo = true;
							clickEvnet();
							clickLanding();
							finish();
							
							return true;
						}
					});
					
				}
			});
		}
		
	};
	
	/**
	 * Does nothing when landingurl is empty. Otherwise the SSP click is de-duplicated in
	 * requestSSPClick and the DSP click is always sent. The browser intent starts on its own
	 * thread; if it fails, isLandingGo goes back to false so onDestroy will cancel the pending
	 * request.
	 */
	private void clickLanding() {
		if(landingurl != null && !"".equals(landingurl)) {
			isLandingGo = true;
			requestSSPClick();
			if(dspclick != null && !"".equals(dspclick)) {
				
				Message dspmsg = new Message();
				dspmsg.obj = "Dsp_click";
				simpleServerapi(dspclick, dspmsg);
			}
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingurl));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						isLandingGo = false;
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Sends page console output to the error log and shows JavaScript alert and confirm calls as
	 * native dialogs. Returning true tells the WebView the client handles the dialog, and the
	 * buttons then settle the JsResult through confirm or cancel.
	 */
	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Logger.error(consoleMessage.message() + '\n' + consoleMessage.messageLevel() + '\n' + consoleMessage.sourceId());
			return super.onConsoleMessage(consoleMessage);
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(view.getContext()).setMessage(message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					result.confirm();
				}
			})
			.setCancelable(true)
			.create()
			.show();
			
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			
			new AlertDialog.Builder(view.getContext())
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			})
			.create()
			.show();
			
			return true;
		}
		
	}
	
	/**
	 * The WebView is transparent so the dim backdrop shows around the ad content. Empty markup
	 * finishes the activity at once, before setContentView runs.
	 */
	private void htmlTypeSetting(final RelativeLayout layout) {
		RelativeLayout.LayoutParams paramFill = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		myWebView = new WebView(getApplicationContext());
		myWebView.setBackgroundColor(0x00000000);
		myWebView.setLayoutParams(paramFill);
		
		layout.addView(myWebView);
		
		if(viewInfo != null && viewInfo.length() > 0) {
			
			LoadingURL(viewInfo, false);
		} else {
			finish();
		}
	}
	
	/**
	 * htmlLoading is a debug-only progress bar that grows by seven asterisks for each resource
	 * loaded below 100%. isTimeout stays true until timeoutCheck sees the page fully loaded.
	 */
	private String htmlLoading		= "";
	private boolean isTimeout		= true;
	private Runnable timeoutRun;

	/**
	 * Every navigation the ad content tries is treated as a click and opened outside this WebView.
	 * Both the callback and the task return true, so the WebView itself never navigates.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			TaskExecutor.execute(new Callable<Boolean>() {
				
				@Override
				public Boolean call() {
					isLandingGo = true;
					requestSSPClick();
					
					// URLs containing "opt_bridge" still send the SSP click but skip the ADCLICK
					// broadcast.
					if(!url.contains("opt_bridge")) {
						clickEvnet();
					}
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Logger.debug("shouldOverrideUrlLoading : url : " + url);
								// URLs with the three listed prefixes become app intents. An
								// intent: URI is parsed, given the BROWSABLE category, and has its
								// component and selector cleared, so only activities that accept
								// browsable intents can receive it rather than one named in the
								// URI.
								if (url.startsWith("intent:") || url.startsWith("kakaolink:") || url.startsWith("market:")) {
									
										final Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
										if (url.startsWith("intent:")) {
											intent.addCategory(Intent.CATEGORY_BROWSABLE);
											intent.setComponent(null);
											intent.setSelector(null);
										}
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									
								} else {
									
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}
								// The activity finishes only after startActivity succeeds. A parse
								// or launch exception keeps the ad open and resets isLandingGo.
								finish();
							} catch (Exception e) {
								isLandingGo = false;
								e.printStackTrace();
							}
						}
					}).start();
					return true;
				}
			});
			
			return true;
		}
		
		@Override
		public void onLoadResource(WebView view,
				String url) {
			super.onLoadResource(view, url);
			Logger.debug("★ RESOURCE URL : " + url);
			Logger.debug("\n");
			int p = view.getProgress();
			
			Logger.debug("★ " + htmlLoading + view.getProgress() + "( % )");
			if(p < 100) {
				htmlLoading += "*******";
			}
			Logger.debug("\n");
		}

		/**
		 * May run more than once per load; each run that finds progress at 100 adds another close
		 * button and repeats the success broadcasts.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			timeoutCheck();
			super.onPageFinished(view, url);
		}

		/**
		 * Each page start sets isTimeout back to true and posts a fresh check after
		 * webloading_timeout ms. If the page has not reached 100% by then, error -900 is broadcast
		 * and the activity finishes, except when product_attr is "4", which skips the timeout.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.debug("onPageStarted : ");
			
			timeoutRun = new Runnable() {
				
				@Override
				public void run() {
					Logger.debug("timeout check");
					
					if(product_attr != null) {
						if(!product_attr.equals("4")) {
							if(isTimeout) {
								Logger.debug("timeout check  false");
								sendErrorEvent(-900);
								finish();
							} else {
								Logger.debug("timeout check  true");
							}
						} else {
							Logger.debug("product_attr('FRONT MOVIE' doesn't use 'TIMEOUT'!) : " + product_attr);
						}
					} else {
						if(isTimeout) {
							Logger.debug("timeout check  false");
							sendErrorEvent(-900);
							finish();
						} else {
							Logger.debug("timeout check  true");
						}
					}
					
					timeoutHandlerRemove();
				}
			};
			
			isTimeout = true;
			timeoutHandler.postDelayed(timeoutRun, webloading_timeout);
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Load errors are only logged; a page that fails to finish is handled by the timeout
		 * runnable.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			Logger.debug("errorCode : " + errorCode);
			Logger.debug("description : " + description);
			
			super.onReceivedError(view, errorCode, description, failingUrl);
			
		}
	}

	
	private Handler timeoutHandler = new Handler();
	/**
	 * Cancels the posted timeout check, if any, and drops the reference so a later call does
	 * nothing.
	 */
	public void timeoutHandlerRemove() {
		if(timeoutRun != null) {
			timeoutHandler.removeCallbacks(timeoutRun);
			timeoutRun = null;
		}
	}
	
	/**
	 * A page counts as loaded only when the device has a network connection and progress is at
	 * least 100. With no network, isTimeout is forced true, so the pending timeout check will
	 * report -900.
	 */
	private void timeoutCheck() {
		
		if(myWebView != null) {
			
			if(StudyData.checkNetwork(this)) {
				int p = myWebView.getProgress();
				if(p >= 100) {
					isTimeout = false;
					
					createCloseBtn(popupLayout);
					backgroundLayout.setVisibility(View.VISIBLE);
					sendErrorEvent(0);
					chargeEvnet();
				}
			} else {
				isTimeout = true;
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	public void LoadingURL(final String strURL, final boolean keepHistory) {
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setVerticalScrollbarOverlay(true);
		myWebView.getSettings().setGeolocationEnabled(true);
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); 
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		myWebView.setWebViewClient(new MyWebViewClient());
		
		if(sspimp != null && !"".equals(sspimp)) {
			Message msp = new Message();
			msp.obj = "Ssp_imp";
			simpleServerapi(sspimp, msp);
		}
		
		myWebView.setWebChromeClient(new MyWebChromeClient());
		// Loading is posted 100 ms later on a main-thread Handler. Any exception while encoding or
		// loading closes the ad.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					String b64 = Base64.encodeToString(strURL.getBytes("UTF-8") , Base64.DEFAULT);
					Logger.debug("userAgent : " + myWebView.getSettings().getUserAgentString());
					Logger.debug("myWebView : " + strURL);
					myWebView.loadData(b64 , "text/html; charset=utf-8" , "base64");
				} catch (Exception e) {
					Logger.debug(e.getMessage());
					finish();
				}
				
			}
		}, 100);
	}
	
	/**
	 * Frees the close button's bitmap, removes the WebView from its parent before destroying it,
	 * and cancels the last network task unless a landing was launched. It then clears the timeout
	 * and broadcasts the finish event with value 1.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("onDestroy");
		buttonRemove(btn_close);
		
		if(myWebView != null) {
			myWebView.clearCache(true);
			popupLayout.removeView(myWebView);
			myWebView.destroy();
		}
		if(!isLandingGo) {
			if (networkTask != null) {
				networkTask.cancel(true);
			}
		} 
		isLandingGo = false;
		timeoutHandlerRemove();
		destroyEvnet();
	}
	
	/**
	 * Finish broadcast with adfinish_value 0 for a user close; destroyEvnet sends the same action
	 * with 1.
	 */
	private void closeEvnet() {
		Intent intent = new Intent("com.dorretec.android.action.FINISH");
		intent.putExtra("adfinish_value", 0);
		sendBroadcast(intent);
	}
	
	private void destroyEvnet() {
		Intent intent = new Intent("com.dorretec.android.action.FINISH");
		intent.putExtra("adfinish_value", 1);
		sendBroadcast(intent);
	}
	
	private void clickEvnet() {
		Intent intent = new Intent("com.dorretec.android.action.ADCLICK");
		sendBroadcast(intent);
	}
	
	private void chargeEvnet() {
		Intent intent = new Intent("com.dorretec.android.action.CHARGEABLE");
		sendBroadcast(intent);
	}
	
	/**
	 * Code 0 is broadcast when the ad displays successfully, and -900 when the HTML timeout
	 * expires.
	 */
	private void sendErrorEvent(int errorCode) {
		Intent intent = new Intent("com.dorretec.android.action.ADERROR");
		intent.putExtra("aderror_type", errorCode);
		sendBroadcast(intent);
	}
	
	/**
	 * Builds params from two RelativeLayout rules plus margins; this overload uses WRAP_CONTENT,
	 * and the one below takes an explicit size.
	 */
	private RelativeLayout.LayoutParams createImageViewLayout(int align, int constrains, int l, int t, int r, int b) {
		
		RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnLayout.addRule(align);
		btnLayout.addRule(constrains);
		btnLayout.setMargins(l, t, r, b);
		return btnLayout;
	}
	
	private RelativeLayout.LayoutParams createImageViewLayout(int align, int constrains, int l, int t, int r, int b, int width, int height) {
		RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(width, height);
		btnLayout.addRule(align);
		btnLayout.addRule(constrains);
		btnLayout.setMargins(l, t, r, b);
		return btnLayout;
	}

	/**
	 * isLandingGo is cleared when the user comes back to the ad. WebView onResume and onPause are
	 * forwarded only below Android M, and overridePendingTransition(0, 0) turns off transition
	 * animations.
	 */
	@Override
	protected void onResume() {
		isLandingGo = false;
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if(myWebView != null) {
				myWebView.onResume();
			}
		}

		overridePendingTransition(0, 0);
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if(myWebView != null) {
				myWebView.onPause();
			}
		}
		
		overridePendingTransition(0, 0);
		super.onPause();
	}
	
	/**
	 * Recycles the bitmap shown in the view, clears its background and cancels any queued reveal,
	 * so no callback touches the button after destroy.
	 */
	private void buttonRemove(ImageView removeView) {
		if (removeView != null) {
			recycleBitmap(removeView);
			removeView.setBackgroundDrawable(null);
		}

		if(closeBtnShowRunnable != null) {
			closeBtnShowHandler.removeCallbacks(closeBtnShowRunnable);
			closeBtnShowRunnable = null;
		}
	}

	/**
	 * Margins come from root's laid-out size and the button's measured size, with a 30 px edge
	 * gap. For example, root 1080x1920 with a 60x60 button gives centerW = 540 - 30 = 510, centerH
	 * = 960 - 30 = 930, and middleH = 1920 - 60 - 30 = 1830 for the bottom positions.
	 */
	private RelativeLayout.LayoutParams closePos(RelativeLayout root, int position, int width, int height) {
		RelativeLayout.LayoutParams p = null;
		int defaultM = 30;
		int centerW = (root.getWidth() / 2) - (width / 2);
		int centerH = (root.getHeight() / 2) - (height / 2);
		int middleH = root.getHeight() - height - defaultM;
		
		switch (position) {
		case 1: // left top
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_TOP, defaultM, defaultM, 0, 0);
			break;

		case 2: // top center
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_TOP, centerW, defaultM, 0, 0);
			break;

		case 3: // right top
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_TOP, 0, defaultM, defaultM, 0);
			break;

		case 4: // left middle
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_TOP, defaultM, centerH, 0, 0);
			break;

		case 5: // right middle
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_TOP, 0, centerH, defaultM, 0);
			break;

		case 6: // left bottom
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_BOTTOM, defaultM, middleH, 0, 0);
			break;

		case 7: // bottom center
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_BOTTOM, centerW, middleH, 0, 0);
			break;

		case 8: // right bottom
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_BOTTOM, 0, middleH, defaultM, 0);
			break;
		default:
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_TOP, 0, defaultM, defaultM, 0);
			break;
		}
		
		return p;
	}

	/**
	 * The logo is a fixed 20 dp square; only its size goes through dpToPx. For example, at density
	 * 2 it is 40 px, and in a 720-wide root centerW = 360 - 20 = 340.
	 */
	private RelativeLayout.LayoutParams logoPos(ViewGroup root, int position) {
		RelativeLayout.LayoutParams p = null;
		
		int resizeGap = 25;
		int resizeWidth = 20;
		int resizeHeight = 20;
		
		// the gap stays in raw pixels, only the logo size is converted from dp
		int defaultM = resizeGap;
		int reSizeW = DisplayUtil.dpToPx(getApplicationContext(), resizeWidth);
		int reSizeH = DisplayUtil.dpToPx(getApplicationContext(), resizeHeight);
		
		int centerW = (root.getWidth() / 2) - (reSizeW / 2);
		int centerH = (root.getHeight() / 2) - (reSizeH / 2);
		int middleH = root.getHeight() - reSizeH - defaultM;
		
		switch (position) {
		case 1: // left top
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_TOP, defaultM, defaultM, 0, 0, reSizeW, reSizeH);
			break;

		case 2: // top center
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_TOP, centerW, defaultM, 0, 0, reSizeW, reSizeH);
			break;

		case 3: // right top
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_TOP, 0, defaultM, defaultM, 0, reSizeW, reSizeH);
			break;

		case 4: // left middle
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_TOP, defaultM, centerH, 0, 0, reSizeW, reSizeH);
			break;

		case 5: // right middle
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_TOP, 0, centerH, defaultM, 0, reSizeW, reSizeH);
			break;

		case 6: // left bottom
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_BOTTOM, defaultM, middleH, 0, 0, reSizeW, reSizeH);
			break;

		case 7: // bottom center
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_BOTTOM, centerW, middleH, 0, 0, reSizeW, reSizeH);
			break;

		case 8: // right bottom
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_BOTTOM, 0, middleH, defaultM, 0, reSizeW, reSizeH);
			break;
		default:
			p = createImageViewLayout(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_TOP, 0, defaultM, defaultM, 0, reSizeW, reSizeH);
			break;
		}
		
		return p;
	}

	/**
	 * Recycling frees the bitmap's pixel memory, so the view must not be drawn with it again.
	 * Clearing the callback stops the drawable from holding a reference back to the view.
	 */
	private static void recycleBitmap(ImageView iv) {
		Drawable d = iv.getDrawable();
		if (d != null && d instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			if (b != null) {
				b.recycle();
			}
		}
		if(d != null)
			d.setCallback(null);
	}
	

	/**
	 * 과금 로그 서버 전송 메시지
	 * */
	public void simpleServerapi(String url, Message msg) {
		// msg.obj must be a String label; it is captured before the request runs so the log lines
		// name the request. The outcome is only logged, with no retry.
		final String act = (String)msg.obj;
		Logger.debug("sendapi -->" + act+" : request");
		networkTask = new NetworkTask(this, new Handler(), false, false);
		networkTask.setProgressListener(progressbarListener);
		SimpleRequest request = new SimpleRequest(this, url, msg);
		request.setListener(new RequestListener() {
			@Override
			public void onConnection(Context ctx, RequestError.ErrorCode e, RequestError error,
					Message msg) {
				if (e == RequestError.ErrorCode.NETWORK_SUCCESS) {
					Logger.debug("sendapi -->" + act+" : success");
					
				} else {
					Logger.debug("sendapi -->" + act+" : fail");
				}
			}
			@Override
			public void onInternetNotSupport(Context ctx, RequestError error,
					Message msg) {
				Logger.debug("sendapi -->" + act+" : onInternetNotSupport");
			}
		});
		networkTask.execute(request);
	}
	
	/**
	 * Skipped when chksspclick equals Constants.Sentinel.VALUE. Otherwise the i_request_key query
	 * parameter of sspclick is compared with SAVEREQUESTKEY and the request goes out only if they
	 * differ. The key is stored only on success, so a failed send can go out again on the next
	 * click.
	 */
	private void requestSSPClick() {
		
		if (sspclick != null && !"".equals(sspclick)) {
			if(!Constants.Sentinel.VALUE.equals(chksspclick)) {
				final String request_key = Uri.parse(sspclick).getQueryParameter("i_request_key");
				
				Logger.debug("SAVEREQUESTKEY -->" + SAVEREQUESTKEY + " : request");
				Logger.debug("request_key -->" + request_key + " : request");
				Logger.debug("sendapi -->" + sspclick + " : request");
				if (!SAVEREQUESTKEY.equals(request_key)) {
					networkTask = new NetworkTask(this, new Handler(), false, false);
					networkTask.setProgressListener(progressbarListener);
					SimpleRequest request = new SimpleRequest(this, sspclick, null);
					request.setListener(new RequestListener() {
						@Override
						public void onConnection(Context ctx, RequestError.ErrorCode e, RequestError error, Message msg) {
							if (e == RequestError.ErrorCode.NETWORK_SUCCESS) {
								Logger.debug("sendapi -->" + sspclick + " : success");
								SAVEREQUESTKEY = request_key;
							} else {
								Logger.debug("sendapi -->" + sspclick + " : fail");
							}
						}
						@Override
						public void onInternetNotSupport(Context ctx, RequestError error, Message msg) {
							Logger.debug("sendapi -->" + sspclick + " : onInternetNotSupport");
						}
					});
					networkTask.execute(request);
				} else {
					Logger.debug("sendapi -->" + sspclick + " : 이미 보냈음 안보냄");
				}
			}
		}
	}
}
