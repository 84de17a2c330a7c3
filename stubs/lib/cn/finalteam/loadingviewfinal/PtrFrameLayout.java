// Stand-in for cn.finalteam.loadingviewfinal.PtrFrameLayout of pengjianbo's LoadingViewFinal (not served by any registry
// here): a pull-to-refresh frame around one content view. Pulling the content down from its top past the header's
// height starts a refresh; onRefreshComplete() ends it.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PtrFrameLayout extends FrameLayout {
    private final int headerHeight;
    private final int touchSlop;
    private TextView header;
    private View content;
    private OnDefaultRefreshListener listener;
    private String lastUpdateKey;
    private boolean refreshing, pulling;
    private float offset, downX, downY, lastY;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setOffset(0);
    }

    public void setOnRefreshListener(OnDefaultRefreshListener listener) {
        this.listener = listener;
    }

    /** The header shows when the refreshes of this object (keyed by its class) last completed. */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object.getClass().getName();
    }

    /** Opens the header and starts a refresh at once, as if the user had pulled. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setOffset(headerHeight);
        if (listener != null) {
            listener.onRefreshBegin(this);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        if (lastUpdateKey != null) {
            prefs().edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
        }
        setOffset(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (content == null || refreshing) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // A pull starts with a downward, mostly vertical move while the content is at its top.
                if (!pulling && y - downY > touchSlop && y - downY > Math.abs(ev.getX() - downX)
                        && !content.canScrollVertically(-1)) {
                    pulling = true;
                    lastY = y;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    setOffset(offset + (y - lastY) / 2);
                    lastY = y;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (offset >= headerHeight) {
                        autoRefresh();
                    } else {
                        setOffset(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Moves the content down by offset px with the header just above it. */
    private void setOffset(float offset) {
        this.offset = Math.max(0, offset);
        content.setTranslationY(this.offset);
        header.setTranslationY(this.offset - headerHeight);
        String text = refreshing ? "正在刷新..." : this.offset >= headerHeight ? "释放立即刷新" : "下拉刷新";
        long last = lastUpdateKey == null ? 0 : prefs().getLong(lastUpdateKey, 0);
        if (last > 0) {
            text += "\n上次更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(last));
        }
        header.setText(text);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("cube_ptr_classic_last_update", Context.MODE_PRIVATE);
    }
}
