/*
 * Plays one video given by a file path or URL in the arguments, with play/pause, 5-second skips, a
 * seek bar and auto-hiding controls. onCreateView builds the view once and shows a thumbnail. The
 * first play click finds no MediaPlayer and calls loadVideo, whose prepared callback stores the
 * player, sets the volume, starts playback and begins the once-a-second progressTask loop on
 * handler. Later clicks switch between pause and resume using the shared playing flag and
 * savedPosition, which onCompletion and onPause also update. Every path that reschedules
 * progressTask removes it first, and onDestroy removes it for good.
 */
package app.fragments;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.File;

import com.github.ybq.android.spinkit.style.Circle;
import common.utils.MediaUtils;
import k.d.b.c.g.a.kx1;

import app.main.MainFragment;
import app.model.ItemInfo;

public class VideoPlayerFragment extends MainFragment implements
        View.OnClickListener,
        MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {

    public ImageView thumbnail;
    public LinearLayout progressContainer;
    public ProgressBar loadingBar;
    /**
     * Milliseconds where the next play resumes. onCompletion resets it to 0, and a value at or
     * past the duration makes play restart from 0.
     */
    public int savedPosition;
    public ItemInfo videoInfo=new ItemInfo();

    /**
     * Created with the fragment on the thread that builds it, normally the main thread, so
     * progressTask runs where views can be touched.
     */
    public Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kx1.C0("aa3n1nkrfh910lo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_video_player, container, false);
            // The activity is locked to portrait while this view is built.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoView = rootView.findViewById(R.id.video_view);
            loadingBar = rootView.findViewById(R.id.prgbr);
            progressContainer = rootView.findViewById(R.id.llprgs);
            Circle iconDrawable = new Circle();
            loadingBar.setIndeterminateDrawable(iconDrawable);
            thumbnail = rootView.findViewById(R.id.imgthumb);
            thumbnail.setOnClickListener(new ThumbnailClickListener(this));
            seekBar = rootView.findViewById(R.id.seek_bar);
            toolbar = rootView.findViewById(R.id.toolbar);
            controlsLayout = rootView.findViewById(R.id.layout_bottom);
            totalTimeText = rootView.findViewById(R.id.tv_total_time);
            currentTimeText = rootView.findViewById(R.id.tv_current_time);
            playIcon = rootView.findViewById(R.id.iv_play);
            forwardIcon = rootView.findViewById(R.id.iv_next);
            centerPlayIcon = rootView.findViewById(R.id.iv_play_sam);
            RelativeLayout rootLayout = rootView.findViewById(R.id.root);
            // Tapping the background can only start playback; while a video plays it does nothing.
            rootLayout.setOnClickListener(v -> {
                if (!playing) {
                    playIcon.callOnClick();
                }
            });
            centerPlayIcon.setOnClickListener(v -> {
                playIcon.callOnClick();
            });
            rewindIcon = rootView.findViewById(R.id.iv_prev);
            playIcon.setOnClickListener(this::onPlayPauseClicked);
            forwardIcon.setOnClickListener(v -> {
                // Example: at 57000 ms of a 60000 ms video, 62000 is past the duration, so the
                // press is ignored rather than clamped.
                if (videoView != null && videoView.getCurrentPosition() + 5000 <= videoView.getDuration())
                    seekToPosition(videoView.getCurrentPosition() + 5000);
            });
            rewindIcon.setOnClickListener(v -> {
                // Example: at 3000 ms, -2000 is below zero, so rewind does nothing instead of
                // jumping to the start.
                if (videoView != null && videoView.getCurrentPosition() - 5000 >= 0)
                    seekToPosition(videoView.getCurrentPosition() - 5000);
            });
            playIcon.setImageResource(R.drawable.ic_play);
            videoInfo.path = getArguments().getString("video_path");
            videoInfo.name = getArguments().getString("video_name");
            thumbnail.setVisibility(View.VISIBLE);
            // Type 1 sets the video URI right away and takes the thumbnail from the video path
            // itself. Any other type takes the thumbnail from VIDEO_THUMB and leaves setting the
            // URI to loadVideo.
            if (getArguments().getInt("type", -1) == 1) {
                com.bumptech.glide.Glide.with(Global.getInstance()).load(videoInfo.path).into( thumbnail);
                videoView.setVideoURI(Uri.parse(videoInfo.path));
            } else {
                Global.loadUrlImageDirect(getArguments().getString("VIDEO_THUMB"), thumbnail);
            }
        }
        return rootView;

    }

    /**
     * Clamps to [0, duration]; with a 60000 ms duration, 63000 becomes 60000 and -2000 becomes 0.
     */
    public final void seekToPosition(int position) {
        if (position > videoView.getDuration()) {
            position = videoView.getDuration();
        }
        if (position <= 0) {
            position = 0;
        }

        // The pending tick is removed before seeking so it cannot overwrite the new position, then
        // scheduleProgressUpdate restarts the loop one second later.
        handler.removeCallbacks(progressTask);
        videoView.seekTo(position);
        seekBar.setProgress(position);
        currentTimeText.setText(MediaUtils.formatDuration(position));
        scheduleProgressUpdate();
    }

    public final void hideControls() {
        Animation fadeOut = AnimationUtils.loadAnimation(Global.getInstance(), android.R.anim.fade_out);
        controlsLayout.startAnimation(fadeOut);
        controlsLayout.setVisibility(View.GONE);
    }

    public int hideCounter = 0; // progress ticks while the toolbar is shown; the controls hide when it reaches 3
    /**
     * Returning false marks the error as not handled, so the platform's own error handling still
     * runs after the toast.
     */
    public static boolean showError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(Global.getInstance(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        return false;
    }

    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            long duration = videoView.getDuration();
            long position = videoView.getCurrentPosition();
            totalTimeText.setText(MediaUtils.formatDuration(duration));
            currentTimeText.setText(MediaUtils.formatDuration(position));
            // Max and progress are both in milliseconds, so the thumb position equals the playback
            // position.
            seekBar.setMax(videoView.getDuration());
            seekBar.setProgress(videoView.getCurrentPosition());
            // The task reposts itself before the hide check, so the loop keeps running every
            // second until something removes it.
            handler.postDelayed(this, 1000);
            // Controls hide on the tick where the toolbar is visible and the counter equals 3, and
            // the counter then goes back to 0; on every other tick it grows by one.
            if (toolbar.getVisibility() == View.VISIBLE && hideCounter == 3) {
                hideControls();
                hideCounter = 0;
            } else hideCounter++;
        }
    };




    public boolean soundOn = true;
    /**
     * Starts true because the prepared callback starts playback itself and shows the pause icon to
     * match.
     */
    public boolean playing = true;

    public void onPlayPauseClicked(View v) {
        // player stays null until onPrepared stores it, so any click before preparation loads the
        // video instead of toggling.
        if (player != null) {

            if (videoView != null) {
                thumbnail.setVisibility(View.GONE);
                scheduleProgressUpdate();
                if (playing) {
                    playing = false;
                    playIcon.setImageResource(R.drawable.ic_play);
                    savedPosition= videoView.getCurrentPosition();
                    centerPlayIcon.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);

                    videoView.pause();
                } else {
                    // Type 2 shows the loading bar on resume; onProgressChanged hides it again on
                    // the next seek bar update.
                    if (getArguments().getInt("type", -1) == 2)
                        loadingBar.setVisibility(View.VISIBLE);
                    playing = true;
                    centerPlayIcon.setVisibility(View.GONE);

                    playIcon.setImageResource(R.drawable.ic_pause);
                    // Example: paused at 20000 ms of 60000 resumes at 20000, while a savedPosition
                    // of 60000 or more restarts from 0.
                    if(savedPosition < videoView.getDuration()) {
                        videoView.seekTo(savedPosition);
                        videoView.start();
                    } else{
                        videoView.seekTo(0);
                        videoView.start();
                    }
                }
            }
        }else{
            loadVideo();

        }
    }

    public void scheduleProgressUpdate() {
        // drop a pending update so only one update loop runs at a time
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 1000);
    }

    public MediaPlayer player;


    /**
     * The iv_play case repeats the toggle from onPlayPauseClicked, but it skips the player check
     * and the center icon and loading bar updates.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root:
                if (controlsLayout.getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    Animation fadeIn = AnimationUtils.loadAnimation(Global.getInstance(), android.R.anim.fade_in);
                    controlsLayout.startAnimation(fadeIn);
                    controlsLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.iv_play:
                scheduleProgressUpdate();
                thumbnail.setVisibility(View.GONE);
                if (videoView != null) {
                    if (playing) {
                        playing = false;
                        playIcon.setImageResource(R.drawable.ic_play);
                        savedPosition= videoView.getCurrentPosition();
                        videoView.pause();
                    } else {
                        playing = true;
                        playIcon.setImageResource(R.drawable.ic_pause);
                        if (savedPosition< videoView.getDuration())  {
                            videoView.seekTo(savedPosition);
                            videoView.start();
                        } else {
                            videoView.seekTo(0);
                            videoView.start();
                        }
                    }
                }
                break;
        }
    }



    public final void loadVideo() {
        loadingBar.setVisibility(View.VISIBLE);
        centerPlayIcon.setVisibility(View.GONE);

        videoInfo.path = getArguments().getString("video_path");
        videoInfo.name = getArguments().getString("video_name");
        thumbnail.setVisibility(View.VISIBLE);
        Uri uri = null;
        // A path starting with "http" is used as a URL. Any other path becomes a content URI from
        // FileProvider with the authority <package name>.provider, which that provider must be
        // declared to serve.
        if (videoInfo.path.startsWith("http")) {
            uri = Uri.parse(videoInfo.path);
        } else {
            File file = new File(videoInfo.path);
            uri = FileProvider.getUriForFile(getContext(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
        }

        // Type 1 passes the raw path string as the URI and ignores the one built above; other
        // types use it.
        if (getArguments().getInt("type", -1) == 1) {
            com.bumptech.glide.Glide.with(Global.getInstance()).load(videoInfo.path).into(thumbnail);
            videoView.setVideoURI(Uri.parse(videoInfo.path));
        } else {
            Global.loadUrlImageDirect(getArguments().getString("VIDEO_THUMB"), thumbnail);
            videoView.setVideoURI(uri);
        }


        // Listeners are attached after setVideoURI but before preparation finishes, so the
        // prepared, completion and error callbacks are all in place in time.
        seekBar.setOnSeekBarChangeListener(this);

        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                loadingBar.setVisibility(View.GONE);

                player = mediaPlayer;

                if (player != null) {
                    // logarithmic volume scale
                    int volumeLevel = 100 - (soundOn ? 100 : 0);
                    // soundOn true gives level 0 and volume 1 - 0 = 1; false gives level 100 and 1
                    // - log 100 / log 100 = 0, so sound is fully on or fully off.
                    float volume = (float) (1 - (volumeLevel > 0 ? Math.log(volumeLevel) : 0) / Math.log(100));
                    player.setVolume(volume, volume);
                }


                centerPlayIcon.setVisibility(View.GONE);
                playIcon.setImageResource(R.drawable.ic_pause);
                thumbnail.setVisibility(View.GONE);
                long duration = videoView.getDuration();
                long position = videoView.getCurrentPosition();
                totalTimeText.setText(MediaUtils.formatDuration(duration));
                currentTimeText.setText(MediaUtils.formatDuration(position));
                // Playback starts here without a click, which is why playing can start out true.
                videoView.start();
                // The first progress tick comes one second after playback starts.
                scheduleProgressUpdate();
            }
        });
        videoView.setOnErrorListener(VideoPlayerFragment::showError);
        videoView.requestFocus();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playIcon.setImageResource(R.drawable.ic_play);
        centerPlayIcon.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        savedPosition =0;
        playing = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any seek bar change, including each tick from progressTask, hides the loading bar.
        loadingBar.setVisibility(View.GONE);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the loop while dragging keeps the ticks from moving the thumb under the user's
        // finger.
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressTask);
        // Progress is in milliseconds, so it can be passed to seekTo unchanged before the loop
        // restarts.
        videoView.seekTo(seekBar.getProgress());
        scheduleProgressUpdate();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The position goes to two places: videoInfo.position, which onResume seeks back to, and
        // savedPosition, which the next play resumes from.
        videoInfo.position = videoView.getCurrentPosition();
        // Pausing for the lifecycle leaves the same UI state as a user pause, so the next play
        // click resumes from savedPosition.
        playing = false;
        centerPlayIcon.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        playIcon.setImageResource(R.drawable.ic_play);
        savedPosition= videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only seeks back to the stored position; playback waits for a play click.
        videoView.seekTo(videoInfo.position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the task stops the handler from reposting the loop once the fragment is
        // destroyed.
        handler.removeCallbacks(progressTask);
    }

}
