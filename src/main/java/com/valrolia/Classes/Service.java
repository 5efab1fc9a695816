package com.valrolia.Classes;

/**
 * A service category offered to vendors: its name and numeric id as text.
 */
public class Service {
    /**
     * Both values are kept as text, set once in the constructor, with no setters.
     */
    String service_name, service_id;

    public Service(String service_name, String service_id) {
        this.service_name = service_name;
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_id() {
        return service_id;
    }
}
