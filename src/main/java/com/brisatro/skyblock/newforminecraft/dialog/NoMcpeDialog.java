/*
 * Tells the user that the game app is not installed and offers to open its store page. The
 * dialog's display and each button choice are sent as analytics events through the host's config.
 * The host may be any BaseDataActivity.
 */
package com.brisatro.skyblock.newforminecraft.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.activity.BaseDataActivity;

public class NoMcpeDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvBtnDownload;
    private TextView tvBtnClose;

    private BaseDataActivity mActivity;

    public NoMcpeDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = (BaseDataActivity) getActivity();

        View view = inflater.inflate(R.layout.dialog_no_mcpe, container);

        tvBtnDownload = view.findViewById(R.id.tvBtnDownload);
        tvBtnDownload.setOnClickListener(this);
        tvBtnClose = view.findViewById(R.id.tvBtnClose);
        tvBtnClose.setOnClickListener(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mActivity.getData().config.metrica.send(mActivity, "NoMcpeDialog");

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvBtnClose) {
            mActivity.getData().config.metrica.send(mActivity, "NoMcpeDialog:Close");
            dismiss();
        } else if (v.getId() == R.id.tvBtnDownload) {
            // Download does not dismiss the dialog, so it is still showing when the user comes
            // back from the store.
            mActivity.getData().config.metrica.send(mActivity, "NoMcpeDialog:Download");
            startGp();
        }
    }

    /**
     * The store scheme is tried first, and the Play web page is used when no app handles the
     * market intent.
     */
    private void startGp() {
        String packageName = "com.mojang.minecraftpe";
        try {
            Intent launchApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(launchApp);
        } catch (ActivityNotFoundException anfe) {
            Intent launchAppNoGp = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(launchAppNoGp);
        }
    }

}
