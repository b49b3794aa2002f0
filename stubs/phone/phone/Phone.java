// Stand-in for the phone and its GL thread: Robolectric hosts MainActivity, and this class does
// what the phone's GPU thread would do for libGDX: it hands over the surface, then draws frames
// at 60 a second on Robolectric's clock. Touches, the back key and the accelerometer reach libGDX
// as Android delivers them.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import dravato.best_game.MainActivity;

public class Phone {
    public static final int FRAMES_PER_SECOND = 60;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final View game_view;
    public final AdView banner;
    final GL10 gl10 = StandInGL.create(GL10.class);
    final AndroidGraphics graphics;
    final SensorManager sensors;
    final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    long frames;

    /** Starts the app as the launcher does and lets libGDX create the game on its surface. */
    public Phone() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        // Robolectric's player doubles its pending events at each lap of a looped track, so the
        // tracks are given an hour: no run here reaches a lap's end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        game_view = layout.getChildAt(0);
        banner = (AdView) layout.getChildAt(1);
        graphics = (AndroidGraphics) activity.getGraphics();
        GL20 gl = StandInGL.create(GL20.class);
        graphics.setGL20(gl);
        Gdx.gl = Gdx.gl20 = gl;
        graphics.onSurfaceChanged(gl10, activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
    }

    /** One frame: the clock moves on, the main thread handles what is due, then libGDX draws. */
    public void frame() {
        long now = frames * 1000 / FRAMES_PER_SECOND;
        frames++;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frames * 1000 / FRAMES_PER_SECOND - now));
        graphics.onDrawFrame(gl10);
    }

    public void run(float seconds) {
        for (int i = Math.round(seconds * FRAMES_PER_SECOND); i > 0; i--)
            frame();
    }

    /** A finger down and up at a screen point, y counted from the top as Android reports it. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    void touch(int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        game_view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Holds the phone tilted: the accelerometer reads x along the screen's width. */
    public void tilt(float x) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] {x, 0, 9.8f}).build());
    }

    public void back() {
        game_view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game_view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frame();
    }

    /**
     * Closes the app as Android does: the activity pauses, stops and is destroyed. Meanwhile a GL
     * thread keeps drawing, as the phone's does, so that libGDX pauses the game and, when the
     * activity is finishing, disposes of it.
     */
    public void close() {
        AtomicBoolean closed = new AtomicBoolean();
        Thread gl_thread = new Thread(() -> {
            while (!closed.get())
                graphics.onDrawFrame(gl10);
        });
        gl_thread.start();
        controller.pause().stop().destroy();
        closed.set(true);
        try {
            gl_thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The simple name of the screen shown. */
    public String screen() {
        return ((Game) activity.getApplicationListener()).getScreen().getClass().getSimpleName();
    }

    public boolean banner_visible() {
        return banner.getVisibility() == View.VISIBLE;
    }
}
