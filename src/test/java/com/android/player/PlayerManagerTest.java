/*
 * Plays a raw video resource in a minimal BasePlayer subclass. Through the PlayerManager singleton
 * and a PlayerActionListener, it checks that playback goes from prepare to completion with steady
 * progress callbacks. ShadowMediaPlayer is told every source lasts 1500 ms, so the completion time
 * and the final progress values are known in advance. PlayerManager is destroyed before and after
 * the test, since its state is shared by every player.
 */
package com.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.player.base.BasePlayer;
import com.android.player.controller.DefaultController;
import com.android.player.listener.PlayerActionListener;
import com.android.player.manager.PlayerManager;
import com.android.player.model.PlayerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerManagerTest {

    /** The smallest BasePlayer: the cover-and-controller layout, with the DefaultController. */
    public static class Player extends BasePlayer<DefaultController> {
        public Player(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.view_player_layout;
        }

        @Override
        public void initViews() {
            // null and true are passed as given; initViews is where this subclass sets its
            // controller.
            setVideoController(null, true);
        }
    }

    @Rule public final Host.Services host = new Host.Services();

    @Before
    public void setUp() {
        // MediaInfo(1500, 0) gives every source a 1500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        PlayerManager.getInstance().onDestroy();
    }

    @After
    public void tearDown() {
        PlayerManager.getInstance().onDestroy();
    }

    /** A raw resource plays in a BasePlayer; start, progress and completion reach its listener. */
    @Test
    public void rawResourcePlaysToCompletion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Player player = new Player(activity);
        activity.setContentView(player);
        List<String> events = new ArrayList<>();
        List<long[]> progress = new ArrayList<>();
        player.setOnPlayerActionListener(new PlayerActionListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void progress(long position, long duration, int buffered) {
                progress.add(new long[]{position, duration});
            }

            @Override
            public void onCompletion() {
                events.add("completion");
            }
        });
        // These settings are made before the data source and playOrPause. With looping off the
        // video ends once, and progress should come about every 100 ms.
        player.onAttached();
        player.setLoop(false);
        player.setCallBackSpaceMillis(100);
        player.setDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.video1);
        player.playOrPause();
        // Right after playOrPause the manager must still be preparing; start is reported later.
        assertEquals(PlayerState.STATE_PREPARE, PlayerManager.getInstance().getPlayerState());

        assertTrue(Host.runUntil(() -> events.contains("completion"), 5000));
        // Exactly two events in this order: a loop would have added another start.
        assertEquals("[start, completion]", events.toString());
        assertEquals(PlayerState.STATE_COMPLETION, PlayerManager.getInstance().getPlayerState());
        // 1500 ms at 100 ms steps leaves room for more than three progress calls. The last must be
        // 1500 of 1500, and the second must be earlier, so position really advances.
        assertTrue(progress.size() > 3);
        long[] last = progress.get(progress.size() - 1);
        assertEquals(1500, last[0]);
        assertEquals(1500, last[1]);
        assertTrue(progress.get(1)[0] < last[0]);
    }
}
