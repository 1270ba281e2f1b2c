/*
 * Writes through both session classes: app.config.UserSession through setUserInfo, and the
 * unqualified ad.util.UserSession through its setters. It then builds fresh instances of each and
 * expects every value back, as after a restart. The store is read directly, not through the
 * singletons, so a value only cached in memory would fail.
 */
package ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import i.x.user.bean.Config;
import i.x.user.bean.UserInfo;

/** What the two sessions set is stored, and sessions made later (a new start) read it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KvStoreTest {

    @Test
    public void sessionsReadBackWhatWasStored() {
        UserInfo info = new UserInfo();
        info.setUserid("4711");
        // The percent escape is kept as given; the stored nickname must come back undecoded.
        info.setNickname("Ann%20Lee");
        info.setUsertoken("t0k");
        Config config = new Config();
        config.setUnlock_vip_num("3");
        info.setApp_config(config);
        app.config.UserSession.getInstance().setUserInfo(info);
        // setUserInfo on the app.config session must reach ad.util's getVipConfig, which gives the
        // int 3 from the string "3".
        assertEquals(3, UserSession.getInstance().getVipConfig());

        UserSession user = UserSession.getInstance();
        user.setNickname("Bea");
        user.addUnLock();
        user.addUnLock();
        // likeVideo on v1 is expected to return false, yet v1 must read as liked after the
        // restart.
        assertFalse(user.likeVideo("v1"));
        // Progress adds up per id: 12.5 then 3 leave 15.5 for m1, as checked below.
        user.addMovieProgress("m1", 12.5f);
        user.addMovieProgress("m1", 3f);
        user.unLockVideo("v2");

        app.config.UserSession restartedApp = new app.config.UserSession();
        assertEquals("4711", restartedApp.getUserid());
        assertEquals("Ann%20Lee", restartedApp.getNickname());
        assertEquals("t0k", restartedApp.getToken());
        assertEquals("3", restartedApp.getOnLineConfig().getUnlock_vip_num());

        UserSession restarted = new UserSession();
        assertEquals(user.getUserid(), restarted.getUserid());
        assertEquals("Bea", restarted.getNickname());
        assertEquals(user.getAvatar(), restarted.getAvatar());
        // Two addUnLock calls give a current count of 2.
        assertEquals(2, restarted.getVipCurrent());
        assertTrue(restarted.existUnLockHistory());
        assertTrue(restarted.isLikeVideo("v1"));
        assertFalse(restarted.isLikeVideo("v3"));
        assertEquals(15.5f, restarted.getMovieCurrentProgress("m1"), 0f);
        assertTrue(restarted.isUnLockVideo("v2").first);
        // isUnLockVideo returns a pair; for an unlocked id its second value must equal
        // getVideoPath for the same id.
        assertEquals(restarted.getVideoPath("v2"), restarted.isUnLockVideo("v2").second);
        assertFalse(restarted.isUnLockVideo("v3").first);
    }
}
