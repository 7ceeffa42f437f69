/*
 * Asks the user to confirm leaving and reports the dialog's display and each button choice as
 * analytics events through the host activity's config. Yes calls the optional OnExitListener and
 * then dismisses the dialog, while No only dismisses it, so the host decides what exiting means.
 * It must be hosted by MainActivity, because onCreateView casts getActivity to it.
 */
package com.brisatro.skyblock.newforminecraft.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.activity.MainActivity;

public class ExitDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvBtnYes;
    private TextView tvBtnNo;

    private MainActivity mActivity;

    private OnExitListener mOnExitListener;

    public ExitDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = (MainActivity) getActivity();

        View view = inflater.inflate(R.layout.dialog_exit, container);

        tvBtnYes = view.findViewById(R.id.tvBtnYes);
        tvBtnYes.setOnClickListener(this);
        tvBtnNo = view.findViewById(R.id.tvBtnNo);
        tvBtnNo.setOnClickListener(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mActivity.getData().config.metrica.send(mActivity, "ExitDialog");

        return view;

    }

    /**
     * This should be set before the user taps Yes. If it is null, Yes just closes the dialog, like
     * No.
     */
    public void setOnExitListener(OnExitListener onExitListener) {
        mOnExitListener = onExitListener;
    }

    @Override
    public void onClick(View v) {
        // Every click that is not Yes, including any other view wired to this listener, is treated
        // as No.
        if (v.getId() == R.id.tvBtnYes) {
            mActivity.getData().config.metrica.send(mActivity, "ExitDialog:Yes");
            if (mOnExitListener != null) {
                mOnExitListener.onExit();
            }
            dismiss();
        } else {
            mActivity.getData().config.metrica.send(mActivity, "ExitDialog:No");
            dismiss();
        }
    }

    public interface OnExitListener {
        void onExit();
    }

}
