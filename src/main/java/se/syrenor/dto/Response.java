package se.syrenor.dto;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Model class for the backend's wrapped answers: {"data": T}</p>
 */
public class Response<T> {

    @SerializedName("data")
    T data;

    public T getData() {
        return data;
    }
}
