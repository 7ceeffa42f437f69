/*
 * Runs when a mod download has finished. As soon as its view is created it hands the downloaded
 * file to the game app, then offers three buttons: rate this app in the store, open the configured
 * "more apps" target, or return to MainActivity. Each launch and each click is sent as an
 * analytics event. The host must be a ModActivity, which supplies the config and the current mod's
 * file URL.
 */
package com.brisatro.skyblock.newforminecraft.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.brisatro.skyblock.newforminecraft.ModLoadService;
import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.activity.MainActivity;
import com.brisatro.skyblock.newforminecraft.activity.ModActivity;

import java.io.File;
import java.math.BigInteger;
import java.util.List;

public class FinishDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvBtn1;
    private TextView tvBtn2;
    private TextView tvBtn3;

    private ModActivity mActivity;

    private String moreApps;

    public FinishDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = (ModActivity) getActivity();
        moreApps = mActivity.getData().config.moreLink.uri;

        View view = inflater.inflate(R.layout.dialog_finish, container);

        tvBtn1 = view.findViewById(R.id.tvBtn1);
        tvBtn1.setOnClickListener(this);
        tvBtn2 = view.findViewById(R.id.tvBtn2);
        tvBtn2.setOnClickListener(this);
        // A null or empty link hides the button, so startMoreApps only runs when moreApps holds
        // text.
        if (moreApps == null || moreApps.equals("")) {
            tvBtn2.setVisibility(View.GONE);
        }
        tvBtn3 = view.findViewById(R.id.tvBtn3);
        tvBtn3.setOnClickListener(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mActivity.getData().config.metrica.send(mActivity, "FinishDialog");

        // This is called from onCreateView, so the game is launched every time the view is
        // created, not only on the first showing.
        startMcpeMod();

        return view;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvBtn1) {
            mActivity.getData().config.metrica.send(mActivity, "FinishDialog:startGp");
            startGp();
        } else if (v.getId() == R.id.tvBtn2) {
            mActivity.getData().config.metrica.send(mActivity, "FinishDialog:startMoreApps");
            startMoreApps();
        } else if (v.getId() == R.id.tvBtn3) {
            mActivity.getData().config.metrica.send(mActivity, "FinishDialog:startMain");
            startMain();
        }
    }

    /**
     * Picks the store target from the form of the link. A purely numeric value is treated as a
     * developer id for the store's dev page. A value starting with "http" is opened as-is.
     * Anything else is treated as a developer name. Each store-scheme intent falls back to the
     * equivalent Play web page when no app handles that scheme.
     */
    private void startMoreApps() {
        if (isInteger(moreApps)) {
            try {
                Intent launchApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + moreApps));
                startActivity(launchApp);
            } catch (ActivityNotFoundException anfe) {
                Intent launchAppNoGp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + moreApps));
                startActivity(launchAppNoGp);
            }
        } else {
            if (moreApps.startsWith("http")) {
                Intent launchAppNoGp = new Intent(Intent.ACTION_VIEW, Uri.parse(moreApps));
                startActivity(launchAppNoGp);
            } else {
                try {
                    Intent launchApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + moreApps));
                    startActivity(launchApp);
                } catch (ActivityNotFoundException anfe) {
                    Intent launchAppNoGp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + moreApps));
                    startActivity(launchAppNoGp);
                }
            }
        }
    }

    private void startGp() {
        String packageName = mActivity.getPackageName();
        try {
            Intent launchApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(launchApp);
        } catch (ActivityNotFoundException anfe) {
            Intent launchAppNoGp = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(launchAppNoGp);
        }
    }

    /**
     * CLEAR_TOP brings an existing MainActivity to the front and removes the activities above it,
     * such as this ModActivity.
     */
    private void startMain() {
        dismiss();
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Builds on the game package's launch intent and turns it into a VIEW of the downloaded file.
     * The file is located by its URL's last path segment inside ModLoadService's phone path.
     * FileProvider needs a provider declared for the authority packageName + ".provider". setFlags
     * replaces the launch intent's flags, keeping NEW_TASK and adding the read grant so the game
     * can open the content URI.
     */
    public void startMcpeMod() {
        String modName = getNameByUri(mActivity.getThisMod().file.url);

        PackageManager packageManager = mActivity.getPackageManager();
        Intent objIntent = packageManager.getLaunchIntentForPackage("com.mojang.minecraftpe");
        objIntent.setAction(Intent.ACTION_VIEW);

        File file = new File(ModLoadService.getPhoneSdCardMcpePath(mActivity), modName);
        objIntent.setData(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", file));
        objIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(objIntent);
    }

    /**
     * Uses BigInteger parsing, so any length of digits counts, an optional sign is accepted ("-5"
     * is true), and empty or non-digit text returns false.
     */
    private boolean isInteger(String str) {
        try {
            new BigInteger(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns the last path segment, so a URL whose path is "/files/map.mcworld" yields
     * "map.mcworld". The URL must have at least one path segment.
     */
    private String getNameByUri(String uri) {
        List<String> segments = Uri.parse(uri).getPathSegments();
        return segments.get(segments.size() - 1);
    }

}
