/*
 * Shows photos in a two-column grid, loading them in pages of 100 as the user scrolls, and lets
 * the user pick a sort order or filter the shown photos by a search query. mOriginList holds the
 * list read from DataHelper. refreshViews copies it into mPhotoList, shuffles it when the stored
 * sort type is 2, saves it through PhotoListCacher and installs a fresh adapter holding page 0.
 * The fragment observes DataFetchSoulObservable from onCreateView to onDestroyView, and each
 * notification reloads the list and rebuilds the grid. Tapping a photo opens ShowcaseActivity at
 * that photo's index in mPhotoList.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.data.PhotoListCacher;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.listener.DataFetchSoulObservable;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;

public class PhotoFragment extends BaseFragment implements Observer {
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.lv_photos)
    public RecyclerView lvPhotos;
    @BindView(R.id.fab)
    public FloatingActionButton btnFilter;
    private PhotoAdapter mAdapter;
    /**
     * Working copy in display order, possibly shuffled. Pages, the cached list and the index
     * passed on a tap all come from it, so they agree only while it is not reordered between those
     * steps.
     */
    private ArrayList<PhotoModel> mPhotoList = new ArrayList<>();
    /**
     * Source order; refreshViews always restarts from this, so every refresh with sort type 2
     * shuffles afresh from the original order.
     */
    private ArrayList<PhotoModel> mOriginList = new ArrayList<>();


    // Returns the slice of the list for the given page (100 items per page)
    private ArrayList<PhotoModel> getCurrentPageList(int page) {
        ArrayList<PhotoModel> pageList = new ArrayList<>();
        if (mPhotoList != null && mPhotoList.size() > 0) {
            // Each page holds 100 items, so page n covers indices 100n to 100n+99, capped at the
            // last index. With 250 items, page 2 gives indices 200 to 249. A page past the end
            // gives an empty list, because the loop start is above lastIndex.
            int lastIndex = Math.min(100 * (page + 1) - 1, mPhotoList.size() - 1);
            for (int i = 100 * page; i <= lastIndex; i++) {
                pageList.add(mPhotoList.get(i));
            }
        }
        return pageList;
    }

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    @OnClick(R.id.fab)
    public void filterPhoto() {
        SortDialog dialog = new SortDialog(new SortDialog.Listener() {
            public void sort(int position) {
                // The chosen dialog position is stored as sort_type and read back by refreshViews,
                // where only 2 changes the order.
                SPUtil.getInstance().putInt("sort_type", position);
                refreshViews();
            }
        });
        dialog.show(getChildFragmentManager(), "sort");
    }

    public PhotoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        ButterKnife.bind(this, view);
        DataFetchSoulObservable.getInstance().addObserver(this);
        // The reference to DataHelper's list is kept, while mPhotoList receives a copy of its
        // elements; refreshViews then clears and refills mPhotoList anyway.
        mOriginList = DataHelper.getInstance().getPhotoList();
        mPhotoList.addAll(mOriginList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        lvPhotos.setLayoutManager(gridLayoutManager);
        lvPhotos.addOnScrollListener(new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // mAdapter is read when the callback runs, so later pages go to whichever adapter
                // refreshViews installed last.
                mAdapter.addImages(getCurrentPageList(page));
            }
        });
        refreshViews();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addObserver in onCreateView; without it, update would keep calling
        // refreshViews against the old view's grid.
        DataFetchSoulObservable.getInstance().deleteObserver(this);
    }

    public void refreshViews() {
        mPhotoList.clear();
        mPhotoList.addAll(mOriginList);
        int sortType = SPUtil.getInstance().getInt("sort_type", 0);
        // Any other stored value keeps the DataHelper order.
        if (sortType == 2) {
            Collections.shuffle(mPhotoList);
        }
        // Saved right after sorting so the cache matches the order the new adapter shows.
        PhotoListCacher.getInstance().saveCacheList(mPhotoList);
        mAdapter = new PhotoAdapter(getCurrentPageList(0),
                new PhotoAdapter.Listener() {
                    @Override
                    public void OnItemClick(PhotoModel photoModel, int position) {
                        Intent intent = new Intent(getContext(), ShowcaseActivity.class);
                        // A search filter shows only part of mPhotoList, so the tapped photo's own
                        // index in it is passed, not its position in the grid.
                        intent.putExtra("position", mPhotoList.indexOf(photoModel));
                        // The cache is saved again before opening ShowcaseActivity, so the passed
                        // position indexes the list the viewer pages through.
                        PhotoListCacher.getInstance().saveCacheList(mPhotoList);
                        startActivity(intent);
                    }
                });
        // A new adapter resets the grid to page 0, which drops pages loaded by scrolling and any
        // search filter applied to the old adapter.
        lvPhotos.setAdapter(mAdapter);
    }

    public void search(final String query) {
        // The Handler is bound to the calling thread's looper, so the filter runs on that thread
        // 300 ms later. Earlier posts are not cancelled, so quick successive calls each run their
        // own query in order.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception here, for example mAdapter still being null, is dropped and
                    // the grid stays as it was.
                    mAdapter.getFilter().filter(query);
                } catch (Exception ex) {
                }
            }
        }, 300);
    }

    @Override
    public void update(Observable observable, Object o) {
        // The list is re-read before refreshing, so the stored sort type is applied again and a
        // shuffle is redone.
        mOriginList = DataHelper.getInstance().getPhotoList();
        refreshViews();
    }
}
