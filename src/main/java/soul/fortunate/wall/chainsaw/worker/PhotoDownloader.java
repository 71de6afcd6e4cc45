/*
 * Saves a bitmap as a PNG image in the shared Pictures folder, optionally inside a subfolder, on a
 * background thread, and reports the outcome to a listener. doInBackground uses MediaStore on
 * Android 10 (API 29) and above, and writes the file directly below it. When either save method
 * fails, it records errorMsg and cancels the task, so AsyncTask calls onCancelled instead of
 * onPostExecute. On success, onPostExecute reports the file path and, on older versions only, asks
 * the media scanner to index it. Each save attempt clears the bitmap reference when it finishes.
 */
package soul.fortunate.wall.chainsaw.worker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class PhotoDownloader extends AsyncTask<Void, Void, Void> {

    private static final String EXTENSION_PNG = ".png";
    private final WeakReference<Context> weakContext;
    private Bitmap bitmap;
    private String path;
    private String filename;
    private String errorMsg;
    private File file;
    /**
     * Used by onCancelled to hand the failure callback to the main looper.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private ImageSaverListener listener;

    public interface ImageSaverListener {
        void onSaveSuccess(String savedImagePath);

        void onSaveFail(String savedImagePath, String errorMsg);
    }

    public PhotoDownloader(Context context, Bitmap bitmap, String path, String filename, ImageSaverListener listener) {
        // The application context, which outlives the activity while the task runs.
        weakContext = new WeakReference<>(context.getApplicationContext());
        this.bitmap = bitmap;
        this.path = path;
        this.filename = filename;
        this.listener = listener;
    }

    /**
     * Strips the leading dot and joins the rest after "image" with File.separator, which is a
     * slash on Android. For example ".png" gives "image/png" and ".jpg" gives "image/jpeg".
     */
    private String getMimeType(String extension) {
        extension = extension.substring(1);
        if (extension.equals("jpg")) extension = "jpeg";
        return "image" + File.separator + extension;
    }

    private boolean isAPI29OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private void saveLegacy() {
        @SuppressWarnings("deprecation")
        String storageDirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES;

        // A null path means the Pictures root. Otherwise path names a subfolder, so "Walls"
        // becomes <external storage>/Pictures/Walls.
        if (path == null) {
            path = storageDirPath;
        } else {
            path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + path;
        }

        // Create the storage directory if it does not exist
        File storageDir = new File(path);

        //noinspection ResultOfMethodCallIgnored
        storageDir.mkdirs();

        file = new File(storageDir, filename + EXTENSION_PNG);

        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            // PNG is lossless, so the compressor ignores the quality argument 0.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = e.toString();
            // Cancelling from inside doInBackground routes the outcome to onCancelled, with
            // errorMsg already set.
            cancel(true);
        } finally {
            // Drops the bitmap reference whether or not the write succeeded, so the task does not
            // keep it alive.
            bitmap = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void saveScopedStorage() {
        // RELATIVE_PATH is relative to the storage volume root, for example "Pictures/Walls", not
        // an absolute path.
        if (path != null)
            path = Environment.DIRECTORY_PICTURES + File.separator + path;
        else
            path = Environment.DIRECTORY_PICTURES;

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, path);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, getMimeType(EXTENSION_PNG));

        ContentResolver resolver = weakContext.get().getContentResolver();
        // Inserting creates a MediaStore image row and returns its Uri, which the image bytes are
        // then written into. A null Uri means no row was created.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri == null) {
            errorMsg = String.format("Couldn't insert ContentValues with data: [%s] into the ContentResolver", values.toString());
            cancel(true);
            return;
        }

        try (OutputStream os = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, os);
            // Set only once the stream opened and the bitmap was written, so onCancelled may
            // report a null path. path is relative to the primary external volume.
            file = new File(Environment.getExternalStorageDirectory() + File.separator + path, filename + EXTENSION_PNG);
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = e.toString();
            // Removes the row inserted above so that a failed write leaves no empty image entry
            // behind.
            resolver.delete(uri, null, null);
            cancel(true);
        } finally {
            bitmap = null;
        }
    }

    @Override
    public void onCancelled() {
        // AsyncTask already calls onCancelled on the main thread, so posting only defers the
        // failure callback to a later message.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // the file is not set yet when scoped storage saving fails
                listener.onSaveFail(file != null ? file.getAbsolutePath() : null, errorMsg);
            }
        });
    }

    @Override
    public Void doInBackground(Void... v) {
        if (isAPI29OrAbove()) {
            saveScopedStorage();
        } else {
            saveLegacy();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        listener.onSaveSuccess(file.getAbsolutePath());

        if (!isAPI29OrAbove()) {
            // On API 29 and above the MediaStore insert registers the image itself, so only files
            // written straight to disk are passed to the media scanner.
            MediaScannerConnection.scanFile(weakContext.get(), new String[]{file.getAbsolutePath()}, null, null);
        }
    }
}
