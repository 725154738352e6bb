/*
 * Starts the app the way the launcher would, from the package's launch intent, and checks that
 * this lands on List. The list's adapter must hold seven rows, each with a title, a bracketed
 * subtitle and an icon, and tapping a row must start DetailActivity with the row's position in the
 * int extra "val".
 */
package com.syvevia.nitnemwithhdaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

    private List launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the launcher intent resolves to any other activity, so the manifest's launcher
        // entry is part of the test.
        assertEquals(List.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(List.class, launcher).setup().get();
    }

    @Test
    public void startShowsSevenPrayersWithTitleSubtitleAndIcon() {
        ListView listView = (ListView) launch().findViewById(R.id.list);
        assertEquals(7, listView.getAdapter().getCount());

        // Row 6 is the last of the seven; a null convertView makes the adapter build a new row.
        View row = listView.getAdapter().getView(6, null, listView);
        assertEquals("ਕੀਰਤਨ ਸੋਹਿਲਾ", ((TextView) row.findViewById(R.id.txt)).getText().toString());
        assertEquals("(Kirtan Sohila)", ((TextView) row.findViewById(R.id.txt2)).getText().toString());
        assertEquals(R.drawable.icon, shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingARowOpensThatPrayer() {
        List list = launch();
        ListView listView = (ListView) list.findViewById(R.id.list);
        // Position and id are both 3, and the started intent must carry 3 in "val"; the -1 default
        // shows a missing extra.
        listView.performItemClick(listView.getAdapter().getView(3, null, listView), 3, 3);

        Intent started = shadowOf(list).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("val", -1));
    }
}
