/*
 * Plain data holder for one item: title, vid, a show flag, base_url, url and an integer
 * product_id. Each field is public and also has a matching getter and setter, so callers can reach
 * it either way.
 */
package com.sm.lxhbdzd.bean;

public class RunNext {

    public String title;
    public String vid;
    public boolean show;
    public String base_url;
    public String url;
    public int product_id;

    public String getBase_url() {
        return base_url;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style access sees this property as show.
     */
    public boolean isShow() {
        return show;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
