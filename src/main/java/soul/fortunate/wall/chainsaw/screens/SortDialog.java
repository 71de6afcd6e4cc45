package soul.fortunate.wall.chainsaw.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import soul.fortunate.wall.chainsaw.R;

/**
 * Lists the sort choices of R.array.sort_types; a pick reports its index and closes the dialog.
 */
public class SortDialog extends DialogFragment {
    public Listener mListener;

    public interface Listener {
        void sort(int position);
    }

    public SortDialog() {
        // Used by the framework to re-create the dialog, as after rotation; it has no listener.
    }

    public SortDialog(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null) {
            // A re-created dialog has lost its listener; the fab opens a new one.
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CircleBgDialogTheme);
        builder.setTitle(R.string.sort_title);
        builder.setItems(R.array.sort_types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.sort(which);
                dismiss();
            }
        });
        return builder.create();
    }
}
