// Stand-in for the AnyThink (TopOn) ad SDK (not served here): events of a shown reward video.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public abstract class ATRewardVideoAutoEventListener {

    public abstract void onRewardedVideoAdPlayStart(ATAdInfo entity);

    public abstract void onRewardedVideoAdPlayEnd(ATAdInfo entity);

    public abstract void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity);

    public abstract void onRewardedVideoAdClosed(ATAdInfo entity);

    public abstract void onRewardedVideoAdPlayClicked(ATAdInfo entity);

    public abstract void onReward(ATAdInfo entity);
}
