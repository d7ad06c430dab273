/*
 * Places the banner container inside its parent RelativeLayout in one of two ways. setPosition
 * centres it horizontally against the top or bottom edge and lets its content decide the size.
 * setFrame gives it an exact pixel box. Each call replaces the layout params that the previous one
 * set.
 */
package com.ixnotia.admediation;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.type.DGAdAnchor;

/**
 * The banner's container in the ad parent layout; the SDK renders the ad into it.
 */
public class DGAdBannerView extends RelativeLayout {

    public DGAdBannerView(Context context) {
        super(context);
    }

    //水平居中,贴在顶部或底部
    public void setPosition(boolean isPortrait, DGAdAnchor position) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL);
        // Only Top anchors to the top edge; Bottom, and also null, fall through to
        // ALIGN_PARENT_BOTTOM.
        params.addRule(position == DGAdAnchor.Top ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
    }

    //像素大小,左上角在(posX, posY)
    public void setFrame(float posX, float posY, float width, float height, boolean isPortrait) {
        // The casts truncate toward zero, so a frame of (10.7, 5.9, 320.5, 50.2) becomes left and
        // top margins of 10 and 5 and a size of 320 by 50.
        LayoutParams params = new LayoutParams((int) width, (int) height);
        params.leftMargin = (int) posX;
        params.topMargin = (int) posY;
        setLayoutParams(params);
    }
}
