package com.valrolia.Classes;

/**
 * Told when a day chip is tapped, with the day and the selection state it should take.
 */
public interface AddDays {
    /**
     * isselected is the state the chip should take after the tap, not the state it had before.
     */
    void add_day(String days_id, String dayname, String short_name, int position, boolean isselected);
}
