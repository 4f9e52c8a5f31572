/*
 * A chat message holding the sender name, an int timestamp, the text and whether it is incoming,
 * and able to pass through a Parcel.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageChat implements Parcelable {

    private String text;
    private int timestamp;
    private String userName;
    private boolean isIncoming;

    public MessageChat(String userName, int timestamp, String text, boolean isIncoming) {
        this.userName = userName;
        this.timestamp = timestamp;
        this.text = text;
        this.isIncoming = isIncoming;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: incoming flag, timestamp, text,
     * user name. Changing one side without the other corrupts every field after the change.
     */
    public MessageChat(Parcel in) {
        this.isIncoming = (in.readInt() == 1);
        this.timestamp = in.readInt();
        this.text = in.readString();
        this.userName = in.readString();
    }

    public String getText() {
        return text;
    }

    public int getTime() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isIncoming() {
        return isIncoming;
    }
    
    public String getUserName() {
		return userName;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as an int, 1 for incoming and 0 otherwise, and is read back by
        // comparing with 1.
        dest.writeInt(isIncoming?1:0);
        dest.writeInt(this.timestamp);
        dest.writeString(this.text);
        dest.writeString(this.userName);
    }

    public static final Parcelable.Creator<MessageChat> CREATOR = new Parcelable.Creator<MessageChat>() {
        @Override
        public MessageChat createFromParcel(Parcel in) {
            return new MessageChat(in);
        }

        @Override
        public MessageChat[] newArray(int size) {
            return new MessageChat[size];
        }
    };
}
