// Stand-in for cn.finalteam.loadingviewfinal.ListViewFinal of pengjianbo's LoadingViewFinal (not served by any registry
// here): a ListView with a load-more footer. When the footer comes into view while the list has more to load, it asks
// its OnLoadMoreListener for the next page once; setHasLoadMore(..) after that page arrives re-arms it.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ListViewFinal extends ListView {
    private TextView footer;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasLoadMore, loading, noLoadMoreHideView;

    public ListViewFinal(Context context) {
        this(context, null);
    }

    public ListViewFinal(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewFinal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FrameLayout footerView = new FrameLayout(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footerView.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);
        updateFooter();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a list showing rows of its own asks for more: an empty one is still waiting for its first page.
                if (hasLoadMore && !loading && onLoadMoreListener != null
                        && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loading = true;
                    updateFooter();
                    onLoadMoreListener.loadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /** Ends the load in progress, if any, and says whether another page may follow. */
    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        loading = false;
        updateFooter();
    }

    /** true: the footer is hidden once there is nothing more to load. */
    public void setNoLoadMoreHideView(boolean noLoadMoreHideView) {
        this.noLoadMoreHideView = noLoadMoreHideView;
        updateFooter();
    }

    private void updateFooter() {
        footer.setText(loading ? "正在加载..." : hasLoadMore ? "上拉加载更多" : "没有更多了");
        footer.setVisibility(!hasLoadMore && noLoadMoreHideView ? View.GONE : View.VISIBLE);
    }
}
