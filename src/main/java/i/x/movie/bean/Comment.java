/*
 * Four public string fields with plain getters; nothing is checked or converted, so an unset field
 * such as avatar reads back as null.
 */
package i.x.movie.bean;

/**
 * One comment under a movie: who, when, what, and the avatar url.
 */
public class Comment {
    public String name;
    public String time;
    public String content;
    public String avatar;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }
}
