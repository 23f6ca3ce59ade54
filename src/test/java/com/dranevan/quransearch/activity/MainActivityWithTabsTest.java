/*
 * Drives the main activity under Robolectric through its two tabs: the index lists on the first
 * tab and the saved verses on the second. Each test starts from a newly built activity after
 * resetting the shared NodeCollection position. Small helpers then tap list rows or row icons, and
 * the test reads back titles, list items, toasts and rows of the favs table. The return list's
 * first item serves as the title of the current level, and the top list holds that level's
 * members. Favorites written by bookmark taps are checked both in the database and in the
 * RecyclerView on the second tab.
 */
package com.dranevan.quransearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevan.quransearch.R;
import com.dranevan.quransearch.nodeconstruct.NodeCollection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWithTabsTest {

    /**
     * Kept so a test can recreate the activity, after which the activity field must be read from
     * it again.
     */
    private ActivityController<MainActivityWithTabs> controller;
    private MainActivityWithTabs activity;

    @Before
    public void start() {
        //The singleton outlives each test
        NodeCollection.getInstance().setPreviousPosition(0);
        // setup() takes the activity through create, start, resume and visible, so the layout and
        // its adapters exist before any view is looked up.
        controller = Robolectric.buildActivity(MainActivityWithTabs.class).setup();
        activity = controller.get();
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    private String title() {
        // Row 0 of the return list is read as the heading of the level now shown, for example
        // "Main Menu" at the root.
        return list(R.id.returnlist).getAdapter().getItem(0).toString();
    }

    private String item(int position) {
        return list(R.id.toplist).getAdapter().getItem(position).toString();
    }

    private void tap(int listId, int position) {
        ListView list = list(listId);
        // The row view is built from the adapter rather than taken from the laid-out list, so rows
        // past the visible ones can still be tapped; the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private void tapIcon(int position, int iconId) {
        ListView list = list(R.id.toplist);
        // The click only has an effect if getView attaches the icon's listener to each view it
        // builds.
        list.getAdapter().getView(position, null, list).findViewById(iconId).performClick();
    }

    private RecyclerView showFavorites() {
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Selecting the tab posts work to the main looper; idling runs it so the second tab's view
        // is in place before favlist is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.favlist);
    }

    private static String today() {
        Calendar now = Calendar.getInstance();
        // Builds the date text in the form stored with a favorite: the English month name, a
        // space, then the day of the month.
        return now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + now.get(Calendar.DATE);
    }

    private int countFavs() {
        // Counts every row of favs, opening and closing its own connection so that no cursor stays
        // open.
        SQLiteDatabase db = NodeCollection.getInstance().getFavoritesDbHelper().openDataBase();
        Cursor cursor = db.rawQuery("SELECT * FROM favs", null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    @Test
    public void startShowsTabsAndRootSubjects() {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Index", tabs.getTabAt(0).getText());
        assertEquals("Favorites", tabs.getTabAt(1).getText());
        assertEquals("Main Menu", title());
        assertEquals(2, list(R.id.toplist).getCount());
        assertEquals("Prayer", item(0));
        assertEquals("Patience", item(1));
    }

    @Test
    public void tappingASubjectOpensItsFamilyButComingSoonDoesNothing() {
        // Row 0 (Prayer) opens a family of three rows; row 2 of that family is a coming-soon
        // entry, so tapping it must leave the title and items unchanged.
        tap(R.id.toplist, 0);
        assertEquals("Prayer", title());
        assertEquals(3, list(R.id.toplist).getCount());
        assertEquals("Prayer times", item(1));

        tap(R.id.toplist, 2);
        assertEquals("Prayer", title());
        assertEquals("Prayer times", item(1));
    }

    @Test
    public void verseFamilyListsVersesUnderSuraHeaders() {
        tap(R.id.toplist, 1);
        assertEquals("Patience", title());
        // Sura headers are matched whole, but verses only by their prefix, because most verse text
        // after the reference is not asserted.
        String[] expected = {"Ch 2: Baqara - The Cow", "2:153 - O you who have believed, seek help through patience",
                "2:155 - ", "2:156 - ", "2:157 - ", "Ch 3: Al-Imran - The Family of Imran", "3:186 - ", "3:200 - ",
                "Ch 103: Asr - Tim through the Ages", "103:1 - By time", "103:2 - ", "103:3 - "};
        assertEquals(expected.length, list(R.id.toplist).getCount());
        for (int i = 0; i < expected.length; i++) {
            assertTrue(item(i), item(i).startsWith(expected[i]));
        }
    }

    @Test
    public void titleRowAndBackReturnUpToTheItemCameFromThenBackLeaves() {
        // Descends two levels: Prayer, then its row 1, Prayer times.
        tap(R.id.toplist, 0);
        tap(R.id.toplist, 1);
        assertEquals("Prayer times", title());

        // Tapping the title row goes up one level and restores previous position 1, the row that
        // was tapped to come down.
        tap(R.id.returnlist, 0);
        assertEquals("Prayer", title());
        assertEquals("Prayer times", item(1));
        assertEquals(1, NodeCollection.getInstance().getPreviousposition());

        activity.onBackPressed();
        assertEquals("Main Menu", title());
        assertEquals(0, NodeCollection.getInstance().getPreviousposition());
        assertEquals("Prayer", item(0));

        // At the root, the first back press keeps Main Menu shown, and only the second one
        // finishes the activity.
        activity.onBackPressed();
        assertEquals("Main Menu", title());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void translateIconShowsArabicAboveEnglish() {
        tap(R.id.toplist, 1);
        // Row 9 of the Patience list is 103:1; its English text is captured before the icon
        // changes the row.
        String english = item(9);
        tapIcon(9, R.id.translateintoarab);
        // After translation the row holds the reference with the Arabic verse, a blank line, and
        // then the whole earlier English row.
        assertEquals("103:1 - وَٱلۡعَصۡرِ\n\n" + english, item(9));
    }

    @Test
    public void bookmarkIconSavesTheVerseInFavs() {
        tap(R.id.toplist, 1);
        // Row 1 is 2:153, so the stored family name is the bare reference, member is the full row
        // text and datum is today's date text.
        tapIcon(1, R.id.bookmark_icon);
        assertEquals("Saved in favorites", ShadowToast.getTextOfLatestToast());

        SQLiteDatabase db = NodeCollection.getInstance().getFavoritesDbHelper().openDataBase();
        Cursor cursor = db.rawQuery("SELECT familyname, member, datum FROM favs", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("2:153", cursor.getString(0));
        assertEquals(item(1), cursor.getString(1));
        assertEquals(today(), cursor.getString(2));
        cursor.close();
        db.close();
    }

    @Test
    public void favoritesTabListsSavedVersesEachTimeItIsShown() {
        // The list is empty before any bookmark is tapped.
        assertEquals(0, showFavorites().getAdapter().getItemCount());

        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(0).select();
        tap(R.id.toplist, 1);
        tapIcon(1, R.id.bookmark_icon);
        // Rows 1 and 9 are 2:153 and 103:1; the second one saved shows at adapter position 1, so
        // favorites appear in the order they were saved.
        tapIcon(9, R.id.bookmark_icon);

        RecyclerView favorites = showFavorites();
        assertEquals(2, favorites.getAdapter().getItemCount());
        View row = favorites.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(item(9), ((TextView) row.findViewById(R.id.txt_subject)).getText().toString());
        assertEquals(today(), ((TextView) row.findViewById(R.id.txt_datum)).getText().toString());

        // Back on the favorites tab finishes the activity at once, even though the index tab was
        // left one level down.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipingAFavoriteDeletesIt() {
        tap(R.id.toplist, 1);
        tapIcon(1, R.id.bookmark_icon);
        RecyclerView favorites = showFavorites();
        View row = favorites.findViewHolderForAdapterPosition(0).itemView;

        // The synthetic swipe goes down near the left edge at the row's vertical middle, moves
        // every 30 pixels from x 40 to the row's width, then goes up at the right edge; the event
        // times grow with x, so the gesture's timestamps keep increasing.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        favorites.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 40; x <= row.getWidth(); x += 30) {
            favorites.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        favorites.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, row.getWidth(), y, 0));
        // Idling two seconds of main-looper time lets any delayed work posted by the swipe run
        // before the adapter and the table are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(0, favorites.getAdapter().getItemCount());
        assertEquals(0, countFavs());
        assertEquals("Deleted from favorites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersion() {
        shadowOf(activity).clickMenuItem(R.id.action_about);
        // Only the prefix is compared, so any text after the version number is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Quran Index: version 2.3.1"));
    }

    @Test
    public void selectedTabAndBackSurviveRecreation() {
        // Leaves tab 1 selected, then rebuilds the activity; the field has to be reassigned
        // because recreate yields a new instance.
        showFavorites();
        activity = controller.recreate().get();
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());

        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(0).select();
        // After recreation the index still opens a subject and back climbs to Main Menu; two more
        // presses are needed to finish, as at a fresh start.
        tap(R.id.toplist, 0);
        activity.onBackPressed();
        assertEquals("Main Menu", title());
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
