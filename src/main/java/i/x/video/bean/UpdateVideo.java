/*
 * Mutable holder pairing a data type, scene, position and page with a list carried as a JSON
 * string, with public fields and matching getters and setters.
 */
package i.x.video.bean;

public class UpdateVideo {

        public String data_type;
        public int scene;
        /**
         * The list stays unparsed here, so whoever reads it must parse listJson into objects
         * itself.
         */
        public String listJson;
        public int position;
        public int page;
        public String getData_type() {
                return data_type;
        }

        public String getListJson() {
                return listJson;
        }

        public int getPage() {
                return page;
        }

        public int getPosition() {
                return position;
        }

        public int getScene() {
                return scene;
        }

        public void setData_type(String data_type) {
                this.data_type = data_type;
        }

        public void setListJson(String listJson) {
                this.listJson = listJson;
        }

        public void setPage(int page) {
                this.page = page;
        }

        public void setPosition(int position) {
                this.position = position;
        }

        public void setScene(int scene) {
                this.scene = scene;
        }
}
