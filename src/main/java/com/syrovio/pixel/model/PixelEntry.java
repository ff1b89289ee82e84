/*
 * A plain holder for one cell, built through create so all three fields are set in one call, as
 * Artwork's parcel reader does.
 */
package com.syrovio.pixel.model;

/**
 * One painted cell of a work: its column x, its row y and its color as hex without '#'.
 */
public class PixelEntry {
    public int x;
    public int y;
    public String color;

    public static PixelEntry create(int x, int y, String color) {
        PixelEntry entry = new PixelEntry();
        entry.x = x;
        entry.y = y;
        entry.color = color;
        return entry;
    }
}
