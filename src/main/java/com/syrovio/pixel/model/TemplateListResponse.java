/*
 * Gson target for the template list reply, holding its entries.
 */
package com.syrovio.pixel.model;

public final class TemplateListResponse extends Response {
    public TemplateItem[] templates;
}
