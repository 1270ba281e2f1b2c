package i.x.photo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureActivityTest {

    @Before
    public void setUp() {
        Host.startServices();
    }

    @After
    public void tearDown() {
        Host.stopServices();
    }

    /** No album link: a toast, and the screen closes. */
    @Test
    public void nullResultToastsAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class)
                .putExtra("id", "302").putExtra("title", "Autumn Leaves");
        PictureActivity picture = (PictureActivity) Host.start(intent);
        picture.showPhotoPan(null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Saved", toast.getText().toString());
        assertTrue(picture.isFinishing());
    }
}
