/*
 * A callback contract with one method that passes a refresh flag to its implementer.
 */
package com.valrolia.Classes;

public interface Refresh
{
    public void do_refresh(boolean refresh_status);
}
