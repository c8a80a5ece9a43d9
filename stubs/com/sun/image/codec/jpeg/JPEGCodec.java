/*
 * Stand-in for the JPEG codec that older JDKs shipped in com.sun.image.codec.jpeg
 * and that is no longer part of the JDK. Only the members Jicasso calls are here;
 * the encoding itself is done by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }
}
