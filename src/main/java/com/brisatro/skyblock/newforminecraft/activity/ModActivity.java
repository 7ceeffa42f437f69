/*
 * Shows one mod from the saved document, looked up by the id in EXTRA_MOD_ID. Install checks that
 * the game is installed. If it is not, NoMcpeDialog offers its store page. Otherwise a LoadDialog
 * is shown, which starts the download. Its outcome comes back through onLoadDialogState, which
 * either adds a FinishDialog or shows an error toast. After recreation the listener is reattached
 * to the restored LoadDialog, so the download is neither repeated nor lost.
 */
package com.brisatro.skyblock.newforminecraft.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.dialog.FinishDialog;
import com.brisatro.skyblock.newforminecraft.dialog.LoadDialog;
import com.brisatro.skyblock.newforminecraft.dialog.NoMcpeDialog;
import com.brisatro.skyblock.newforminecraft.model.Ads;
import com.brisatro.skyblock.newforminecraft.model.Mod;
import com.bumptech.glide.Glide;

/**
 * One mod, opened with its id in EXTRA_MOD_ID, with the button that installs it in the game.
 */
public class ModActivity extends BaseDataActivity {

    /**
     * Read with -1 as the default, so an intent without it matches no mod.
     */
    public static final String EXTRA_MOD_ID = "MOD_ID";

    /**
     * The game's package, used here only to check whether it can be launched.
     */
    private static final String MCPE_PACKAGE = "com.mojang.minecraftpe";

    /** Reports the load; handed again to the load dialog that a rotation keeps. */
    private final LoadDialog.OnLoadDialogState onLoadDialogState = new LoadDialog.OnLoadDialogState() {
        @Override
        public void onLoadSuccess() {
            // The load may end while the screen is stopped, after its state was saved.
            getSupportFragmentManager().beginTransaction().add(new FinishDialog(), "FinishDialog").commitAllowingStateLoss();
        }

        @Override
        public void onLoadError() {
            // The load dialog's own state is left as it is. Only a short toast tells the user.
            Toast.makeText(ModActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod);

        Mod mod = getThisMod();
        ((TextView) findViewById(R.id.tvTitle)).setText(mod.name);
        ((TextView) findViewById(R.id.tvDesc)).setText(mod.description);
        Glide.with(this).load(mod.img.url).into((ImageView) findViewById(R.id.ivThumb));
        findViewById(R.id.btnInstall).setOnClickListener(v -> install());
        // A restored dialog still refers to the listener of the destroyed activity. The lookup tag
        // must match the one used in install.
        LoadDialog loadDialog = (LoadDialog) getSupportFragmentManager().findFragmentByTag("LoadDialog");
        if (loadDialog != null) {
            loadDialog.setOnLoadDialogState(onLoadDialogState);
        }

        Ads.showMREC(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ads.resumeMREC(this);
    }

    public Mod getThisMod() {
        // Linear scan of the document's mods. It returns null when no mod has the id.
        int id = getIntent().getIntExtra(EXTRA_MOD_ID, -1);
        for (Mod mod : getData().mods) {
            // Mods without an id are skipped before the Integer is unboxed for the comparison.
            if (mod.id != null && mod.id == id) {
                return mod;
            }
        }
        return null;
    }

    private void install() {
        // No launch intent means the game cannot be started, so the install is not attempted.
        if (getPackageManager().getLaunchIntentForPackage(MCPE_PACKAGE) == null) {
            new NoMcpeDialog().show(getSupportFragmentManager(), "NoMcpeDialog");
            return;
        }
        // The listener is set before showing, so an outcome can never arrive with no one to report
        // to.
        LoadDialog loadDialog = new LoadDialog();
        loadDialog.setOnLoadDialogState(onLoadDialogState);
        loadDialog.show(getSupportFragmentManager(), "LoadDialog");
    }
}
