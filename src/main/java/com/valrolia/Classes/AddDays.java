package com.valrolia.Classes;

/**
 * Told when a day chip is tapped, with the day and the selection state it should take.
 */
public interface AddDays {
    void add_day(String days_id, String dayname, String full_name, int postion, boolean isseleted);
}
