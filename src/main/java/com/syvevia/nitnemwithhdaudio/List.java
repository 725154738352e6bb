/*
 * Shows a full-screen list of prayers in which each row, built by PrayerAdapter, pairs a Gurmukhi
 * title, a romanised subtitle and an icon taken from the same index of three parallel arrays.
 * Tapping a row opens DetailActivity and passes it the row's zero-based position.
 */
package com.syvevia.nitnemwithhdaudio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

public class List extends AppCompatActivity {


    ListView listView;

    /**
     * The adapter sets the row count from this array, so subtitles and icons must hold at least as
     * many entries, in the same order. Adding a prayer means adding to all three.
     */
    String[] titles = {
            "ਜਪੁਜੀ ਸਾਹਿਬ",
            "ਜਾਪੁ ਸਾਹਿਬ",
            "ਤ੍ਵਪ੍ਰਸਾਦਿ ਸ੍ਵਯੇ",
            "ਚੌਪਈ ਸਾਹਿਬ",
            "ਅਨੰਦੁ ਸਾਹਿਬ",
            "ਰਹਰਾਸਿ ਸਾਹਿਬ",
            "ਕੀਰਤਨ ਸੋਹਿਲਾ"


    };

    String[] subtitles = {
            "(Japji Sahib)",
            "(Jaap Sahib)",
            "(Tav Prasad Savaiye)",
            "(Chaupai Sahib)",
            "(Anand Sahib)",
            "(Rehras Sahib)",
            "(Kirtan Sohila)"

    };

    /**
     * These are boxed Integers because PrayerAdapter takes an Integer[]. Every row currently shows
     * the same drawable.
     */
    Integer[] icons = {
           R.drawable.icon,
            R.drawable.icon,
            R.drawable.icon,
            R.drawable.icon,
            R.drawable.icon,
            R.drawable.icon,
            R.drawable.icon

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);


        // This hides the status bar for this activity's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        PrayerAdapter adapter = new PrayerAdapter(this, titles, subtitles,icons);
        listView=(ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent,View view,
                                    int position, long id){
                // For example, tapping the third row sends val = 2, because positions count from
                // zero.
                Intent i=new Intent(List.this,DetailActivity.class);

                // The detail screen picks the prayer by its list position
                i.putExtra("val", position);
                startActivity(i);
            }
        });


    }


}
