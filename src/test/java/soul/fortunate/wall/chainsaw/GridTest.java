package soul.fortunate.wall.chainsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.data.PhotoListCacher;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.listener.DataFetchSoulObservable;
import soul.fortunate.wall.chainsaw.screens.MainActivity;
import soul.fortunate.wall.chainsaw.screens.PhotoFragment;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    private static int scrollTo(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        Flow.idle();
        return grid.getAdapter().getItemCount();
    }

    private static int label(RecyclerView grid, int position) {
        scrollTo(grid, position);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.label_new).getVisibility();
    }

    // J4: newest first, 100 a page, next page on scroll, "new" label only on today's photos.
    @Test
    public void gridPagesNewestFirstWithNewLabel() {
        MainActivity main = Flow.startMain();
        for (int i = 0; i < 150; i++) {
            DataHelper.getInstance().insertPhoto(new PhotoModel("http://localhost/o/" + i + ".jpg",
                    "http://localhost/t/" + i + ".jpg", "2020-01-0" + (1 + i % 3), "old " + i));
        }
        DataFetchSoulObservable.getInstance().notifyDatasetChanged();
        RecyclerView grid = main.findViewById(R.id.lv_photos);
        assertEquals(100, scrollTo(grid, 0));
        List<PhotoModel> shown = PhotoListCacher.getInstance().getCacheList();
        for (int i = 1; i < shown.size(); i++) assertTrue(shown.get(i - 1).getCreated().compareTo(shown.get(i).getCreated()) >= 0);
        assertEquals(View.VISIBLE, label(grid, 59));
        assertEquals(View.GONE, label(grid, 60));
        assertEquals(200, scrollTo(grid, 99));
        assertEquals(210, scrollTo(grid, 199));
        assertEquals(210, scrollTo(grid, 209));
    }

    // J5: the query filters by tag 300 ms later, case-insensitive; an empty query shows all again.
    @Test
    public void searchFiltersByTag() {
        MainActivity main = Flow.startMain();
        RecyclerView grid = main.findViewById(R.id.lv_photos);
        main.searchView.setQuery("CAR", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(60, grid.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Flow.waitUntil(() -> grid.getAdapter().getItemCount() == 5);
        main.searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Flow.waitUntil(() -> grid.getAdapter().getItemCount() == 60);
    }

    // J6: Random stores sort_type 2 and shuffles the grid; another choice restores newest first.
    @Test
    public void sortDialogShufflesAndRestores() {
        MainActivity main = Flow.startMain();
        List<String> newest = thumbs(DataHelper.getInstance().getPhotoList());
        pickSort(main, 2);
        assertEquals(2, SPUtil.getInstance().getInt("sort_type", 0));
        List<String> shuffled = thumbs(PhotoListCacher.getInstance().getCacheList());
        assertNotEquals(newest, shuffled);
        pickSort(main, 0);
        assertEquals(0, SPUtil.getInstance().getInt("sort_type", 2));
        assertEquals(newest, thumbs(PhotoListCacher.getInstance().getCacheList()));
    }

    private static void pickSort(MainActivity main, int choice) {
        main.findViewById(R.id.fab).performClick();
        Flow.idle();
        PhotoFragment photos = (PhotoFragment) main.getSupportFragmentManager().getFragments().get(0);
        Flow.dialog(photos.getChildFragmentManager(), "sort").getListView().performItemClick(null, choice, choice);
        Flow.idle();
        assertNull(photos.getChildFragmentManager().findFragmentByTag("sort"));
    }

    private static List<String> thumbs(List<PhotoModel> photos) {
        List<String> out = new ArrayList<>();
        for (PhotoModel p : photos) out.add(p.getThumbnail());
        return out;
    }
}
