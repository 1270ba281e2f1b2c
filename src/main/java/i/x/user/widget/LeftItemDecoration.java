/*
 * Gives every RecyclerView item the same inset on its left and right and none above or below.
 */
package i.x.user.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LeftItemDecoration extends RecyclerView.ItemDecoration {

    public final int space;

    public LeftItemDecoration(int space) {
        this.space = space;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each item gets space on both sides, so in a horizontal list a space of 10 leaves 20
        // between neighbours and 10 at each end.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = 0;
        outRect.top = 0;


    }
}
