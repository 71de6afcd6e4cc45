package soul.fortunate.wall.chainsaw;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soul.fortunate.wall.chainsaw.data.PhotoListCacher;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.screens.MainActivity;

/**
 * The README's start command (not part of the test run): starts the app in Robolectric with the feed
 * stand-in, passes the math gate and Continue as a user would, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity main = Flow.startMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder out = new StringBuilder("\nMain screen tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) out.append(" [").append(tabs.getTabAt(i).getText()).append("]");
        RecyclerView grid = main.findViewById(R.id.lv_photos);
        out.append("\nPhoto grid: ").append(grid.getAdapter().getItemCount()).append(" photos\n");
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            PhotoModel photo = PhotoListCacher.getInstance().getCacheList().get(i);
            out.append(String.format("%3d  %-28s %s  %s%n", i + 1, photo.getTags(), photo.getCreated(), photo.getThumbnail()));
        }
        System.out.println(out);
    }
}
