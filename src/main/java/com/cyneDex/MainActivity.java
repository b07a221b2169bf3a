/*
 * Sets up the three pages of the main screen and asks for storage access whenever writing to
 * storage is not yet granted. The pager adapter builds each page from its position and labels it
 * from the same title array, so the array length fixes the page count.
 */
package com.cyneDex;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyneDex.fragment.AppLock;
import com.cyneDex.fragment.Photos;
import com.cyneDex.fragment.Video;

/**
 * Launcher: the Photos, Videos and App Lock pages in a ViewPager with a title strip. The adapter
 * keeps the pages' setUserVisibleHint calls, which refresh each page when it is shown.
 */
public class MainActivity extends AppCompatActivity {

    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        // Only the write permission is checked, yet read and write are asked for together. The
        // pages are created whatever the answer is.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1);
        }
    }

    static class PagesAdapter extends FragmentPagerAdapter {
        private static final String[] TITLES = {"Photos", "Videos", "App Lock"};

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 is Photos and 1 is Videos. Every other position falls through to App
            // Lock, matching the third title.
            if (position == 0) {
                return Photos.newInstance();
            } else if (position == 1) {
                return Video.newInstance();
            }
            return AppLock.newInstance();
        }

        @Override
        public int getCount() {
            // The title array sets the page count, so adding a page needs both a title here and a
            // case in getItem.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
