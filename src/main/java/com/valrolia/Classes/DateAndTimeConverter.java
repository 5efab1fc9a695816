/*
 * Converts date and time strings between the app's text patterns; most methods parse with one
 * formatter field and format with another, returning "" when the parse throws. The formatter
 * fields use the default locale and time zone, so month names and AM/PM text follow the device.
 * The two time-ago methods switch simpleDateFormat to GMT+5:30 for one parse and set it back to
 * the device zone before anything else uses it, so getDateAndMonthOnly, getTime and
 * getBookingHeader read it in the device zone. Other methods compare parsed dates with now or with
 * each other and return booleans or the words after, before and equal. Two static helpers turn
 * epoch milliseconds into list or chat labels.
 */
package com.valrolia.Classes;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateAndTimeConverter
{
    /**
     * The time-ago methods parse with this formatter in GMT+5:30 and switch it back to the device
     * zone afterwards, also when the parse fails.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Output of getBookingHeader, for example 05-Mar-2021 02:30 PM; hh is the 12-hour clock and a
     * is the AM/PM marker.
     */
    SimpleDateFormat expireMeetingSimpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
    /**
     * Input of getBookingExpDate and isPastDate, with a 24-hour clock, for example 05-03-2021
     * 14:30:00.
     */
    SimpleDateFormat simpleDateFormatForExpireDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    /**
     * Output of getBookingExpDate; EEE adds the short weekday name, so 05-03-2021 14:30:00 becomes
     * Fri 05-Mar-2021 02:30 PM.
     */
    SimpleDateFormat simpleDateFormatForPromotion = new SimpleDateFormat("EEE dd-MMM-yyyy hh:mm a");
    /**
     * Day, short month name and year; display methods use it as output, while getDatePoll and
     * isRespondDateIsGreaterThanDate use it as input.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    DateFormat dateAndMonthOnlyFormat = new SimpleDateFormat("dd MMM");
    DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    DateFormat time_HHFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * The yyyy-MM-dd form, which the display methods parse and getDatePoll and getDateService
     * produce.
     */
    SimpleDateFormat responseSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat smformat_MMM = new SimpleDateFormat("dd-MMM-yyyy");
    SimpleDateFormat smformat = new SimpleDateFormat("dd-MM-yyyy");//e.g. 11-09-2018

    public DateAndTimeConverter()
    {
    }

    /**
     * Keeps both date and time, so 2021-03-05 14:30:00 becomes 05-Mar-2021 02:30 PM.
     */
    public String getBookingHeader(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = simpleDateFormat.parse(date);

            dateTime = expireMeetingSimpleDateFormat.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }

    public String getBookingExpDate(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = simpleDateFormatForExpireDate.parse(date);

            dateTime = simpleDateFormatForPromotion.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }

    /**
     * 2021-03-05 becomes 05 Mar 2021; getAdExpireDate does the same conversion.
     */
    public String getDateAmenity_display(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = responseSimpleDateFormat.parse(date);

            dateTime = dateFormat.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }


    /**
     * Parses and formats with the same 12-hour pattern, which only normalizes the text: 9:5 PM
     * comes back as 09:05 PM.
     */
    public String getAmenityime(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = timeFormat.parse(date);

            dateTime = timeFormat.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }

    /**
     * Reverse of getDateAmenity_display: 05 Mar 2021 becomes 2021-03-05, and the month name must
     * be in the device locale to parse.
     */
    public String getDatePoll(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = dateFormat.parse(date);

            dateTime = responseSimpleDateFormat.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }

    /**
     * Moves a day-first numeric date into year-first order: 11-09-2018 becomes 2018-09-11.
     */
    public String getDateService(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = smformat.parse(date);

            dateTime = responseSimpleDateFormat.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }


    /**
     * Converts 12-hour time to 24-hour time with seconds: 02:30 PM becomes 14:30:00.
     */
    public String getTimePoll(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = timeFormat.parse(date);

            dateTime = time_HHFormat.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }

    /**
     * Drops the year and time, so 2021-03-05 14:30:00 becomes 05 Mar; both time-ago methods also
     * fall back to this for older entries.
     */
    public String getDateAndMonthOnly(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = simpleDateFormat.parse(date);

            dateTime = dateAndMonthOnlyFormat.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }

    public String getAdExpireDate(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = responseSimpleDateFormat.parse(date);

            dateTime = dateFormat.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }

    /**
     * 2021-03-05 becomes 05-Mar-2021.
     */
    public String getEventDate(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = responseSimpleDateFormat.parse(date);

            dateTime = smformat_MMM.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }



    /**
     * Reverse of getTimePoll: 14:30:00 becomes 02:30 PM.
     */
    public String getAdExpireTime(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = time_HHFormat.parse(date);

            dateTime = timeFormat.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }

    /**
     * Keeps only the clock time of a full timestamp: 2021-03-05 14:30:00 becomes 02:30 PM.
     */
    public String getTime(String date)
    {
        String dateTime = "";

        try
        {
            Date date1 = simpleDateFormat.parse(date);

            dateTime = timeFormat.format(date1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateTime;
    }

    /**
     * True only when now is strictly later than the given dd-MM-yyyy HH:mm:ss time; false when the
     * time is now or later, or when parsing fails.
     */
    public boolean isPastDate(String dateTime)
    {
        try
        {
            Date date1 = simpleDateFormatForExpireDate.parse(dateTime);

            // Passing now through the pattern drops its milliseconds, so a time in the current
            // second is not yet past; comparing with new Date() directly would count it as past.
            Date currentDate = simpleDateFormatForExpireDate.parse(simpleDateFormatForExpireDate.format(new Date()));

            if (currentDate.after(date1))
            {
                return true;
            }

        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * True when respondDate falls on the same day as DateFrom or later, both as dd MMM yyyy parsed
     * to midnight; false when it is earlier or either string fails to parse.
     */
    public boolean isRespondDateIsGreaterThanDate(String DateFrom, String respondDate)
    {
        try
        {
            Date std_date_from = dateFormat.parse(DateFrom);

            Date respond_data = dateFormat.parse(respondDate);

            if (respond_data.after(std_date_from) || respond_data.after(std_date_from) ||
                    respond_data.equals(std_date_from))
            {
                return true;
            }

        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    // *************************** Timer AgoTime **************************************

    /**
     * Return the current date
     */
    public static Date currentDate()
    {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    /**
     * Absolute gap between now and time in whole minutes, rounded down: 119999 ms is 119 s, which
     * gives 1. A future time counts the same as a past one.
     */
    private static int getTimeDistanceInMinutes(long time)
    {
        long timeDistance = Math.abs(currentDate().getTime() - time);

        return Math.round((timeDistance / 1000) / 60);
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss time given in GMT+5:30 into a short age label, or returns null
     * when the time can't be parsed, lies in the future, or is at or before the epoch.
     */
    @SuppressLint("NewApi")
    public String getTimeAgo_classified(String offerdatetime)
    {
        String dateTime = "";
        // the incoming time is in IST; convert it to the device time zone
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        try
        {
            Date date = simpleDateFormat.parse(offerdatetime);

            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            dateTime = simpleDateFormat.format(date);

        } catch (ParseException e)
        {
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            e.printStackTrace();
        }

        Date date = null;
        try
        {
            // Parsing the device-zone text back yields the same instant as the first parse. If the
            // first parse failed, dateTime is "" and this throws, leaving date null, which gives
            // null.
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        if (date == null)
        {
            return null;
        }

        long time = date.getTime();

        // Without this check, a future time would get a positive distance from Math.abs and be
        // labelled as if it were past.
        if (time > currentDate().getTime() || time <= 0)
        {
            return null;
        }

        int dim = getTimeDistanceInMinutes(time);

        String timeAgo = null;

        // Buckets by minutes: 0 gives Just now, 1 to 44 give Nm, and 45 to 89 show 1h.
        if (dim == 0)
        {
            timeAgo = "Just now";
        } else if (dim == 1)
        {
            return "1m";
        } else if (dim >= 2 && dim <= 44)
        {
            timeAgo = dim + "m";
        } else if (dim >= 45 && dim <= 89)
        {
            timeAgo = "1h";
        } else if (dim >= 90 && dim <= 1439)
        {
            // Hours are truncated: 150 minutes gives 150 / 60 = 2, so 2h.
            timeAgo = (Math.round((dim / 60))) + "h";
        } else if (dim >= 1440 && dim <= 2519)
        {
            // 1440 to 2519 minutes, just under 42 hours, show 1d.
            timeAgo = "1d";
        } else if (dim >= 2520 && dim <= 43199)
        {
            // Integer division again: 2520 minutes gives 1d and 2880 gives 2d. From 8640 minutes,
            // six days, days is above 5 and the date replaces the label.
            int days = Math.round((dim / 1440));
            if (days > 5)
            {
                // This fallback reparses the original text with simpleDateFormat, which is back in
                // the device zone by now, so it shows the day and month as written in the input.
                return getDateAndMonthOnly(offerdatetime);
            } else
            {
                timeAgo = days + "d";
            }
        } else
        {
            // From 43200 minutes, 30 days, the day and month are shown the same way.
            return getDateAndMonthOnly(offerdatetime);
        }

        return timeAgo;
    }

    /**
     * Uses the same zone conversion, null cases and minute buckets as getTimeAgo_classified; for
     * example, 50 minutes gives 1h and 200 minutes gives 3h.
     */
    @SuppressLint("NewApi")
    public String getTimeAgo_comment(String offerdatetime)
    {
        String dateTime = "";
        // the incoming time is in IST; convert it to the device time zone
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        try
        {
            Date date = simpleDateFormat.parse(offerdatetime);

            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            dateTime = simpleDateFormat.format(date);

        } catch (ParseException e)
        {
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            e.printStackTrace();
        }

        Date date = null;
        try
        {
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        if (date == null)
        {
            return null;
        }

        long time = date.getTime();

        if (time > currentDate().getTime() || time <= 0)
        {
            return null;
        }

        int dim = getTimeDistanceInMinutes(time);

        String timeAgo = null;

        if (dim == 0)
        {
            timeAgo = "Just now";
        } else if (dim == 1)
        {
            return "1m";
        } else if (dim >= 2 && dim <= 44)
        {
            timeAgo = dim + "m";
        } else if (dim >= 45 && dim <= 89)
        {
            timeAgo = "1h";
        } else if (dim >= 90 && dim <= 1439)
        {
            timeAgo = (Math.round((dim / 60))) + "h";
        } else if (dim >= 1440 && dim <= 2519)
        {
            timeAgo = "1d";
        } else if (dim >= 2520 && dim <= 43199)
        {
            int days = Math.round((dim / 1440));
            if (days > 5)
            {
                return getDateAndMonthOnly(offerdatetime);
            } else
            {
                timeAgo = days + "d";
            }
        } else
        {
            return getDateAndMonthOnly(offerdatetime);
        }

        return timeAgo;
    }

    /**
     * Labels an epoch-millisecond time by comparing calendar fields in the device zone. The same
     * day as now gives Today, other days of the current year give dd MMM yyyy, and other years use
     * the full month name, as in 05 March 2020.
     */
    public static String getMyPrettyDate(long createdDateMill)
    {
        Calendar calCurrent = Calendar.getInstance();
        Calendar calCreated = Calendar.getInstance();
        calCreated.setTimeInMillis(createdDateMill);
        String createDateStr = "";
        int calCurrentyear = calCurrent.get(Calendar.YEAR);
        int calCreatedyear = calCreated.get(Calendar.YEAR);

        int calCurrentmonth = calCurrent.get(Calendar.MONTH);
        int calCreatedmonth = calCreated.get(Calendar.MONTH);

        // The year is checked first, so the month and day tests apply only within the current
        // year, and the same day of the month in another year never gives Today.
        if (calCreatedyear == calCurrentyear)
        {
            if (calCreatedmonth == calCurrentmonth)
            {
                int calCurrentday = calCurrent.get(Calendar.DAY_OF_MONTH);
                int calCreatedday = calCreated.get(Calendar.DAY_OF_MONTH);

                if (calCurrentday == calCreatedday)
                {
                    createDateStr = "Today";
                } else if ((calCurrentday - calCreatedday) == 1)
                {
                    createDateStr = "" + android.text.format.DateFormat.format("dd MMM yyyy", calCreated);
                } else
                    createDateStr = android.text.format.DateFormat.format("dd MMM yyyy", calCreated) + "";
            } else
            {
                createDateStr = android.text.format.DateFormat.format("dd MMM yyyy", calCreated) + "";
            }
        } else
        {
            createDateStr = android.text.format.DateFormat.format("dd MMMM yyyy", calCreated) + "";
        }
        return createDateStr;
    }


    /**
     * Works like getMyPrettyDate, but today shows only the time, such as 02:30 PM. Other days of
     * the current year give forms like 05 Mar , 02:30 PM, and other years add the full month name
     * and year.
     */
    public static String getMyChatDate(long createdDateMill)
    {
        Calendar calCurrent = Calendar.getInstance();
        Calendar calCreated = Calendar.getInstance();
        calCreated.setTimeInMillis(createdDateMill);
        String createDateStr = "";
        int calCurrentyear = calCurrent.get(Calendar.YEAR);
        int calCreatedyear = calCreated.get(Calendar.YEAR);

        int calCurrentmonth = calCurrent.get(Calendar.MONTH);
        int calCreatedmonth = calCreated.get(Calendar.MONTH);

        if (calCreatedyear == calCurrentyear)//checking the year
        {
            if (calCreatedmonth == calCurrentmonth)
            {
                int calCurrentday = calCurrent.get(Calendar.DAY_OF_MONTH);
                int calCreatedday = calCreated.get(Calendar.DAY_OF_MONTH);

                if (calCurrentday == calCreatedday)
                {
                    createDateStr = "" + android.text.format.DateFormat.format("hh:mm a", calCreated);
                } else if ((calCurrentday - calCreatedday) == 1)
                {
                    createDateStr = "" + android.text.format.DateFormat.format("dd MMM , hh:mm a", calCreated);
                } else
                    createDateStr = android.text.format.DateFormat.format("dd MMM , hh:mm a", calCreated) + "";
            } else
            {
                createDateStr = android.text.format.DateFormat.format("dd MMM , hh:mm a", calCreated) + "";
            }
        } else
        {
            createDateStr = android.text.format.DateFormat.format("dd MMMM yyyy hh:mm a", calCreated) + "";
        }
        return createDateStr;
    }

    // *******************************************

    public String getDateTimeAgo(String prevtime)
    {
        String dateStatus = "";
        // A local formatter in the device zone, so the zone switching on the simpleDateFormat
        // field doesn't affect it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date1 = null;
        try
        {
            date1 = sdf.parse(prevtime);
            System.out.println("date1 : " + sdf.format(date1));

            Date d = new Date();
            System.out.println(sdf.format(d));

            if (date1.compareTo(d) > 0)
            {
                System.out.println("Date1 is after Date2");
                dateStatus = "after";
            } else if (date1.compareTo(d) < 0)
            {
                System.out.println("Date1 is before Date2");
                dateStatus = "before";
            } else if (date1.compareTo(d) == 0)
            {
                System.out.println("Date1 is equal to Date2");
                dateStatus = "equal";
            } else
            {
                System.out.println("How to get here?");

            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateStatus;
    }


    /**
     * Runs the same after/before/equal test against now for text such as 2021-03-05 02:30 PM, and
     * returns "" when it fails to parse.
     */
    public String getDateTime_AmenityBooking(String prevDate)
    {
        String dateStatus = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");

        Date date1 = null;
        try
        {
            date1 = sdf.parse(prevDate);

            Date d = new Date();

            if (date1.compareTo(d) > 0)
            {
                dateStatus = "after";
            } else if (date1.compareTo(d) < 0)
            {
                dateStatus = "before";
            } else if (date1.compareTo(d) == 0)
            {
                dateStatus = "equal";
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateStatus;
    }


    /**
     * Compares from with to, both as yyyy-MM-dd HH:mm:ss: after when from is later, before when it
     * is earlier, equal when they match to the second, and "" when either fails to parse.
     */
    public String getDateTime_Booking(String from, String to)
    {
        String dateStatus = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date1 = null;
        try
        {
            date1 = sdf.parse(from);
            System.out.println("date1 : " + sdf.format(date1));

            Date d = sdf.parse(to);
            System.out.println(sdf.format(d));

            if (date1.compareTo(d) > 0)
            {
                System.out.println("Date1 is after Date2");
                dateStatus = "after";
            } else if (date1.compareTo(d) < 0)
            {
                System.out.println("Date1 is before Date2");
                dateStatus = "before";
            } else if (date1.compareTo(d) == 0)
            {
                System.out.println("Date1 is equal to Date2");
                dateStatus = "equal";
            } else
            {
                System.out.println("How to get here?");

            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return dateStatus;
    }

}
