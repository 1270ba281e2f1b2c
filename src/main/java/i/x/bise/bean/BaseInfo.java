/*
 * List item base for a multi-type adapter. getItemType returns the stored itemType, which tells
 * the adapter which layout to bind. An item may also carry a feed ad object for the stream type.
 */
package i.x.bise.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.kwad.sdk.api.KsFeedAd;

public class BaseInfo implements MultiItemEntity {

    public static final int ITEM_TYPE_DEFAULT = 0;//默认类型
    public static final int ITEM_TYPE_STREAM = 1;//信息流类型(KS)
    public static final int ITEM_TYPE_TOPON = 2;//信息流类型(TopOn)
    public static final int ITEM_TYPE_UNKNOWN = 100;//未知类型

    /**
     * An int field defaults to 0, so a new item is ITEM_TYPE_DEFAULT until setItemType changes it.
     */
    public int itemType;

    /**
     * Null unless set. It is meaningful when itemType is ITEM_TYPE_STREAM.
     */
    public KsFeedAd ksFeedAd;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
