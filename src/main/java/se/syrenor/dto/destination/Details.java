/*
 * Holds descriptive facts about a destination as free-text strings mapped from JSON, such as
 * currency, flying time and visa rules, and moves them across Android parcels. The fields are
 * public and have no getters, so callers read and set them directly. writeToParcel and the Parcel
 * constructor handle the eleven strings in one matching order, and toString lists all of them.
 */
package se.syrenor.dto.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Details implements Parcelable {

    @SerializedName("population")
    public String population;

    /**
     * The JSON key keeps this exact spelling; changing it in the annotation would stop the value
     * from being read.
     */
    @SerializedName("healthVacination")
    public String healthVacination;

    @SerializedName("currency")
    public String currency;

    @SerializedName("flyingTime")
    public String flyingTime;

    @SerializedName("language")
    public String language;

    @SerializedName("passportAndVisa")
    public String passportAndVisa;

    @SerializedName("religion")
    public String religion;

    @SerializedName("timeDifference")
    public String timeDifference;

    @SerializedName("tipping")
    public String tipping;

    @SerializedName("voltageAndElectricity")
    public String voltageAndElectricity;

    @SerializedName("transfer")
    public String transfer;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the Parcel constructor field for field; all eleven are strings, so a
     * swap would not fail but would silently move text into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(population);
        dest.writeString(healthVacination);
        dest.writeString(currency);
        dest.writeString(flyingTime);
        dest.writeString(language);
        dest.writeString(passportAndVisa);
        dest.writeString(religion);
        dest.writeString(timeDifference);
        dest.writeString(tipping);
        dest.writeString(voltageAndElectricity);
        dest.writeString(transfer);
    }

    /**
     * The only constructor is package-private, so outside this package only CREATOR or
     * reflection-based creation can make instances.
     */
    Details(Parcel in) {
        population = in.readString();
        healthVacination = in.readString();
        currency = in.readString();
        flyingTime = in.readString();
        language = in.readString();
        passportAndVisa = in.readString();
        religion = in.readString();
        timeDifference = in.readString();
        tipping = in.readString();
        voltageAndElectricity = in.readString();
        transfer = in.readString();
    }

    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel in) {
            return new Details(in);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as the word null inside quotes, for example currency='null'.
        return "Details{" +
                "population='" + population + '\'' +
                ", healthVacination='" + healthVacination + '\'' +
                ", currency='" + currency + '\'' +
                ", flyingTime='" + flyingTime + '\'' +
                ", language='" + language + '\'' +
                ", passportAndVisa='" + passportAndVisa + '\'' +
                ", religion='" + religion + '\'' +
                ", timeDifference='" + timeDifference + '\'' +
                ", tipping='" + tipping + '\'' +
                ", voltageAndElectricity='" + voltageAndElectricity + '\'' +
                ", transfer='" + transfer + '\'' +
                '}';
    }
}
