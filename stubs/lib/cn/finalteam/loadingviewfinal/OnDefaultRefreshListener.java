// Stand-in for cn.finalteam.loadingviewfinal.OnDefaultRefreshListener of pengjianbo's LoadingViewFinal (not served by any registry here).
package cn.finalteam.loadingviewfinal;

/** Told when a PtrFrameLayout starts refreshing, from a pull or from autoRefresh(). */
public interface OnDefaultRefreshListener {
    void onRefreshBegin(PtrFrameLayout frame);
}
