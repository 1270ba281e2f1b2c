/*
 * is_forbid stays a string; GlobalWindowAd compares it with "1" exactly.
 */
package i.x.window;

/**
 * The global window ad switch of the app config: is_forbid "1" shows the overlay.
 */
public class GlobalConfig {
    public String is_forbid;

    public String getIs_forbid() {
        return is_forbid;
    }
}
