/*
 * Holds one address string in a final field set at construction.
 */
package com.ixreno.model;

public class AddressHolder {
    public final String address;

    public AddressHolder(String address) {
        this.address = address;
    }
}
