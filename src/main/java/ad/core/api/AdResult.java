/*
 * Outcome handed to AdCallback.onClosure. The price constructor builds a finished-ad result, as
 * InterstitialAdLoader does with valid true. The reason constructor builds a failure whose valid
 * stays false, so isValid tells the two apart.
 */
package ad.core.api;

public class AdResult {

    public boolean clicked;
    public String errorMessage;
    public int code;
    /**
     * Network firm id copied from ATAdInfo when an interstitial closes; it stays 0 on failure
     * results.
     */
    public int adnPlatform;
    public double price;
    public boolean valid;


    public int getAdnPlatform() {
        return adnPlatform;
    }

    public int getCode() {
        return code;
    }


    public String getError() {
        return errorMessage;
    }

    public double getPrice() {
        return price;
    }


    public boolean isValid() {
        return valid;
    }

    public boolean isClick() {
        return clicked;
    }


    public void setAdnPlatform(int adnPlatform) {
        this.adnPlatform = adnPlatform;
    }

    public void setClick(boolean clicked) {
        this.clicked = clicked;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public AdResult(double price, boolean valid) {
        this.price = price;
        this.valid = valid;
    }

    public AdResult() {

    }


    /**
     * Only the message is set; code stays 0, and clicked and valid stay false.
     */
    public AdResult(String reason){
        this.errorMessage = reason;
    }
}
