package com.ixnotia.admediation;

/**
 * Implemented by the app to hear what its placements do. extra is null from both placements.
 */
public interface DGAdPlacementListener {
    void onPlacementFilled(DGAdPlacement placement, DGAdInfo info);

    void onPlacementClick(DGAdPlacement placement, DGAdInfo info, String extra);

    void onPlacementImpression(DGAdPlacement placement, DGAdInfo info, String extra);

    void onPlacementDismissed(DGAdPlacement placement, DGAdInfo info);

    void onPlacementFailedToShow(DGAdPlacement placement, DGAdInfo info);

    void onRewardedVideoDidFailToPlay(DGAdPlacement placement, DGAdInfo info);
}
