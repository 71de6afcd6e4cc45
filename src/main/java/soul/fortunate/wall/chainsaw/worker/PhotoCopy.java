/*
 * Copies one file on a background thread into the app's private files directory under the fixed
 * name tmp_photo.jpg, then hands the copy's absolute path to the listener on the main thread. The
 * constructor stores the source and the listener, doInBackground performs the copy into
 * mOutputPath, and onPostExecute reports that field.
 */
package soul.fortunate.wall.chainsaw.worker;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoCopy extends AsyncTask<Void, Void, Void> {

    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private OnCopyFileListener mListener;
    private File mSource;
    private String mOutputPath ;

    public PhotoCopy(Context context, File src,OnCopyFileListener listener) {
        mContext = context ;
        mListener = listener;
        mSource = src;
    }

    /**
     * Streams src into dst in 1024-byte chunks. The nested finally blocks close the output and
     * then the input even when a read or write throws, and any exception still reaches the caller.
     */
    private String copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return dst.getAbsolutePath();
    }

    public String copyTempPhoto(File src) throws IOException {
        // The name is fixed, so each run overwrites the previous temporary copy.
        File dst = new File(mContext.getFilesDir(),"tmp_photo.jpg");
        return copy(src,dst);
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            mOutputPath = copyTempPhoto(mSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mListener.OnCopyFileSuccess(mOutputPath);
    }

    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String pathSource);
    }
}
