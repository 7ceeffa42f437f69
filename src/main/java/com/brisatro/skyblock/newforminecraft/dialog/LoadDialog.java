/*
 * Shows a non-cancelable progress dialog while ModLoadService downloads the current mod's file
 * URL. Progress, success and failure come back through a ResultReceiver. Progress updates the
 * percent label and bar, and either final result calls the optional OnLoadDialogState listener
 * before the dialog closes. The instance is retained across configuration changes, and the
 * mLoadStarted flag keeps the service from being started again when the activity is recreated.
 */
package com.brisatro.skyblock.newforminecraft.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brisatro.skyblock.newforminecraft.ModLoadService;
import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.activity.ModActivity;

public class LoadDialog extends DialogFragment {

    private ModActivity mActivity;

    private TextView tvProgress;
    private ProgressBar pb;

    private OnLoadDialogState mOnLoadDialogState;

    /**
     * This survives recreation because the fragment instance is retained, unlike the view fields,
     * which onCreateView reassigns.
     */
    private boolean mLoadStarted;

    public LoadDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = (ModActivity) getActivity();

        View view = inflater.inflate(R.layout.dialog_load, container);
        tvProgress = view.findViewById(R.id.tvProgress);
        pb = view.findViewById(R.id.pb);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setCancelable(false);

        return view;

    }

    /**
     * onActivityCreated runs again after each activity recreation, so the flag check is what keeps
     * the download from starting twice.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mLoadStarted) {
            mLoadStarted = true;
            startLoad();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    private void startLoad() {
        Intent intent = new Intent(getActivity(), ModLoadService.class);
        intent.putExtra(ModLoadService.URL, mActivity.getThisMod().file.url);

        // The Handler is created on the calling thread, here the main thread, so onReceiveResult
        // runs there and may touch views. It reads the fields at call time, so after recreation it
        // updates the newly inflated views.
        intent.putExtra(ModLoadService.RECEIVER, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == ModLoadService.STATUS_PROCESS) {
                    int progress = resultData.getInt(ModLoadService.PROGRESS);
                    tvProgress.setText(progress + "%");
                    pb.setProgress(progress);
                } else if (resultCode == ModLoadService.STATUS_OK) {
                    if (mOnLoadDialogState != null) {
                        mOnLoadDialogState.onLoadSuccess();
                    }
                    // The result can arrive after the host has saved its state, for example while
                    // it is in the background, and a plain dismiss would throw at that point.
                    dismissAllowingStateLoss();
                } else {
                    if (mOnLoadDialogState != null) {
                        mOnLoadDialogState.onLoadError();
                    }
                    dismissAllowingStateLoss();
                }
            }
        });

        mActivity.startService(intent);
    }

    public void setOnLoadDialogState(OnLoadDialogState onLoadDialogState) {
        mOnLoadDialogState = onLoadDialogState;
    }

    public interface OnLoadDialogState {
        void onLoadSuccess();

        void onLoadError();
    }

}
