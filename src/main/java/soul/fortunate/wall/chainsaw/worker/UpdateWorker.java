/*
 * Fetches pages of pin data as JSON from a remote server on a background thread and stores each
 * pin as a PhotoModel through the DataHelper singleton. loadNewPhotos picks the first page from
 * how many photos are already stored. It then requests pages in order through loadData until a
 * page is empty or a request fails. After the background work, onPostExecute tells
 * DataFetchSoulObservable that the data set changed and then calls the listener.
 */
package soul.fortunate.wall.chainsaw.worker;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.donotcare.Nothing;
import soul.fortunate.wall.chainsaw.listener.DataFetchSoulObservable;

public class UpdateWorker extends AsyncTask<Void, Void, Void> {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private Listener mListener;

    public UpdateWorker(Context context, Listener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    private ArrayList<PhotoModel> loadNewPhotos() {
        ArrayList<PhotoModel> pins = new ArrayList<>();
        try {
            JSONObject data = null;
            String nextPage = null;
            // Treating each page as 50 pins, the stored photo count picks the next unread page.
            // For example, 120 stored photos give 120/50 + 1 = 3, and 0 photos give page 1.
            int index = (int) DataHelper.getInstance().countPhotos()/50 + 1;
            // Paging stops once loadData returns null, which happens when a request or its body
            // parse fails, or once a page holds no pins.
            do {
                // The base URL is what Nothing.decrypt returns for a string resource, with the
                // page number and "/pins/" appended.
                nextPage = Nothing.getInstance().decrypt(mContext.getString(R.string.pinterest_server)) + index + "/pins/";
                // If the URL lacks "http", no request is made; on the first pass data is still
                // null, so the loop ends.
                if (nextPage != null && nextPage.contains("http")) {
                    data = loadData(nextPage);
                    if (data != null) {
                        // A missing data or pins key throws JSONException, which ends all paging,
                        // though pins already inserted stay stored.
                        JSONArray array = data.getJSONObject("data").getJSONArray("pins");
                        if (array.length() == 0) {
                            break;
                        }
                        JSONObject pin;
                        for (int i = 0; i < array.length(); i++) {
                            pin = array.getJSONObject(i);
                            String originImage = pin.getJSONObject("images").getJSONObject("564x").getString("url");
                            // Both URLs are derived from the 564x image URL by replacing every
                            // "564x": "originals" gives the full image and "640x" gives the
                            // thumbnail.
                            String imagePath = originImage.replace("564x", "originals");
                            String imageThumbnail = originImage.replace("564x", "640x");
                            String description = pin.getString("description");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            // Each pin is stamped with today's date as yyyy-MM-dd, takes its
                            // description as tags, and is inserted as soon as it is parsed.
                            PhotoModel photo = new PhotoModel()
                                    .setPath(imagePath)
                                    .setThumbnail(imageThumbnail)
                                    .setCreated(dateFormat.format(new Date()))
                                    .setTags(description);
                            DataHelper.getInstance().insertPhoto(photo);
                        }
                    }
                    index++;
                }
            } while (data != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pins;
    }

    /**
     * Performs a blocking HTTP GET with a new OkHttpClient and parses the body as a JSON object.
     * It returns null on a network error or a body that is not a JSON object, and loadNewPhotos
     * treats null as the end of paging.
     */
    public JSONObject loadData(String path) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(path).build();
            Response response = client.newCall(request).execute();
            return new JSONObject(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Void doInBackground(Void... voids) {
        ArrayList<PhotoModel> pins = loadNewPhotos();
        for (int i = 0; i < pins.size(); i++) {
            PhotoModel image = pins.get(i);
            DataHelper.getInstance().insertPhoto(image);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Observers learn of the new rows before the listener is called.
        DataFetchSoulObservable.getInstance().notifyDatasetChanged();
        mListener.OnFetchDataSuccess();
    }

    public interface Listener {
        void OnFetchDataSuccess();
    }
}
