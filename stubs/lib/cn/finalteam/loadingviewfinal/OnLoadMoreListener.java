// Stand-in for cn.finalteam.loadingviewfinal.OnLoadMoreListener of pengjianbo's LoadingViewFinal (not served by any registry here).
package cn.finalteam.loadingviewfinal;

/** Told when a ListViewFinal's last row comes into view while it has more to load. */
public interface OnLoadMoreListener {
    void loadMore();
}
