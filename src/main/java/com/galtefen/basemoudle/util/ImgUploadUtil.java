/*
 * Declares an empty public class with no fields or methods.
 */
package com.galtefen.basemoudle.util;

public class ImgUploadUtil {

}
