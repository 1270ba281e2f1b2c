/*
 * Starts the picture screen for album "302" directly and hands showPhotoPan a null result,
 * expecting the "Saved" toast and the activity finishing.
 */
package i.x.photo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureActivityTest {

    @Rule public final Host.Services host = new Host.Services();

    /** No album link: a toast, and the screen closes. */
    @Test
    public void nullResultToastsAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class)
                .putExtra("id", "302").putExtra("title", "Autumn Leaves");
        PictureActivity picture = (PictureActivity) Host.start(intent);
        // Calling showPhotoPan directly skips the save request, so only the null branch runs.
        picture.showPhotoPan(null);
        assertEquals("Saved", Host.toastText());
        assertTrue(picture.isFinishing());
    }
}
