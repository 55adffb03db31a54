/*
 * Acts as a splash screen: after showing the main layout it waits on a Timer, then reads the
 * "intro" preference through Global and opens either the home screen or the intro screen. It
 * finishes itself after either launch, so this screen does not stay on the back stack. onDestroy
 * cancels the timer, so leaving before the delay ends drops the pending launch.
 */
package alnonix.videodownloader.statussaver;

import android.content.Intent;
import android.os.Bundle;

import app.main.BaseActivity;

import alnonix.videodownloader.statussaver.activities.IntroActivity;
import alnonix.videodownloader.statussaver.home.HomeActivity;
import alnonix.videodownloader.statussaver.utils.Global;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    /**
     * Owned by this activity instance and cancelled in onDestroy.
     */
    public Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_main);
        // The delay is 2000 ms, and the task runs on the Timer's own background thread, not the UI
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The default is false when the key was never written, so a first run goes to the
                // intro screen.
                if (Global.getInstance().prefs.getBoolean("intro", false)) {
                    Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(MainActivity.this, IntroActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(intent);
                    finish();
                }
            }

        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

}
