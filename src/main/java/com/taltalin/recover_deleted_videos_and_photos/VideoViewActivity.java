/*
 * Shows one video file, named by a path in the launching intent, in a VideoView with a seek bar,
 * elapsed and total time labels, and play, pause and delete controls. Three click targets (the
 * video frame, the play button and the toggle button) share the playing flag, and every start
 * branch resumes from the seek bar's progress. A self-rescheduling runnable on a Handler copies
 * the player position into the seek bar and elapsed label every 200 ms while playing. The prepared
 * listener sets the bar's range, and the completion listener resets it. Deleting removes the file
 * after a confirm dialog and returns to the video gallery screen.
 */
package com.taltalin.recover_deleted_videos_and_photos;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * <p> Video Viewer Activity </p>
 * <p> Plays a single video with a seek bar and lets the user delete the file. </p>
 */
public class VideoViewActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    //---------------------------------------------------------------------------------------------------------------------
    /*________________________Init Variables________________________*/
    public int videoDuration = 0;
    /**
     * Created with no looper argument during activity construction, so progressRunnable runs on
     * the UI thread. Every start branch posts it, and every pause branch and the completion
     * listener remove it.
     */
    public Handler progressHandler = new Handler();
    /**
     * True between a start and the next pause or completion. Each of the three play controls acts
     * on the old value and then flips it, so they all share this one field.
     */
    public boolean playing = false;
    public VideoView videoView;
    public SeekBar seekBar;
    public ImageButton backButton, toggleButton, deleteButton, playButton;
    public TextView startTimeView, endTimeView;
    public FrameLayout videoFrame;
    /**
     * Path from the launching intent, used by the player, the metadata retriever and the delete
     * dialog.
     */
    public String videoPath;
    //---------------------------------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------------------------------
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            //Update seekbar if video is playing
            if (videoView.isPlaying()) {
                // Position is in milliseconds, matching the seek bar's max set from getDuration()
                // in onPrepared. Setting progress from here reports fromUser as false, so
                // onProgressChanged does not seek back.
                int currentPosition = videoView.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                try {
                    startTimeView.setText(formatTime(currentPosition) + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Only an exact match with videoDuration resets the bar and label to zero and
                // stops the loop; otherwise the loop ends once isPlaying() turns false.
                if (currentPosition == videoDuration) {
                    seekBar.setProgress(0);
                    startTimeView.setText("00:00");
                    progressHandler.removeCallbacks(progressRunnable);
                    return;
                }
                // Re-posting keeps about five updates per second; a 10 000 ms video gets roughly
                // 50 before it ends.
                progressHandler.postDelayed(progressRunnable, 200);
            }
            //Draw the seekbar at the end and remove runnable callbacks
            else {
                // Reached when the player is no longer playing: the bar is drawn full and the
                // label shows the total, for example 125000 ms as 02:05.
                seekBar.setProgress(videoDuration);
                try {
                    startTimeView.setText(formatTime(videoDuration) + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                progressHandler.removeCallbacks(progressRunnable);
            }
        }
    };
    //---------------------------------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------------------------------
    /**
     * <p> On activity creation </p>
     * <p> Method handles: binding the views, loading the video and wiring the player and delete controls. </p>
     *
     * @param savedInstanceState saved state, or null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        toggleButton = findViewById(R.id.play5);
        backButton = findViewById(R.id.btnback1);
        videoView = findViewById(R.id.video1);
        videoFrame = findViewById(R.id.frame);
        seekBar = findViewById(R.id.sbVideo);
        // With max set to the duration in milliseconds, a drag delivers a millisecond position to
        // onProgressChanged.
        seekBar.setOnSeekBarChangeListener(this);
        startTimeView = findViewById(R.id.tvStartVideo);
        endTimeView = findViewById(R.id.tvEndVideo);
        playButton = findViewById(R.id.btnPlayVideo);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        new MediaController(this);

        // The launching intent must carry a "videoUrl" string extra. With no extras at all,
        // getExtras() returns null and this line throws.
        videoPath = getIntent().getExtras().getString("videoUrl");
        videoView.setVideoPath(videoPath);
        // Requests a position 100 ms in before any play click. Each later start seeks again to the
        // seek bar's progress.
        videoView.seekTo(100);
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        // The retriever is opened on the path and released right away. None of its metadata is
        // read, so a file it cannot open still leaves the player screen up.
        try {
            metaRetriever.setDataSource(videoPath);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            //create an alert dialog on click
            @Override
            public void onClick(View view) {
                // Stored in the field so the dialog's Yes handler can reach the same File. It is
                // rebuilt from videoPath on each delete click.
                videoFile = new File(videoPath);
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoViewActivity.this);
                // Not cancelable, so only Yes or No closes the dialog.
                builder.setCancelable(false);
                builder.setMessage("Really want to delete?");
                //if the yes button is clicked then the video file is deleted
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A missing file skips both toasts and just closes the dialog.
                        if (videoFile.exists()) {
                            boolean deleted = videoFile.delete();
                            if (deleted) {
                                startActivity(new Intent(getApplicationContext(), GalleryVideoActivity.class));
                                finish();
                                Toast.makeText(VideoViewActivity.this, "Video Deleted" , Toast.LENGTH_SHORT ).show();
                                // Asks the media scanner to rescan the deleted file's URI so the
                                // system media index can catch up with the removal.
                                VideoViewActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
                            } else {
                                Toast.makeText(VideoViewActivity.this, "Video not deleted" , Toast.LENGTH_SHORT ).show();
                            }

                        }

                        dialogInterface.dismiss();
                    }
                });
                //if the no button is clicked then the alert dialog is dismissed
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                });
                //creating an alert dialog
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Until this runs, videoDuration is 0 and the bar's max is its default. A play
                // click before preparation therefore seeks to the bar's current progress.
                videoDuration = videoView.getDuration();
                seekBar.setMax(videoDuration);

                startTimeView.setText("00:00");

                try {
                    // Total length label. For example, 3725000 ms gives 62 minutes and 5 seconds,
                    // shown as 62:05, because minutes are not wrapped into hours.
                    endTimeView.setText(formatTime(videoDuration) + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        videoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When pausing, the frame puts the play icon on the toggle button, and it clears
                // that icon when starting. The play and toggle buttons clear it in both branches.
                if (playing) {
                    toggleButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);

                    videoView.pause();
                    progressHandler.removeCallbacks(progressRunnable);

                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);

                } else {

                    toggleButton.setBackground(null);

                    // Seeking to the bar's progress first makes a drag made while paused, or the
                    // reset to zero after completion, decide where playback resumes.
                    videoView.seekTo(seekBar.getProgress());
                    videoView.start();
                    progressHandler.postDelayed(progressRunnable, 200);

                    videoView.setVisibility(View.VISIBLE);

                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);
                }

                // Flipped after the branch has run, so the branch read the old state.
                playing = !playing;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {


                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                playButton.setVisibility(View.VISIBLE);


                toggleButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                // Rewinds the player and the bar together, so the next start, which seeks to the
                // bar's progress, plays from the beginning. Clearing playing makes the next click
                // of any control take the start branch.
                videoView.seekTo(0);

                seekBar.setProgress(0);
                startTimeView.setText("00:00");

                progressHandler.removeCallbacks(progressRunnable);

                playing = false;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("", "play status " + playing);


                // Cleared before the branch, so this button removes the toggle button's icon
                // whether it pauses or starts.
                toggleButton.setBackground(null);

                // Same pause and start steps as the frame listener, apart from the toggle icon,
                // and driven by the same playing flag.
                if (playing) {
                    videoView.pause();
                    progressHandler.removeCallbacks(progressRunnable);

                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                } else {

                    videoView.seekTo(seekBar.getProgress());
                    videoView.start();
                    progressHandler.postDelayed(progressRunnable, 200);

                    videoView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);
                }

                playing = !playing;
            }
        });

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the play button's listener step for step, so either control can pause or
                // resume the same playback.
                toggleButton.setBackground(null);

                if (playing) {
                    videoView.pause();
                    progressHandler.removeCallbacks(progressRunnable);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);

                } else {

                    videoView.seekTo(seekBar.getProgress());
                    videoView.start();
                    progressHandler.postDelayed(progressRunnable, 200);
                    videoView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);
                }

                playing = !playing;
            }
        });
    }
    //---------------------------------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Opens the video gallery screen and finishes this one, so both the system back action and
        // the back button lead to the gallery rather than to whatever screen launched the player.
        startActivity(new Intent(this, GalleryVideoActivity.class));
        finish();
    }
    //---------------------------------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------------------------------
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek. Programmatic setProgress calls from the runnable and
        // completion listener pass false here.
        if (fromUser) {
            videoView.seekTo(progress);
            try {
                // Also updates the elapsed label while paused, because the runnable is not posted
                // then.
                startTimeView.setText(formatTime(progress) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    //---------------------------------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------------------------------
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    //---------------------------------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------------------------------
    public String formatTime(long millis) {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Whole minutes, truncated. For 125000 ms this is 2.
        long mins = unit.toMinutes(millis);
        // Seconds left over after the whole minutes: 125 − 120 = 5, so the result is "02:05".
        // Milliseconds below a second are dropped.
        long secs = unit.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(mins);

        return String.format("%02d:%02d", mins, secs);
    }
    //---------------------------------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------------------------------
    public File videoFile = null;
    //---------------------------------------------------------------------------------------------------------------------

}
