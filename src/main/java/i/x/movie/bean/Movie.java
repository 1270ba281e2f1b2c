/*
 * List item model for MovieListAdapter. getItemType turns the data_type string into one of the
 * ITEM_TYPE constants, and the adapter uses that value both to choose a row layout and to decide
 * grid span sizes.
 */
package i.x.movie.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Movie implements MultiItemEntity {
    public static final String TAG = "Movie";
    /**
     * These constants are the keys MovieListAdapter registers layouts under; MOVIE through GRID
     * match the data_type codes "1" through "4".
     */
    public static final int ITEM_TYPE_UNKNOWN = 0;
    public static final int ITEM_TYPE_ITEM_MOVIE = 1;
    public static final int ITEM_TYPE_ITEM_COMMENT = 2;
    public static final int ITEM_TYPE_ITEM_TITLE = 3;
    public static final int ITEM_TYPE_ITEM_GRID = 4;

    public String id;
    public String title;
    public String sub_title;
    public String star;
    public String like;
    public String msg;
    public String img;
    public String data_type;
    public String mark;
    /**
     * Holds the result of the type mapping; getItemType overwrites it on each call unless
     * data_type is an unrecognized non-empty value.
     */
    public int itemType;

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public int getItemType() {
        // A null or empty data_type gives UNKNOWN, and "1" to "4" give MOVIE, COMMENT, TITLE and
        // GRID. Any other value, such as "7", changes nothing and returns the last stored
        // itemType, which is 0 (UNKNOWN) unless setItemType was called.
        if (TextUtils.isEmpty(data_type)) {
            setItemType(ITEM_TYPE_UNKNOWN);
        } else if ("1".equals(data_type)) {
            setItemType(ITEM_TYPE_ITEM_MOVIE);
        } else if ("2".equals(data_type)) {
            setItemType(ITEM_TYPE_ITEM_COMMENT);
        } else if ("3".equals(data_type)) {
            setItemType(ITEM_TYPE_ITEM_TITLE);
        } else if ("4".equals(data_type)) {
            setItemType(ITEM_TYPE_ITEM_GRID);
        }
        return itemType;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
