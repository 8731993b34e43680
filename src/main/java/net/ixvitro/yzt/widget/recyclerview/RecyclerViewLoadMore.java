/*
 * Watches its own scrolling and calls onLoadMore when a downward scroll reaches the last adapter
 * position. Load more starts disabled, so setLoadMoreEnable(true) and a listener are needed first.
 * After each call, mLoading blocks further calls until loadMoreFinish clears it.
 */
package net.ixvitro.yzt.widget.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Asks its listener for more rows when the last row scrolls into view, once per load, while load
 * more is enabled.
 */
public class RecyclerViewLoadMore extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    public RecyclerViewLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a positive dy counts, so a list whose rows all fit on screen never scrolls
                // and never asks for more.
                if (dy > 0 && isAtLastRow()) loadMore();
            }
        });
    }

    private boolean isAtLastRow() {
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        // With 20 items the last row is at position 19, so a last visible position of 19 returns
        // true. Layout managers other than LinearLayoutManager or its subclasses always give
        // false.
        return manager instanceof LinearLayoutManager && adapter != null
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    private void loadMore() {
        if (mLoadMoreEnable && !mLoading && mOnLoadMoreListener != null) {
            mLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Ends the running load; more loads follow only while hasMore.
     */
    public void loadMoreFinish(boolean hasMore) {
        mLoading = false;
        mLoadMoreEnable = hasMore;
    }
}
