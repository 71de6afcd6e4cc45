/*
 * Serves as BaseSoulActivity's progress dialog, shown and dismissed there under the tag
 * "progress". Its whole view is a ProgressBar made in code, with no layout file.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A spinning progress indicator that only the code can close.
 */
public class CustomProgressDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops back presses and outside taps from dismissing it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        return progressBar;
    }
}
