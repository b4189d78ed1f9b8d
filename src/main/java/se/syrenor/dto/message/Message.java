package se.syrenor.dto.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

/**
 * <p>Model class for a message from the backend, shown in a popup. The hash code is built from the
 * content, so the same message fetched again keys the same stored preference.</p>
 */
public class Message implements Serializable {

    @SerializedName("id")
    private String mId;
    @SerializedName("type")
    private String mType;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("text")
    private String mText;

    public String getId() {
        return mId;
    }

    /**
     * One of the {@link MessageType} names
     */
    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{mId, mType, mTitle, mText});
    }
}
