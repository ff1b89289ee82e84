/*
 * Gson target for the pixmap detail reply, carrying one artwork.
 */
package com.syrovio.pixel.model;

public final class PixmapDetailResponse extends Response {
    public Artwork pixmap;
}
