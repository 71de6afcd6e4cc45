/*
 * Checks the photo feed update against the local feed server on port 18765: what the database
 * stores, where an update resumes, and how the grid and the completion callback learn of it. Two
 * tests go through Flow, which starts the server and waits until the splash's update notifies
 * DataFetchSoulObservable. The other two start the server themselves, run UpdateWorker directly on
 * the AsyncTask thread pool, and poll with Flow.waitUntil.
 */
package soul.fortunate.wall.chainsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import feedstub.FeedServer;
import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.screens.MainActivity;
import soul.fortunate.wall.chainsaw.worker.UpdateWorker;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Prefix of every pin URL the server returns; PIN + "640x/" marks a thumbnail and PIN +
     * "originals/" a full image.
     */
    private static final String PIN = "http://localhost:18765/img/";

    private int gridCount(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.lv_photos)).getAdapter().getItemCount();
    }

    // J3: the splash's update stores the 60 pins encrypted, the grid shows them, and a second run adds none.
    @Test
    public void feedFillsDatabaseAndGrid() {
        MainActivity main = Flow.startMain();
        assertEquals(60, DataHelper.getInstance().countPhotos());
        Application app = RuntimeEnvironment.getApplication();
        // Reads the file directly instead of going through DataHelper, to see the stored column
        // text: no row may hold the plain prefix, while DataHelper's reads below must return it.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("data.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = raw.rawQuery("SELECT thumb, opath FROM tb_photos", null)) {
            while (c.moveToNext()) {
                assertFalse(c.getString(0).contains(PIN));
                assertFalse(c.getString(1).contains(PIN));
            }
        }
        raw.close();
        for (PhotoModel photo : DataHelper.getInstance().getPhotoList()) {
            assertTrue(photo.getThumbnail().startsWith(PIN + "640x/"));
            assertTrue(photo.getPath().startsWith(PIN + "originals/"));
        }
        assertEquals(60, gridCount(main));

        // A second launch fetches the same 60 pins again; the count staying at 60 shows that none
        // are stored twice.
        Flow.launch();
        assertEquals(60, DataHelper.getInstance().countPhotos());
    }

    // J3: with 60 photos stored the update resumes at page 2.
    @Test
    public void fullFirstPageResumesAtPageTwo() {
        // These 60 rows do not come from the feed, but their count alone makes the update continue
        // after the first page.
        for (int i = 0; i < 60; i++) {
            DataHelper.getInstance().insertPhoto(new PhotoModel("http://localhost/o/" + i, "http://localhost/t/" + i,
                    "2020-01-01", "own"));
        }
        Flow.launch();
        // Only pins numbered above 50 sit on page 2, so 10 come in: 60 + 10 = 70.
        assertEquals(70, DataHelper.getInstance().countPhotos());
        for (PhotoModel photo : DataHelper.getInstance().getPhotoList()) {
            if (photo.getThumbnail().startsWith(PIN)) {
                assertTrue(Integer.parseInt(photo.getThumbnail().split("/")[5]) > 50);
            }
        }
    }

    // J3: an update finishing while MainActivity shows refreshes the grid.
    @Test
    public void gridRefreshesWhenUpdateFinishesLater() {
        FeedServer.start(Flow.FEED_PORT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No splash ran, so nothing was fetched and the grid starts empty.
        assertEquals(0, gridCount(main));
        // The callback does nothing, so the grid's refresh to 60 has to come from the update
        // itself while MainActivity is up.
        new UpdateWorker(RuntimeEnvironment.getApplication(), () -> { })
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Flow.waitUntil(() -> gridCount(main) == 60);
    }

    // Issue 15: a page past the end that answers with no pins ends the update.
    @Test
    public void emptyPageEndsUpdate() {
        FeedServer.start(Flow.FEED_PORT);
        // One-element arrays let the anonymous subclass and the lambdas change these values.
        int[] emptyPages = {0};
        boolean[] done = {false};
        new UpdateWorker(RuntimeEnvironment.getApplication(), () -> done[0] = true) {
            @Override
            public JSONObject loadData(String path) {
                JSONObject page = super.loadData(path);
                try {
                    // The first null page becomes an empty pins list and sets the counter to 1;
                    // had the update asked again, more nulls would raise it, and past 3 they would
                    // pass through unchanged. A final count of 1 means the empty page stopped the
                    // update.
                    return page != null || ++emptyPages[0] > 3 ? page : new JSONObject("{\"data\":{\"pins\":[]}}");
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Flow.waitUntil(() -> done[0]);
        assertEquals(1, emptyPages[0]);
        // All 60 pins from the earlier pages were stored before the empty page arrived.
        assertEquals(60, DataHelper.getInstance().countPhotos());
    }
}
