/*
 * Shows a non-cancellable addition question and reports the result through Listener:
 * onCreateDialog draws two digits, builds an AlertDialog around the inflated layout and, once
 * shown, takes over the OK button to check the typed answer. A correct answer calls
 * OnCorrectAnswer and closes the dialog; a wrong one shows a toast and clears the field, and the
 * cancel button calls OnCancel. The listener must come through the one-argument constructor.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Random;

import soul.fortunate.wall.chainsaw.R;

public class MathDialog extends DialogFragment {

    @BindView(R.id.edt_answer)
    public EditText edtAnswer;
    @BindView(R.id.tv_question)
    public TextView tvQuestion;

    public Listener mListener;

    public interface Listener {
        void OnCorrectAnswer();
        void OnCancel();
    }

    public MathDialog() {
        // Used by the framework to re-create the dialog, as after rotation; it has no listener.
    }

    public MathDialog(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close it, leaving the two buttons as the only
        // ways out.
        this.setCancelable(false);
        if (mListener == null) {
            // A re-created dialog has lost its listener; SplashActivity shows a new one.
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_math, null);

        ButterKnife.bind(this, view);

        Random random1 = new Random();
        // Each operand is 0 to 9, so the sum ranges from 0 to 18; with 3 and 7 the text reads "3 +
        // 7 = ?" and only 10 is accepted.
        int a = random1.nextInt(10);
        Random random2 = new Random();
        int b = random2.nextInt(10);

        int sum = a + b;

        tvQuestion.setText(a + " + " + b + " = ?");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CircleBgDialogTheme);
        builder.setView(view);
        // The positive button gets no listener here, since its handler is installed in onShow
        // below.
        AlertDialog dialog = builder.setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The AlertDialog closes itself after this negative-button callback
                        // returns.
                        mListener.OnCancel();
                    }
                })
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // Replaces the default click handling so a wrong answer keeps the dialog open
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stays -1 when the text is empty or not a number, which no sum between 0
                        // and 18 can match, so such input counts as wrong.
                        int answer = -1;
                        try {
                            answer = Integer.parseInt(edtAnswer.getText().toString());
                        } catch (Exception e) {

                        }
                        if (answer == sum) {
                            mListener.OnCorrectAnswer();
                            // Dismissed by hand because the replaced click handler no longer
                            // closes the dialog.
                            dismiss();
                        } else {
                            Toast.makeText(getContext(), getString(R.string.wrong_answer), Toast.LENGTH_SHORT).show();
                            edtAnswer.setText("");
                        }

                    }
                });
            }
        });

        // Create the AlertDialog object and return it
        return dialog;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Keeps a retained dialog from being dismissed when its view is destroyed
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
