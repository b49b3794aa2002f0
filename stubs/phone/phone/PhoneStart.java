// Stand-in for the phone: starts the game under Robolectric and plays the steps of -Dphone
// ("wait SECONDS; tap X Y; tilt X; back"), printing what the user sees after each step.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneStart {
    static final String[] SETTINGS = {"best_time", "best_gems", "best_level", "sessions_count", "in_progress", "sound_on"};

    @Test
    public void start() {
        String steps = System.getProperty("phone", "").trim();
        Phone phone = new Phone();
        report(phone, "start");
        for (String step : (steps.isEmpty() ? "wait 15" : steps).split(";")) {
            String[] words = step.trim().split("\\s+");
            switch (words[0]) {
                case "wait": phone.run(Float.parseFloat(words[1])); break;
                case "tap": phone.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
                case "tilt": phone.tilt(Float.parseFloat(words[1])); break;
                case "back": phone.back(); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            report(phone, step.trim());
        }
    }

    static void report(Phone phone, String step) {
        StringBuilder started = new StringBuilder();
        for (Intent intent; (intent = shadowOf(phone.activity).getNextStartedActivity()) != null; )
            started.append(' ').append(intent.getAction()).append(' ').append(intent.getData());
        StringBuilder settings = new StringBuilder();
        Map<String, ?> saved = Gdx.app.getPreferences("settings").get();
        for (String key : SETTINGS)
            settings.append(' ').append(key).append('=').append(saved.get(key));
        System.out.println("[" + step + "] screen=" + phone.screen() + " banner=" + (phone.banner_visible() ? "shown" : "hidden")
                + " started=[" + started.toString().trim() + "] finishing=" + phone.activity.isFinishing()
                + " settings:" + settings);
    }
}
