/*
 * Holds one name/value pair that ApiClient sends as a query, form or multipart field. A null
 * String value becomes "", and an int value becomes its decimal text.
 */
package com.qualenia.shuila.capabilities.http;

public class RequestParam {

    String name;
    String value;


    /**
     * Leaves both fields null; ApiClient reads them as they are.
     */
    public RequestParam() {

    }

    public RequestParam(String paramName, String paramValue) {
        name = paramName;
        value = paramValue == null ? "" :  paramValue;
    }


    public RequestParam(String paramName, int paramValue) {
        name = paramName;
        value = "" + paramValue;
    }
}
