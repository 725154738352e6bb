/*
 * Supplies the rows of the prayer list. The base ArrayAdapter is given titles, so its length
 * decides how many rows exist, while getView fills each row's two text views and its image from
 * the three arrays at that row's position.
 */
package com.syvevia.nitnemwithhdaudio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class PrayerAdapter extends ArrayAdapter<String> {
        private final Activity activity;
        private final String[] titles;
        /**
         * This array is not checked against titles. A shorter array makes getView throw
         * ArrayIndexOutOfBoundsException for the missing rows.
         */
        private final String[] subtitles;

        private final Integer[] icons;
        public PrayerAdapter(Activity activity, String[] titles, String[] subtitles,Integer[]icons) {
            super(activity, R.layout.list_single, titles);
            this.activity = activity;
            this.titles = titles;
            this.subtitles = subtitles;
            this.icons = icons;
        }
        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // A fresh row is inflated on every call, and the recycled view argument is ignored.
            // With a null root, the attach flag has no effect.
            View rowView = inflater.inflate(R.layout.list_single, null, true);
            TextView title = (TextView) rowView.findViewById(R.id.txt);
            TextView subtitle = (TextView) rowView.findViewById(R.id.txt2);
            ImageView icon = (ImageView) rowView.findViewById(R.id.img);

            // At pos 0 the row shows "ਜਪੁਜੀ ਸਾਹਿਬ" over "(Japji Sahib)".
            title.setText(titles[pos]);
            subtitle.setText(subtitles[pos]);

            icon.setImageResource(icons[pos]);

            return rowView;
        }
    }
