/*
 * Gson fills the three private fields from the JSON keys named in their annotations. A key missing
 * from the JSON leaves its getter returning null.
 */
package se.syrenor.dto.contact;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Model class holding the contact details the about screen shows</p>
 */
public class ContactInformation {

    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("website")
    private String mWebsite;

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getWebsite() {
        return mWebsite;
    }
}
