/*
 * Plays one of seven recorded prayers and shows its text in a WebView, with a seek bar and elapsed
 * and total time labels. onCreate reads the section index from the launching intent, runs the
 * matching setup method to build the MediaPlayer and wire the play button and seek bar, then loads
 * that section's Gurmukhi page. Starting playback begins a once-a-second loop through the shared
 * handler that moves the seek bar and time label until the player stops. When the track completes,
 * the player is released and the same setup method builds a fresh one. The language dialog swaps
 * the page between three asset prefixes for the current section, and the activity also posts a
 * notification, loads banner and interstitial ads, and handles menu actions.
 */
package com.syvevia.nitnemwithhdaudio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class DetailActivity extends AppCompatActivity {
    /**
     * Created when the activity is constructed, so its posted progress updates run on the UI
     * thread. onDestroy clears every pending post before the player is released.
     */
    private final Handler handler = new Handler();

    /**
     * Order matters: the dialog's chosen position 0, 1 or 2 selects the g_, h_ or e_ page prefix
     * in showLanguageDialog.
     */
    final CharSequence[] languageNames = {" Gurmukhi ", " Hindi " ," English "};
    AlertDialog languageDialog;

    private InterstitialAd interstitialAd;
    /**
     * sectionIndex is 0 to 6 and picks the recording, the page and the setup method in onCreate,
     * showLanguageDialog and the completion listener, so those three chains must list the sections
     * in the same order.
     */
    int sectionIndex,backPressSlot;
    ImageButton playStopButton, pauseButton;

    TextView currentTimeView, durationView;

    WebView webView;
    /**
     * Replaced by a new instance after each completed playback, so code must read this field at
     * the time of use rather than keep an older reference.
     */
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;

    /**
     * Setup runs before the page loads because the setup method assigns the player, seek bar and
     * time views that later callbacks use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Keeping the screen on lets the text stay visible while the audio plays without touch.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle b = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an intent without "val" opens the first
        // section.
        sectionIndex = b.getInt("val");

        webView = (WebView) findViewById(R.id.webview);

        // Indexes 0 to 6 each pick one setup method and its Gurmukhi page; the language dialog can
        // later replace the page.
        if(sectionIndex == 0){
            setupJapjiSahib();
            webView.loadUrl("file:///android_asset/g_japji.html");
        }
        else if(sectionIndex == 1){
            setupJaapSahib();
            webView.loadUrl("file:///android_asset/g_jaap.html");
        }
        else if(sectionIndex == 2){
            setupTavSahib();
            webView.loadUrl("file:///android_asset/g_tav.html");
        }
        else if(sectionIndex == 3){
            setupChaupaiSahib();
            webView.loadUrl("file:///android_asset/g_chaupai.html");
        }
        else if(sectionIndex == 4){
            setupAnandSahib();
            webView.loadUrl("file:///android_asset/g_anand.html");
        }
        else if(sectionIndex == 5){
            setupRehrasSahib();
            webView.loadUrl("file:///android_asset/g_rehras.html");
        }
        else if(sectionIndex == 6){
            setupKirtanSohila();
            webView.loadUrl("file:///android_asset/g_kirtan.html");
        }

        // The interstitial starts loading here so it may be ready by the time onBackPressed asks
        // for it.
        requestInterstitialAd();
        loadBannerAd();
        showNotification();


    }




    /**
     * The banner is added to the container at once, but the container stays hidden until an ad
     * actually arrives, so a failed load leaves no empty strip on screen.
     */
    private void loadBannerAd() {
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad));

        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_banner);
        adContainer.setVisibility(View.GONE);
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);

            }
        });
    }


    private void showNotification() {

        // Notification id 0 is reused on each call, so opening another section replaces the
        // earlier notification instead of adding a second one.
        NotificationCompat.Builder mBuilder =
                (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Nitnem")
                        .setContentText("With HD Audio"
                        );
        //Notification will close once clicked
        mBuilder.setAutoCancel(true);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, DetailActivity.class);

        // With CLEAR_TOP and SINGLE_TOP, tapping the notification while a DetailActivity is at the
        // top of its task reuses that instance instead of stacking another copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The section rides along, so a tap that starts a new DetailActivity opens the same prayer.
        resultIntent.putExtra("val", sectionIndex);

        // Request code 0 with FLAG_UPDATE_CURRENT means a later call updates the extras of the
        // existing pending intent, so the notification opens the section that posted it last.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder.build());
    }






    /**
     * Builds the player for section 0 and binds the shared controls to it. It is called from
     * onCreate and again from the completion listener, so it must create a fresh player each time
     * and leave the old one to the caller to release.
     */
    private void setupJapjiSahib() {


        currentTimeView = (TextView) findViewById(R.id.currentTime);
        durationView = (TextView) findViewById(R.id.duration);

        // The listener is set again on each call; setting it replaces the previous one.
        playStopButton = (ImageButton) findViewById(R.id.ButtonPlayStop);
        playStopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startPlayback();
            }
        });


        mediaPlayer = MediaPlayer.create(DetailActivity.this, R.raw.japji_sahib);
        seekBar =(SeekBar)findViewById(R.id.seek);
        // The seek bar range is the track length in milliseconds, so seek bar progress and player
        // position share the same unit.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            // Returning false leaves the touch to the SeekBar itself, which still moves its thumb;
            // onSeekTouch then reads that progress on each touch event.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSeekTouch(v);
                return false;

            }
        });

        int totalDuration = mediaPlayer.getDuration();
        // Whole minutes, then the remaining seconds. For 125000 ms that is 2 minutes and 125 - 120
        // = 5 seconds, shown as "02:05"; minutes are not capped at 59, so 3725000 ms shows
        // "62:05".
        String totalTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalDuration), TimeUnit.MILLISECONDS.toSeconds(totalDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration)));
        durationView.setText(totalTime);
    }

    /**
     * Same steps as setupJapjiSahib, with the recording for section 1.
     */
    private void setupJaapSahib() {


        currentTimeView = (TextView) findViewById(R.id.currentTime);
        durationView = (TextView) findViewById(R.id.duration);

        playStopButton = (ImageButton) findViewById(R.id.ButtonPlayStop);
        playStopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startPlayback();
            }
        });


        mediaPlayer = MediaPlayer.create(DetailActivity.this, R.raw.jaap_sahib);
        seekBar =(SeekBar)findViewById(R.id.seek);
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSeekTouch(v);
                return false;

            }
        });

        int totalDuration = mediaPlayer.getDuration();
        String totalTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalDuration), TimeUnit.MILLISECONDS.toSeconds(totalDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration)));
        durationView.setText(totalTime);
    }

    /**
     * Same steps as setupJapjiSahib, with the recording for section 2.
     */
    private void setupTavSahib() {


        currentTimeView = (TextView) findViewById(R.id.currentTime);
        durationView = (TextView) findViewById(R.id.duration);

        playStopButton = (ImageButton) findViewById(R.id.ButtonPlayStop);
        playStopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startPlayback();
            }
        });


        mediaPlayer = MediaPlayer.create(DetailActivity.this, R.raw.tav);
        seekBar =(SeekBar)findViewById(R.id.seek);
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSeekTouch(v);
                return false;

            }
        });

        int totalDuration = mediaPlayer.getDuration();
        String totalTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalDuration), TimeUnit.MILLISECONDS.toSeconds(totalDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration)));
        durationView.setText(totalTime);
    }

    /**
     * Same steps as setupJapjiSahib, with the recording for section 3.
     */
    private void setupChaupaiSahib() {


        currentTimeView = (TextView) findViewById(R.id.currentTime);
        durationView = (TextView) findViewById(R.id.duration);

        playStopButton = (ImageButton) findViewById(R.id.ButtonPlayStop);
        playStopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startPlayback();
            }
        });


        mediaPlayer = MediaPlayer.create(DetailActivity.this, R.raw.chaupai_sahib);
        seekBar =(SeekBar)findViewById(R.id.seek);
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSeekTouch(v);
                return false;

            }
        });

        int totalDuration = mediaPlayer.getDuration();
        String totalTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalDuration), TimeUnit.MILLISECONDS.toSeconds(totalDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration)));
        durationView.setText(totalTime);
    }

    /**
     * Same steps as setupJapjiSahib, with the recording for section 4.
     */
    private void setupAnandSahib() {


        currentTimeView = (TextView) findViewById(R.id.currentTime);
        durationView = (TextView) findViewById(R.id.duration);

        playStopButton = (ImageButton) findViewById(R.id.ButtonPlayStop);
        playStopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startPlayback();
            }
        });


        mediaPlayer = MediaPlayer.create(DetailActivity.this, R.raw.anand_sahib);
        seekBar =(SeekBar)findViewById(R.id.seek);
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSeekTouch(v);
                return false;

            }
        });

        int totalDuration = mediaPlayer.getDuration();
        String totalTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalDuration), TimeUnit.MILLISECONDS.toSeconds(totalDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration)));
        durationView.setText(totalTime);
    }

    /**
     * Same steps as setupJapjiSahib, with the recording for section 5.
     */
    private void setupRehrasSahib() {


        currentTimeView = (TextView) findViewById(R.id.currentTime);
        durationView = (TextView) findViewById(R.id.duration);

        playStopButton = (ImageButton) findViewById(R.id.ButtonPlayStop);
        playStopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startPlayback();
            }
        });


        mediaPlayer = MediaPlayer.create(DetailActivity.this, R.raw.rehras_sahib);
        seekBar =(SeekBar)findViewById(R.id.seek);
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSeekTouch(v);
                return false;

            }
        });

        int totalDuration = mediaPlayer.getDuration();
        String totalTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalDuration), TimeUnit.MILLISECONDS.toSeconds(totalDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration)));
        durationView.setText(totalTime);
    }

    /**
     * Same steps as setupJapjiSahib, with the recording for section 6.
     */
    private void setupKirtanSohila() {


        currentTimeView = (TextView) findViewById(R.id.currentTime);
        durationView = (TextView) findViewById(R.id.duration);

        playStopButton = (ImageButton) findViewById(R.id.ButtonPlayStop);
        playStopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startPlayback();
            }
        });


        mediaPlayer = MediaPlayer.create(DetailActivity.this, R.raw.kirtan_sohila);
        seekBar =(SeekBar)findViewById(R.id.seek);
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onSeekTouch(v);
                return false;

            }
        });

        int totalDuration = mediaPlayer.getDuration();
        String totalTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalDuration), TimeUnit.MILLISECONDS.toSeconds(totalDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration)));
        durationView.setText(totalTime);
    }

    /**
     * Seeks only while the player is playing. When paused, the player keeps its position, and the
     * next updateProgress sets the seek bar back to that position.
     */
    private void onSeekTouch(View v) {
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            mediaPlayer.seekTo(sb.getProgress());
        }
    }

    /**
     * Starting the player before updateProgress matters: updateProgress keeps rescheduling only
     * while isPlaying is true, so the order starts the once-a-second loop.
     */
    private void startPlayback() {

        try {
            mediaPlayer.start();
            updateProgress();
            // The play button hides and the pause button shows, so only one of the two controls is
            // visible at a time.
            playStopButton = (ImageButton) findViewById(R.id.ButtonPlayStop);
            playStopButton.setVisibility(View.GONE);
            pauseButton = (ImageButton) findViewById(R.id.media_pause);
            pauseButton.setVisibility(View.VISIBLE);

        } catch (IllegalStateException ise) {
            mediaPlayer.pause();

        }

    }

    /**
     * The ad object is built at most once because the null check guards creation, and the close
     * listener set here starts loading the next ad.
     */
    private void createInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad));

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    //load the next ad
                    requestInterstitialAd();
                }
            });
        }
    }

    /**
     * Returns false until the ad object exists, which lets callers use it before any request has
     * been made.
     */
    private boolean isInterstitialReady() {
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        }
        return false;
    }
    /**
     * createInterstitialAd creates the ad object once, and later calls reuse it.
     */
    private void requestInterstitialAd() {

        // Each call sends a new load request on the single ad object, even if an earlier ad is
        // already loaded.
        createInterstitialAd();
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * moveTaskToBack(true) sends the whole task behind other apps without finishing this activity,
     * so onDestroy does not run and the player is not released here.
     */
    public void backg(View v){
        moveTaskToBack(true);
        Toast.makeText(this,"App running in background",Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new dialog on each call and stores it in languageDialog so the item listener can
     * dismiss it after a choice.
     */
    public void showLanguageDialog(){

        AlertDialog.Builder languageDialogBuilder = new AlertDialog.Builder(DetailActivity.this);

        languageDialogBuilder.setTitle("Select Language");

        // Passing -1 as the checked item means no language starts selected, and a choice fires on
        // the first tap.
        languageDialogBuilder.setSingleChoiceItems(languageNames, -1 , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The selection lasts only while this page is shown; onCreate always loads the g_
                // page, so reopening the screen returns to Gurmukhi.
                switch (which){

                    case 0:{

                        if(sectionIndex == 0){
                            webView.loadUrl("file:///android_asset/g_japji.html");
                        }
                        else if(sectionIndex == 1){
                            webView.loadUrl("file:///android_asset/g_jaap.html");
                        }
                        else if(sectionIndex == 2){
                            webView.loadUrl("file:///android_asset/g_tav.html");
                        }
                        else if(sectionIndex == 3){
                            webView.loadUrl("file:///android_asset/g_chaupai.html");
                        }
                        else if(sectionIndex == 4){
                            webView.loadUrl("file:///android_asset/g_anand.html");
                        }
                        else if(sectionIndex == 5){
                            webView.loadUrl("file:///android_asset/g_rehras.html");
                        }
                        else if(sectionIndex == 6){
                            webView.loadUrl("file:///android_asset/g_kirtan.html");
                        }
                        break;
                    }
                    case 1:{
                        if(sectionIndex == 0){
                            webView.loadUrl("file:///android_asset/h_japji.html");
                        }
                        else if(sectionIndex == 1){
                            webView.loadUrl("file:///android_asset/h_jaap.html");
                        }
                        else if(sectionIndex == 2){
                            webView.loadUrl("file:///android_asset/h_tav.html");
                        }
                        else if(sectionIndex == 3){
                            webView.loadUrl("file:///android_asset/h_chaupai.html");
                        }
                        else if(sectionIndex == 4){
                            webView.loadUrl("file:///android_asset/h_anand.html");
                        }
                        else if(sectionIndex == 5){
                            webView.loadUrl("file:///android_asset/h_rehras.html");
                        }
                        else if(sectionIndex == 6){
                            webView.loadUrl("file:///android_asset/h_kirtan.html");
                        }
                        break;
                    }
                    case 2:{
                        if(sectionIndex == 0){
                            webView.loadUrl("file:///android_asset/e_japji.html");
                        }
                        else if(sectionIndex == 1){
                            webView.loadUrl("file:///android_asset/e_jaap.html");
                        }
                        else if(sectionIndex == 2){
                            webView.loadUrl("file:///android_asset/e_tav.html");
                        }
                        else if(sectionIndex == 3){
                            webView.loadUrl("file:///android_asset/e_chaupai.html");
                        }
                        else if(sectionIndex == 4){
                            webView.loadUrl("file:///android_asset/e_anand.html");
                        }
                        else if(sectionIndex == 5){
                            webView.loadUrl("file:///android_asset/e_rehras.html");
                        }
                        else if(sectionIndex == 6){
                            webView.loadUrl("file:///android_asset/e_kirtan.html");
                        }
                        break;
                    }

                }
                // Dismissing happens after any choice, including one that matches no case, so the
                // dialog never stays open after a tap.
                languageDialog.dismiss();
            }
        });


        languageDialog = languageDialogBuilder.create();
        languageDialog.show();

    }

    /**
     * cancelAll removes every notification this app has posted, not only the one with id 0 posted
     * by showNotification.
     */
    public void cancelNotification(){

        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();

    }


    /**
     * Copies the player position to the seek bar, and while the player is playing it posts itself
     * again one second later and updates the elapsed time label. Once the player is not playing,
     * no new post is made, so the loop ends by itself after a pause or stop.
     */
    public void updateProgress() {

        // Progress is set on every call, even when not playing, so the thumb matches the player at
        // the moment the loop ends.
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            Runnable progressUpdate = new Runnable() {
                public void run() {
                    updateProgress();
                }
            };
            handler.postDelayed(progressUpdate, 1000);
            int currentMediaDuration = mediaPlayer.getCurrentPosition();
            // Uses the same minutes and seconds split as the total duration label; 61000 ms shows
            // "01:01".
            String currentTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentMediaDuration), TimeUnit.MILLISECONDS.toSeconds(currentMediaDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentMediaDuration)));
            currentTimeView.setText(currentTime);
        } else {
            mediaPlayer.pause();
        }

        // The listener is built and set again on each tick; each new one replaces the last, and it
        // only acts when the track ends.
        MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                // On completion the controls return to the play state and the elapsed label reads
                // "00:00" before the player is rebuilt.
                pauseButton = (ImageButton) findViewById(R.id.media_pause);
                pauseButton.setVisibility(View.GONE);
                playStopButton = (ImageButton) findViewById(R.id.ButtonPlayStop);
                playStopButton.setVisibility(View.VISIBLE);
                currentTimeView.setText("00:00");
                // The finished player is reset and released before the setup method assigns a
                // fresh player to the same field.
                DetailActivity.this.mediaPlayer.reset();
                DetailActivity.this.mediaPlayer.release();

                // re-create the player for the current section
                if(sectionIndex == 0){
                    setupJapjiSahib();
                }
                else if(sectionIndex == 1){
                    setupJaapSahib();
                }
                else if(sectionIndex == 2){
                    setupTavSahib();
                }
                else if(sectionIndex == 3){
                    setupChaupaiSahib();
                }
                else if(sectionIndex == 4){
                    setupAnandSahib();
                }
                else if(sectionIndex == 5){
                    setupRehrasSahib();
                }
                else if(sectionIndex == 6){
                    setupKirtanSohila();
                }
            }
        };

        // The listener is bound to the player that is current at this call, so after a rebuild it
        // is attached again on the next updateProgress call.
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    /**
     * Pausing ends the progress loop, because the next updateProgress call sees isPlaying as false
     * and posts nothing new.
     */
    public void pause(View v){

        mediaPlayer.pause();
        pauseButton = (ImageButton) findViewById(R.id.media_pause);
        pauseButton.setVisibility(View.GONE);
        playStopButton = (ImageButton) findViewById(R.id.ButtonPlayStop);
        playStopButton.setVisibility(View.VISIBLE);

    }

    /**
     * nextInt(8) gives 0 to 7, and adding 1 shifts it to 1 to 8, the values onBackPressed switches
     * on.
     */
    private int randomNumber(int previousRandomNumber){
        Integer minimumNumber = 1, maximumNumber = 8;

        Random random= new Random();     //random number generator
        return random.nextInt((maximumNumber - minimumNumber)+1) + minimumNumber;    //random numbers start from index 1
    }

    /**
     * A new load request goes out first, then the ad shows only if an earlier request has already
     * finished loading; a load started by this call cannot be ready in time to show now.
     */
    public void showInterstitialAd() {
            requestInterstitialAd();
            if (isInterstitialReady() && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

    }

    /**
     * Five of the eight possible values (2, 4, 5, 7, and 8 through default) try to show an
     * interstitial, so about five back presses in eight do. The activity then finishes through
     * super.onBackPressed either way.
     */
    @Override
    public void onBackPressed() {

        switch(randomNumber(backPressSlot)){
            case 1:{
                break;
            }
            case 2:{
                showInterstitialAd();
                break;
            }
            case 3:{
                break;
            }

            case 4:{
                showInterstitialAd();
                break;
            }
            case 5:{
                showInterstitialAd();
                break;
            }

            case 6:{
                break;
            }
            case 7:{
                showInterstitialAd();
                break;
            }
            default:{
                showInterstitialAd();
                break;
            }

        }
        super.onBackPressed();
    }

    /**
     * Removing every pending handler post first stops the progress loop from reading the player
     * after it is released below.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped and released when the activity is destroyed, so audio does not
        // keep going without its screen. Pending progress updates go first, as they read the player.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.stop();
        mediaPlayer.release();

        // Removes the notification so tapping it can no longer reopen a screen that has closed.
        cancelNotification();

    }
    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.more_item, menu);
        return true;
    }
    /**
     * Every branch returns true, so each item, including ids not listed, is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String appID =getPackageName();
        switch (item.getItemId()) {
            case R.id.rate: {
                Intent i;
                try {
                    // The market scheme opens the installed store app; if no app handles it,
                    // ActivityNotFoundException falls back to the same listing as a web page.
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appID));
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appID));
                    startActivity(i);
                }
                return true;
            }
            case R.id.moreapps: {
                Intent i;
                try {
                    // Same fallback as the rate item: store app first, web page when no app
                    // accepts the market link.
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:examplepublisher"));
                    startActivity(i);
                } catch (ActivityNotFoundException anfe){
                    i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=exampledeveloper"));
                    startActivity(i);
                }
                return true;
            }
            case R.id.share: {
                // Any exception while starting the chooser is caught and ignored, and the item
                // still counts as handled.
                try {
                    String shareBody = "Nitnem With HD Audio\n\n";
                    shareBody = shareBody +  "https://play.google.com/store/apps/details?id=" + appID;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(intent, "Choose One"));
                } catch (Exception e) {        }
                return true;
            }
            case R.id.zoomin:{
                WebSettings settings = webView.getSettings();
                // Text zoom is a percentage, so each press adds 14 points: 100 becomes 114, then
                // 128.
                settings.setTextZoom(settings.getTextZoom()+14);
                return true;
            }
            case R.id.zoomout:{
                WebSettings settings = webView.getSettings();
                // Each press takes away 14 points: 100 becomes 86, then 72, with no lower limit
                // checked here.
                settings.setTextZoom(settings.getTextZoom()-14);
                return true;
            }

            case R.id.lang:{
                showLanguageDialog();
                return true;
            }
            default: {
                return true;
            }
        }

    }

}
