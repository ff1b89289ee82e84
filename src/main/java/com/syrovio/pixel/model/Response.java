/*
 * Empty base type that bounds which classes PixelApi.parseJson parses.
 */
package com.syrovio.pixel.model;

public class Response {
}
