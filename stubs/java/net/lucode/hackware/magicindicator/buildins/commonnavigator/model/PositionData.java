// Stand-in for MagicIndicator (net.lucode.hackware, not served here): where one title sits in the
// navigator, in pixels.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Only left and right here; MagicIndicator's PositionData also keeps top, bottom and content
 * bounds.
 */
public class PositionData {

    public int mLeft;
    public int mRight;

    public int horizontalCenter() {
        return mLeft + (mRight - mLeft) / 2;
    }
}
