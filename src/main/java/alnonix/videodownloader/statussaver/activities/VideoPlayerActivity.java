/*
 * Plays one video from the "video_path" extra, streaming http paths directly and serving local
 * files through a FileProvider URI, with its own controls. A Handler reposts progressRunnable
 * every second to refresh the time labels and seek bar and to auto-hide the toolbar and bottom
 * bar. Each seek removes the pending callback and schedules a fresh one, so only one chain of
 * ticks runs. onPrepared captures the MediaPlayer so applyVolume can mute or unmute, and onPause
 * and onResume save and restore the position in playerState.
 */
package alnonix.videodownloader.statussaver.activities;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import alnonix.videodownloader.statussaver.R;

import java.io.File;

import k.d.b.c.g.a.kx1;
import common.utils.MediaUtils;

import app.main.BaseActivity;
import app.model.ItemInfo;

public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Holds the path and name read from the intent and the position saved in onPause.
     */
    public ItemInfo playerState = new ItemInfo();
    public Handler handler = new Handler();
    public boolean fullscreen = false;
    /**
     * Position recorded on pause; play resumes from it only while it is below the duration, and
     * onCompletion resets it to 0.
     */
    public int pausedPosition;
    /**
     * Counts one-second ticks since the controls were last shown or hidden; the root tap and the
     * auto-hide both reset it to 0.
     */
    public int hideCounter = 0;

    public boolean volumeOn = true;
    public boolean playing = true;
    /**
     * Null until onPrepared runs, and applyVolume does nothing before then.
     */
    public MediaPlayer mediaPlayer;
    public VideoView videoView;
    public AppCompatSeekBar seekBar;
    public Toolbar toolbar;
    public View bottomLayout;
    public TextView totalTimeText;
    public TextView currentTimeText;
    public ImageView playButton;

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            long totalDuration = videoView.getDuration();
            long currentDuration = videoView.getCurrentPosition();

            totalTimeText.setText(MediaUtils.formatDuration(totalDuration));
            currentTimeText.setText(MediaUtils.formatDuration(currentDuration));

            // Max and progress both come from the VideoView in milliseconds, so the thumb sits at
            // the fraction already played.
            seekBar.setMax(videoView.getDuration());
            seekBar.setProgress(videoView.getCurrentPosition());
            // Reposted before the hide check so the chain continues whether or not the controls
            // are hidden on this tick.
            handler.postDelayed(this, 1000);

            // After the controls are shown with the counter at 0, ticks raise it to 1, 2 and 3,
            // and the fourth tick, about four seconds later, hides them; the counter keeps rising
            // while they are hidden, which is why showing them resets it.
            if (toolbar.getVisibility() == View.VISIBLE && hideCounter == 3) {
                hideControls();
                hideCounter = 0;
            } else {
                hideCounter++;
            }
        }
    };

    /**
     * Shared by the auto-hide tick and by tapping the root view while the controls are visible.
     */
    public final void hideControls() {
        Animation fadeOut = AnimationUtils.loadAnimation(VideoPlayerActivity.this, android.R.anim.fade_out);
        toolbar.startAnimation(fadeOut);
        bottomLayout.startAnimation(fadeOut);
        toolbar.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return this.playerState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        kx1.C0("aa3n1nkrfh910lo");
        setContentView(R.layout.activity_video_player);
        // Starts in landscape; the fullscreen toggle switches between landscape and portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.videoView = findViewById(R.id.video_view);
        this.seekBar = findViewById(R.id.seek_bar);
        this.toolbar = findViewById(R.id.toolbar);
        bottomLayout = findViewById(R.id.layout_bottom);
        totalTimeText = findViewById(R.id.tv_total_time);
        currentTimeText = findViewById(R.id.tv_current_time);

        playButton = findViewById(R.id.iv_play);
        // Pausing records the current position; resuming seeks back there unless it is at or past
        // the duration, in which case playback restarts from 0.
        playButton.setOnClickListener(view -> {
            if (videoView != null)
                if (playing) {
                    playing = false;
                    playButton.setImageResource(R.drawable.ic_play);
                    pausedPosition = videoView.getCurrentPosition();
                    videoView.pause();
                } else {
                    playing = true;
                    playButton.setImageResource(R.drawable.ic_pause);
                    if (pausedPosition < videoView.getDuration()) {
                        videoView.seekTo(pausedPosition);
                        videoView.start();
                    } else {
                        videoView.seekTo(0);
                        videoView.start();
                    }

                }
        });

        setSupportActionBar(this.toolbar);
        this.playerState.path = getIntent().getStringExtra("video_path");
        this.playerState.name = getIntent().getStringExtra("video_name");
        Uri uri;
        // A null "video_path" extra would throw here, so callers must always pass it; paths
        // starting with "http" become network URIs, and anything else is a file shared through the
        // "<package>.provider" FileProvider authority, which must cover that file or getUriForFile
        // throws.
        if (playerState.path.startsWith("http")) {
            uri = Uri.parse(playerState.path);
        } else {
            File file = new File(this.playerState.path);
            uri = FileProvider.getUriForFile(VideoPlayerActivity.this, getPackageName() + ".provider", file);
        }
        videoView.setVideoURI(uri);
        this.toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        getSupportActionBar().setTitle(playerState.name);

        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnPreparedListener(this);

        this.videoView.requestFocus();
        this.videoView.start();

        // The first progress tick runs one second after onCreate.
        scheduleProgressUpdate();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_volume) {
            volumeOn = !volumeOn;
            item.setIcon(volumeOn ? R.drawable.ic_volume_up_white_24dp : R.drawable.ic_volume_off_white_24dp);
            this.applyVolume(this.volumeOn);
        } else if (item.getItemId() == R.id.menu_fullscreen) {
            fullscreen = !fullscreen;
            item.setIcon(fullscreen ? R.drawable.ic_fullscreen_white_24dp : R.drawable.ic_fullscreen_exit_white_24dp);
            // The icon and orientation both follow the new flag: fullscreen is portrait.
            setRequestedOrientation(this.fullscreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clamps the target to the range from 0 to the duration: in a 60000 ms video at 58000 ms, next
     * asks for 63000 and gets 60000, and at 3000 ms previous asks for -2000 and gets 0. The
     * pending tick is removed before seeking and rescheduled after, so it cannot overwrite the new
     * progress in between.
     */
    public final void seekToPosition(int progress) {
        if (progress > videoView.getDuration()) {
            progress = videoView.getDuration();
        }


        if (progress <= 0) {
            progress = 0;
        }
        handler.removeCallbacks(progressRunnable);
        videoView.seekTo(progress);
        seekBar.setProgress(progress);
        currentTimeText.setText(MediaUtils.formatDuration(progress));
        scheduleProgressUpdate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Next and previous jump 5000 ms forward or back, relying on seekToPosition's clamp at
            // either end.
            case R.id.iv_next:
                if (videoView != null)
                    seekToPosition(videoView.getCurrentPosition() + 5000);
                break;
            case R.id.iv_prev:
                if (videoView != null)
                    seekToPosition(videoView.getCurrentPosition() - 5000);
                break;
            case R.id.iv_play:
                if (videoView != null)
                    if (playing) {
                        playing = false;
                        playButton.setImageResource(R.drawable.ic_play);
                        pausedPosition = videoView.getCurrentPosition();
                        videoView.pause();
                    } else {
                        playing = true;
                        playButton.setImageResource(R.drawable.ic_pause);
                        if (pausedPosition < videoView.getDuration()) {
                            videoView.seekTo(pausedPosition);
                            videoView.start();
                        } else {
                            videoView.seekTo(0);
                            videoView.start();
                        }

                    }
                break;
            // Tapping the root toggles the controls; showing them resets hideCounter so they stay
            // up for the full auto-hide delay.
            case R.id.root:

                if (toolbar.getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    Animation fadeIn = AnimationUtils.loadAnimation(VideoPlayerActivity.this, android.R.anim.fade_in);
                    toolbar.startAnimation(fadeIn);
                    bottomLayout.startAnimation(fadeIn);
                    toolbar.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    hideCounter = 0;
                }

                break;
        }
    }


    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }


    public void onStartTrackingTouch(SeekBar seekBar) {

        // Stopping the ticks during a drag keeps the runnable from moving the thumb under the
        // user's finger.
        handler.removeCallbacks(progressRunnable);
    }


    public void onStopTrackingTouch(SeekBar seekBar) {

        // Seeks to where the thumb was released and restarts the ticks, which resume a second
        // later.
        int position = seekBar.getProgress();
        handler.removeCallbacks(progressRunnable);
        videoView.seekTo(position);
        scheduleProgressUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the position saved in onPause; it starts at whatever playerState.position
        // holds, and playerState is what onRetainCustomNonConfigurationInstance() returns.
        videoView.seekTo(playerState.position);
    }

    @Override
    public void onPause() {
        super.onPause();
        playerState.position = videoView.getCurrentPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the one-second chain from touching the views of a destroyed
        // activity.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Stored here so a volume toggle made before preparation finished takes effect now.
        this.mediaPlayer = mediaPlayer;
        this.applyVolume(this.volumeOn);
    }

    /**
     * Maps on or off through a log curve: on gives level 100, remaining 0, log 0 and volume 1.0;
     * off gives remaining 100, log equal to maxLog and volume 0.0. Remaining 0 is special-cased
     * because the log of 0 is negative infinity, and both channels get the same value.
     */
    public final void applyVolume(boolean on) {
        if (this.mediaPlayer == null) {
            return;
        }
        int level = 0;
        if (on) {
            level = 100;
        }
        int remaining = 100 - level;
        double log = remaining > 0 ? Math.log(remaining) : 0.0d;
        double maxLog = Math.log(100.0d);
        float volume = (float) (1.0d - (log / maxLog));
        this.mediaPlayer.setVolume(volume, volume);
    }


    /**
     * Resets the state so the next play tap starts from 0 and the button shows the play icon.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        playButton.setImageResource(R.drawable.ic_play);
        pausedPosition = 0;
        playing = false;
    }

    /**
     * Apart from the runnable reposting itself, every tick is scheduled here; the seek paths
     * remove any pending post before calling it.
     */
    public void scheduleProgressUpdate() {
        handler.postDelayed(progressRunnable, 1000);

    }
}
