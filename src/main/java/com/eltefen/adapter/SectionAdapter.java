/*
 * Turns a flat list of search results into rows for the superslim LayoutManager: setData inserts a
 * header row at the start and wherever the result type changes, and every row records the index of
 * its section's header. onBindViewHolder passes that index to the layout params as the section's
 * first position, and hides the first header when results open with the primary language. The
 * Language given to the constructor decides which result type counts as primary, and non-primary
 * rows get the last query highlighted in their translation.
 */
package com.eltefen.adapter;

import almaz.tatar.dictionary.R;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltefen.App;
import com.eltefen.constants.AppConstants;
import com.eltefen.database.Language;
import com.eltefen.model.WordEntry;
import com.eltefen.util.SpanUtils;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays search results grouped under section headers
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    /**
     * One display row. position is the row index of the header that starts its section, which for
     * a header is its own index; title is set only for headers and word only for word rows.
     */
    public static class SectionItem{
        public int position;
        public boolean isHeader;
        public String title;
        public WordEntry word;

        public SectionItem(int position, boolean isHeader, String title, WordEntry word){
            this.position = position;
            this.isHeader = isHeader;
            this.word = word;
            this.title = title;
        }

    }

    public interface OnWordClickListener{
        public void onWordClick(WordEntry word);
    }

    private ArrayList<SectionItem> rows;
    private OnWordClickListener listener;
    private Language language;
    /**
     * Result type values compared with WordEntry.getResultType(); Lang1 makes type 0 primary and 1
     * secondary, and Lang2 swaps them.
     */
    private int primaryLangIndex = 0;
    private int secondaryLangIndex = 1;
    private String query;

    public SectionAdapter(Language language){
        super();
        rows = new ArrayList<SectionItem>();
        this.language = language;
        switch (language){
            case Lang1:{
                primaryLangIndex = 0;
                secondaryLangIndex = 1;
                break;
            }
            case Lang2:{
                primaryLangIndex = 1;
                secondaryLangIndex = 0;
                break;
            }
        }
    }

    /**
     * Example with Lang1 and types [0, 0, 1]: the first item gets header row 0 titled "1" because
     * it is not secondary, and words fill rows 1 and 2 with position 0. The change to type 1 adds
     * a paraphrase header at row 3, and the last word lands at row 4 with position 3. If the first
     * item is secondary, the first header gets the paraphrase title instead. An empty list leaves
     * no rows.
     */
    public void setData(String query, List<WordEntry> items) {
        this.query = query;
        clearRows();
        int headerIndex = -1;
        Context ctx = App.appContext;
        String paraphraseTitle = ctx.getResources().getString(R.string.list_header_title);
        for (int i = 0; i < items.size(); i++) {
            WordEntry item = items.get(i);

            if (i == 0) {
                headerIndex = rows.size();
                if (item.getResultType() == secondaryLangIndex) {
                    rows.add(new SectionItem(headerIndex, true,  paraphraseTitle, null));
                }else {
                    rows.add(new SectionItem(headerIndex, true,  "1", null));
                }
            } else {
                int prevPos = i - 1;
                if (prevPos >= 0){
                    WordEntry prevItem = items.get(prevPos);
                    if (prevItem.getResultType() != item.getResultType()) {
                        headerIndex = rows.size();
                        rows.add(new SectionItem(headerIndex, true, paraphraseTitle, null));
                    }
                }
            }
            // Every header is added just before a word row, so the row after any header exists and
            // holds a word.
            rows.add(new SectionItem(headerIndex, false, null, item));
        }
    }

    public void clearRows() {
        rows.clear();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // 1 marks a header and 0 a word row; onCreateViewHolder picks the layout from the same
        // values.
        return rows.get(position).isHeader ? 1 : 0;
    }

    final public SectionItem getRow(int position) {
        return rows.get(position);
    }


    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        SectionItem item = rows.get(position);

        View itemView = holder.itemRoot;
        holder.bind(itemView, item);
        LayoutManager.LayoutParams lp = LayoutManager.LayoutParams.from(itemView.getLayoutParams());

        if (item.isHeader){
            // The first header is hidden when the results start with the primary language
            if (item.position == 0 && getRow(position + 1).word.getResultType() == primaryLangIndex){
                lp.headerDisplay = 16;
                holder.itemRoot.setVisibility(View.GONE);
                lp.headerEndMarginIsAuto = true;
                lp.headerStartMarginIsAuto = true;
            } else {
                holder.itemRoot.setVisibility(View.VISIBLE);
                lp.headerDisplay = 17;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.headerEndMarginIsAuto = true;
                lp.headerStartMarginIsAuto = true;
            }
        }
        // Every row, header or word, gets the linear section manager and its header's row index as
        // the section's first position.
        lp.setSlm(LinearSLM.ID);
        lp.setFirstPosition(item.position);
        itemView.setLayoutParams(lp);
    }


    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int res = viewType == 0 ? R.layout.listitem_list : R.layout.listitem_list_header;

        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                res, parent, false);
        return new SectionViewHolder(itemView);
    }

    public void setOnWordClickListener(OnWordClickListener listener){
        this.listener = listener;
    }


    public class SectionViewHolder extends RecyclerView.ViewHolder{
        private View itemRoot;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
        }

        public void bind(View v, SectionItem item){
            // fill the row's views
            if (item.isHeader){
                // Header rows only show their title and get no click handler.
                TextView textView = itemView.findViewById(R.id.title);
                textView.setText(item.title);
            } else {

                final WordEntry entry = item.word;
                // The click reports the word of the row bound here; with a null listener, clicks
                // do nothing.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onWordClick(item.word);
                        }
                    }
                });
                TextView textView = itemView.findViewById(R.id.title);
                textView.setText(entry.getWord());

                TextView subtitleView = itemView.findViewById(R.id.subtitle);

                App.DisplayFormat displayMode = AppConstants.displayMode;
                // Primary-type rows show the translation plainly, while others highlight the
                // stored query in it; in html mode the markup is first parsed and turned back into
                // plain text, so the highlight works on that text alone.
                if (entry.getResultType() == primaryLangIndex) {
                    if (displayMode == App.DisplayFormat.text) {
                        subtitleView.setText(entry.getTranslation());
                    } else if (displayMode == App.DisplayFormat.html) {
                        subtitleView.setText(Html.fromHtml(entry.getTranslation()));
                    }
                } else {
                    if (displayMode == App.DisplayFormat.text) {
                        subtitleView.setText(SpanUtils.highlightText(entry.getTranslation(), query, true));
                    } else if (displayMode == App.DisplayFormat.html) {
                        subtitleView.setText(SpanUtils.highlightText(
                                Html.fromHtml(entry.getTranslation()).toString(), query, true));
                    }
                }

            }

        }
    }

}
