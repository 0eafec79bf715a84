package im.delight.android.infinitescrolling;

import android.widget.AbsListView;

/**
 * Stand-in for the delight.im InfiniteScrolling library, which no registry serves: a list's
 * scroll listener that asks for the next page (1, 2, ...; the caller loads page 0 itself) when
 * the user scrolls near the end, and tells when the asked page has arrived. A page that adds no
 * items ends the paging.
 */
public abstract class InfiniteScrollListener implements AbsListView.OnScrollListener {

	/** How close to the end, in items, the next page is asked for. */
	private static final int ITEMS_BEFORE_END = 5;
	private int mPage = 0;
	private int mItemCount = 0;
	private boolean mLoading = true;

	public abstract void onReloadItems(int pageNumber);

	public abstract void onReloadFinished();

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mLoading && totalItemCount > mItemCount) {
			mLoading = false;
			mItemCount = totalItemCount;
			onReloadFinished();
		}
		if (!mLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount + ITEMS_BEFORE_END >= totalItemCount) {
			mLoading = true;
			mPage++;
			onReloadItems(mPage);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
