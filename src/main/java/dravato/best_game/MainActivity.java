/*
 * Hosts the libGDX game in an Android activity and carries out the game's platform requests:
 * banner visibility, sharing, store and web links, screenshots and screen size. Requests that
 * touch views are passed to a Handler as message codes. Game code calls in from the render thread,
 * and Android views may only be changed on the UI thread. onCreate builds a layout with the game
 * view underneath and a hidden banner on top, which showAds later toggles.
 */
package dravato.best_game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dravato.best_game.server.AMazingServerEvents;
import dravato.gdx.AbstractGame;
import dravato.gdx.ActivityRequestHandler;

public class MainActivity extends AndroidApplication implements ActivityRequestHandler, AMazingServerEvents {


	/**
	 * Created in the constructor, which Android runs on the main thread, so handleMessage also
	 * runs there and may touch views.
	 */
	protected Handler handler;
	protected AbstractGame mTheGame;

	/**
	 * Message codes for the handler; each request method sends one of them as msg.what.
	 */
	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;

	private final int SHOW_PROGRESS = 2;
	private final int HIDE_PROGRESS = 3;

	private final int SHOW_FULL_SCREEN_AD = 4;

	private final int SHOW_LOADING = 5;
	private final int HIDE_LOADING = 6;

	private final int OPEN_FACEBOOK = 7;

	AdView adView;
	private final String MEDIATION_KEY = "YOUR_MEDIATION_KEY";

