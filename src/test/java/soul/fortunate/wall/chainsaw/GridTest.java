/*
 * Tests the main photo grid: paging as the user scrolls, the new label, the delayed tag search and
 * the sort dialog. The assertions read PhotoListCacher's cache list for the rows the adapter
 * shows. scrollTo forces a real measure and layout so RecyclerView binds rows at a position, which
 * is what loads the next page. search and pickSort wrap the input steps together with the looper
 * idling and waiting that the filter thread and the dialog fragment need.
 */
package soul.fortunate.wall.chainsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.data.PhotoListCacher;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.listener.DataFetchSoulObservable;
import soul.fortunate.wall.chainsaw.screens.MainActivity;
import soul.fortunate.wall.chainsaw.screens.PhotoAdapter;
import soul.fortunate.wall.chainsaw.screens.PhotoFragment;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /**
     * scrollToPosition only requests a layout, so the grid is measured and laid out here at its
     * current size to bind the rows near position. Idling then runs any page load they posted, and
     * the adapter count after that is returned.
     */
    private static int scrollTo(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        Flow.idle();
        return grid.getAdapter().getItemCount();
    }

    /**
     * Scrolls the row into view first, since findViewHolderForAdapterPosition gives a holder only
     * for bound rows.
     */
    private static int label(RecyclerView grid, int position) {
        scrollTo(grid, position);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.label_new).getVisibility();
    }

    // J4: newest first, 100 a page, next page on scroll (kept when a search is cleared), "new" label only on today's photos.
    @Test
    public void gridPagesNewestFirstWithNewLabel() throws InterruptedException {
        // startMain leaves the 60 feed photos in place; 150 older ones are added below.
        MainActivity main = Flow.startMain();
        for (int i = 0; i < 150; i++) {
            DataHelper.getInstance().insertPhoto(new PhotoModel("http://localhost/o/" + i + ".jpg",
                    "http://localhost/t/" + i + ".jpg", "2020-01-0" + (1 + i % 3), "old " + i));
        }
        // The grid reloads from the database: 60 + 150 = 210 photos, shown 100 at a time.
        DataFetchSoulObservable.getInstance().notifyDatasetChanged();
        RecyclerView grid = main.findViewById(R.id.lv_photos);
        assertEquals(100, scrollTo(grid, 0));
        List<PhotoModel> shown = PhotoListCacher.getInstance().getCacheList();
        // Dates are yyyy-MM-dd strings, so string order matches date order.
        for (int i = 1; i < shown.size(); i++) assertTrue(shown.get(i - 1).getCreated().compareTo(shown.get(i).getCreated()) >= 0);
        // Rows 0 to 59 are the 60 feed photos, which carry the label; row 60 is the first of the
        // inserted ones.
        assertEquals(View.VISIBLE, label(grid, 59));
        assertEquals(View.GONE, label(grid, 60));
        search(main, " ");
        // Row 99 is the last row of page one, so reaching it loads page two: 200.
        assertEquals(200, scrollTo(grid, 99));
        search(main, "");
        assertEquals(200, grid.getAdapter().getItemCount());
        // Row 199 loads the last 10, making 210; reaching row 209, the end, finds no more.
        assertEquals(210, scrollTo(grid, 199));
        assertEquals(210, scrollTo(grid, 209));
    }

    // J5: the query filters by tag 300 ms later, case-insensitive; the filter thread's step leaves the grid as it is;
    // a tapped result opens that photo; an empty query shows all again.
    @Test
    public void searchFiltersByTag() {
        MainActivity main = Flow.startMain();
        RecyclerView grid = main.findViewById(R.id.lv_photos);
        // Calls the Filter's protected performFiltering directly, as the filter thread would; the
        // count staying at 60 shows that this step alone does not change the adapter.
        ReflectionHelpers.callInstanceMethod(((PhotoAdapter) grid.getAdapter()).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "CAR"));
        assertEquals(60, grid.getAdapter().getItemCount());
        main.searchView.setQuery("CAR", false);
        // At 299 ms nothing has changed; the extra 1 ms reaches the 300 ms delay, the filter runs,
        // and the 5 photos tagged car remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(60, grid.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Flow.waitUntil(() -> grid.getAdapter().getItemCount() == 5);
        scrollTo(grid, 1);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The position extra indexes the cache list, which now holds only the filtered photos.
        assertTrue(PhotoListCacher.getInstance().getCacheList().get(open.getIntExtra("position", 1)).getTags().contains("car"));
        main.searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Flow.waitUntil(() -> grid.getAdapter().getItemCount() == 60);
    }

    // J6: Random stores sort_type 2 and shuffles the grid; another choice restores newest first; rotating with the dialog open is safe.
    @Test
    public void sortDialogShufflesAndRestores() {
        MainActivity main = Flow.startMain();
        // The database order, newest first, is the reference for the restore check.
        List<String> newest = thumbs(DataHelper.getInstance().getPhotoList());
        pickSort(main, 2);
        assertEquals(2, SPUtil.getInstance().getInt("sort_type", 0));
        List<String> shuffled = thumbs(PhotoListCacher.getInstance().getCacheList());
        assertNotEquals(newest, shuffled);
        pickSort(main, 0);
        assertEquals(0, SPUtil.getInstance().getInt("sort_type", 2));
        assertEquals(newest, thumbs(PhotoListCacher.getInstance().getCacheList()));
        // Reopens the sort dialog and recreates the activity while it shows; the check passes once
        // a new MainActivity reaches RESUMED.
        main.findViewById(R.id.fab).performClick();
        Flow.idle();
        main.recreate();
        Flow.idle();
        assertTrue(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .anyMatch(a -> a instanceof MainActivity && a != main));
    }

    /** Types the query and gives the filter thread time to finish before its result is shown. */
    private static void search(MainActivity main, String query) throws InterruptedException {
        main.searchView.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Real time is needed here, because advancing the looper's clock does not run the
        // background filter thread.
        Thread.sleep(200);
        Flow.idle();
    }

    /**
     * The sort dialog is a child fragment of the first fragment, tagged "sort"; choice 0 is newest
     * first and choice 2 is Random, per the asserts, and either click must close it.
     */
    private static void pickSort(MainActivity main, int choice) {
        main.findViewById(R.id.fab).performClick();
        Flow.idle();
        PhotoFragment photos = (PhotoFragment) main.getSupportFragmentManager().getFragments().get(0);
        Flow.dialog(photos.getChildFragmentManager(), "sort").getListView().performItemClick(null, choice, choice);
        Flow.idle();
        assertNull(photos.getChildFragmentManager().findFragmentByTag("sort"));
    }

    /**
     * Orders are compared as lists of thumbnail URLs.
     */
    private static List<String> thumbs(List<PhotoModel> photos) {
        List<String> out = new ArrayList<>();
        for (PhotoModel p : photos) out.add(p.getThumbnail());
        return out;
    }
}
