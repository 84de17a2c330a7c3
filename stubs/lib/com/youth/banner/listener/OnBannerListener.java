// Stand-in for com.youth.banner.listener.OnBannerListener of youth5201314's Banner 1.4 (not served by any registry here).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
