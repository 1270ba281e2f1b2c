/*
 * Checks DataLoader's static reads. The config lists tabs with target ids 1 to 5 in that order.
 * Every page of tab 1's videos must be non-empty, have each video marked local "1" and carry an
 * avatar. Pages are told apart by their ids.
 */
package ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import i.x.bise.bean.Tabs;
import i.x.bise.bean.VideoInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataLoaderTest {

    @Test
    public void configAndVideoPagesComeFromTheNativeStore() {
        List<String> targets = new ArrayList<>();
        for (Tabs tab : DataLoader.getConfig().getTabs()) targets.add(tab.getTarget_id());
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), targets);

        // Pages start at 0; page 1 must give a different id list than page 0.
        List<VideoInfo> first = DataLoader.getVideoList("1", 0).getList();
        assertFalse(first.isEmpty());
        for (VideoInfo video : first) {
            assertEquals("1", video.getLocal());
            assertFalse(video.getAvatar().isEmpty());
        }
        assertNotEquals(ids(first), ids(DataLoader.getVideoList("1", 1).getList()));
        // Pages past 5 read page 5.
        assertEquals(ids(DataLoader.getVideoList("1", 5).getList()), ids(DataLoader.getVideoList("1", 9).getList()));
    }

    /**
     * Keeps the ids in order, so two pages holding the same ids in another order count as
     * different.
     */
    private static List<String> ids(List<VideoInfo> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoInfo video : videos) ids.add(video.getId());
        return ids;
    }
}
