/*
 * Robolectric tests of the photo tab. A super user opens a picture from the three-column grid,
 * saves it and copies the album link from the success dialog, while an ordinary user's tap is met
 * by the VIP dialog. Both tests go through openPhotoTab, which launches the main screen, switches
 * to the "Photos" tab and waits for the grid's data.
 */
package i.x.photo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lack.sunrise.presentation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.Host;
import i.x.MainActivity;
import i.x.photo.dialog.PhotoSuccessDialog;
import i.x.photo.widget.PictureActivity;
import i.x.user.dialog.VipDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFragmentTest {

    // A fresh install: no unlocks and no reward plays yet, so no task dialog takes the place of a video.
    @Rule public final Host.Services host = new Host.Services();

    /** Grid, two reward videos, the album link in the success dialog with no progress left behind. */
    @Test
    public void superUserSavesAlbumAndCopiesLink() {
        Host.becomeSuperUser();
        PhotoFragment photos = openPhotoTab();
        RecyclerView grid = photos.getView().findViewById(R.id.recycler_view);
        // The first load gives three columns and six photos, and the banner ad has been created.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, photos.adapter.getData().size());
        assertNotNull(photos.adBanner);

        // Child 1 is the second photo; its detail screen shows the title, the count "30张" and the
        // size "19.1 MB".
        grid.getChildAt(1).performClick();
        assertTrue(Host.runUntil(() -> Host.current() instanceof PictureActivity, 5000));
        PictureActivity picture = (PictureActivity) Host.current();
        assertTrue(Host.texts(picture.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("Autumn Leaves", "30张", "19.1 MB")));

        picture.findViewById(R.id.btn_save).performClick();
        assertTrue(Host.runUntil(() -> Host.dialog() instanceof PhotoSuccessDialog, 5000));
        // progressDialog is null once the success dialog is up, so no progress view is left behind
        // the result.
        assertNull(picture.progressDialog);
        Dialog success = Host.dialog();
        assertEquals("Album link ready. Access code: 4821",
                Host.text(success.findViewById(R.id.dialog_content)));
        // Submit puts the album URL on the clipboard; the expected value is built from
        // Host.SERVER_PORT, so it follows the port the local server uses.
        success.findViewById(R.id.dialog_submit).performClick();
        ClipboardManager clipboard = (ClipboardManager) picture.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://localhost:" + Host.SERVER_PORT + "/web/album.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Closing the success dialog returns to MainActivity.
        success.findViewById(R.id.dialog_close).performClick();
        assertTrue(Host.current() instanceof MainActivity);
    }

    @Test
    public void notSuperUserGetsVipDialog() {
        PhotoFragment photos = openPhotoTab();
        // A dialog may already be showing when the tab opens, so it is dismissed first; otherwise
        // the VipDialog check below could pass on that earlier dialog.
        if (Host.dialog() != null) Host.dialog().dismiss();
        RecyclerView grid = photos.getView().findViewById(R.id.recycler_view);
        grid.getChildAt(0).performClick();
        assertTrue(Host.dialog() instanceof VipDialog);
        // Running half a second more shows that the tap never went on to PictureActivity behind
        // the dialog.
        Host.run(500);
        assertFalse(Host.current() instanceof PictureActivity);
    }

    private static PhotoFragment openPhotoTab() {
        MainActivity main = Host.launchMain();
        Host.tapTab(main, "Photos");
        // The fragment is looked up by the pager's current item, so tapTab must already have
        // switched pages.
        PhotoFragment photos = (PhotoFragment) main.fragments.get(main.pager.getCurrentItem());
        assertTrue(Host.runUntil(() -> photos.adapter.getData().size() > 0, 5000));
        // The extra 300 lets the grid lay out its children before callers use getChildAt.
        Host.run(300);
        return photos;
    }
}
