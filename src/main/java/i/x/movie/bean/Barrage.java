/*
 * Holds one text field, which stays null until something sets it.
 */
package i.x.movie.bean;

/**
 * One line of the scrolling comments over a movie.
 */
public class Barrage {
    public String content;

    public String getContent() {
        return content;
    }
}
