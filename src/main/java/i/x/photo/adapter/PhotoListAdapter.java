/*
 * Binds each Photo to a grid cell by setting its title text and loading its cover image through
 * ImageLoader. It also declares LoadMoreModule, so the quick-adapter library can attach its
 * load-more support.
 */
package i.x.photo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lack.sunrise.presentation.R;

import app.device.ImageLoader;

import i.x.photo.bean.Photo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhotoListAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> implements LoadMoreModule {
    public PhotoListAdapter(List<Photo> list) {
        super(R.layout.item_photo_list, list);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Photo item) {
        // Stores the bound Photo on the row view, because PhotoFragment's click listener reads
        // this tag back instead of looking the item up by position.
        holder.itemView.setTag(item);
        holder.setText(R.id.item_title, item.getTitle());
        ImageView imageView = holder.getView(R.id.item_cover);
        ImageLoader.getInstance().loadImage(imageView, item.getImg());
    }
}
