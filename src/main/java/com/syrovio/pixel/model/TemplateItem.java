/*
 * One template entry in the template list reply, filled by Gson.
 */
package com.syrovio.pixel.model;

public class TemplateItem {
    public int id;
    public String thumbnailUrl;
    public String title;
}
