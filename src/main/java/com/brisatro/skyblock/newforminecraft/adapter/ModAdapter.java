/*
 * Binds mods to rows of a RecyclerView. Each row shows the name, a thumbnail loaded with Glide and
 * a heart reflecting the favourite state at bind time. The heart toggles the favourite and asks
 * the activity's DataViewModel to rebuild both lists. A row click opens ModActivity with the mod's
 * id. The list is replaced wholesale by setMods.
 */
package com.brisatro.skyblock.newforminecraft.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatro.skyblock.newforminecraft.R;
import com.brisatro.skyblock.newforminecraft.activity.MainActivity;
import com.brisatro.skyblock.newforminecraft.activity.ModActivity;
import com.brisatro.skyblock.newforminecraft.adapter.viewholder.ModViewHolder;
import com.brisatro.skyblock.newforminecraft.model.Mod;
import com.brisatro.skyblock.newforminecraft.viewmodel.DataViewModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of mods: title, thumbnail and a heart that toggles the favourite; a row opens its mod.
 */
public class ModAdapter extends RecyclerView.Adapter<ModViewHolder> {

    /**
     * Used for image loading, favourite storage, the shared view model and starting ModActivity.
     */
    private final MainActivity mActivity;

    /**
     * Empty until setMods, so the adapter reports no rows before the first data arrives.
     */
    private List<Mod> mMods = new ArrayList<>();

    public ModAdapter(MainActivity activity, RecyclerView rv) {
        mActivity = activity;
    }

    /**
     * Keeps the given list itself and redraws every row, so later changes to that list show only
     * after another notify.
     */
    public void setMods(List<Mod> mods) {
        mMods = mods;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ModViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ModViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ModViewHolder holder, int position) {
        final Mod mod = mMods.get(position);
        holder.tv.setText(mod.name);
        Glide.with(mActivity).load(mod.img.url).into(holder.iv);
        // Read from the mod at bind time, so the icon changes when the lists are rebuilt and the
        // row rebound.
        holder.ivHeart.setImageResource(mod.isBest(mActivity) ? R.drawable.heart_on : R.drawable.heart_off);
        holder.ivHeart.setOnClickListener(v -> {
            mod.changeBest(mActivity);
            // Both list tabs follow: the favourites are rebuilt from the current search results.
            ViewModelProviders.of(mActivity).get(DataViewModel.class).changeData(mActivity);
        });
        // The Integer id is unboxed into the extra that ModActivity reads with getIntExtra.
        holder.cl.setOnClickListener(v -> mActivity.startActivity(
                new Intent(mActivity, ModActivity.class).putExtra(ModActivity.EXTRA_MOD_ID, (int) mod.id)));
    }

    @Override
    public int getItemCount() {
        return mMods.size();
    }
}
