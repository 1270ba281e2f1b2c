// Stand-in for the AnyThink (TopOn) ad SDK (not served here): facts about a shown ad, with fixed
// plausible values (no network is asked).
package com.anythink.core.api;

import java.util.UUID;

public class ATAdInfo {

    private final String showId;

    public ATAdInfo() {
        this.showId = UUID.randomUUID().toString().replace("-", "");
    }

    public String getShowId() {
        return showId;
    }

    /** Price of this impression, per thousand. */
    public double getEcpm() {
        return 12.5;
    }

    /** Mediated network id (15 is Pangle in AnyThink's numbering). */
    public int getNetworkFirmId() {
        return 15;
    }

    /** 0: a waterfall (not bidding) source. */
    public int getAdSourceAdType() {
        return 0;
    }
}
