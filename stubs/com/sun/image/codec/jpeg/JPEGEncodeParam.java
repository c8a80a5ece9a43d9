/*
 * Stand-in for the removed com.sun.image.codec.jpeg encoding parameters:
 * only the quality that Jicasso sets, handed on to javax.imageio by JPEGImageEncoder.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    float quality = 0.75f;

    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
