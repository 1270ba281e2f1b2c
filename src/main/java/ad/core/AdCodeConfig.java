package ad.core;

/**
 * Supplies placement ids to AdManager. Every getter returns a fixed value, so the single instance
 * holds no state.
 */
public class AdCodeConfig {

    public static volatile AdCodeConfig instance;


    public static AdCodeConfig getInstance() {
        if (instance == null) {
            synchronized (AdCodeConfig.class) {
                if (instance == null) {
                    instance = new AdCodeConfig();
                }
            }
        }
        return instance;
    }



    public String getCoddBanner() {
        return "YOUR_PLACEMENT_ID";
    }


    public String getCoddInsert() {
        return "YOUR_PLACEMENT_ID";
    }


    public String getCodeVideo() {
        return "YOUR_PLACEMENT_ID";
    }


    public String getCoddSplash() {
        return "YOUR_PLACEMENT_ID";
    }


    public String getCoddStream() {
        return "YOUR_PLACEMENT_ID";
    }
}
