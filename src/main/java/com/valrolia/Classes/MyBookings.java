/*
 * Holds one assigned order as flat text fields, set once through the constructor and read through
 * getters, with no setters to change them afterwards. Every value stays a string, including ids,
 * quantities and prices, so any arithmetic needs parsing first. Only part of the fields has a
 * getter; the rest are still carried, and all of them are written when the object is serialised to
 * pass between screens.
 */
package com.valrolia.Classes;

import java.io.Serializable;

/**
 * One order assigned to the vendor, as the booking endpoints return it. It travels between
 * screens as an intent extra, so it is Serializable.
 */
public class MyBookings implements Serializable {
    /**
     * All final and all String. A null argument is stored as null, and it would then be returned
     * as null by the matching getter.
     */
    private final String assign_id, vendor_id, order_id, service_id, user_id, created_on, created_by, modified_by,
            modified_on, display, assign_status, address_id, category_id, sc_id, fullname, service_name,
            service_qty, service_price, request_day, request_time, order_price, status, otp, note,
            status_comment, service_img, payment_type, payment_status, category_name, sc_name, user_email, user_mobile,
            name, mobile, address, city, pincode, home, vendor, vendor_mobile,
            vendor_email, order_photo1, order_photo2, order_photo3;

    /**
     * Takes the forty-four values by position, in the same order as the fields. Because every
     * parameter is a String, swapping two arguments still compiles, so callers must keep this
     * exact order, as BookingFragment does when it reads each order's JSON keys.
     */
    public MyBookings(String assign_id, String vendor_id, String order_id, String service_id,
                      String user_id, String created_on, String created_by, String modified_by,
                      String modified_on, String display, String assign_status, String address_id,
                      String category_id, String sc_id, String fullname, String service_name,
                      String service_qty, String service_price, String request_day,
                      String request_time, String order_price, String status, String otp, String note,
                      String status_comment, String service_img, String payment_type,
                      String payment_status, String category_name, String sc_name, String user_email,
                      String user_mobile, String name, String mobile, String address, String city,
                      String pincode, String home, String vendor, String vendor_mobile,
                      String vendor_email, String order_photo1, String order_photo2,
                      String order_photo3) {
        // Plain reference assignment is enough here because strings cannot change once created.
        this.assign_id = assign_id;
        this.vendor_id = vendor_id;
        this.order_id = order_id;
        this.service_id = service_id;
        this.user_id = user_id;
        this.created_on = created_on;
        this.created_by = created_by;
        this.modified_by = modified_by;
        this.modified_on = modified_on;
        this.display = display;
        this.assign_status = assign_status;
        this.address_id = address_id;
        this.category_id = category_id;
        this.sc_id = sc_id;
        this.fullname = fullname;
        this.service_name = service_name;
        this.service_qty = service_qty;
        this.service_price = service_price;
        this.request_day = request_day;
        this.request_time = request_time;
        this.order_price = order_price;
        this.status = status;
        this.otp = otp;
        this.note = note;
        this.status_comment = status_comment;
        this.service_img = service_img;
        this.payment_type = payment_type;
        this.payment_status = payment_status;
        this.category_name = category_name;
        this.sc_name = sc_name;
        this.user_email = user_email;
        this.user_mobile = user_mobile;
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.city = city;
        this.pincode = pincode;
        this.home = home;
        this.vendor = vendor;
        this.vendor_mobile = vendor_mobile;
        this.vendor_email = vendor_email;
        this.order_photo1 = order_photo1;
        this.order_photo2 = order_photo2;
        this.order_photo3 = order_photo3;
    }

    /**
     * Among the id fields only assign_id and order_id are exposed; vendor_id, service_id, user_id,
     * address_id, category_id and sc_id are stored without getters.
     */
    public String getAssign_id() {
        return assign_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    /**
     * Returned exactly as the server sent it; no date parsing happens in this class.
     */
    public String getCreated_on() {
        return created_on;
    }

    public String getFullname() {
        return fullname;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_qty() {
        return service_qty;
    }

    /**
     * Price and quantity stay text, so a total needs both parsed to numbers first.
     */
    public String getService_price() {
        return service_price;
    }

    public String getRequest_day() {
        return request_day;
    }

    public String getRequest_time() {
        return request_time;
    }

    public String getOrder_price() {
        return order_price;
    }

    /**
     * Objects built by BookingFragment always hold "assign" here, since that is the only status it
     * keeps.
     */
    public String getStatus() {
        return status;
    }

    public String getOtp() {
        return otp;
    }

    public String getService_img() {
        return service_img;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getSc_name() {
        return sc_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    /**
     * name and mobile come from JSON keys separate from fullname and user_mobile, so each pair can
     * hold different values.
     */
    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getPincode() {
        return pincode;
    }

    /**
     * Three fixed photo slots rather than a list, so one booking carries at most three photos.
     */
    public String getOrder_photo1() {
        return order_photo1;
    }

    public String getOrder_photo2() {
        return order_photo2;
    }

    public String getOrder_photo3() {
        return order_photo3;
    }
}
