/*
 * Lists favourites from DataHelper in a two-column grid and opens ShowcaseActivity on a tap. While
 * its view exists the fragment observes FavoriteChangeSoulObservable, and every notification
 * rebuilds the list and adapter through refreshViews. The tapped list reaches the viewer through
 * PhotoListCacher, and the intent carries only the index.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.data.PhotoListCacher;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.listener.FavoriteChangeSoulObservable;

/**
 * Grid of the favourites, newest first, reloaded whenever a favourite is added or removed.
 */
public class FavoriteFragment extends BaseFragment implements Observer {

    private RecyclerView lvFavorites;
    /**
     * Replaced on each refresh and never changed in place; the click handler reads it, so it saves
     * the list now on screen.
     */
    private ArrayList<PhotoModel> mFavoriteList = new ArrayList<>();

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    public FavoriteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        lvFavorites = view.findViewById(R.id.lv_favorites);
        lvFavorites.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Removed in onDestroyView, so update() only runs while this view exists.
        FavoriteChangeSoulObservable.getInstance().addObserver(this);
        refreshViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FavoriteChangeSoulObservable.getInstance().deleteObserver(this);
    }

    private void refreshViews() {
        // A new list each time: the viewer may hold the previous one through PhotoListCacher.
        mFavoriteList = DataHelper.getInstance().getFavouriteList();
        lvFavorites.setAdapter(new PhotoAdapter(mFavoriteList, new PhotoAdapter.Listener() {
            @Override
            public void OnItemClick(PhotoModel photoModel, int position) {
                Intent intent = new Intent(getContext(), ShowcaseActivity.class);
                // An index into mFavoriteList, which is saved alongside it so the viewer can look
                // the photo up.
                intent.putExtra("position", position);
                PhotoListCacher.getInstance().saveCacheList(mFavoriteList);
                startActivity(intent);
            }
        }));
    }

    @Override
    public void update(Observable observable, Object o) {
        // Rebuilds from DataHelper rather than patching the adapter, so additions and removals
        // both show.
        refreshViews();
    }
}
