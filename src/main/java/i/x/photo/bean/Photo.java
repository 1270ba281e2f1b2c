/*
 * Five public string fields read back through plain getters. Because size and count stay strings,
 * any arithmetic on them needs a parse first, and unset fields return null.
 */
package i.x.photo.bean;

/**
 * One photo set of the photo list, as fastjson reads it. All values are strings;
 * size and count are shown as given.
 */
public class Photo {
    public String id;
    public String title;
    public String img;
    public String size;
    public String count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getSize() {
        return size;
    }

    public String getCount() {
        return count;
    }
}
