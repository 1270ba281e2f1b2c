/*
 * Binds a mixed list of Movie items, where each item's type picks both its row layout and its grid
 * span. The constructor maps each type constant to a layout, convert routes each item to one bind
 * method by type, and the bind methods size the cover container from the current screen width so
 * images keep a fixed aspect. When the adapter is attached to a RecyclerView with a
 * GridLayoutManager, a span lookup lets grid items share rows while every other type takes two
 * spans.
 */
package i.x.movie.adapter;

import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.LoadMoreModule;

import app.device.ImageLoader;
import app.device.ScreenHelper;
import app.base.view.outline.RoundOutlineProvider;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lack.sunrise.presentation.R;

import i.x.movie.bean.Movie;

import java.util.List;

/**
 * Implementing LoadMoreModule opts this adapter into the library's load-more support.
 */
public class MovieListAdapter extends BaseMultiItemQuickAdapter<Movie, BaseViewHolder> implements LoadMoreModule {
    public MovieListAdapter(List<Movie> data) {
        super(data);
        // Each type Movie.getItemType can return needs a layout registered here, or that row
        // cannot be inflated.
        addItemType(Movie.ITEM_TYPE_UNKNOWN, R.layout.item_unknown);
        addItemType(Movie.ITEM_TYPE_ITEM_MOVIE, R.layout.item_movie_list);
        addItemType(Movie.ITEM_TYPE_ITEM_COMMENT, R.layout.item_movie_comment_list);
        addItemType(Movie.ITEM_TYPE_ITEM_TITLE, R.layout.item_movie_title_list);
        addItemType(Movie.ITEM_TYPE_ITEM_GRID, R.layout.item_movie_grid_list);
    }

    @Override
    public void convert(BaseViewHolder helper, Movie item) {
        if (item != null && helper != null) {
            // ITEM_TYPE_UNKNOWN has no case, so its item_unknown row is inflated but never filled.
            switch (item.getItemType()) {
                case Movie.ITEM_TYPE_ITEM_MOVIE:
                    bindMovie(helper, item);
                    break;
                case Movie.ITEM_TYPE_ITEM_COMMENT:
                    bindComment(helper, item);
                    break;
                case Movie.ITEM_TYPE_ITEM_TITLE:
                    bindTitle(helper, item);
                    break;
                case Movie.ITEM_TYPE_ITEM_GRID:
                    bindGrid(helper, item);
                    break;
            }
        }
    }

    public final void bindMovie(BaseViewHolder helper, Movie item) {
        // The bound Movie is stored as the row view's tag, so code holding only the view can read
        // it back with getTag.
        helper.itemView.setTag(item);
        // Width is screen width minus 32 dp, and height keeps a 343:140 ratio; multiplying before
        // dividing keeps integer division from losing the ratio. Example: a 1080 px screen at 3x
        // density gives 1080 - 96 = 984, and 140 * 984 / 343 = 401 px.
        int imageWidth = ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dpToPxInt(32);
        int imageHeight = 140 * imageWidth / 343;

        helper.setText(R.id.item_desp, item.getTitle());
        TextView tvSubtitle = helper.getView(R.id.item_subtitle);
        tvSubtitle.setText(item.getSub_title());
        tvSubtitle.setBackgroundColor(ContextCompat.getColor(tvSubtitle.getContext(), R.color.colorAccent));
        FrameLayout fl = helper.getView(R.id.item_container);
        // The height is written in pixels straight into the container's existing layout params.
        fl.getLayoutParams().height = imageHeight;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            helper.getView(R.id.item_root_container).setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dpToPxInt(4)));
        }
        ImageView ivCover = helper.getView(R.id.item_cover);
        ImageLoader.getInstance().loadImage(ivCover, item.getImg());
    }

    public final void bindComment(BaseViewHolder helper, Movie item) {
        helper.itemView.setTag(item);
        int imageWidth = ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dpToPxInt(32);
        // Same width rule as bindMovie but with a 343:152 ratio: 984 px wide gives 152 * 984 / 343
        // = 436 px.
        int imageHeight = 152 * imageWidth / 343;

        helper.setText(R.id.item_collect, item.getLike())
                .setText(R.id.item_comment, item.getMsg())
                .setText(R.id.item_give, item.getStar())
                .setText(R.id.item_desp, item.getTitle());

        FrameLayout fl = helper.getView(R.id.item_container);
        fl.getLayoutParams().height = imageHeight;
        // Here the outline goes on the cover container itself, not on the root container as in
        // bindMovie and bindGrid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fl.setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dpToPxInt(4)));
        }
        ImageView ivCover = helper.getView(R.id.item_cover);
        ImageLoader.getInstance().loadImage(ivCover, item.getImg());
    }

    public final void bindGrid(BaseViewHolder helper, Movie item) {
        helper.itemView.setTag(item);
        // Two columns: screen width minus 40 dp, halved, then a 168:64 ratio. Example: 1080 px at
        // 3x gives (1080 - 120) / 2 = 480, and 64 * 480 / 168 = 182 px.
        int imageWidth = (ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dpToPxInt(40)) / 2;
        int imageHeight = 64 * imageWidth / 168;

        TextView tvTitle = helper.getView(R.id.item_desp);
        tvTitle.setText(item.getTitle());
        tvTitle.setBackgroundColor(ContextCompat.getColor(tvTitle.getContext(), R.color.white));
        FrameLayout fl = helper.getView(R.id.item_container);
        fl.getLayoutParams().height = imageHeight;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            helper.getView(R.id.item_root_container).setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dpToPxInt(4)));
        }
        ImageView ivCover = helper.getView(R.id.item_cover);
        ImageLoader.getInstance().loadImage(ivCover, item.getImg());
    }

    public final void bindTitle(BaseViewHolder helper, Movie item) {
        helper.setText(R.id.item_desp, item.getTitle());
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null && manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Grid items take one span and all other types take two, so with a span count
                    // of two, grid items sit in pairs and other rows fill the width.
                    return MovieListAdapter.this.getItemViewType(position) == Movie.ITEM_TYPE_ITEM_GRID ? 1 : 2;
                }
            });
        }
    }
}
