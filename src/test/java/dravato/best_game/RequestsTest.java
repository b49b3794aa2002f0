/*
 * Calls each request of the game's ActivityRequestHandler against a Robolectric-run activity and
 * reads back its effect: banner visibility, version and screen height, the intents the activity
 * starts, the saved screenshot file with its scanner broadcast, and the finishing state. A frame
 * is run after each request before its effect is checked.
 */
package dravato.best_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravato.gdx.AbstractGame;
import dravato.gdx.ActivityRequestHandler;
import phone.Phone;

/** The requests that the game makes of the platform, as MainActivity answers them. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    /**
     * A fresh emulated phone for each test, so started intents and broadcasts from one test are
     * not seen by the next.
     */
    Phone phone;
    ActivityRequestHandler platform;

    /**
     * The handler is reached through the activity's application listener, which must be an
     * AbstractGame.
     */
    @Before
    public void start() {
        phone = new Phone();
        platform = ((AbstractGame) phone.activity.getApplicationListener()).getRequestHandler();
    }

    /**
     * Runs one frame, then pops the next intent the activity started; each call consumes one
     * intent, so calls must pair one-to-one with the requests that start activities.
     */
    Intent started() {
        phone.frame();
        return shadowOf(phone.activity).getNextStartedActivity();
    }

    @Test
    public void banner_version_and_screen_height() {
        platform.showAds(true);
        phone.frame();
        assertTrue(phone.banner_visible());
        platform.showAds(false);
        phone.frame();
        assertFalse(phone.banner_visible());
        // "1.0" and 1920 are the version and real height of the emulated phone and app.
        assertEquals("1.0", platform.getVersionCode());
        assertEquals(1920, platform.getRealScreenHeight());
    }

    @Test
    public void share_and_the_pages_open_their_activities() {
        // The share request wraps an ACTION_SEND intent, carrying the recommendation text, inside
        // an ACTION_CHOOSER as its EXTRA_INTENT.
        platform.share();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Let me recommend you this cool game"));

        // Both page requests open a view intent; the store one points at the app's details URL.
        platform.gotoGamePageOnAppStore();
        assertTrue(started().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        platform.gotoDravato();
        assertEquals(Intent.ACTION_VIEW, started().getAction());

        platform.gotoDravatoFB();
        assertTrue(started().getDataString().startsWith("https://www.facebook.com/"));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        // Installing the package only through the shadow changes what the handler sees, with no
        // real app behind it.
        shadowOf(phone.activity.getPackageManager()).installPackage(facebook);
        platform.gotoDravatoFB();
        assertTrue(started().getDataString().startsWith("fb://page/"));
    }

    @Test
    public void a_screenshot_is_saved_in_the_pictures_folder() {
        // A 4 × 4 ARGB bitmap encoded as PNG gives a small, valid image for the handler to write.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        platform.save_screenshot(png.toByteArray());
        // The screenshot is expected as stam_1.png inside a Colors folder under the app's external
        // Pictures directory, and must be non-empty.
        File saved = new File(new File(phone.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Colors"), "stam_1.png");
        assertTrue(saved.length() > 0);
        // Android refuses an app's MEDIA_MOUNTED broadcast: the app asks the scanner for its file.
        Intent scan = shadowOf(phone.activity.getApplication()).getBroadcastIntents().get(0);
        // The first broadcast the application sent must be a scan request for exactly the saved
        // file's URI.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void the_full_screen_ad_ends_the_app() {
        // Showing the full-screen ad leaves the activity finishing once the next frame has run.
        platform.showFullScreenAd();
        phone.frame();
        assertTrue(phone.activity.isFinishing());
    }
}
