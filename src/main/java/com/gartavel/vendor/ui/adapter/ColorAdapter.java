/*
 * Lists colour choices as cards and tints each card light orange or white from that Color's own
 * selected flag. A tapped Color is reported through OnItemClick. The adapter keeps no selection of
 * its own, so single or multiple choice is whatever the listener does to the flags before it
 * notifies the adapter.
 */
package com.gartavel.vendor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartavel.vendor.R;
import com.gartavel.vendor.pojoRow.Color;

import java.util.List;

/**
 * Shows selectable colours; the highlight comes only from each Color's selected flag, so the
 * caller must update flags and notify the adapter.
 */
public class ColorAdapter extends
        RecyclerView.Adapter<ColorAdapter.OpenPostView> {
    /**
     * May be null, in which case taps do nothing.
     */
    OnItemClick onItemClick;
    /**
     * The caller's list itself is kept, so flag changes on these same Color objects appear after
     * the next notify call.
     */
    private List<Color> colors;
    Activity activity;

    public ColorAdapter(List<Color> colors, Activity activity
            , OnItemClick onItemClick) {
        this.colors = colors;
        this.activity = activity;
        this.onItemClick = onItemClick;
    }

    @Override
    public OpenPostView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color,
                parent, false);
        return new OpenPostView(view);
    }

    @Override
    public void onBindViewHolder(final OpenPostView holder, int position) {
        final Color color = colors.get(position);
        holder.txt_color.setText(color.getName());
        // Both branches set a colour because holders are reused.
        if (color.getSelected()) {
            holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.light_orange, null));
        } else {
            holder.card.setCardBackgroundColor(activity.getResources().getColor(R.color.white, null));
        }
        // The Color itself is tagged so the click reports the item currently bound to this view.
        holder.mView.setTag(color);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null)
                    onItemClick.onClick((Color) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return colors == null ? 0 : colors.size();
    }

    public class OpenPostView extends RecyclerView.ViewHolder {
        public View mView;
        public TextView txt_color;
        public CardView card;

        public OpenPostView(View view) {
            super(view);
            mView = view;
            txt_color = view.findViewById(R.id.txt_color);
            card = view.findViewById(R.id.card);
        }
    }

    /**
     * Receives the Color object itself, so the listener can flip its selected flag directly.
     */
    public interface OnItemClick {
        public void onClick(Color item);
    }
}
