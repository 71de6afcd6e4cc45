package soul.fortunate.wall.chainsaw.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import soul.fortunate.wall.chainsaw.R;

/**
 * Cannot be cancelled, so the continue button is the only way out. The listener comes in through
 * the constructor; a dialog that the framework re-creates has none and closes itself.
 */
public class SupportDialog extends DialogFragment {
    public Listener mListener;

    public SupportDialog() {
        // Used by the framework to re-create the dialog, as after rotation; it has no listener.
    }

    public SupportDialog(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        if (mListener == null) {
            // SplashActivity, re-created with the gate passed, opens MainActivity by itself.
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        @SuppressWarnings("ConstantConditions")
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.CircleBgDialogTheme);
        View custom = getActivity().getLayoutInflater().inflate(R.layout.dialog_support, null);
        builder.setView(custom);
        builder.setPositiveButton(R.string.continue_next, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener runs before dismiss.
                mListener.OnContinue();
                dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained instance, clearing the dismiss message keeps view teardown, as on
        // rotation, from dismissing the dialog.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public interface Listener {
        void OnContinue();
    }
}
