/*
 * Fills each comment row of a quick-adapter list: nickname, time and content text go into their
 * views, then the avatar view gets an outline provider and its image loaded from the comment's
 * avatar value.
 */
package i.x.movie.adapter;

import android.os.Build;
import android.widget.ImageView;

import app.device.ImageLoader;
import app.device.NumberUtils;
import app.device.ScreenHelper;
import app.base.view.outline.RoundOutlineProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lack.sunrise.presentation.R;

import i.x.movie.bean.Comment;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    public CommentAdapter(List<Comment> data) {
        super(R.layout.item_comment_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Comment item) {
        // A null item leaves the recycled row as it was, still showing whatever the previous
        // binding put there.
        if (item != null) {
            helper.setText(R.id.item_chat_nickname, NumberUtils.formatNickName(item.getName(), 1))
                    .setText(R.id.item_chat_time, item.getTime())
                    .setText(R.id.item_chat_content, NumberUtils.formatHtml(item.getContent()));

            ImageView ivAvatar = helper.getView(R.id.item_chat_avatar);
            // setOutlineProvider exists only from API 21, so older devices skip it; the 4 dp value
            // is converted to pixels first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ivAvatar.setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dpToPxInt(4)));
            }
            ImageLoader.getInstance().loadCirImage(ivAvatar, item.getAvatar());
        }
    }
}
