/*
 * Holds one list row for a RecyclerView adapter and looks up its container, label, image, heart
 * icon and inner row once, when the holder is built, so binding code can reuse these public fields
 * instead of searching the view tree on every bind. findViewById returns null for any id missing
 * from the inflated row layout, so that layout must contain all five ids.
 */
package com.brisatro.skyblock.newforminecraft.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatro.skyblock.newforminecraft.R;

public class ModViewHolder extends RecyclerView.ViewHolder {

    public ConstraintLayout cl;
    public TextView tv;
    public ImageView iv;
    public ImageView ivHeart;
    public LinearLayout ll;

    public ModViewHolder(View itemView) {
        super(itemView);
        cl = itemView.findViewById(R.id.cl);
        tv = itemView.findViewById(R.id.tv);
        iv = itemView.findViewById(R.id.iv);
        ivHeart = itemView.findViewById(R.id.ivHeart);
        ll = itemView.findViewById(R.id.ll);
    }

}
