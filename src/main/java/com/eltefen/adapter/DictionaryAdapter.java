/*
 * Shows a list of WordEntry items as rows of word and translation, and reports row clicks to an
 * optional listener. The adapter keeps the list it was given, so the count and binding follow that
 * list as it stands. Each bind sets the click handler and both texts, rendering the translation
 * according to AppConstants.displayMode.
 */
package com.eltefen.adapter;

import almaz.tatar.dictionary.R;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.App;
import com.eltefen.constants.AppConstants;
import com.eltefen.model.WordEntry;

import java.util.ArrayList;

/**
 * Displays a plain list of dictionary entries
 */
public class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.ItemViewHolder> {

    /**
     * Receives the adapter position and entry that were bound to the row when it was clicked.
     */
    public interface OnItemClickListener{
        public void onItemClick(int position, WordEntry word);
    }

    private ArrayList<WordEntry> items;
    private OnItemClickListener itemClickListener;


    public DictionaryAdapter(ArrayList<WordEntry> items){
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        WordEntry item = items.get(position);
        holder.bind(holder.itemRoot, position, item);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_list, parent, false);

        return new ItemViewHolder(itemRoot);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private View itemRoot;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
        }

        /**
         * The listener is checked when the click happens, so one set after binding still receives
         * it; position and entry are those of this bind, and a rebind replaces them.
         */
        public void bind(View view, final int position, final WordEntry entry){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, entry);
                    }
                }
            });

            TextView textView = itemView.findViewById(R.id.title);
            textView.setText(entry.getWord());

            TextView subtitleView = itemView.findViewById(R.id.subtitle);
            // Read on every bind, so a change of mode shows on rows as they are rebound; html
            // translations are parsed into styled text.
            App.DisplayFormat displayMode = AppConstants.displayMode;
            if (displayMode == App.DisplayFormat.text) {
                subtitleView.setText(entry.getTranslation());
            } else if (displayMode == App.DisplayFormat.html) {
                subtitleView.setText(Html.fromHtml(entry.getTranslation()));
            }


        }

    }
}
