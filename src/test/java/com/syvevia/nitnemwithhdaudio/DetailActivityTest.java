/*
 * Drives DetailActivity under Robolectric: each test starts it with an intent whose int extra
 * "val" picks the section, then checks the page the WebView loaded, the MediaPlayer's state, the
 * on-screen times, menu actions, started intents and the notification. Before each test every
 * section's raw audio gets its own length, and each MediaPlayer created is collected in players so
 * that player() returns the newest one. Time passes only through idle(), which runs the main
 * looper's due tasks, so progress, pause and the end of the audio all depend on it. Menu actions
 * go through select(), which builds the menu before picking an item.
 */
package com.syvevia.nitnemwithhdaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * AUDIO and PAGES are parallel, indexed by section: section i should play AUDIO[i] and load
     * the asset g_ + PAGES[i] + .html.
     */
    private static final int[] AUDIO = {R.raw.japji_sahib, R.raw.jaap_sahib, R.raw.tav,
            R.raw.chaupai_sahib, R.raw.anand_sahib, R.raw.rehras_sahib, R.raw.kirtan_sohila};
    private static final String[] PAGES = {"japji", "jaap", "tav", "chaupai", "anand", "rehras", "kirtan"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in creation order, so the last entry is the player the
     * activity holds now.
     */
    private final ArrayList<MediaPlayer> players = new ArrayList<>();

    @Before
    public void tellEachAudioItsLength() {
        // Robolectric decodes no audio: each section gets its own length, as a phone's decoder would
        // read it, so that a player made for the wrong section shows the wrong time.
        for (int i = 0; i < AUDIO.length; i++) {
            // addMediaInfo is keyed by data source, so this string must match the source the
            // player is given, or the shadow has no length for it.
            String source = "android.resource://" + app.getPackageName() + "/" + AUDIO[i];
            // Lengths step by a minute: section 0 is 125000 ms (02:05), section 5 is 425000 ms
            // (07:05).
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new MediaInfo(125000 + i * 60000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * setup() runs the activity through create, start and resume, so views, player and
     * notification exist on return.
     */
    private ActivityController<DetailActivity> open(int section) {
        Intent intent = new Intent(app, DetailActivity.class).putExtra("val", section);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String page(DetailActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, which is how
     * the activity's progress updates and the player's position move.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Throws IndexOutOfBoundsException if no player has been created yet.
     */
    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    /**
     * The progress is set beforehand and this touch makes the activity act on it; idle(0) runs
     * whatever the touch posted.
     */
    private static void touch(SeekBar seekBar) {
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(0);
    }

    /**
     * A fresh RoboMenu is filled by the activity's own onCreateOptionsMenu on each call, and the
     * returned boolean is onOptionsItemSelected's answer.
     */
    private static boolean select(DetailActivity activity, int itemId) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(itemId);
        return activity.onOptionsItemSelected(item);
    }

    @Test
    public void eachSectionLoadsItsPageAndItsAudio() {
        for (int section = 0; section < PAGES.length; section++) {
            DetailActivity activity = open(section).get();
            // Opens seven activities, one per section, each checked against its own page and
            // resource.
            assertEquals("file:///android_asset/g_" + PAGES[section] + ".html", page(activity));
            assertEquals(AUDIO[section], shadowOf(player()).getSourceResId());
            // Section 3 plays 125000 + 3 × 60000 = 305000 ms, so the duration reads "05:05".
            assertEquals(String.format("%02d:05", 2 + section), text(activity, R.id.duration));
            assertEquals(125000 + section * 60000, ((SeekBar) activity.findViewById(R.id.seek)).getMax());
        }
    }

    @Test
    public void playFollowsTheAudioAndPauseStopsIt() {
        DetailActivity activity = open(0).get();
        View play = activity.findViewById(R.id.ButtonPlayStop);
        View pause = activity.findViewById(R.id.media_pause);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seek);

        play.performClick();
        assertTrue(player().isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());

        // Two seconds of looper time move the bar and the clock to 2000 ms and "00:02".
        idle(2000);
        assertEquals(2000, seekBar.getProgress());
        assertEquals("00:02", text(activity, R.id.currentTime));

        pause.performClick();
        assertFalse(player().isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        // The position saved at pause must still hold after three more seconds of looper time.
        int pausedAt = player().getCurrentPosition();
        idle(3000);
        assertEquals(pausedAt, player().getCurrentPosition());
    }

    @Test
    public void touchingTheSeekBarMovesTheAudioOnlyWhilePlaying() {
        DetailActivity activity = open(2).get();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seek);
        activity.findViewById(R.id.ButtonPlayStop).performClick();

        // Section 2 lasts 245000 ms, so both 60000 and 90000 lie inside it; the first touch seeks
        // while playing, the second comes after pause and must leave the position at 60000.
        seekBar.setProgress(60000);
        touch(seekBar);
        assertEquals(60000, player().getCurrentPosition());

        activity.findViewById(R.id.media_pause).performClick();
        seekBar.setProgress(90000);
        touch(seekBar);
        assertEquals(60000, player().getCurrentPosition());
    }

    @Test
    public void theEndOfTheAudioBringsBackPlayWithAFreshPlayer() {
        DetailActivity activity = open(5).get();
        MediaPlayer first = player();
        activity.findViewById(R.id.ButtonPlayStop).performClick();

        // Section 5 lasts 425000 ms; two seconds past that end the completion has run.
        idle(425000 + 2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ButtonPlayStop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.media_pause).getVisibility());
        assertEquals("00:00", text(activity, R.id.currentTime));
        // After the end a new player must exist for the same resource, and the play button must
        // start it.
        assertNotSame(first, player());
        assertEquals(R.raw.rehras_sahib, shadowOf(player()).getSourceResId());

        activity.findViewById(R.id.ButtonPlayStop).performClick();
        assertTrue(player().isPlaying());
    }

    @Test
    public void theLanguageDialogLoadsThatLanguagesPageOfTheSameSection() {
        DetailActivity activity = open(3).get();
        // Indexed by the dialog's item position; the order 1, 2, 0 ends on the default language so
        // each pick changes the page.
        String[] prefixes = {"g_", "h_", "e_"};
        for (int language : new int[] {1, 2, 0}) {
            assertTrue(select(activity, R.id.lang));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView choices = dialog.getListView();
            // Position and id are both the language index; the row view comes from the adapter
            // with no convertView.
            choices.performItemClick(choices.getAdapter().getView(language, null, choices), language, language);
            assertEquals("file:///android_asset/" + prefixes[language] + "chaupai.html", page(activity));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void zoomChangesTheTextSizeByFourteenPoints() {
        DetailActivity activity = open(0).get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        select(activity, R.id.zoomin);
        assertEquals(114, webView.getSettings().getTextZoom());
        select(activity, R.id.zoomout);
        select(activity, R.id.zoomout);
        assertEquals(86, webView.getSettings().getTextZoom());
    }

    /**
     * Registers an activity, named after the scheme, that answers ACTION_VIEW for that scheme, so
     * intents using it resolve.
     */
    private void installAppFor(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        ComponentName handler = new ComponentName(scheme, scheme + ".Open");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreOrElseItsWebPage() {
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException; with only an https handler, rate and more apps must fall back
        // to the web page.
        shadowOf(app).checkActivities(true);
        installAppFor("https");
        DetailActivity activity = open(0).get();

        select(activity, R.id.rate);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.syvevia.nitnemwithhdaudio"),
                shadowOf(activity).getNextStartedActivity().getData());
        select(activity, R.id.moreapps);
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // Once a market handler exists both actions must use the market scheme instead.
        installAppFor("market");
        select(activity, R.id.rate);
        assertEquals(Uri.parse("market://details?id=com.syvevia.nitnemwithhdaudio"),
                shadowOf(activity).getNextStartedActivity().getData());
        select(activity, R.id.moreapps);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void shareOffersAChooserWithTheAppsNameAndStoreLink() {
        DetailActivity activity = open(0).get();
        assertTrue(select(activity, R.id.share));
        // getNextStartedActivity removes the intent it returns, so each check sees the next start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Nitnem With HD Audio\n\nhttps://play.google.com/store/apps/details?id=com.syvevia.nitnemwithhdaudio",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backgroundMovesTheTaskBackAndSaysSo() {
        DetailActivity activity = open(0).get();
        // Clicks each Button child of the play button's parent, so the test does not rely on the
        // background button's id.
        ViewGroup controls = (ViewGroup) activity.findViewById(R.id.ButtonPlayStop).getParent();
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i) instanceof Button) {
                controls.getChildAt(i).performClick();
            }
        }
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals("App running in background", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationOpensThePrayerAndGoesWithTheScreen() {
        ActivityController<DetailActivity> controller = open(4);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted while the activity is open.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Nitnem", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("With HD Audio", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one the PendingIntent would send when the notification is
        // tapped.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), tap.getComponent().getClassName());

        controller.get().findViewById(R.id.ButtonPlayStop).performClick();
        // Playing first means destroy must release a running player (state END) as well as cancel
        // the notification.
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(manager).size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());

        // A tap once the process is gone starts a new DetailActivity from this intent alone.
        assertEquals("file:///android_asset/g_anand.html",
                page(Robolectric.buildActivity(DetailActivity.class, tap).setup().get()));
    }

    @Test
    public void theBackKeyClosesThePrayer() {
        DetailActivity activity = open(0).get();
        // Both halves of the key press are sent, since a back press is completed on key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
