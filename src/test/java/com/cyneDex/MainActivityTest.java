/*
 * Starts the launcher activity with three pictures stored in two albums. It checks the pager's
 * three page titles, the fragment class of each page, and the album cards on the Photos page. The
 * Photos fragment is read first; the other two are read only after the pager moves to the last
 * page and settles. After that, the fragment manager lists the fragments at indexes 0 to 2 in page
 * order.
 */
package com.cyneDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyneDex.fragment.AppLock;
import com.cyneDex.fragment.Photos;
import com.cyneDex.fragment.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    /** J0: the launcher shows the three pages, and Photos lists the albums found in storage. */
    @Test
    public void launcherShowsThreePagesAndTheAlbums() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        AppHost.picture("Holiday", "b.jpg");
        AppHost.picture("Family", "c.jpg");

        MainActivity activity = AppHost.start(MainActivity.class);

        ViewPager pager = activity.findViewById(R.id.viewpager);
        PagerAdapter adapter = pager.getAdapter();
        // The adapter reports three pages, titled Photos, Videos and App Lock in that order.
        assertEquals(3, adapter.getCount());
        assertEquals("Photos", adapter.getPageTitle(0));
        assertEquals("Videos", adapter.getPageTitle(1));
        assertEquals("App Lock", adapter.getPageTitle(2));
        assertEquals(Photos.class, activity.getSupportFragmentManager().getFragments().get(0).getClass());
        // Moving to page 2 and settling creates the later pages, so indexes 1 and 2 of the
        // fragment list hold Video and AppLock.
        pager.setCurrentItem(2);
        AppHost.settle();
        assertEquals(Video.class, activity.getSupportFragmentManager().getFragments().get(1).getClass());
        assertEquals(AppLock.class, activity.getSupportFragmentManager().getFragments().get(2).getClass());

        RecyclerView grid = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.gridView);
        // Two albums give two cards in the Photos page's grid.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Each card becomes "name count;" so both albums are checked without relying on card
        // order; Holiday has 2 pictures and Family 1.
        StringBuilder cards = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cards.append(((TextView) grid.getChildAt(i).findViewById(R.id.tvFolderName)).getText())
                    .append(' ').append(((TextView) grid.getChildAt(i).findViewById(R.id.tvImageCount)).getText()).append(';');
        }
        assertTrue(cards.toString().contains("Holiday 2;"));
        assertTrue(cards.toString().contains("Family 1;"));
    }
}
