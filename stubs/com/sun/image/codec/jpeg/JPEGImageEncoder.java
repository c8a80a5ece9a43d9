/*
 * Stand-in for the removed com.sun.image.codec.jpeg encoder: writes a
 * BufferedImage as JPEG through javax.imageio, at the quality of its JPEGEncodeParam.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {

    OutputStream dest;
    JPEGEncodeParam param = new JPEGEncodeParam();

    JPEGImageEncoder(OutputStream dest) {
        this.dest = dest;
    }

    /**
     * Ignores the image and returns a fresh param at quality 0.75, whereas the real encoder
     * derives its defaults from the image.
     */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam();
    }

    public void setJPEGEncodeParam(JPEGEncodeParam param) {
        this.param = param;
    }

    public void encode(BufferedImage image) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam iwp = writer.getDefaultWriteParam();
        iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        iwp.setCompressionQuality(param.quality);
        ImageOutputStream ios = ImageIO.createImageOutputStream(dest);
        writer.setOutput(ios);
        writer.write(null, new IIOImage(image, null, null), iwp);
        ios.flush();
        writer.dispose();
    }
}
