/*
 * Robolectric tests of the video tab's grids. The first category loads a six-item server page,
 * refreshes, and on scroll loads a second page of local rows. The "Nearby" category shows local
 * rows with a blurred GIF cover. A second test recreates the main screen and checks that the
 * restored grid keeps its category. Fragments are reached through the activity's and the tab's
 * fragment lists, and pull fires the refresh listener directly.
 */
package i.x.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lack.sunrise.presentation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import pl.droidsonroids.gif.GifDrawable;

import host.Host;
import i.x.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTabTest {

    @Rule public final Host.Services host = new Host.Services();

    /** Server page 1 of "Recommended", libIO page 2 on load-more, libIO rows on the "Nearby" tab, its GIF cover blurred. */
    @Test
    public void gridLoadsPagesAndCategories() {
        MainActivity main = Host.launchMain();
        VideoFragment tab = (VideoFragment) main.fragments.get(0);
        VideoListFragment first = (VideoListFragment) tab.fragments.get(0);
        assertTrue(Host.runUntil(() -> first.adapter.getData().size() == 6, 10000));
        assertTrue(first.adapter.getData().get(0).getCover().startsWith("http://localhost"));
        assertNotNull(tab.anchorView);
        Host.screenshot(main.getWindow().getDecorView(), "video-grid");

        // Pull to refresh: page 1 again, on a settled screen, where load-more finds the page full.
        pull(first.swipeRefresh);
        // Waits for the presenter to finish and for exactly six rows, since the refresh replaces
        // page 1 rather than appending to it.
        assertTrue(Host.runUntil(() -> !first.presenter.isLoading() && first.adapter.getData().size() == 6, 10000));
        Host.run(500); // a finger scrolls later than load-more's own check of the new page
        RecyclerView grid = first.getView().findViewById(R.id.recycler_view);
        // Scrolling to the last item triggers load-more: the row at index 6, the first of page 2,
        // is local, and extraLayoutId becomes 2.
        grid.scrollToPosition(first.adapter.getItemCount() - 1);
        assertTrue(Host.runUntil(() -> first.adapter.getData().size() > 6, 10000));
        assertEquals(2, first.extraLayoutId);
        assertTrue(first.adapter.getData().get(6).isLocal());

        // Host.find locates the "Nearby" tab by its text; clicking it moves the pager to index 1.
        Host.find(tab.getView(), "Nearby").performClick();
        VideoListFragment second = (VideoListFragment) tab.fragments.get(1);
        assertTrue(Host.runUntil(() -> second.adapter.getData().size() > 0, 10000));
        assertEquals(1, tab.pager.getCurrentItem());
        assertTrue(second.adapter.getData().get(0).isLocal());
        // Its first cover is a GIF from assets, shown under the blur.
        RecyclerView nearby = second.getView().findViewById(R.id.recycler_view);
        assertTrue(Host.runUntil(() -> nearby.findViewHolderForAdapterPosition(0) != null, 10000));
        View item = nearby.findViewHolderForAdapterPosition(0).itemView;
        // The blur overlay is visible and the cover drawable is a GifDrawable.
        assertEquals(View.VISIBLE, item.findViewById(R.id.itemBlur).getVisibility());
        assertTrue(((ImageView) item.findViewById(R.id.item_cover)).getDrawable() instanceof GifDrawable);
        Host.screenshot(main.getWindow().getDecorView(), "video-grid-gif");
    }

    /** After the system recreates the main screen (a turn of the device): the restored grid keeps its category and loads. */
    @Test
    public void recreatedGridKeepsItsCategory() {
        MainActivity main = Host.launchMain();
        // The first grid's category is read before recreate, from the old activity's fragments.
        String type = ((VideoListFragment) ((VideoFragment) main.fragments.get(0)).fragments.get(0)).dataType;
        Host.top().recreate();
        Host.run(500);
        // After recreate, Host.current() is a new MainActivity and main still points to the old
        // one, so the restored fragments are found through the new fragment managers.
        VideoFragment tab = (VideoFragment) ((MainActivity) Host.current()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoFragment).findFirst().get();
        VideoListFragment first = (VideoListFragment) tab.getChildFragmentManager().getFragments().get(0);
        assertEquals(type, first.dataType);
        assertTrue(Host.runUntil(() -> first.adapter.getData().size() == 6, 10000));
        Host.screenshot(tab.getView(), "video-grid-recreated");
    }

    private static void pull(SwipeRefreshLayout layout) {
        try {
            // SwipeRefreshLayout has no public call that fires its OnRefreshListener, so the
            // private mListener field is read by reflection and onRefresh is called. If the field
            // cannot be read, the test fails with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
