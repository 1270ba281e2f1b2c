/*
 * Plain holder for the texts and settings of one screen: title, title attributes, tips, lines,
 * formats, submit labels and a background image. There is no logic. Every value is a String except
 * title_attribute, which is a list of strings. All start null, so readers must handle missing
 * values. Getters and setters store and return references unchanged.
 */
package i.x.bise.bean;

import java.util.List;

public class SuperDeblocking {

    public String title;

    /**
     * The list is shared, not copied, through its getter and setter.
     */
    public List<String> title_attribute;

    public String super_tips;
    public String super_line1;
    public String super_line2;

    /**
     * A string flag, not a boolean; readers compare it to an exact value.
     */
    public String show_close;
    public String bg_image;
    public String day_format;
    public String day_desc;
    public String day_submit;
    public String quarter_format;
    public String moon_submit;
    public String deblocking_tips;
    public String deblocking_tips2;

    public String moon_format;
    public String name;
    public String quarter_submit;
    public String deblocking_success;

    /**
     * Kept as text even if it holds a count, so any arithmetic needs parsing first.
     */
    public String deblocking_number_people;

    public String deblocking_submit;



    public String getShow_close() {
        return show_close;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list; changes made by the caller change this object.
     */
    public List<String> getTitle_attribute() {
        return title_attribute;
    }

    public void setTitle_attribute(List<String> title_attribute) {
        this.title_attribute = title_attribute;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getDay_format() {
        return day_format;
    }

    public void setDay_format(String day_format) {
        this.day_format = day_format;
    }

    public String getDay_desc() {
        return day_desc;
    }

    public void setDay_desc(String day_desc) {
        this.day_desc = day_desc;
    }

    public String getDay_submit() {
        return day_submit;
    }

    public void setDay_submit(String day_submit) {
        this.day_submit = day_submit;
    }

    public String getQuarter_format() {
        return quarter_format;
    }

    public void setQuarter_format(String quarter_format) {
        this.quarter_format = quarter_format;
    }

    public String getMoon_submit() {
        return moon_submit;
    }

    public void setMoon_submit(String moon_submit) {
        this.moon_submit = moon_submit;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public void setDeblocking_tips(String deblocking_tips) {
        this.deblocking_tips = deblocking_tips;
    }

    public String getDeblocking_tips2() {
        return deblocking_tips2;
    }

    public void setDeblocking_tips2(String deblocking_tips2) {
        this.deblocking_tips2 = deblocking_tips2;
    }

    public String getSuper_tips() {
        return super_tips;
    }

    public void setSuper_tips(String super_tips) {
        this.super_tips = super_tips;
    }

    public String getSuper_line1() {
        return super_line1;
    }

    public void setSuper_line1(String super_line1) {
        this.super_line1 = super_line1;
    }

    public String getSuper_line2() {
        return super_line2;
    }

    public void setSuper_line2(String super_line2) {
        this.super_line2 = super_line2;
    }

    public String getMoon_format() {
        return moon_format;
    }

    public void setMoon_format(String moon_format) {
        this.moon_format = moon_format;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuarter_submit() {
        return quarter_submit;
    }

    public void setQuarter_submit(String quarter_submit) {
        this.quarter_submit = quarter_submit;
    }

    public String getDeblocking_success() {
        return deblocking_success;
    }

    public void setDeblocking_success(String deblocking_success) {
        this.deblocking_success = deblocking_success;
    }

    public String getDeblocking_number_people() {
        return deblocking_number_people;
    }

    public void setDeblocking_number_people(String deblocking_number_people) {
        this.deblocking_number_people = deblocking_number_people;
    }

    public String getDeblocking_submit() {
        return deblocking_submit;
    }

    public void setDeblocking_submit(String deblocking_submit) {
        this.deblocking_submit = deblocking_submit;
    }


}
