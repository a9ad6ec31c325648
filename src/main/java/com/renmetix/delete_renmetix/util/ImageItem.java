/*
 * Pairs an image path, fixed once constructed, with a selected flag that setSelected can change
 * later.
 */
package com.renmetix.delete_renmetix.util;

public class ImageItem {

    String path;
    boolean selected;

    public ImageItem(String path, boolean selected){
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public boolean isSelected(){
        return selected;
    }

}
