/*
 * Abstract tab item: a FrameLayout that is also Checkable, whose subclasses supply badge, title
 * and icon views. getTabView satisfies ITabView by returning the view itself.
 */
package com.zalrivan.juyouai.view;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class TabView extends FrameLayout implements Checkable, ITabView {

    public TabView(Context context) {
        super(context);
    }

    public abstract TabBadge getBadgeView();

    public abstract TextView getTitleView();

    @Deprecated
    public abstract ImageView getIconView();

    @Override
    public TabView getTabView() {
        return this;
    }
}
