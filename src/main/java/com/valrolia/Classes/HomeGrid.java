/*
 * A plain mutable value object: the constructor fills all three fields and each getter/setter pair
 * reads or replaces one of them without checks, so null strings pass through unchanged.
 */
package com.valrolia.Classes;

/**
 * Holds one home screen grid tile: its title, colour and drawable resource id.
 */
public class HomeGrid
{
    String Title, ColorCode;
    int ImageRes;

    public HomeGrid(String title, String colorCode, int imageRes)
    {
        Title = title;
        ColorCode = colorCode;
        ImageRes = imageRes;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    public int getImageRes() {
        return ImageRes;
    }

    public void setImageRes(int imageRes) {
        ImageRes = imageRes;
    }
}
