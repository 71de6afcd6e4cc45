/*
 * Drives the photo viewer (ShowcaseActivity) under Robolectric. Each test starts the main screen
 * through Flow, then taps a grid cell with open, which checks that the started intent carries the
 * tapped position and builds the viewer from that intent. The tests press the viewer's buttons and
 * check the results: favourites in DataHelper, the heart drawable read by heart, toasts, the
 * values captured by the MediaStand provider, and chooser intents unwrapped by chosen.
 * PhotoListCacher's cache list and DataHelper are singletons, so tests read them directly rather
 * than through the screens.
 */
package soul.fortunate.wall.chainsaw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.data.PhotoListCacher;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.screens.MainActivity;
import soul.fortunate.wall.chainsaw.screens.ShowcaseActivity;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    // FileProvider keeps the roots it read in a static cache: drop the previous test's files dir.
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    // J7: a tapped photo opens at its position, swiping moves the heart, pin 3 loads through the .png fallback.
    @Test
    public void opensTappedPhotoSwipesAndFallsBackToPng() {
        MainActivity main = Flow.startMain();
        // The favourite is stored before the viewer opens, so the heart on page 3 must show it on
        // first display.
        PhotoModel next = PhotoListCacher.getInstance().getCacheList().get(3);
        DataHelper.getInstance().insertFavourite(next);
        ShowcaseActivity viewer = open(main, R.id.lv_photos, 2);
        // Cache index 2 holds pin number 3, because the feed numbers pins from 1 (index i gets pin
        // i + 1 in its image path).
        assertTrue(PhotoListCacher.getInstance().getCacheList().get(2).getPath().endsWith("/3/yellow.jpg"));
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals(R.drawable.ic_feature_not_like_black, heart(viewer));
        // Passing false skips the smooth scroll, so the page change and the heart update happen at
        // once, with no animation to wait for.
        viewer.viewPager.setCurrentItem(3, false);
        assertEquals(R.drawable.ic_feature_like, heart(viewer));
        // Returning to page 2 checks that the heart is re-evaluated on every page change and does
        // not stay on the liked icon.
        viewer.viewPager.setCurrentItem(2, false);
        assertEquals(R.drawable.ic_feature_not_like_black, heart(viewer));
        ViewGroup pages = viewer.viewPager;
        // Any attached page still without an image makes the loop return false. An empty pager
        // passes the loop but fails the count of three, so the wait cannot end before the pages
        // exist.
        Flow.waitUntil(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                View page = pages.getChildAt(i);
                if (!((SubsamplingScaleImageView) page.findViewById(R.id.imageView)).hasImage()) return false;
            }
            return pages.getChildCount() == 3;
        });
        // Once child 0 holds its image, its loading spinner must have been hidden.
        assertEquals(View.GONE, pages.getChildAt(0).findViewById(R.id.progress).getVisibility());
    }

    // Issue 4: the viewer warns with the no-internet toast only while the network is down.
    @Test
    public void warnsOnlyWhenOffline() {
        MainActivity main = Flow.startMain();
        String warning = main.getString(R.string.no_internet);
        open(main, R.id.lv_photos, 0);
        // The network is up at first, so opening the viewer must not show the warning.
        assertFalse(ShadowToast.showedToast(warning));
        // With a null active network, the connectivity check sees the device as offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // open builds a new viewer each time, so the offline check runs again on the second
        // creation.
        open(main, R.id.lv_photos, 0);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
    }

    // J8: the heart adds and removes the favourite, the favourites tab follows, and its tap opens the viewer.
    @Test
    public void heartTogglesFavouriteAndTabFollows() {
        MainActivity main = Flow.startMain();
        ShowcaseActivity viewer = open(main, R.id.lv_photos, 0);
        // The thumbnail is the key that DataHelper uses to look up a favourite.
        String thumb = PhotoListCacher.getInstance().getCacheList().get(0).getThumbnail();
        viewer.findViewById(R.id.btn_favorite).performClick();
        assertTrue(DataHelper.getInstance().isFavourite(thumb));
        RecyclerView favourites = main.findViewById(R.id.lv_favorites);
        // The favourites grid refreshes through posted work, so the looper must run before its
        // adapter count is read.
        Flow.idle();
        assertEquals(1, favourites.getAdapter().getItemCount());
        // Position 0 is the only entry in the favourites grid at this point.
        viewer = open(main, R.id.lv_favorites, 0);
        assertEquals(thumb, PhotoListCacher.getInstance().getCacheList().get(0).getThumbnail());
        assertEquals(R.drawable.ic_feature_like, heart(viewer));
        viewer.findViewById(R.id.btn_favorite).performClick();
        // Idling lets both the heart and the favourites grid catch up with the removal before the
        // three checks.
        Flow.idle();
        assertFalse(DataHelper.getInstance().isFavourite(thumb));
        assertEquals(R.drawable.ic_feature_not_like_black, heart(viewer));
        assertEquals(0, favourites.getAdapter().getItemCount());
    }

    // J9: download writes a PNG through MediaStore under Pictures/Wallpaper and the toast names the folder after a space;
    // a save that MediaStore refuses hides the progress dialog and says so.
    @Test
    public void downloadSavesPngUnderPicturesWallpaper() {
        // Registering under MediaStore.AUTHORITY sends the app's MediaStore insert to MediaStand
        // instead of Robolectric's default handling.
        MediaStand media = Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
        MainActivity main = Flow.startMain();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Bytes written to the uri that MediaStand returns from insert are collected in png.
        shadowOf(main.getContentResolver()).registerOutputStream(MediaStand.SAVED, png);
        ShowcaseActivity viewer = open(main, R.id.lv_photos, 0);
        // With full set, insert returns null, which the save must treat as a failure.
        media.full = true;
        viewer.findViewById(R.id.btn_download).performClick();
        // advance always returns true and moves the looper 100 ms per poll, so the wait ends only
        // once a toast appears.
        Flow.waitUntil(() -> advance() && ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
        assertNull(viewer.getSupportFragmentManager().findFragmentByTag("progress"));
        media.full = false;
        // Clearing the toasts keeps the failure toast from satisfying the next wait.
        ShadowToast.reset();
        viewer.findViewById(R.id.btn_download).performClick();
        Flow.waitUntil(() -> advance() && ShadowToast.getLatestToast() != null);
        assertEquals("Pictures/Wallpaper", media.values.getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH));
        assertEquals("image/png", media.values.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        // A PNG file starts with 0x89 followed by the letters PNG, so these four bytes show the
        // bitmap was encoded as PNG and not as JPEG.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png.toByteArray(), 4));
        String toast = ShadowToast.getTextOfLatestToast();
        assertEquals(main.getString(R.string.save_success) + new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpaper"), toast);
    }

    // J10: share sends the copied photo's FileProvider uri through an ACTION_SEND chooser.
    @Test
    public void shareSendsFileProviderUri() {
        MainActivity main = Flow.startMain();
        ShowcaseActivity viewer = open(main, R.id.lv_photos, 0);
        viewer.findViewById(R.id.btn_share).performClick();
        // The copy behind the shared uri is made off the click, so looper time has to pass before
        // the chooser starts.
        Flow.waitUntil(() -> advance() && shadowOf(viewer).peekNextStartedActivity() != null);
        Intent send = chosen(shadowOf(viewer).getNextStartedActivity(), Intent.ACTION_SEND);
        // copyUri also asserts that the copied file is non-empty, so a share started before the
        // copy is written fails here.
        assertEquals(copyUri(viewer), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // J11: set as wallpaper hands the copied photo's FileProvider uri to an ACTION_ATTACH_DATA chooser.
    @Test
    public void setWallpaperAttachesFileProviderUri() {
        MainActivity main = Flow.startMain();
        ShowcaseActivity viewer = open(main, R.id.lv_photos, 0);
        viewer.findViewById(R.id.btn_set_wallpaper).performClick();
        Flow.waitUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent attach = chosen(shadowOf(viewer).getNextStartedActivity(), Intent.ACTION_ATTACH_DATA);
        assertEquals(copyUri(viewer), attach.getData());
    }

    /**
     * Taps a grid cell and returns a viewer built from the intent the tap started, after checking
     * that the intent targets ShowcaseActivity and carries the tapped position.
     */
    private static ShowcaseActivity open(MainActivity main, int gridId, int position) {
        // Idling first lets the grid lay out. Otherwise findViewHolderForAdapterPosition returns
        // null and the click throws.
        Flow.idle();
        RecyclerView grid = main.findViewById(gridId);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity removes the intent from the queue, so each call to open checks
        // only its own tap.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowcaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("position", -1));
        // setup takes the activity through create, start, resume and visible, so its views and
        // pager are ready.
        ShowcaseActivity viewer = Robolectric.buildActivity(ShowcaseActivity.class, intent).setup().get();
        Flow.idle();
        return viewer;
    }

    private static int heart(ShowcaseActivity viewer) {
        // Gives the drawable resource id the heart image was loaded from, so tests can compare it
        // with R.drawable ids.
        return shadowOf(((ImageView) viewer.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs 100 ms of main-looper time and always returns true, so it can lead a wait condition
     * joined with &&.
     */
    private static boolean advance() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /**
     * Asserts that the outer intent is a chooser wrapping an intent with the given action, and
     * returns that inner intent.
     */
    private static Intent chosen(Intent chooser, String action) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }

    private static Uri copyUri(Context context) {
        File copy = new File(context.getFilesDir(), "tmp_photo.jpg");
        // A non-empty copy shows that the photo bytes were written before the intent was sent.
        assertTrue(copy.length() > 0);
        // Gives the content uri that the viewer is expected to hand out for that copy under the
        // app's authority.
        return Uri.parse("content://soul.fortunate.wall.chainsaw/files/tmp_photo.jpg");
    }

    /**
     * A minimal MediaStore provider. insert records its values and fails on demand. The other
     * operations return null or 0.
     */
    public static class MediaStand extends ContentProvider {
        static final Uri SAVED = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ContentValues values;
        /**
         * When set, insert returns null so the caller sees a refused save.
         */
        boolean full;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the most recent insert's values are kept. The test reads them after the
            // successful save.
            this.values = values;
            return full ? null : SAVED;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
