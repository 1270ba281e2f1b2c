/*
 * Wraps one list of VideoInfo; getList returns the field itself, not a copy, and null if it was
 * never set.
 */
package i.x.video.bean;

import i.x.bise.bean.VideoInfo;

import java.util.List;

/**
 * A page of videos, as fastjson reads it from the bundled data or the recommend endpoint.
 */
public class VideoData {
    public List<VideoInfo> list;

    public List<VideoInfo> getList() {
        return list;
    }
}