	public MainActivity() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only codes with a case below have an effect; any other code reaches the end of
				// the switch and is ignored.
				switch (msg.what) {

				case SHOW_ADS: {
					adView.setVisibility(View.VISIBLE);
					break;
				}

				case HIDE_ADS: {
					adView.setVisibility(View.INVISIBLE);
					break;
				}

				// Ends the application through Gdx.app.exit.
				case SHOW_FULL_SCREEN_AD: {
					Gdx.app.exit();
					break;
				}
				case OPEN_FACEBOOK: {
					try {
						// Throws NameNotFoundException when the Facebook app is not installed,
						// which sends control to the catch, where the page opens in a browser
						// instead.
						getPackageManager().getApplicationInfo(
								"com.facebook.katana", 0);
						Intent intent = new Intent(Intent.ACTION_VIEW, 
								Uri.parse("fb://page/" + "YOUR_FACEBOOK_PAGE_ID"));
						startActivity(intent);
					} catch (PackageManager.NameNotFoundException e) {
						Intent intent = new Intent(Intent.ACTION_VIEW, 
								Uri.parse("https://www.facebook.com/ExampleStudioPage" ));
						startActivity(intent);
					}
					break;
				}

				}
			}
		};
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		// requestWindowFeature must come before setContentView, which is called further down, or
		// Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		View decorView = getWindow().getDecorView();
		// Hides the navigation and status bars so the game fills the whole display, matching
		// getRealScreenHeight.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;    
		decorView.setSystemUiVisibility(uiOptions);
 
		this.mTheGame = new TheGame(this);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

		// The game view is added first so that the banner added later lies above it.
		layout.addView(initializeForView(mTheGame, cfg));

		this.setContentView(layout);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		// Any exception during ad setup is caught and dropped, so the game view already in the
		// layout keeps running.
		try {
			adView = new AdView(this); 
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			// Starts hidden; SHOW_ADS makes it visible when the game calls showAds(true).
			adView.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL); 
			layout.addView(adView, params);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
			e.toString();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		mTheGame.focusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Saves pixels as a PNG under the app's external pictures folder, then adds a copy to the
	 * media store. pixels must be an encoded image that BitmapFactory can decode. If neither
	 * folder name can be created, the method returns without saving; an IOException is logged and
	 * rethrown unchecked.
	 */
	@Override
	public void save_screenshot(byte[] pixels) {

		// try to save the image in a folder of our choice;
		// if it can't be created, fall back to another folder.

		//create the folder:
		File pictures_dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"Colors");
		if (!pictures_dir.exists()) {
			if (!pictures_dir.mkdirs()) {

				pictures_dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"Colors (Example Studio)"+ File.separator);

				if (! pictures_dir.mkdirs()) {
					return;
				}
			}
		}
		// Create a name for the saved image

		String currentDateandTime = (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())).format(new Date());
		// The name is fixed, so each save replaces the previous file at the same path.
		String screenshot_name = "stam_1.png";
		// Save the screenshot to the file and add an icon
		String file_path = pictures_dir.getPath() + File.separator + screenshot_name;

		Bitmap screenshot = BitmapFactory.decodeByteArray(pixels, 0, pixels.length);

		try {
			File screenshot_file = new File(file_path);

			BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(screenshot_file));
			// PNG is lossless, so Android ignores the quality value of 80.
			screenshot.compress(Bitmap.CompressFormat.PNG, 80, outputStream);

			outputStream.flush();
			outputStream.close();

			// Adds a copy to the shared media store. null means that insert failed, and the
			// broadcast is skipped. Only the system may send MEDIA_MOUNTED, so the media scanner is
			// asked for the saved file instead.
			String url = MediaStore.Images.Media.insertImage(getContentResolver(), 
					screenshot, 
					screenshot_name, "");

			if(url == null) 
			{
				return;
			}
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(screenshot_file)));
		} catch (IOException e) {
			Log.d("Colors", e.toString());
			throw new RuntimeException(e);
		}

	}

	/**
	 * Called from game code; the handler applies the visibility change on the UI thread.
	 */
	@Override
	public void showAds(boolean shouldShow) {
		handler.sendEmptyMessage(shouldShow ? SHOW_ADS : HIDE_ADS);

	}


	@Override
	public void showFullScreenAd() {
		handler.sendEmptyMessage(SHOW_FULL_SCREEN_AD);
	}

	@Override
	public void showProgress(boolean shouldShow) {

		handler.sendEmptyMessage(shouldShow ? SHOW_PROGRESS : HIDE_PROGRESS);

	}

	@Override
	public void hideLoading() {
		handler.sendEmptyMessage(HIDE_LOADING);

	}

	@Override
	public void showLoading(boolean shouldShow) {

		handler.sendEmptyMessage(SHOW_LOADING);

	}

	@Override
	public void createPlayer(String nickname) {

	}


	/**
	 * Returns the full display height, including the area used by system bars; TheGame.create uses
	 * it for the first ppu_refresh because those bars are hidden.
	 */
	@Override
	public int getRealScreenHeight() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point realSize = new Point();
		display.getRealSize(realSize);
		return realSize.y;

	}


	/**
	 * Opens a chooser to send a plain-text recommendation; any exception is caught and ignored.
	 */
	@Override
	public void share() {
		try 
		{  Intent sendIntent = new Intent(Intent.ACTION_SEND); 
		String shareBody = "\nLet me recommend you this cool game -\n\nhttps://play.google.com/store/apps/details?id=com.example.spacegame \n\n"; 
		sendIntent.setType("text/plain");  
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Amazing"); 
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody); 
		startActivity(Intent.createChooser(sendIntent, "Choose one ..."));
		} catch(Exception e) {}

	}


	/**
	 * Returns the package's versionName, despite the method name, and "1.00" if the lookup throws.
	 */
	@Override
	public String getVersionCode() {
		String versionName = "1.00";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;


	}


	/**
	 * Starts the viewer directly on the calling thread, unlike gotoDravatoFB, which goes through
	 * the handler.
	 */
	@Override
	public void gotoDravato() {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW) 
		.setData(Uri.parse("http://examplestudio.example"));
		startActivity(goToMarket);

	}

	@Override
	public void gotoGamePageOnAppStore() {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW) 
		.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.spacegame"));
		startActivity(goToMarket);
	}

	/**
	 * Posted to the handler so the package lookup and the activity start run on the UI thread.
	 */
	@Override
	public void gotoDravatoFB() {
		handler.sendEmptyMessage(OPEN_FACEBOOK);
	}

	@Override
	public boolean showingByebyeAd() {
		return false;
	}


	@Override
	public void onEvent(AMazingServerEventResponseType event_response_type,
			Object... params) {
		
	}


	@Override
	public void updatePlayerData(String id, int num_level, int num_lives,
			int num_coins, int diamond) {
		
	}


	/**
	 * Returns an empty path whatever the input.
	 */
	@Override
	public String selectFileToEdit(String initialFilePath) {
		return "";
	}


}
