/*
 * A RelativeLayout that finds its child favorites_no_eRecovery after inflation and lets callers
 * move that child vertically by screen orientation through resetMarginTop.
 */
package com.huawei.erecovery.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.erecovery.util.HweRecoveryData;
import com.huawei.erecovery.util.LogHelper;
import com.huawei.hiview.R;

public class NoMessageView extends RelativeLayout {
    /**
     * Set only in onFinishInflate, so it stays null for an instance built through a constructor
     * without inflating children.
     */
    RelativeLayout mImageLayout;

    public NoMessageView(Context context) {
        super(context);
    }

    public NoMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mImageLayout = (RelativeLayout) findViewById(R.id.favorites_no_eRecovery);
    }

    /**
     * Must run after inflation, or mImageLayout is null. Portrait sets a fixed 360 px top margin,
     * landscape uses the erecovery_nomessageview_height dimension, and any other value only logs
     * and keeps the current margin.
     */
    public void resetMarginTop(int orientation) {
        Resources res = getResources();

        LayoutParams lp = null;

        // The instanceof check guards the cast; params of another type leave lp null and no margin
        // is changed.
        if (mImageLayout.getLayoutParams() instanceof LayoutParams) {
            lp = (LayoutParams) mImageLayout.getLayoutParams();
        }

        if (lp != null) {
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    // A raw pixel count, not scaled by density, unlike the landscape value read
                    // from a dimension resource.
                    lp.topMargin = HweRecoveryData.ORIENTATION_PORTRAIT_MARIGN_TOP;
                    break;

                case Configuration.ORIENTATION_LANDSCAPE:
                    lp.topMargin = res.getDimensionPixelOffset(R.dimen.erecovery_nomessageview_height);
                    break;
                default:
                    LogHelper.e("eRecovery", "no style exception");
            }
        }
        // Setting the params again makes the view lay itself out with the changed topMargin.
        mImageLayout.setLayoutParams(lp);
    }
}
