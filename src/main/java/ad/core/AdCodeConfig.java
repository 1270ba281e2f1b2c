/*
 * Lazily created single holder of the placement strings that AdManager hands to each loader. Every
 * getter returns the same fixed literal, so banner, insert, video, splash and stream all share one
 * placement.
 */
package ad.core;

public class AdCodeConfig {

    public static volatile AdCodeConfig instance;


    public static AdCodeConfig getInstance() {
        // Double-checked locking on the volatile field builds at most one instance across threads.
        if (instance == null) {
            synchronized (AdCodeConfig.class) {
                if (instance == null) {
                    instance = new AdCodeConfig();
                }
            }
        }
        return instance;
    }



    public String getCodeBanner() {
        return "YOUR_PLACEMENT_ID";
    }


    public String getCodeInsert() {
        return "YOUR_PLACEMENT_ID";
    }


    public String getCodeVideo() {
        return "YOUR_PLACEMENT_ID";
    }


    public String getCodeSplash() {
        return "YOUR_PLACEMENT_ID";
    }


    public String getCodeStream() {
        return "YOUR_PLACEMENT_ID";
    }
}
