// Stand-in for cn.finalteam.loadingviewfinal.PtrClassicFrameLayout of pengjianbo's LoadingViewFinal (not served by any
// registry here). The classic header (state text and last update time) is drawn by the PtrFrameLayout stand-in itself.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
