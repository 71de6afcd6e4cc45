package soul.fortunate.wall.chainsaw.screens;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last visible item comes within a few rows of the end. Page 0 is
 * the one the adapter starts with, so the first request is for page 1. A request counts as
 * answered when the item count grows; a page that adds nothing ends the requests.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    // Five rows ahead of the end.
    private static final int VISIBLE_ROWS = 5;

    private final GridLayoutManager mLayoutManager;
    private final int mVisibleThreshold;
    private RecyclerView.Adapter mAdapter;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mVisibleThreshold = VISIBLE_ROWS * layoutManager.getSpanCount();
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        if (recyclerView.getAdapter() != mAdapter) {
            // A new adapter (PhotoFragment.refreshViews) shows page 0 again: start over.
            mAdapter = recyclerView.getAdapter();
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = false;
        } else if (totalItemCount < previousTotalItemCount) {
            // Fewer items on the same adapter means a search filter narrowed the list; loading
            // pages into it would mix unmatched photos in, so wait until the list grows again.
            previousTotalItemCount = totalItemCount;
            loading = true;
        } else if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        if (!loading && lastVisibleItemPosition + mVisibleThreshold >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }
}
