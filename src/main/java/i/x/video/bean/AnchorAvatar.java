/*
 * Plain holder of two string values, time_length and time_space; any numeric use must parse them.
 */
package i.x.video.bean;

public class AnchorAvatar {
	public String time_length;
	public String time_space;

	public String getTime_length() {
		return time_length;
	}
	public String getTime_space() {
		return time_space;
	}
	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}
	public void setTime_space(String time_space) {
		this.time_space = time_space;
	}
}
