/*
 * Feeds a RecyclerView with photo thumbnails from a PhotoModel list that can be narrowed by a tag
 * search. Two lists back it: mImages holds everything loaded and mImagesFiltered holds what is
 * shown; the Filter replaces the shown list while addImages grows both. Each row loads its
 * thumbnail with Glide, shows a 'new' label for recent creation dates, and reports clicks with the
 * model and position to Listener.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.data.PhotoModel;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> implements Filterable {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Both start as the same list passed to the constructor, so the adapter shares the caller's
     * list and appends to it.
     */
    private ArrayList<PhotoModel> mImagesFiltered, mImages;

    private Listener mListener;

    public interface Listener {
        void OnItemClick(PhotoModel model, int p);
    }

    public PhotoAdapter(ArrayList<PhotoModel> images, Listener listener) {
        mImagesFiltered = images;
        mImages = images;
        mListener = listener;
    }

    public void addImages(ArrayList<PhotoModel> images) {
        // Appends to the displayed list and to the full list, so the page stays once a filter is
        // cleared. Before any non-empty filter, both are the same list.
        if (mImagesFiltered != mImages) {
            mImagesFiltered.addAll(images);
        }
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread, so the displayed list is swapped only in publishResults.
                // An empty query shows the full list again.
                ArrayList<PhotoModel> filtered;
                if (charString.isEmpty()) {
                    // Returns the full list itself rather than a copy, which makes the two fields
                    // the same list again.
                    filtered = mImages;
                } else {
                    filtered = new ArrayList<>();
                    for (PhotoModel model : mImages) {
                        // Case-insensitive substring match on the tags text: the query "Sky"
                        // matches tags "blue sky,cloud".
                        if (model.getTags().toLowerCase().contains(charString.toLowerCase())) {
                            filtered.add(model);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, where swapping the list and notifying the RecyclerView
                // is allowed.
                mImagesFiltered = (ArrayList<PhotoModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so positions handed to bind index mImagesFiltered.
        return mImagesFiltered.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        public ImageView imageView;

        @BindView(R.id.label_new)
        public MaterialCardView labelNew;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int position) {
            PhotoModel photo = mImagesFiltered.get(position);
            // Items without a creation date get no label, as a recycled row may still show one.
            if (photo.getCreated() != null) {
                // Creation dates are read as yyyy-MM-dd and so land on local midnight of that day.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                Date yesterday = new Date();
                // The threshold is exactly 24 hours before now: at 15:00, today's date parses to
                // this midnight, which is after 15:00 yesterday, and is labelled; yesterday's date
                // parses to a midnight before that threshold and is not.
                yesterday.setTime(yesterday.getTime() - DateUtils.DAY_IN_MILLIS);
                Date created = null;
                try {
                    created = simpleDateFormat.parse(photo.getCreated());
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }

                if (created != null && created.after(yesterday)) {
                    labelNew.setVisibility(View.VISIBLE);
                } else {
                    labelNew.setVisibility(View.GONE);
                }
            } else {
                labelNew.setVisibility(View.GONE);
            }

            // Set on every bind because rows are recycled; the list is read at click time, using
            // the position captured here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.OnItemClick(mImagesFiltered.get(position), position);
                    }
                }
            });

            // Thumbnails are cached on disk by Glide's automatic strategy, give up after 30000 ms,
            // and cross-fade in.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .timeout(30000);
            Glide.with(itemView.getContext())
                    .load(photo.getThumbnail())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(imageView);
        }

    }

}
