/*
 * Shows rows that pair a text with an image drawable, both taken at the same index from two
 * parallel arrays. Taps are reported to a subclass through onClicked with the tapped row's
 * TextView.
 */
package com.quamerix.kassapos.jaisairam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerix.kassapos.jaisairam.R;
import com.android.volley.VolleyLog;

public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private int[] images;
    /**
     * Row count comes from values, so images needs at least values.length entries, since each
     * position indexes both arrays.
     */
    private String[] values;
    private Context context;

    public RecyclerViewAdapter(Context context, String[] texts, int[] images) {
        this.values = texts;
        this.images = images;
        this.context = context;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView textView;
        public final View mView;

        ViewHolder(View itemView) {
            super( itemView );
            mView = itemView;
            textView = (TextView) itemView.findViewById( R.id.textview1 );
            imageView = (ImageView) itemView.findViewById( R.id.Imagefiles );
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the Context given to the constructor rather than the parent's.
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_view_items, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        holder.textView.setText(values[position]);
        holder.textView.setBackgroundColor(Color.WHITE);
        holder.imageView.setImageResource(images[position]);
        // Layout params are in pixels, so the icon is forced to 60 by 60 px whatever the layout
        // says; requestLayout makes the new size take effect.
        holder.imageView.getLayoutParams().height = 60;
        holder.imageView.getLayoutParams().width = 60;
        holder.imageView.requestLayout();

        holder.mView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's TextView, so the subclass can read the tapped label from its
                // text.
                onClicked( holder.textView );
                VolleyLog.d( VolleyLog.TAG, "Datas: " + holder.textView );
            }
        } );

    }
    @Override
    public int getItemCount() {
        return values.length;
    }

    public abstract void onClicked(TextView textView);
}
