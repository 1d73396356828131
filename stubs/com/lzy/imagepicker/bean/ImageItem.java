// Stand-in for the lzy ImagePicker library (com.lzy.imagepicker.bean): one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Path of the image file (or its URL). */
    public String path;
}
