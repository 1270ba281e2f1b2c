/*
 * Plain holder of two string values, click_ad and up, with public fields and matching getters and
 * setters.
 */
package i.x.video.bean;

public class LikeInfo {
        public String click_ad;
        public String up;

        public String getClick_ad() {
                return click_ad;
        }

        public String getUp() {
                return up;
        }

        public void setClick_ad(String click_ad) {
                this.click_ad = click_ad;
        }

        public void setUp(String up) {
                this.up = up;
        }
}
