package com.valrolia.Classes;

/**
 * One working day of the week for the day grid: its id, the name joined into the stored day list,
 * the short label shown on the chip, and whether it is ticked.
 */
public class Days {
    /**
     * Only the selection can change after construction; the id and both names are fixed.
     */
    String id, fullname, shortname;
    boolean isselected;

    public Days(String id, String fullname, String shortname, boolean isselected) {
        this.id = id;
        this.fullname = fullname;
        this.shortname = shortname;
        this.isselected = isselected;
    }

    public String getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getShortname() {
        return shortname;
    }

    public boolean isIsselected() {
        return isselected;
    }

    /**
     * Flipped when a chip is tapped, so the grid can redraw the chip from the stored state.
     */
    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }
}
