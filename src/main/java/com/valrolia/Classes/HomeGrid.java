package com.valrolia.Classes;

/**
 * Holds one home screen grid tile. ImagePath is an int, which fits a resource id.
 */
public class HomeGrid
{
    String Title, ColorCode;
    int ImagePath;

    public HomeGrid(String title, String colorCode, int imagePath)
    {
        Title = title;
        ColorCode = colorCode;
        ImagePath = imagePath;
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

    public int getImagePath() {
        return ImagePath;
    }

    public void setImagePath(int imagePath) {
        ImagePath = imagePath;
    }
}
