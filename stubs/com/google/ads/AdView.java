// Stand-in for the ad SDK's AdView, which no registry serves: an empty ViewGroup that reaches no
// ad service, shows no ad and takes no room on the screen.
package com.google.ads;

import android.app.Activity;
import android.view.ViewGroup;

public class AdView extends ViewGroup {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
