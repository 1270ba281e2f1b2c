/*
 * Tests the movie tab's list and the gates in front of a movie. A non-VIP gets the VIP dialog, and
 * a marked movie asks through DeblockingResource to be unlocked. After that MovieDetailsActivity
 * opens with id, cover and title extras. The row helper finds a row by the Movie in its tag, so
 * rows are matched by id rather than position. The second test attaches MovieFragment to a bare
 * FragmentActivity and checks that an empty or null mark leaves a movie unlocked.
 */
package i.x.movie.fragment;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lack.sunrise.presentation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.AppConfig;
import host.Host;
import i.x.MainActivity;
import i.x.movie.bean.Movie;
import i.x.movie.dialog.DeblockingResource;
import i.x.movie.widget.MovieDetailsActivity;
import i.x.user.dialog.VipDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MovieFragmentTest {

    @Rule public final Host.Services host = new Host.Services();

    @Test
    public void movieTabListsMoviesBehindVipAndLock() {
        MainActivity main = Host.launchMain(); // no VIP claims yet
        Host.tapTab(main, "Movies");
        MovieFragment fragment = (MovieFragment) main.fragments.get(main.pager.getCurrentItem());
        // The list loads asynchronously, so the test polls until the adapter has data.
        assertTrue(Host.runUntil(() -> fragment.adapter.getData().size() > 0, 5000));
        List<Integer> kinds = new ArrayList<>();
        for (Movie movie : fragment.adapter.getData()) kinds.add(movie.getItemType());
        // These are the item types of the loaded data, in adapter order.
        assertEquals(Arrays.asList(3, 1, 1, 3, 2, 2, 3, 4, 4, 4, 4), kinds);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Scrolling to the last position brings the footer into view, and after 300 ms its express
        // ad view is shown.
        list.scrollToPosition(fragment.adapter.getItemCount() - 1);
        Host.run(300);
        assertTrue(fragment.adapter.getFooterLayout().findViewById(R.id.express_ad).isShown());
        Host.screenshot(list, "movie-list");
        list.scrollToPosition(0);
        Host.run(300);

        // not a VIP: the VIP dialog instead of the movie
        while (Host.dialog() != null) Host.dialog().dismiss();
        row(list, "102").performClick();
        assertTrue(Host.dialog() instanceof VipDialog);
        Host.dialog().dismiss();
        // Becoming a super user between the two clicks lets the second click pass the VIP gate.
        Host.becomeSuperUser();

        // a locked movie asks to unlock first, then opens
        row(list, "102").performClick();
        DeblockingResource prompt = (DeblockingResource) Host.dialog();
        // The prompt's text is the movie_today_remove string from the app's config.
        assertEquals(AppConfig.getInstance().getStringJson().getMovie_today_remove(), Host.text(prompt.findViewById(R.id.tv_contemt)));
        prompt.findViewById(R.id.btn_submit).performClick();
        Activity details = Host.current();
        assertTrue(details instanceof MovieDetailsActivity);
        assertEquals("102", details.getIntent().getStringExtra("id"));
        assertEquals("movie_2.png", details.getIntent().getStringExtra("cover"));
        assertEquals("Midnight Express Line", details.getIntent().getStringExtra("title"));
        // The details screen is finished so the next click's screen becomes current.
        details.finish();

        // an open one opens at once
        row(list, "101").performClick();
        // Movie 101 opens with no dialog at all.
        assertNull(Host.dialog());
        assertEquals("101", Host.current().getIntent().getStringExtra("id"));
    }

    @Test
    public void onlyMarkOneLocksAMovie() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MovieFragment fragment = new MovieFragment(); // loads at once
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(Host.runUntil(() -> fragment.adapter.getData().size() > 0, 5000));
        Host.becomeSuperUser();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        View row = row(list, "101");
        // Both an empty and a null mark must open the details screen directly, with no unlock
        // prompt.
        for (String mark : new String[]{"", null}) {
            ((Movie) row.getTag()).setMark(mark);
            row.performClick();
            assertNull(Host.dialog());
            assertTrue(Host.current() instanceof MovieDetailsActivity);
            Host.current().finish();
        }
    }

    private static View row(RecyclerView list, String id) {
        // Only the laid-out children are searched, so the row must be on screen; otherwise an
        // AssertionError is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof Movie && id.equals(((Movie) tag).getId())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + id);
    }
}
