/*
 * Pages through photos full-screen in a ViewPager, building one showcase_view layout per position.
 * instantiateItem shows the thumbnail as a placeholder at once. A background task then probes the
 * full-image URL with GET requests to choose which URL to load. When Glide delivers that bitmap,
 * the placeholder and progress views are hidden and the bitmap goes into a zoomable
 * SubsamplingScaleImageView. Tapping the image calls the listener. Each page is keyed by its root
 * view, so destroyItem removes that view and isViewFromObject compares by identity.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.soulutilities.InternetChecker;

public class PhotoFullscreenAdapter extends PagerAdapter {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private ArrayList<PhotoModel> mPhotoList;
    private OnPhotoViewClickListener mListener;

    public interface OnPhotoViewClickListener {
        void OnPhotoViewClick();
    }

    public PhotoFullscreenAdapter(Context context, ArrayList<PhotoModel> items, OnPhotoViewClickListener listener) {
        mContext = context;
        mPhotoList = items;
        mListener = listener;
    }

    /**
     * Returns only the HTTP status code and reads no body. The connection is closed in finally
     * even when connect or getResponseCode throws, and the IOException goes to the caller. The
     * call blocks on the network and is only made from doInBackground here.
     */
    private int checkAccessibleUrl(String rawUrl) throws IOException {
        URL url = new URL(rawUrl);
        HttpURLConnection huc = (HttpURLConnection) url.openConnection();
        try {
            huc.setRequestMethod("GET");
            huc.connect();
            return huc.getResponseCode();
        } finally {
            huc.disconnect();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The offline toast is only a notice: the page is still built and both loads are still
        // started.
        if (!InternetChecker.checkConnection(mContext))
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        final View imageLayout = LayoutInflater.from(mContext)
                .inflate(R.layout.showcase_view, container, false);
        final SubsamplingScaleImageView photoView = imageLayout.findViewById(R.id.imageView);
        final RelativeLayout progressBar = imageLayout.findViewById(R.id.progress);
        final ImageView imgPlaceholder = imageLayout.findViewById(R.id.img_preholder);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnPhotoViewClick();
            }
        });
        // thumbnail(0.1f) makes Glide show a tenth-size version of the same image first.
        Glide.with(mContext).load(mPhotoList.get(position).getThumbnail()).thumbnail(0.1f).into(imgPlaceholder);

        // Fall back to .png, then to an enlarged thumbnail, when the full image is forbidden
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                // Runs on a pool thread; position is the final parameter captured when the page
                // was built.
                PhotoModel model = mPhotoList.get(position);
                String imgUrl = model.getPath();
                String thumbUrl = model.getThumbnail();
                try {
                    // Only status 403 moves to a fallback. If the .jpg answers 403, the same URL
                    // with ".png" is tried; if that also answers 403, the thumbnail URL with
                    // "640x" replaced by "1200x" is used. Any other status, such as 404, keeps the
                    // current URL.
                    if (checkAccessibleUrl(imgUrl) == 403) {
                        imgUrl = imgUrl.replace(".jpg", ".png");
                        if (checkAccessibleUrl(imgUrl) == 403) {
                            imgUrl = thumbUrl.replace("640x", "1200x");
                        }
                    }
                } catch (IOException e) {
                    // Any IOException from either probe, for example with no connection, goes
                    // straight to the enlarged thumbnail URL.
                    imgUrl = thumbUrl.replace("640x", "1200x");
                    e.printStackTrace();
                }
                return imgUrl;
            }

            @Override
            public void onPostExecute(String url) {
                super.onPostExecute(url);
                // onPostExecute runs on the main thread. If this load fails, onResourceReady never
                // runs, so the placeholder and progress views stay visible.
                Glide.with(mContext)
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                imgPlaceholder.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                // The image can zoom up to 16x, and at its smallest it still fills
                                // the page by center-cropping.
                                photoView.setMaxScale(16f);
                                photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                photoView.setImage(ImageSource.bitmap(bitmap));
                            }
                        });
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // THREAD_POOL_EXECUTOR lets several pages probe at once instead of waiting in the serial
        // default queue.
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
