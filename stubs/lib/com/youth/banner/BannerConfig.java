// Stand-in for com.youth.banner.BannerConfig of youth5201314's Banner 1.4 (not served by any registry here).
package com.youth.banner;

public class BannerConfig {
    /** Banner style: a row of dots, one per image, the current one lit. */
    public static final int CIRCLE_INDICATOR = 1;
}
