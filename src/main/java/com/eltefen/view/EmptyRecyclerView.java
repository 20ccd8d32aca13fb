/*
 * RecyclerView that swaps visibility with a separate empty view. When the adapter has no items,
 * the empty view is VISIBLE and the list is GONE; otherwise it is the reverse. The check runs
 * again whenever the adapter or the empty view is set, and whenever the adapter reports a full
 * change, insertions or removals.
 */
package com.eltefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
	private View emptyView;
	
	public EmptyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	void updateEmptyState() {
		// Until both an empty view and an adapter are set, visibility stays unchanged.
		if ((emptyView != null) && (getAdapter() != null)) {
			final boolean showEmptyView = getAdapter().getItemCount() == 0 && emptyView != null;
			emptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
			setVisibility(showEmptyView ? GONE : VISIBLE);
		}
	}
	
	private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyState();
		}
		
		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyState();
		}
		
		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyState();
		}
	};
	
	@Override
	public void setAdapter(Adapter adapter) {
		Adapter oldAdapter = getAdapter();
		if (oldAdapter != null) {
			oldAdapter.unregisterAdapterDataObserver(dataObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(dataObserver);
		}
		updateEmptyState();
	}
	
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyState();
	}
}
